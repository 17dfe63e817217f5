/*
 * Mutable holder of a connection flag and a device name.
 */
package com.quavitec.kaedear.event;

public class IntercomBtConnEvent {

    public boolean isConnected;
    public String deviceName;
}
