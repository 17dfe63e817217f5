package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.quavitec.bluetooth.event.ReceiveMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The BLE link to the HUD as the app joins it: BleCommService reconnects to the saved HUD, finds its GATT
 * service (Robolectric's ShadowBluetoothGatt plays the HUD's side), BleCommandSender's commands go out through
 * BleMessageSender as WRITE packets, and NOTIFY packets come back through GattEventCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {
    private HudPeer hud;
    /** Messages GattEventCallback reassembled (ReceiveMessageEvent.data). */
    private final List<String> received = new ArrayList<>();

    @Before
    public void connectToTheSavedHud() {
        EventBus.getDefault().register(this);
        hud = new HudPeer();
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        hud.service.destroy();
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
        assertTrue("header and several data packets", hud.written.size() >= 3);

        for (byte[] packet : hud.written) { // the HUD answers with the same framing
            hud.notifies(packet);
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
        hud.notifies(new byte[]{1, 40, 0});
        hud.notifies(new byte[]{5, 1, 2, 3}); // out of range: the partial message is dropped
        hud.sends("{\"type\":2000,\"content\":{\"deviceName\":\"ヘッドアップ表示\",\"speedWaring\":90,"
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
}
