/*
 * Holds a page string, stored as the constructor receives it.
 */
package com.quavitec.kaedear.event;

public class ViewShowingEvent {
    public String page;

    public ViewShowingEvent(String page) {
        this.page = page;
    }
}
