/*
 * Marker type with no fields; its constructor does nothing.
 */
package com.quavitec.kaedear.event;

public class ReconnBleErrorEvent {

    //重新连接蓝牙失败
    public ReconnBleErrorEvent() {
    }
}
