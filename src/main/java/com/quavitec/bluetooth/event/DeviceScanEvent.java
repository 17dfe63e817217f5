package com.quavitec.bluetooth.event;

import android.bluetooth.BluetoothDevice;

/**
 * One named device found by a scan. bondState is set only by classic discovery results.
 */
public class DeviceScanEvent {
	public String name;
	public String address;
	public int bondState;
	public BluetoothDevice bluetoothDevice;
}
