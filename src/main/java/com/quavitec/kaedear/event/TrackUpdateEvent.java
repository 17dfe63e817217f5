/*
 * Holds distance and time; the constructor takes distance first, then time.
 */
package com.quavitec.kaedear.event;

public class TrackUpdateEvent {

    public long time;
    public long distance;

    public TrackUpdateEvent(long distance, long time) {
        this.distance = distance;
        this.time = time;
    }
}
