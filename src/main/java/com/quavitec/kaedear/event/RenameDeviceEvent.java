/*
 * Holds one success flag, set by the constructor.
 */
package com.quavitec.kaedear.event;

public class RenameDeviceEvent {

    public boolean success;
    public RenameDeviceEvent (boolean success){
        this.success = success;
    }
}
