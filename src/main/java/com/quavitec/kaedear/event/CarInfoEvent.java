/*
 * Holds a single int statue, stored as the constructor receives it.
 */
package com.quavitec.kaedear.event;

public class CarInfoEvent {
    public int statue;

    public CarInfoEvent(int statue) {
        this.statue = statue;
    }
}
