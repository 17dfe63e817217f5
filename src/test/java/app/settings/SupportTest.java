/*
 * Robolectric tests that drive four support features (the WeChat binding, feedback, the version
 * check with its download, and the crash upload) through the app's own pages against a local
 * AccountServer. Before every test, signIn starts the server on a free port, points the app at it
 * through system properties and writes a signed-in session into the "info_person" preferences.
 * After every test, stop destroys any service a test started and closes the server. Pages are
 * opened through page, and background work is awaited through await, which fails the test after 10
 * s.
 */
package app.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.api.callback.AppStore;
import app.dialog.PopupDialog;
import app.dialog.UpdateVersionDialog;
import app.util.CrashHandler;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.service.BleCommService;
import com.quavitec.kaedear.view.Main2Activity;
import com.quavitec.kaedear.view.SettingActivity;

import host.StartApp;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;

/** WeChat binding, feedback, the app update and the crash upload, through their pages against the local back end. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    /**
     * Bluetooth address saved as the session's device; the WeChat test reports a connection for
     * this same address, so the two must match.
     */
    private static final String HUD = "00:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    private AccountServer server;
    /**
     * Set only by tests that call startService; it stays null otherwise, which is why stop checks
     * it.
     */
    private ServiceController<BleCommService> service;
    private String uid;

    /** A signed-in rider (the session as the login stores it) who knows the HUD hud7a01. */
    @Before
    public void signIn() throws Exception {
        server = new AccountServer(0);
        System.setProperty("hud.server", server.url());
        // Binds a loopback port the OS picks and releases it when the try ends, so the push URL
        // names a port that was free and is no longer held by this socket.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("hud.push", "ws://127.0.0.1:" + socket.getLocalPort()); // the service's push link
        }
        // Drops the static preference store so the app reads this test's application preferences
        // rather than a store cached by an earlier test.
        AppStore.prefsInstance = null;
        server.register("rider@example.com", "secret12");
        uid = server.userId("rider@example.com");
        // commit writes synchronously, so the token, user id and HUD serial are stored before any
        // page or service reads them.
        app.getSharedPreferences("info_person", 0).edit().putString("app_token", server.signIn("rider@example.com", "secret12"))
                .putString("app_id", uid).putString("info_name", "rider").putString("host_sn", "hud7a01")
                .putString("dev_model", "K1").putString("app_ble_address", HUD).commit();
    }

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        System.clearProperty("hud.server");
        System.clearProperty("hud.push");
        server.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // until returns false if done does not hold within 10000 ms, and the assertion then fails
        // the test.
        assertTrue(StartApp.until(10000, Duration.ZERO, done));
    }

    private void startService() {
        // create() runs only onCreate; stop destroys the service.
        service = Robolectric.buildService(BleCommService.class).create();
    }

    /** The settings page the app opens with this id, and the fragment it shows. */
    private static Fragment page(int id) {
        // The id extra picks the fragment SettingActivity shows; the casts in the tests use 1024
        // for the WeChat page, 1013 for feedback and 4004 for about.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("id", id).putExtra("title", "Page");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Runs pending main-looper work so the fragment transaction has committed before the
        // lookup; without it, findFragmentById could return null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void weChatBindingFollowsTheLinkAndUnbinds() throws Exception {
        // Bluetooth permissions and an enabled adapter let the service's reconnect to the saved
        // HUD go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        startService(); // reconnects to the saved HUD, which answers
        shadowOf(BleCommService.centreManager.gatt).notifyConnection(HUD);

        WxBindFragment wx = (WxBindFragment) page(1024);
        await(() -> wx.binding.unbindButton.getVisibility() == View.GONE); // not bound: only "bind" shows
        assertEquals(wx.getString(R.string.wx_bind_unbound), wx.binding.statusText.getText().toString());
        wx.binding.bindButton.performClick();
        // The bind tap opens a link in an outside app, recorded as the next started activity.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(server.support.bindings.isEmpty());
        // The test plays WeChat by opening the link with a nickname appended; the server then
        // stores the binding under the session's host_sn, "hud7a01".
        try (InputStream in = new URL(link.getDataString() + "&nickname=Kai").openStream()) { // WeChat opens it
            in.readAllBytes();
        }
        assertEquals(uid, server.support.bindings.get("hud7a01").getString("uid"));

        // A second page instance reloads the binding state from the server, now bound, with the
        // nickname shown as "WeChat: Kai".
        WxBindFragment again = (WxBindFragment) page(1024);
        await(() -> again.binding.bindButton.getVisibility() == View.GONE);
        assertEquals(again.getString(R.string.wx_bind_bound), again.binding.statusText.getText().toString());
        assertEquals("WeChat: Kai", again.binding.wxNameText.getText().toString());
        again.binding.unbindButton.performClick();
        await(() -> again.binding.unbindButton.getVisibility() == View.GONE);
        assertTrue(server.support.bindings.isEmpty());
    }

    @Test
    public void feedbackUploadsThePhotoAndSubmitsTheForm() throws Exception {
        // Random bytes with seed 7 make a photo that is compared byte for byte with the server's
        // stored upload at the end.
        byte[] photo = new byte[5000];
        new Random(7).nextBytes(photo);
        File file = new File(app.getExternalCacheDir(), "ride.jpg");
        Files.write(file.toPath(), photo);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FeedbackFragment feedback = (FeedbackFragment) page(1013);

        feedback.rootView.findViewById(R.id.photoImage1).performClick(); // the album, then the gallery answers
        ((View) ((PopupDialog) ShadowDialog.getLatestDialog()).primaryView).performClick();
        Activity screen = feedback.getActivity();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Answers the gallery pick with the file's URI, as the picker would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        feedback.binding.contentInput.setText("The map froze at the tunnel");
        feedback.binding.submitButton.performClick();
        // A successful submit finishes the activity, so isFinishing marks the end of the upload
        // and the form post.
        await(screen::isFinishing);

        assertEquals("Feedback sent", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.support.feedback.get(0);
        assertEquals("The map froze at the tunnel", sent.get("content"));
        assertEquals(uid, sent.get("uid"));
        assertArrayEquals(photo, server.support.file(sent.get("images")));
    }

    @Test
    public void versionCheckSaysNewestThenDownloadsThePublishedPackage() throws Exception {
        startService();
        AboutFragment about = (AboutFragment) page(4004);
        // Publishes version code 1, matching the installed app, so the check reports there is no
        // newer version.
        server.support.publishApp("1.0", 1, "First", new byte[10]); // what the phone has
        about.binding.updateLayout.performClick();
        await(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));

        byte[] apk = new byte[300_000];
        new Random(3).nextBytes(apk);
        // Version code 2 is newer, so the next check shows the update dialog with "Faster sync" as
        // its notes.
        server.support.publishApp("2.0", 2, "Faster sync", apk);
        about.binding.updateLayout.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        UpdateVersionDialog update = (UpdateVersionDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster sync", update.contentText.getText().toString());
        update.updateButton.performClick();
        await(() -> !update.isShowing());
        // The file the dialog downloaded holds exactly the published 300000-byte package.
        assertArrayEquals(apk, Files.readAllBytes(update.apkFile.toPath()));
    }

    @Test
    public void crashLogIsUploadedReportedAndRemoved() throws Exception {
        File crashes = new File(app.getExternalCacheDir(), "crash");
        File older = new File(crashes, "Crash_old.txt");
        Files.write(older.toPath(), "old".getBytes());
        // Dates the old log one day back (86400000 ms); the final check expects it removed along
        // with the new log.
        older.setLastModified(System.currentTimeMillis() - 86_400_000L);
        // Calling the handler directly writes a new log into the crash folder and kills the
        // process, which the shadow records.
        CrashHandler.instance.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue("the crashed app ends", ShadowProcess.wasKilled(Process.myPid()));
        // The one file not named Crash_old.txt is the log the handler just wrote.
        File newest = crashes.listFiles((dir, name) -> !name.equals("Crash_old.txt"))[0];
        byte[] log = Files.readAllBytes(newest.toPath());
        startService();

        Robolectric.buildActivity(Main2Activity.class).setup(); // asks the service to check for crashes
        // Advances the looper clock by 3 s so the crash check the activity requested gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> !server.support.bugReports.isEmpty());
        Map<String, String> report = server.support.bugReports.get(0);
        // The first report's path resolves on the server to the new log's bytes.
        assertArrayEquals(log, server.support.file(report.get("path")));
        assertEquals(uid, report.get("member_id"));
        assertEquals("2", report.get("source"));
        assertEquals(0, crashes.list().length); // both removed
    }
}
