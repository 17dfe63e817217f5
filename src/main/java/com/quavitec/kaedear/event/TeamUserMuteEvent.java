package com.quavitec.kaedear.event;

//频道用户禁麦
public class TeamUserMuteEvent {
}
