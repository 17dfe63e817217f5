/*
 * Tests pages that talk to a linked HUD through a HudPeer. Each test pushes HUD messages with
 * hud.sends, reads the JSON commands the app wrote through hud.sent and hud.written, and reads key
 * reports from hud.hid. Pages are opened with open, which records each controller so that stop can
 * destroy them newest first and then the peer's BleCommService. Most tests first send a type 1
 * message, which brings the link up, then click through a page and look up the command of the
 * expected type with sentCommand. saveChoice holds the open, pick and save steps shared by the
 * hub's list pages.
 */
package com.quavitec.kaedear.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.api.callback.AppStore;
import app.bluetooth.HudPeer;
import app.overlay.FloatKeyPanel;
import app.settings.DisplaySettingsFragment;
import app.settings.LightSettingFragment;
import app.settings.NaviStrategyFragment;
import app.settings.RearviewSettingFragment;
import app.settings.SettingFragment;
import app.settings.SettingsFragment;
import app.settings.SpeedSettingFragment;
import app.settings.TripRecSettingsFragment;

import com.quavitec.kaedear.R;

import host.StartApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;

/**
 * Jobs that join the app's pages to the HUD: BleCommService links to the saved HUD as in DeviceLinkTest
 * (Robolectric's ShadowBluetoothGatt plays the HUD), the HUD's messages come in as NOTIFY packets and the app's
 * commands are read back from the WRITE and HID packets.
 */
@RunWith(RobolectricTestRunner.class)
public class HudJoinsTest {
    /**
     * A new peer for each test, so packets captured in one test never reach another.
     */
    private HudPeer hud;
    /**
     * Controllers in the order their pages were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void linkToTheSavedHud() {
        hud = new HudPeer();
    }

    @After
    public void stop() {
        // Newest first, so a page opened from another is destroyed before its opener. The service
        // is destroyed after every page.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        hud.service.destroy();
    }

    /**
     * Keeps the controller for teardown, then sets the page up. The intent may be null, as for
     * Main2Activity.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /**
     * Scans the written commands in order and returns the first whose "type" matches, or null if
     * none does. With several commands of one type, the earliest wins. A command without "type"
     * throws from getInt and fails the test.
     */
    private JSONObject sentCommand(int type) throws Exception {
        for (JSONObject command : hud.sent()) {
            if (command.getInt("type") == type) {
                return command;
            }
        }
        return null;
    }

    /** Opens the hub row's choice page, picks the last of its choices, which must be position {@code last}, and saves. */
    private SettingItemActivity saveChoice(MainFunctionActivity hub, int row, int last) {
        // The row click queues an intent for SettingItemActivity, which is then opened as a real
        // page.
        hub.findViewById(row).performClick();
        SettingItemActivity page = open(SettingItemActivity.class, shadowOf(hub).getNextStartedActivity());
        ListView choices = page.findViewById(R.id.headerView);
        // Checking the adapter count confirms that last is the final choice, so a list that grows
        // or shrinks fails here instead of picking another item.
        assertEquals(last + 1, choices.getAdapter().getCount());
        shadowOf(choices).performItemClick(last);
        // The title view is the page's save action.
        page.binding.titleView.performClick();
        return page;
    }

