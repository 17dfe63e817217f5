/*
 * Marker type with no fields; its explicit constructor does nothing.
 */
package com.quavitec.kaedear.event;

//开启地图设置界面
public class NaviSettingsEvent {

    public NaviSettingsEvent() {
    }
}
