package com.quavitec.kaedear.event;

//频道用户发生变化
public class TeamUserEvent {
}
