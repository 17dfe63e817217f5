package com.quavitec.kaedear.event;

//用于更新频道设置信息
public class TeamUpdateEvent {
}
