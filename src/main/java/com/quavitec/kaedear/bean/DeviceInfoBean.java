/*
 * Holds a name and an address for a device, and compares itself against a BluetoothDevice.
 */
package com.quavitec.kaedear.bean;

import android.bluetooth.BluetoothDevice;

public class DeviceInfoBean {

    public String name;
    public String address;

    /**
     * Only a BluetoothDevice with the same address counts as equal; any other object gives false,
     * and a null address throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BluetoothDevice){
            return address.equals(((BluetoothDevice)obj).getAddress());
        }
        return false;
    }
}
