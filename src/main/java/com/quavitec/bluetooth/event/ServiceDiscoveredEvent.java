package com.quavitec.bluetooth.event;

/**
 * Posted after every service discovery. isDiscoverComplete is true only when both the write and
 * the notify characteristic were found.
 */
public class ServiceDiscoveredEvent {
	public boolean isDiscoverComplete = false;
}
