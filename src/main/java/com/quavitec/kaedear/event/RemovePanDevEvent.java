/*
 * Wraps one Android BluetoothDevice reference, stored as passed to the constructor.
 */
package com.quavitec.kaedear.event;

import android.bluetooth.BluetoothDevice;

public class RemovePanDevEvent {
    public BluetoothDevice device;

    public RemovePanDevEvent(BluetoothDevice device) {
        this.device = device;
    }
}
