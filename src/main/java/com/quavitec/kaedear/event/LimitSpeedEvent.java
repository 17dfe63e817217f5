/*
 * Holds one success flag, set by the constructor.
 */
package com.quavitec.kaedear.event;

public class LimitSpeedEvent {
    public boolean success;

    public LimitSpeedEvent(boolean success) {
        this.success = success;
    }
}
