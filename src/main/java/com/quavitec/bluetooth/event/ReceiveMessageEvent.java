package com.quavitec.bluetooth.event;

/**
 * One complete host message, reassembled from notify packets: the UTF-8 JSON text
 * {"type":N,"content":...}.
 */
public class ReceiveMessageEvent {
	public String data;
}
