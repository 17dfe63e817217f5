package app.bluetooth;

import static org.junit.Assert.assertEquals;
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
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.quavitec.bluetooth.event.ReceiveMessageEvent;
import com.quavitec.kaedear.service.BleCommService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.api.callback.AppStore;
import app.bluetooth.central.BleCentreManager;
import ble.BleConstants;

/**
 * The BLE link to the HUD as the app joins it: BleCommService reconnects to the saved HUD, finds its GATT
 * service (Robolectric's ShadowBluetoothGatt plays the HUD's side), BleCommandSender's commands go out through
 * BleMessageSender as WRITE packets, and NOTIFY packets come back through GattEventCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {
    private static final String HUD = "00:11:22:33:44:55";

    private ServiceController<BleCommService> service;
    private BleCentreManager manager;
    private BluetoothGattCharacteristic notify;
    /** Packets the HUD received on its WRITE characteristic. */
    private final List<byte[]> written = new ArrayList<>();
    /** Messages GattEventCallback reassembled (ReceiveMessageEvent.data). */
    private final List<String> received = new ArrayList<>();

    @Before
    public void connectToTheSavedHud() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        AppStore.prefsInstance = null;
        app.getSharedPreferences("info_person", 0).edit().putString("app_id", "7").putString("app_ble_address", HUD).commit();
        EventBus.getDefault().register(this);
        service = Robolectric.buildService(BleCommService.class).create(); // checkBleConnect -> connectGatt
        manager = BleCommService.centreManager;

        BluetoothGattService hud = new BluetoothGattService(BleConstants.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        hud.addCharacteristic(new BluetoothGattCharacteristic(BleConstants.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(BleConstants.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(BleConstants.CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        hud.addCharacteristic(notify);
        ShadowBluetoothGatt gatt = shadowOf(manager.gatt);
        gatt.addDiscoverableService(hud);
        BluetoothGattCallback appSide = gatt.getGattCallback();
        gatt.setGattCallback(new BluetoothGattCallback() { // the HUD keeps each packet written to it
            @Override public void onConnectionStateChange(BluetoothGatt g, int status, int state) { appSide.onConnectionStateChange(g, status, state); }
            @Override public void onServicesDiscovered(BluetoothGatt g, int status) { appSide.onServicesDiscovered(g, status); }
            @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { appSide.onDescriptorWrite(g, d, status); }
            @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written.add(c.getValue().clone());
                appSide.onCharacteristicWrite(g, c, status);
            }
        });
        gatt.notifyConnection(HUD);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the rediscover delay
        assertTrue("services found", manager.isConnected() && manager.servicesDiscovered);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        service.destroy();
    }

    @Subscribe
    public void onReceive(ReceiveMessageEvent e) {
        received.add(e.data);
    }

    /** A setting the speed screen sends is framed into WRITE packets; read back by the app's reader it is the same command. */
    @Test
    public void settingGoesOutInPacketsThatReadBackAsTheSameCommand() throws Exception {
        List<Integer> results = new ArrayList<>();
        Handler screen = new Handler(Looper.getMainLooper(), m -> results.add(m.arg1));
        BleCommandSender.sendSpeed(screen.obtainMessage(1), "80");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sent", Arrays.asList(1), results);
        assertTrue("header and several data packets", written.size() >= 3);

        for (byte[] packet : written) { // the HUD answers with the same framing
            hudNotifies(packet);
        }
        JSONObject echo = new JSONObject(received.get(0));
        assertEquals(1011, echo.getInt("type"));
        assertEquals("{\"speed\":\"80\"}", echo.getJSONObject("content").toString());
    }

    /**
     * The HUD's settings reply (2000) reaches the stored host settings; a name with multi-byte characters split
     * across packets survives; a stray packet drops only its own message.
     */
    @Test
    public void settingsReplyIsStored() throws Exception {
        hudNotifies(new byte[]{1, 40, 0});
        hudNotifies(new byte[]{5, 1, 2, 3}); // out of range: the partial message is dropped
        hudSends("{\"type\":2000,\"content\":{\"deviceName\":\"ヘッドアップ表示\",\"speedWaring\":90,"
                + "\"isSpeedWaring\":1,\"speedUnit\":1,\"lan\":\"en\",\"theme\":2}}");
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("info_person", 0);
        assertEquals("ヘッドアップ表示", prefs.getString("host_name", null));
        assertEquals(90, prefs.getInt("host_speed", 0));
        assertTrue(prefs.getBoolean("host_isspeed", false));
        assertEquals(1, prefs.getInt("host_speed_unit", 0));
        assertEquals("en", prefs.getString("host_sys_language", null));
        assertEquals(2, prefs.getInt("host_home_theme", 0));
    }

    /** The HUD's side of the framing: [count, lenLo, lenHi], then [index, up to 19 bytes]. */
    private void hudSends(String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        int count = (data.length + 18) / 19;
        hudNotifies(new byte[]{(byte) count, (byte) data.length, (byte) (data.length >> 8)});
        for (int i = 0; i < count; i++) {
            byte[] part = new byte[Math.min(19, data.length - i * 19) + 1];
            part[0] = (byte) i;
            System.arraycopy(data, i * 19, part, 1, part.length - 1);
            hudNotifies(part);
        }
    }

    private void hudNotifies(byte[] packet) {
        notify.setValue(packet);
        manager.gattCallback.onCharacteristicChanged(manager.gatt, notify);
    }
}
