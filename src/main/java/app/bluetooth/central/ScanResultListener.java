/*
 * Receives results from the android.bluetooth.le scanner and posts each named device as a
 * DeviceScanEvent, the same event the legacy scan listener sends. Only callback type 1,
 * ScanSettings.CALLBACK_TYPE_ALL_MATCHES, is turned into events; other types are logged and
 * dropped. A failed scan clears the manager's bScanning flag, logs the error code and shows a
 * short toast.
 */
package app.bluetooth.central;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavitec.bluetooth.event.DeviceScanEvent;

import ble.BleConstants;
import org.greenrobot.eventbus.EventBus;
import app.util.AppLogger;
import com.quavitec.kaedear.R;

public final class ScanResultListener extends ScanCallback {
    public final BleCentreManager bleCentreManager;

    public ScanResultListener(BleCentreManager bleCentreManager) { this.bleCentreManager = bleCentreManager; }

    @Override
    public final void onScanFailed(int errorCode) {
        log01("ScanCallback onScanFailed error code = " + errorCode, false);
        // bScanning is cleared here, as when classic discovery finishes, before the toast is
        // shown.
        bleCentreManager.bScanning = false;
        Toast.makeText(bleCentreManager.context, R.string.tip_ble_start_scan_failed,Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        // Every result is logged in full before any filtering, including those dropped below.
        String log = "ScanCallback onScanResult callbackType = " + callbackType + " , Scanresult = " + result.toString();
        log(log,false);
        // Other callback types, such as first-match or match-lost reports, are logged but post
        // nothing.
        if(callbackType == 1) {
            BluetoothDevice device = result.getDevice();
            DeviceScanEvent dse = new DeviceScanEvent();
            // Without the permission the result is dropped with an error log before the device
            // name is read.
            if(!BleConstants.hasBluetoothPermission(bleCentreManager.context)){
                log01("BleCentreManager onLeScan :: NO BLUETOOTH_CONNECT permission", true);
                return;
            }
            if (!TextUtils.isEmpty(device.getName())) {
                dse.name = device.getName();
                dse.address = device.getAddress();
                dse.bluetoothDevice = device;
                EventBus.getDefault().post(dse);
                log("搜索结果......" + String.format("Name = %s, Address = %s", device.getName(), device.getAddress()), false);
            }
        }
    }
    private final void log(String msg, boolean isOut) { AppLogger.info("MotoEye BleCm",msg,isOut); }

    private final void log01(String msg, boolean isOut) { AppLogger.error("MotoEye BleCm",msg,isOut); }
}
