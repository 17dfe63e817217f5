/*
 * Holds a connected count, stored as given with no range check.
 */
package com.quavitec.kaedear.event;

public class MultPhoneConnectedEvent {


    public int connectedCount;

    public MultPhoneConnectedEvent(int connectedCount) {
        this.connectedCount = connectedCount;
    }
}
