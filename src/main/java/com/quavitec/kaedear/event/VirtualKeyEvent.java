/*
 * Holds one enable flag, set by the constructor.
 */
package com.quavitec.kaedear.event;

public class VirtualKeyEvent {
    public boolean enable;

    public VirtualKeyEvent(boolean enable) {
        this.enable = enable;
    }
}
