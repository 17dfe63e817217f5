/*
 * Empty marker type that carries no data beyond its class.
 */
package com.quavitec.kaedear.event;

public class SendLogEvent {
//获取日志
}
