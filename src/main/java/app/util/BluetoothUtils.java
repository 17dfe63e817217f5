/*
 * Two thin wrappers: one opens a GATT connection to a Bluetooth device, the other returns the
 * binder a JobServiceEngine exposes.
 */
package app.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.IBinder;

import android.app.job.JobServiceEngine;

public abstract class BluetoothUtils {

    public static BluetoothGatt connectGatt(final BluetoothDevice device,
                                            final Context context,
                                            final BluetoothGattCallback callback) {
        // autoConnect false asks for a direct connection; transport 2 is TRANSPORT_LE and PHY mask
        // 1 is PHY_LE_1M_MASK.
        return device.connectGatt(context, false, callback, 2, 1);
    }

    public static IBinder extractBinder(final JobServiceEngine provider) {
        return provider.getBinder();
    }

}
