/*
 * Carries a single int, retryCount, set once through the constructor.
 */
package com.quavitec.bluetooth.event;

public class ServicesDiscoverErrorEvent {
	public int retryCount;

	public ServicesDiscoverErrorEvent(int retryCount) {
		this.retryCount = retryCount;
	}
}
