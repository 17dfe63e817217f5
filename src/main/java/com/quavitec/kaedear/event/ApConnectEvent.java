/*
 * Holds one connection flag, copied from the constructor argument.
 */
package com.quavitec.kaedear.event;

public class ApConnectEvent {
    public boolean isConnected;

    public ApConnectEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
