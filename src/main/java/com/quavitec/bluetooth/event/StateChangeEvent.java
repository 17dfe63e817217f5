package com.quavitec.bluetooth.event;

/**
 * BLE link state change, posted by BleCentreManager.setState. States: 0 disconnected,
 * 1 connecting, 2 connected. The reconnect and restart flags are filled only on disconnect.
 */
public class StateChangeEvent {
	public String deviceName;
	public String deviceAddress;
	public int oldState;
	public int newState;
	public int connectFailCount;
	public boolean isConnected;
	public boolean isDisconnectbyUser;
	public boolean isAutoReConnect;
	public boolean isRestartBluetooth;
}
