/*
 * Holds a String named isSuccess, stored as passed, so it may be null.
 */
package com.quavitec.kaedear.event;

public class DisConnectHostEvent {
    public String isSuccess;

    public DisConnectHostEvent(String isSuccess) {
        this.isSuccess = isSuccess;
    }
}
