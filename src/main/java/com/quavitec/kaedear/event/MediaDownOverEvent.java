/*
 * Holds one isOver flag, copied from the constructor argument.
 */
package com.quavitec.kaedear.event;

public class MediaDownOverEvent {
    public boolean isOver;

    public MediaDownOverEvent(boolean over) {
        isOver = over;

    }
}