    @Test
    public void homeOpensTheHudSettingsHubWhenConnectedAndEachRowOpensItsPage() throws Exception {
        Main2Activity home = open(Main2Activity.class, null);
        // Drops whatever Main2Activity started during setup, so the null check below sees only the
        // hub row's click.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.hud_hub_item).performClick();
        // With no HUD message yet, the hub row shows the not-connected toast and opens nothing.
        assertEquals(home.getString(R.string.device_not_connected), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        hud.sends("{\"type\":1,\"content\":{}}"); // the HUD says the link is up
        home.findViewById(R.id.hud_hub_item).performClick();
        MainFunctionActivity hub = open(MainFunctionActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(hub.currentFragment instanceof SettingsFragment);
        // row[2] is compared with the "setting_type" extra, which reads 0 when absent, so an entry
        // of 0 also passes for a row that sends no type.
        Object[][] rows = { // row, its page, the setting type it passes
            {R.id.host_speed_limit_item, SpeedSettingFragment.class, 0}, {R.id.host_brightness_item, DisplaySettingsFragment.class, 0},
            {R.id.host_trip_record_item, TripRecSettingsFragment.class, 0}, {R.id.host_rearview_item, RearviewSettingFragment.class, 0},
            {R.id.host_light_mode_item, LightSettingFragment.class, 0}, {R.id.host_light_schedule_item, LightSettingFragment.class, 1},
            {R.id.host_picture_type_item, SettingFragment.class, 0}, {R.id.host_video_type_item, SettingFragment.class, 1},
            {R.id.host_auto_call_time_item, SettingFragment.class, 3}, {R.id.host_music_mode_item, SettingFragment.class, 4},
            {R.id.host_speed_unit_item, SettingFragment.class, 5}, {R.id.host_language_item, SettingFragment.class, 6},
            {R.id.host_theme_item, SettingFragment.class, 7}, {R.id.host_camera_key_item, SettingFragment.class, 8},
            {R.id.host_wakeup_item, SettingFragment.class, 9}};
        for (Object[] row : rows) {
            ViewGroup item = hub.findViewById((int) row[0]);
            item.performClick();
            Intent intent = shadowOf(hub).getNextStartedActivity();
            assertEquals(row[2], intent.getIntExtra("setting_type", 0));
            SettingItemActivity page = open(SettingItemActivity.class, intent);
            assertEquals(row[1], page.currentItemFragment.getClass());
            if ((int) row[0] != R.id.host_auto_call_time_item) { // this row keeps the light mode title it is given
                // Each row's first child is its title, which the page must show as its subtitle.
                assertEquals(((TextView) item.getChildAt(0)).getText(), page.binding.subtitleView.getText());
            }
        }

        // Music mode: pick "Off" and save; the HUD gets the mode and the hub row shows it.
        assertTrue(saveChoice(hub, R.id.host_music_mode_item, 2).isFinishing());
        assertEquals("2", sentCommand(1021).getJSONObject("content").getString("mode"));
        assertEquals("Off", ((TextView) hub.findViewById(R.id.music_mode_text)).getText().toString());
        // Each auto answer choice is a delay the HUD takes: the last one too.
        assertTrue(saveChoice(hub, R.id.host_auto_call_time_item, 2).isFinishing());
        assertEquals(10, sentCommand(1018).getJSONObject("content").getInt("time"));
        assertEquals("10 s", ((TextView) hub.findViewById(R.id.auto_call_text)).getText().toString());
        // Language: the first choice, 中文, reaches the HUD as "zh".
        hub.findViewById(R.id.host_language_item).performClick();
        SettingItemActivity language = open(SettingItemActivity.class, shadowOf(hub).getNextStartedActivity());
        // performItemClick(0) picks the first choice, and the title click saves it.
        shadowOf((ListView) language.findViewById(R.id.headerView)).performItemClick(0);
        language.binding.titleView.performClick();
        assertEquals("zh", sentCommand(1026).getJSONObject("content").getString("lan"));
        // The light mode saved before the HUD has sent any is kept, and the page closes.
        hub.findViewById(R.id.host_light_mode_item).performClick();
        SettingItemActivity light = open(SettingItemActivity.class, shadowOf(hub).getNextStartedActivity());
        // Saved without picking anything, so what is stored is the mode the page opened with.
        light.binding.titleView.performClick();
        assertTrue(light.isFinishing());
        // payload is cast to SharedPreferences to read what the pages wrote. The trip recording
        // check below reads the same prefs.
        SharedPreferences prefs = (SharedPreferences) AppStore.getPrefsInstance(hub).payload;
        assertTrue(prefs.contains("host_light_am"));
        // Trip recording: marks shown again stay shown once saved.
        hub.findViewById(R.id.host_trip_record_item).performClick();
        SettingItemActivity tripRec = open(SettingItemActivity.class, shadowOf(hub).getNextStartedActivity());
        ((TripRecSettingsFragment) tripRec.currentItemFragment).bindings.hideAllMarksSwitch.setChecked(false);
        tripRec.binding.titleView.performClick();
        // The default of true means this passes only if false was really written.
        assertFalse(prefs.getBoolean("host_triprec_mark_all_hide", true));

        hub.findViewById(R.id.host_navi_strategy_item).performClick();
        SettingItemActivity strategies = open(SettingItemActivity.class, shadowOf(hub).getNextStartedActivity());
        assertTrue(strategies.currentItemFragment instanceof NaviStrategyFragment);
        // Clicking a strategy sends command 4004 at once, with no save click. This one goes out as
        // mode 13 and leaves remember_the_password_switch_button visible.
        strategies.findViewById(R.id.large_traffic_priority_strategy_page).performClick();
        assertEquals(13, sentCommand(4004).getJSONObject("content").getInt("mode"));
        assertEquals(View.VISIBLE, strategies.findViewById(R.id.remember_the_password_switch_button).getVisibility());
    }

    @Test
    public void firmwareUpdateButtonAsksTheHudToUpdate() throws Exception {
        // The server closes when the try ends, and the property is cleared in finally, so later
        // tests never call a closed server.
        try (AccountServer server = new AccountServer(0)) {
            System.setProperty("hud.server", server.url());
            // Publishes firmware 2.1.0 for model X1 with a 64-byte image, newer than the 2.0.0 the
            // HUD reports below.
            server.support.publishFirmware("X1", "2.1.0", "Faster maps", new byte[64]);
            hud.sends("{\"type\":1,\"content\":{}}");
            open(Main2Activity.class, null);
            // The HUD's info (firmware 2.0.0): the service asks the back end for the model's newest firmware.
            hud.sends("{\"type\":1000,\"content\":{\"sn\":\"hud7a01\",\"model\":\"X1\",\"verS\":\"2.0.0\"}}");
            // Waits until the latest dialog's message names 2.1.0. String.valueOf turns a null
            // message into the text "null", which does not match.
            StartApp.until(5000, Duration.ZERO, () -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("2.1.0"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Skip this version", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // Clearing the written packets first means the 1005 command found below can only come
            // from the Update click.
            hud.written.clear();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue("command 1005 sent", sentCommand(1005) != null);
        } finally {
            System.clearProperty("hud.server");
        }
    }

    @Test
    public void floatingKeyPanelSendsTheKeyCode() {
        hud.sends("{\"type\":1,\"content\":{}}"); // the panel shows 500 ms later
        // Advances the main looper clock by the panel's 500 ms delay.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        FloatKeyPanel panel = hud.service.get().virtualKeyView;
        assertTrue(panel.views.root.isAttachedToWindow());
        // Two touches on OK, a down/up pair and then a down followed by a cancel, give four key
        // reports.
        panel.views.keyOk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        panel.views.keyOk.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        panel.views.keyOk.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 0, 0, 0));
        panel.views.keyOk.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals(4, hud.hid.size());
        // The first three fields of a report are compared as "a b c" text. The second field is 1
        // for the press and 0 for the release.
        assertEquals("press of key 66 (OK)", "0 1 66", hud.hid.get(0)[0] + " " + hud.hid.get(0)[1] + " " + hud.hid.get(0)[2]);
        assertEquals("release", "0 0 66", hud.hid.get(1)[0] + " " + hud.hid.get(1)[1] + " " + hud.hid.get(1)[2]);
        // Report 2, the second press, is not checked. Report 3 shows that a cancel sends the same
        // release as an up.
        assertEquals("a cancelled touch releases the key too", "0 0 66", hud.hid.get(3)[0] + " " + hud.hid.get(3)[1] + " " + hud.hid.get(3)[2]);
    }

    @Test
    public void wifiPageRedrawsAfterTheHudDisconnects() throws Exception {
        hud.sends("{\"type\":1,\"content\":{}}");
        // The HUD reports it is on "Home" before the page opens, so the page starts in the
        // connected state.
        hud.sends("{\"type\":1001,\"content\":{\"isSuccess\":1,\"wifiName\":\"Home\"}}");
        // device_type 2 opens the Wi-Fi page.
        ConnectActivity page = open(ConnectActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConnectActivity.class).putExtra("device_type", 2));
        TextView state = page.findViewById(R.id.no_wifi_list);
        TextView button = page.findViewById(R.id.connectFailedText);
        assertEquals("Connected to Home", state.getText().toString());
        assertEquals("Disconnect", button.getText().toString());

        button.performClick();
        // The disconnect command names the network the HUD reported.
        assertEquals("Home", sentCommand(1010).getJSONObject("content").getString("ssid"));
        // The HUD's success reply, with isSuccess as a string here, must turn the open page back
        // to its list text and the "Connect" label.
        hud.sends("{\"type\":1010,\"content\":{\"isSuccess\":\"1\"}}");
        assertEquals(page.getString(R.string.wifi_list_heard), state.getText().toString());
        assertEquals("Connect", button.getText().toString());
    }
}
