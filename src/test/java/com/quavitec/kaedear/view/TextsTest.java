/*
 * Checks through Robolectric the text three parts of the app show: the confirm message of the team
 * settings page, which depends on whether the stored user made the team, the toasts of the
 * settings page's password check, and the toasts for automatic logout events while the BLE service
 * runs. Each test sets up storage or properties before it builds the activity or service.
 */
package com.quavitec.kaedear.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import app.api.callback.AppStore;
import app.team.TeamStorage;

import com.quavitec.kaedear.bean.TeamInfo;
import com.quavitec.kaedear.event.AutoLogoutEvent;
import com.quavitec.kaedear.service.BleCommService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The texts a page shows say what the page does there. */
@RunWith(RobolectricTestRunner.class)
public class TextsTest {

    /**
     * Stores "u1" as the user id and a team made by the given creator, then builds the page,
     * clicks the view and returns the message of the newest alert dialog; "u1" makes the user the
     * creator and "u2" a plain member.
     */
    private static String leaveDialogOf(String creator) {
        Context context = RuntimeEnvironment.getApplication();
        ((SharedPreferences) AppStore.getPrefsInstance(context).payload).edit().putString("app_id", "u1").commit();
        TeamInfo team = new TeamInfo();
        team.teamId = "7";
        team.name = "Weekend riders";
        team.creatUId = creator;
        team.members = new ArrayList<>();
        TeamStorage.saveTeam(context, team);
        // Storage is written before setup() so that the page sees this team when it is built.
        TeamSettingActivity page = Robolectric.buildActivity(TeamSettingActivity.class).setup().get();
        page.findViewById(2131362913).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void ownerIsAskedToDissolveAndMemberToLeave() {
        assertEquals("Dissolve this team?", leaveDialogOf("u1"));
        assertEquals("Leave this team?", leaveDialogOf("u2"));
    }

    @Test
    public void wifiPasswordToastNamesWhatIsWrong() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("id", 1005).putExtra("title", "HUD-AP").putExtra("level", 3);
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Runs the work that setup posted to the main looper before the clicks.
        shadowOf(Looper.getMainLooper()).idle();
        // The field is still empty here, so the first toast asks for a password.
        page.findViewById(2131361966).performClick();
        assertEquals("Enter the password", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(2131362087)).setText("1234567");
        page.findViewById(2131361966).performClick();
        assertEquals("The password needs at least 8 characters", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutToastNamesItsCause() throws Exception {
        // Port 0 gets a free loopback port, and the socket is closed when the block ends, so the
        // push URL names a port that was free when it was chosen.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("hud.push", "ws://127.0.0.1:" + socket.getLocalPort() + "/push"); // the service starts the push link
        }
        ServiceController<BleCommService> service = Robolectric.buildService(BleCommService.class).create();
        EventBus.getDefault().post(new AutoLogoutEvent(AutoLogoutEvent.TYPE_LOGIN_OTHER));
        assertEquals("Your account was logged in on another device. Please log in again", ShadowToast.getTextOfLatestToast());
        // Any type other than the login-elsewhere one is expected to give the plain logout toast.
        EventBus.getDefault().post(new AutoLogoutEvent(-1)); // the settings logout
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        // Destroying the service and clearing the property keeps them from reaching later tests.
        service.destroy();
        System.clearProperty("hud.push");
    }
}
