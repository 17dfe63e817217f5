/*
 * Receives results from the legacy BluetoothAdapter LE scan and posts each named device as a
 * DeviceScanEvent carrying its name, address and device object. A null device, a missing Bluetooth
 * permission or an empty name produces no event; only the permission case is logged as an error.
 */
package app.bluetooth.central;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.quavitec.bluetooth.event.DeviceScanEvent;

import ble.BleConstants;
import org.greenrobot.eventbus.EventBus;
import app.util.AppLogger;

@SuppressWarnings("deprecation")
public final class LeScanListener implements BluetoothAdapter.LeScanCallback {
    public final BleCentreManager bleCm;
    public LeScanListener(BleCentreManager manager) {
        bleCm = manager;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device != null) {
            DeviceScanEvent dse = new DeviceScanEvent();
            // The permission is checked before the first read of the device name or address, which
            // the log line below also reads.
            if(!BleConstants.hasBluetoothPermission(bleCm.context)){
                log03("BleCentreManager onLeScan :: NO BLUETOOTH_CONNECT permission", true);
                return;
            }
            log("leScan device ,address = " + device.getAddress() + "  name = " + device.getName(), false);
            // Unnamed devices are logged but not posted, and the event leaves bondState unset,
            // unlike the classic discovery path.
            if (!TextUtils.isEmpty(device.getName())) {
                dse.name = device.getName();
                dse.address = device.getAddress();
                dse.bluetoothDevice = device;
                EventBus.getDefault().post(dse);
                log("搜索结果......" + String.format("Name = %s, Address = %s", device.getName(), device.getAddress()), false);
            }
        }
    }

    private final void log(String msg,boolean isOut) {
        AppLogger.info("MotoEye BleCm",msg,isOut);
    }
    private final void log03(String msg,boolean isOut) {
        AppLogger.error("MotoEye BleCm",msg,isOut);
    }

}
