/*
 * Stores any int type passed to the constructor. The two constants name the values 0 and 1.
 */
package com.quavitec.kaedear.event;

public class DeviceInfoEvent {
    public static final int TYPE_GLASS_STATE_UPDATR = 0;
    public static final int TYPE_GLASS_INFO_UPDATR = 1;
    public int type;

    public DeviceInfoEvent(int type) {
        this.type = type;
    }
}
