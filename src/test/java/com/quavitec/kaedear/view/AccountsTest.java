/*
 * Drives the login, register, password reset and logout screens under Robolectric against a local
 * AccountServer, whose address reaches the app through the "hud.server" system property. Each test
 * gets a new server and a cleared AppStore.prefsInstance, so a session stored by one test is not
 * seen by the next. Clicks go through clickAndAwaitToast, which runs the main looper until a new
 * toast appears. logIn builds on it. The tests then check the toast text, whether the screen
 * finished, which activity it started and what session was stored.
 */
package com.quavitec.kaedear.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.api.callback.AppStore;

import com.quavitec.kaedear.service.BleCommService;

import host.StartApp;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;

/** Login, register, password reset and logout, driven through the screens against a local account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Created before each test and closed after it. Tests repoint "hud.server" and back, so the
     * property, not this field, decides which server the app calls.
     */
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer(0);
        System.setProperty("hud.server", server.url());
        AppStore.prefsInstance = null; // as in a fresh process: the session store of this test's app
    }

    @After
    public void stopServer() {
        // Both properties are cleared because tests set them. "hud.push" is set only by the logout
        // test, and clearing an unset property does nothing.
        System.clearProperty("hud.server");
        System.clearProperty("hud.push");
        server.close();
    }

    /** Runs the main looper until done holds or 5 s pass; replies arrive on OkHttp's thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        StartApp.until(5000, Duration.ZERO, done);
    }

    /** Clicks and waits for the toast that answers the click. */
    public static void clickAndAwaitToast(android.view.View button) throws InterruptedException {
        // The count is read before the click, so a toast left from an earlier click cannot end the
        // wait. Any new toast ends it, whatever its text.
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        await(() -> ShadowToast.shownToastCount() > shown);
    }

    /** Types the account ("+86 phone" or email) and password on a new login screen and logs in. */
    public static LoginActivity logIn(String account, String password) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the bindings exist
        // before text is typed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A "+86 " account selects the phone tab and drops that four-character prefix, so "+86
        // 13800138000" is typed as "13800138000". Any other account is typed as is on the default
        // tab.
        if (account.startsWith("+86 ")) {
            login.binding.phoneTab.performClick();
            account = account.substring(4);
        }
        login.binding.accountInput.setText(account);
        login.binding.passwordInput.setText(password);
        clickAndAwaitToast(login.binding.loginButton);
        // Finishing is the only sign of success checked. A failed login leaves the screen open and
        // skips the second wait.
        if (login.isFinishing()) { // logged in: the host code request that login starts comes back too
            // Waiting for the host code as well means callers get a session whose follow-up
            // request has come back, not only a token.
            await(() -> login.getSharedPreferences("info_person", 0).getString("app_host_code", null) != null);
        }
        return login;
    }

    /** A loopback port nothing listens on. */
    private static int closedPort() throws Exception {
        // Binding to port 0 lets the system pick a free port. The socket closes when the block
        // ends, so connections to the returned port are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /**
     * Returns the class name of the next activity the given one started, or null if there is none.
     * Robolectric removes that intent from its queue, so a second call sees the one after it.
     */
    private static String startedActivity(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loginStoresTheSessionAndOpensMainOnlyWithTheRightPasswordAndAServer() throws Exception {
        server.register("rider@example.com", "secret12");

        LoginActivity wrong = logIn("rider@example.com", "secret13");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertNull(startedActivity(wrong));
        // Wrong password: a toast only, the screen stays open, nothing is started and no token is
        // stored.
        assertNull(AppStore.getInstance(wrong).getAppToken());

        // A port with no listener makes the correct password fail with the network-error toast, so
        // success depends on reaching the server.
        System.setProperty("hud.server", "http://127.0.0.1:" + closedPort());
        LoginActivity offline = logIn("rider@example.com", "secret12");
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
        assertNull(AppStore.getInstance(offline).getAppToken());

        // Restored so the third attempt reaches the server. The stored token must be one the
        // server holds as a live session, not just any value.
        System.setProperty("hud.server", server.url());
        LoginActivity right = logIn("rider@example.com", "secret12");
        assertTrue(right.isFinishing());
        assertEquals(Main2Activity.class.getName(), startedActivity(right));
        String token = AppStore.getInstance(right).getAppToken();
        assertTrue("stored token " + token + " is a live session", server.isSession(token));
        SharedPreferences session = right.getSharedPreferences("info_person", 0);
        assertEquals("rider@example.com", session.getString("user_email", null));
        assertNotNull("host code for the HUD handshake", session.getString("app_host_code", null));
    }

    @Test
    public void registerWithTheMailedCodeThenLogIn() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.binding.editAccount.setText("new@example.com");
        clickAndAwaitToast(register.binding.btnGetIdentityCode);
        String code = server.sentCode("new@example.com");
        // The code comes from the server's record of what it sent. The disabled button shows that
        // the resend countdown has started.
        assertTrue(code != null && !register.binding.btnGetIdentityCode.isEnabled()); // countdown running

        register.binding.checkAgree.setChecked(true);
        register.binding.editPassword.setText("ride2024");
        // Picks a code that is sure to differ from the real one: "000000", or "000001" when the
        // real code is "000000".
        register.binding.editVerifyCode.setText(code.equals("000000") ? "000001" : "000000");
        clickAndAwaitToast(register.binding.btnLogin);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        register.binding.editVerifyCode.setText(code);
        clickAndAwaitToast(register.binding.btnLogin);
        assertTrue(register.isFinishing());
        register.countdownTimer.cancel(); // else its 60 s ticks reach later tests
        // The new account then logs in through the ordinary login screen and reaches
        // Main2Activity.
        assertEquals(Main2Activity.class.getName(), startedActivity(logIn("new@example.com", "ride2024")));
    }

    @Test
    public void resetPasswordWithTheSmsCode() throws Exception {
        server.register("+86 13800138000", "oldpass1");
        ResertPasswordActivity reset = Robolectric.buildActivity(ResertPasswordActivity.class).setup().get();
        // txtPhone switches the form to phone mode, so the number is typed without the "+86 "
        // under which the account was registered.
        reset.binding.txtPhone.performClick();
        reset.binding.editAccount.setText("13800138000");
        clickAndAwaitToast(reset.binding.btnSendCode);
        String code = server.sentCode("+86 13800138000");
        assertTrue(code != null && !reset.binding.btnSendCode.isEnabled()); // countdown running

        reset.binding.editVerifyCode.setText(code);
        // The code is checked before the password fields are filled, and this click does not wait
        // for a toast.
        reset.binding.btnVerifyCode.performClick();
        reset.binding.editPassword.setText("newpass2");
        reset.binding.editConfirmPassword.setText("newpass2");
        clickAndAwaitToast(reset.binding.btnConfirm);
        assertTrue(reset.isFinishing());
        reset.countdownTimer.cancel(); // else its 60 s ticks reach later tests

        // The old password must now fail, leaving the login screen open, and the new one must open
        // Main2Activity.
        assertFalse(logIn("+86 13800138000", "oldpass1").isFinishing());
        assertEquals(Main2Activity.class.getName(), startedActivity(logIn("+86 13800138000", "newpass2")));
    }

    @Test
    public void logoutFromSettingsEndsTheSessionAndReturnsToLogin() throws Exception {
        server.register("rider@example.com", "secret12");
        // Logs in first, so there is a live token for logout to end.
        String token = AppStore.getInstance(logIn("rider@example.com", "secret12")).getAppToken();
        System.setProperty("hud.push", "ws://127.0.0.1:" + closedPort()); // the service starts the push link
        // Only create() is run on the service, and it is destroyed at the end of the test.
        ServiceController<BleCommService> service = Robolectric.buildService(BleCommService.class).create();
        Intent page = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("id", 1003);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, page).setup().get();
        // Idling the main looper runs work posted during setup before the logout row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(2131362561).performClick(); // Logout, then confirm
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the screen finishes, the session must be gone both on the server and in AppStore.
        await(settings::isFinishing);
        assertTrue(settings.isFinishing());
        assertFalse(server.isSession(token));
        assertNull(AppStore.getInstance(settings).getAppToken());
        Intent next;
        // Intents started from the application are drained until LoginActivity turns up, skipping
        // the Main2Activity started by the earlier login. next ends as null if the queue runs out
        // first.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            // Main2 from the login above
        }
        assertNotNull("Login started", next);
        service.destroy();
    }
}
