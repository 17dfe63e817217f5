/*
 * Holds an int type, stored exactly as the constructor receives it.
 */
package com.quavitec.kaedear.event;

public class GetDeviceInfoEvent {

    public int type;

    public GetDeviceInfoEvent(int type) {
        this.type = type;
    }
}
