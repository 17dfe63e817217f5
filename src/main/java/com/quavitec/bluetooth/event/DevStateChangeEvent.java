/*
 * Wraps one byte array, stored by reference without copying, in mData.
 */
package com.quavitec.bluetooth.event;

/**
 * 设备状改变后发送
 */
public class DevStateChangeEvent {
	public byte[] mData;

	public DevStateChangeEvent(byte[] data) {
		this.mData = data;
	}
}
