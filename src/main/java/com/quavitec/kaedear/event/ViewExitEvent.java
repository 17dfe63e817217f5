/*
 * Holds an exit type, which stays 0 when the no-argument constructor is used.
 */
package com.quavitec.kaedear.event;

public class ViewExitEvent {
    public int exitType = 0;

    public ViewExitEvent() {
    }

    public ViewExitEvent(int exitType) {
        this.exitType = exitType;
    }
}
