package com.quavitec.bluetooth.event;

public class BleErrorEvent {
	/**
	 * Codes below this are GATT status values; this is the first app-defined one.
	 */
	public static final int ERROR_SEND_FAIL = 1000;

	public int errorCode;

	/**
	 * 蓝牙错误
	 *
	 * @param errorCode 错误编号：<1000 对应蓝牙 GATT 错误，>=1000 定义如下：
	 *                  ERROR_SEND_FAIL 指令发送失败
	 */
	public BleErrorEvent(int errorCode) {
		this.errorCode = errorCode;
	}
}
