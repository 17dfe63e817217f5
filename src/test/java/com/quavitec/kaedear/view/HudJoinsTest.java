package com.quavitec.kaedear.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.api.callback.AppStore;
import app.bluetooth.central.BleCentreManager;
import app.overlay.FloatKeyPanel;
import app.settings.NaviStrategyFragment;
import app.settings.SettingsFragment;
import ble.BleConstants;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.FwVersion;
import com.quavitec.kaedear.event.FwVersionUpdateEvent;
import com.quavitec.kaedear.service.BleCommService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs that join the app's pages to the HUD (issue 8, items 1, 2, 7, 8): BleCommService links to the saved HUD as
 * in DeviceLinkTest (Robolectric's ShadowBluetoothGatt plays the HUD), the HUD's messages come in as NOTIFY packets
 * and the app's commands are read back from the WRITE and HID packets.
 */
@RunWith(RobolectricTestRunner.class)
public class HudJoinsTest {
    private ServiceController<BleCommService> service;
    private BluetoothGattCharacteristic notify;
    private final List<byte[]> written = new ArrayList<>();
    private final List<byte[]> hid = new ArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void linkToTheSavedHud() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        AppStore.prefsInstance = null;
        app.getSharedPreferences("info_person", 0).edit().putString("app_id", "7").putString("app_ble_address", "00:11:22:33:44:55").commit();
        service = Robolectric.buildService(BleCommService.class).create();
        BleCentreManager manager = BleCommService.centreManager;
        BluetoothGattService hud = new BluetoothGattService(BleConstants.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (java.util.UUID uuid : new java.util.UUID[] {BleConstants.WRITE_UUID, BleConstants.HID_UUID}) {
            hud.addCharacteristic(new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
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
                (BleConstants.HID_UUID.equals(c.getUuid()) ? hid : written).add(c.getValue().clone());
                appSide.onCharacteristicWrite(g, c, status);
            }
        });
        gatt.notifyConnection("00:11:22:33:44:55");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the rediscover delay
        assertTrue("services found", manager.isConnected() && manager.servicesDiscovered);
    }

    @After
    public void stop() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        service.destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The HUD's side of the framing: [count, lenLo, lenHi], then [index, up to 19 bytes]. */
    private void hudSends(String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        int count = (data.length + 18) / 19;
        List<byte[]> packets = new ArrayList<>();
        packets.add(new byte[]{(byte) count, (byte) data.length, (byte) (data.length >> 8)});
        for (int i = 0; i < count; i++) {
            byte[] part = new byte[Math.min(19, data.length - i * 19) + 1];
            part[0] = (byte) i;
            System.arraycopy(data, i * 19, part, 1, part.length - 1);
            packets.add(part);
        }
        for (byte[] packet : packets) {
            notify.setValue(packet);
            BleCommService.centreManager.gattCallback.onCharacteristicChanged(BleCommService.centreManager.gatt, notify);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The commands the HUD read from its WRITE packets, reassembled by the same framing. */
    private List<JSONObject> sent() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> commands = new ArrayList<>();
        for (int i = 0; i < written.size(); ) {
            int count = written.get(i++)[0];
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            for (int n = 0; n < count; n++, i++) {
                json.write(written.get(i), 1, written.get(i).length - 1);
            }
            commands.add(new JSONObject(json.toString("UTF-8")));
        }
        return commands;
    }

    private JSONObject sentCommand(int type) throws Exception {
        for (JSONObject command : sent()) {
            if (command.getInt("type") == type) {
                return command;
            }
        }
        return null;
    }

    @Test
    public void homeOpensTheHudSettingsHubWhenConnectedAndItsRowOpensTheNavigationStrategy() throws Exception {
        Main2Activity home = open(Main2Activity.class, null);
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.hud_hub_item).performClick();
        assertEquals(home.getString(R.string.device_not_connected), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        hudSends("{\"type\":1,\"content\":{}}"); // the HUD says the link is up
        home.findViewById(R.id.hud_hub_item).performClick();
        MainFunctionActivity hub = open(MainFunctionActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(hub.currentFragment instanceof SettingsFragment);
        hub.findViewById(R.id.host_navi_strategy_item).performClick();
        SettingItemActivity strategies = open(SettingItemActivity.class, shadowOf(hub).getNextStartedActivity());
        assertTrue(strategies.currentItemFragment instanceof NaviStrategyFragment);
        strategies.findViewById(R.id.large_traffic_priority_strategy_page).performClick();
        assertEquals(13, sentCommand(4004).getJSONObject("content").getInt("mode"));
        assertEquals(View.VISIBLE, strategies.findViewById(R.id.remember_the_password_switch_button).getVisibility());
    }

    @Test
    public void firmwareUpdateButtonAsksTheHudToUpdate() throws Exception {
        hudSends("{\"type\":1,\"content\":{}}");
        open(Main2Activity.class, null);
        FwVersion version = new FwVersion();
        version.name = "2.1.0";
        EventBus.getDefault().post(new FwVersionUpdateEvent(version)); // as BleCommService posts the back end's answer
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Skip this version", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        written.clear();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("command 1005 sent", sentCommand(1005) != null);
    }

    @Test
    public void floatingKeyPanelSendsTheKeyCode() {
        hudSends("{\"type\":1,\"content\":{}}"); // the panel shows 500 ms later
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        FloatKeyPanel panel = service.get().virtualKeyView;
        assertTrue(panel.views.root.isAttachedToWindow());
        panel.views.keyOk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        panel.views.keyOk.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(2, hid.size());
        assertEquals("press of key 66 (OK)", "1 1 66", hid.get(0)[0] + " " + hid.get(0)[1] + " " + hid.get(0)[2]);
        assertEquals("release", "1 0 66", hid.get(1)[0] + " " + hid.get(1)[1] + " " + hid.get(1)[2]);
    }

    @Test
    public void wifiPageRedrawsAfterTheHudDisconnects() throws Exception {
        hudSends("{\"type\":1,\"content\":{}}");
        hudSends("{\"type\":1001,\"content\":{\"isSuccess\":1,\"wifiName\":\"Home\"}}");
        ConnectActivity page = open(ConnectActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConnectActivity.class).putExtra("device_type", 2));
        TextView state = page.findViewById(R.id.no_wifi_list);
        TextView button = page.findViewById(R.id.connectFailedText);
        assertEquals("Connected to Home", state.getText().toString());
        assertEquals("Disconnect", button.getText().toString());

        button.performClick();
        assertEquals("Home", sentCommand(1010).getJSONObject("content").getString("ssid"));
        hudSends("{\"type\":1010,\"content\":{\"isSuccess\":\"1\"}}");
        assertEquals(page.getString(R.string.wifi_list_heard), state.getText().toString());
        assertEquals("Connect", button.getText().toString());
    }
}
