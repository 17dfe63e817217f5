/*
 * Marker type with no fields; its no-argument constructor does nothing.
 */
package com.quavitec.kaedear.event;

public class AlbumRefreshEvent {
    //刷新app侧界面
    public AlbumRefreshEvent() {

    }
}
