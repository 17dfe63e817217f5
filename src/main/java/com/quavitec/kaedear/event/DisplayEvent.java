/*
 * Mutable holder of a display flag and a display string.
 */
package com.quavitec.kaedear.event;

public class DisplayEvent {
    public boolean isDisplay;
    public String display;
}
