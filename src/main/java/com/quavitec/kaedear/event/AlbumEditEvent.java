/*
 * Holds a single edit flag, set from the constructor argument.
 */
package com.quavitec.kaedear.event;

public class AlbumEditEvent {

    public boolean isEdit;

    public AlbumEditEvent(boolean edit) {
        isEdit = edit;
    }
}
