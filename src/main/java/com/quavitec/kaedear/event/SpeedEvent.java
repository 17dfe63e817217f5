/*
 * Mutable holder of a speed string and an open flag.
 */
package com.quavitec.kaedear.event;

public class SpeedEvent {
    public String speed;
    public boolean isOpen;


}
