package app.model;

import android.bluetooth.BluetoothDevice;

/**
 * One row of the scanned device list: the device's name and address, whether it is the one in
 * use, and the device itself for connecting. Two items are equal when their addresses are, so a
 * device seen again in a scan is not listed twice.
 */
public class BluetoothDeviceItem {
    public String name;
    public String address;
    /** True for the device in use; the row then reads "connected". */
    public boolean selected;
    public BluetoothDevice bluetoothDevice;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BluetoothDeviceItem)) {
            return false;
        }
        String other = ((BluetoothDeviceItem) o).address;
        return address == null ? other == null : address.equals(other);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }
}
