package com.quavitec.bluetooth.event;

/**
 * A2DP connection state change, states as in BluetoothProfile (0 disconnected .. 2 connected).
 */
public class A2dpEvent {
	public int currState;
	public int perviousState;
}
