/*
 * Holds a String type, stored as the constructor receives it.
 */
package com.quavitec.kaedear.event;

public class TeamChangeEvent {

    public String type;

    public TeamChangeEvent(String type) {
        this.type = type;
    }
}
