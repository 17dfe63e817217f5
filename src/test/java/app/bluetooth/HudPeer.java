/*
 * Stands in for the HUD in Robolectric tests. The constructor grants the Bluetooth permissions,
 * enables the adapter and stores a saved HUD address, then creates BleCommService so that it opens
 * its GATT. It then gives that GATT the HUD's service and wraps the app's callback so each written
 * packet is recorded. sends frames a JSON string into NOTIFY packets and hands each to notifies,
 * which calls the manager's callback directly; sent rebuilds the recorded WRITE packets into JSON
 * by the same framing. The constructor asserts that services were found, so sends, notifies and
 * sent all rely on a finished constructor.
 */
package app.bluetooth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.os.Looper;

import com.quavitec.kaedear.service.BleCommService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.api.callback.AppStore;
import app.bluetooth.central.BleCentreManager;
import ble.BleConstants;

/**
 * The HUD played by Robolectric's ShadowBluetoothGatt: BleCommService links to the saved HUD, which keeps the
 * packets written to it and sends NOTIFY packets in the app's framing.
 */
public class HudPeer {
    public final ServiceController<BleCommService> service;
    public final BleCentreManager manager;
    /** Packets the HUD received on its WRITE and its HID characteristic. */
    public final List<byte[]> written = new ArrayList<>();
    public final List<byte[]> hid = new ArrayList<>();
    private final BluetoothGattCharacteristic notify;

    public HudPeer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        AppStore.prefsInstance = null;
        app.getSharedPreferences("info_person", 0).edit().putString("app_id", "7").putString("app_ble_address", "00:11:22:33:44:55").commit();
        service = Robolectric.buildService(BleCommService.class).create(); // checkBleConnect -> connectGatt
        manager = BleCommService.centreManager;

        BluetoothGattService hud = new BluetoothGattService(BleConstants.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : new UUID[] {BleConstants.WRITE_UUID, BleConstants.HID_UUID}) {
            hud.addCharacteristic(new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        notify = new BluetoothGattCharacteristic(BleConstants.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(BleConstants.CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        hud.addCharacteristic(notify);
        // manager.gatt is the GATT the service opened during create; the HUD's service is added
        // before notifyConnection so that discovery can find it.
        ShadowBluetoothGatt gatt = shadowOf(manager.gatt);
        gatt.addDiscoverableService(hud);
        BluetoothGattCallback appSide = gatt.getGattCallback();
        // Only these four calls are forwarded to the app's callback; NOTIFY packets reach the app
        // through notifies instead. clone keeps each packet as it was written, even if the
        // characteristic's value is set again later.
        gatt.setGattCallback(new BluetoothGattCallback() { // the HUD keeps each packet written to it
            @Override public void onConnectionStateChange(BluetoothGatt g, int status, int state) { appSide.onConnectionStateChange(g, status, state); }
            @Override public void onServicesDiscovered(BluetoothGatt g, int status) { appSide.onServicesDiscovered(g, status); }
            @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { appSide.onDescriptorWrite(g, d, status); }
            @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                (BleConstants.HID_UUID.equals(c.getUuid()) ? hid : written).add(c.getValue().clone());
                appSide.onCharacteristicWrite(g, c, status);
            }
        });
        gatt.notifyConnection("00:11:22:33:44:55");
        // Advances the main looper by 500 ms so that delayed posts, such as the rediscover, run
        // before the assertion.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the rediscover delay
        assertTrue("services found", manager.isConnected() && manager.servicesDiscovered);
    }

    /** The HUD's side of the framing: [count, lenLo, lenHi], then [index, up to 19 bytes]. */
    public void sends(String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        // Ceiling division by 19: a 40-byte message gives (40 + 18) / 19 = 3 data packets, and the
        // header [3, 40, 0] carries the length in two little-endian bytes.
        int count = (data.length + 18) / 19;
        notifies(new byte[]{(byte) count, (byte) data.length, (byte) (data.length >> 8)});
        for (int i = 0; i < count; i++) {
            // Each packet holds one index byte plus up to 19 data bytes; for 40 bytes the last one
            // holds 40 - 2 * 19 = 2 data bytes, so it is 3 bytes long.
            byte[] part = new byte[Math.min(19, data.length - i * 19) + 1];
            part[0] = (byte) i;
            System.arraycopy(data, i * 19, part, 1, part.length - 1);
            notifies(part);
        }
        // Runs whatever the callback posted to the main looper, so the caller can check the
        // results straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void notifies(byte[] packet) {
        notify.setValue(packet);
        manager.gattCallback.onCharacteristicChanged(manager.gatt, notify);
    }

    /** The commands the HUD read from its WRITE packets, reassembled by the same framing. */
    public List<JSONObject> sent() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> commands = new ArrayList<>();
        // Expects written to hold whole messages: a header whose first byte is the number of data
        // packets that follow it, then those packets. i steps past the header and past each data
        // packet in turn.
        for (int i = 0; i < written.size(); ) {
            int count = written.get(i++)[0];
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            for (int n = 0; n < count; n++, i++) {
                // Skips the index byte and appends the rest of the packet.
                json.write(written.get(i), 1, written.get(i).length - 1);
            }
            // Decoding only after all parts are joined keeps multi-byte UTF-8 characters that were
            // split across packets intact.
            commands.add(new JSONObject(json.toString("UTF-8")));
        }
        return commands;
    }
}
