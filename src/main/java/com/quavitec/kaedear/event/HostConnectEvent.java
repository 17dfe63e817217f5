/*
 * Holds connect as an int rather than a boolean, set by the constructor.
 */
package com.quavitec.kaedear.event;

public class HostConnectEvent {

    public int connect;

    public HostConnectEvent(int connect) {
        this.connect = connect;
    }
}
