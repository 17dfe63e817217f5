package com.quavitec.kaedear.event;

//断开眼镜的连接
public class DisconnectBleEvent {
}
