/*
 * Empty marker type that carries no data beyond its class.
 */
package com.quavitec.kaedear.event;

public class SendHostUpdateEvent {

    // 连接wifi通知ui显示正在进行固件升级
}
