/*
 * Carries one message code in what plus optional payload fields (state, two ints, a string, an
 * object and a Bundle), with public fields and matching accessors. The MESSAGE_ codes run
 * contiguously from 0x01 to 0x0d, with 0x65 and 0x66 set apart; none is 0, which is the value the
 * no-argument constructor leaves in what.
 */
package com.quavitec.bluetooth.event;

import android.os.Bundle;

public class BtMessageEvent {

	public  static  final int  MESSAGE_SCAN_START          = 0x0001;   //蓝牙扫描  开始
	public  static  final int  MESSAGE_SCAN_END             = 0X0002;   //蓝牙扫描结束
	public  static  final int  MESSAGE_BLUETOOTH_ON = 0x0003;      //蓝牙已开启
	public  static  final int  MESSAGE_BLUETOOTH_OFF = 0x0004;      //蓝牙已经关闭

	public static final int MESSAGE_TOAST   = 0x0005;
	/**
	 * 数据回传
	 */
	public  static  final int  MESSAGE_READ_RESULT          = 0X0006;

	/**
	 * 绑定成功
	 */
	public  static  final int  MESSAGE_BOND_SUCCESS          = 0X0007;
	/**
	 * 绑定失败
	 */
	public  static  final int  MESSAGE_BOND_FAIL          = 0X0008;
	/**
	 * 开始绑定
	 */
	public  static  final int  MESSAGE_BOND_START          = 0X0009;

	/**
	 * 刷新bind list
	 */
	public static final int MESSAGE_REFRESH_TOKEN = 0X0a;

	/**
	 * 终端版本下载开始
	 */
	public static final int MESSAGE_VERSION_DOWNLOAD_START =0X0b;

	/**
	 * 弹窗提示
	 */
	public static final int MESSAGE_DIALOG_HINT =0X0c;

	/**
	 * 关闭上一个打开的界面
	 */
	public static final int MESSAGE_VIEW_CLOSE =0X65;

	/**
	 * Follows MESSAGE_VIEW_CLOSE at 0x66; MESSAGE_BOND_REMOVE below fills 0x0d at the top of the
	 * low run.
	 */
	public static final int MESSAGE_TAKE_DESCERN =0x66;
	/**
	 * 解除绑定
	 */
	public  static  final int  MESSAGE_BOND_REMOVE          = 0X0d;

	public int what=0;
	public  int mState = 0;                    //蓝牙连接状态
	public  int arg1=0;                        //int 值
	public  int arg2=0;                       //int值
	public  String message=null;              //字符串
	public  Object obj;                        //数据
	/**
	 * Starts as an empty Bundle, so getData returns non-null unless setData is given null.
	 */
	public  Bundle data=new Bundle();          //补充数据

	public BtMessageEvent(int what) {
		this.what = what;
	}
	/**
	 * Sets arg1 alongside the code; every other field keeps its default.
	 */
	public BtMessageEvent(int what,  int arg1) {
		this.what = what;
		this.arg1 = arg1;
	}
	public BtMessageEvent() {
	}

	public int getArg1() {
		return arg1;
	}
	public Bundle getData() {
		return data;
	}
	public int getmState() {
		return mState;
	}
	public Object getObj() {
		return obj;
	}
	public String getMessage() {
		return message;
	}

	public void setArg1(int arg1) {
		this.arg1 = arg1;
	}
	public void setData(Bundle data) {
		this.data = data;
	}
	public void setmState(int mState) {
		this.mState = mState;
	}
	public void setObj(Object obj) {
		this.obj = obj;
	}
	public void setMessage(String message) {
		this.message = message;
	}

}
