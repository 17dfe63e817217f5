/*
 * Runs the settings pages against a local AccountServer and checks the two places where results
 * end up: the server's own records, and the app's "info_person" preferences. Most tests register
 * and log in first, open a SettingActivity page by its id, fill in the fragment's bound fields and
 * tap, then wait for the toast. The profile and vehicle tests then remove the cached keys from the
 * preferences and open the home screen, so the values can only come back from the server. The last
 * test stores no session and checks that every page closes its spinner.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.callback.AppStore;
import app.dialog.PopupDialog;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.view.AccountsTest;
import com.quavitec.kaedear.view.Main2Activity;
import com.quavitec.kaedear.view.SettingActivity;

import host.StartApp;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;

/** The profile, account and vehicle pages: what they send is kept per account and read back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * A fresh server on a free port (port 0) for each test; stopServer closes it.
     */
    private AccountServer server;
    /**
     * The app's "info_person" preferences; tests read what the app stored there and remove keys to
     * imitate a new phone.
     */
    private SharedPreferences session;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer(0);
        // The test server's URL goes into the hud.server property before any page is opened, and
        // stopServer clears it again.
        System.setProperty("hud.server", server.url());
        // Set to null before each test, so no test sees the value left behind by an earlier one.
        AppStore.prefsInstance = null;
        session = RuntimeEnvironment.getApplication().getSharedPreferences("info_person", 0);
    }

    @After
    public void stopServer() {
        System.clearProperty("hud.server");
        server.close();
    }

    /**
     * The result of until is dropped, so a timeout does not fail here; the assertions that follow
     * decide whether the test passes.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        StartApp.until(5000, Duration.ZERO, done);
    }

    /** Registers the account and logs in on the login screen, as AccountsTest does. */
    private void logIn(String account, String password) throws InterruptedException {
        server.register(account, password);
        // The login screen only finishes once the login has gone through, so each page below opens
        // with a stored session.
        assertTrue(AccountsTest.logIn(account, password).isFinishing());
    }

    /** A SettingActivity page as its caller opens it. */
    private static SettingActivity page(int id, String right) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("id", id).putExtra("title", "Page").putExtra("right", right);
        // setup() takes the activity through creation to resume, so currentFragment and binding
        // are ready before the test touches them.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** Answers the activity the page started for a result. */
    private static void answer(Activity page, Intent result) {
        // Takes the latest activity the page started for a result and gives it back RESULT_OK with
        // the given data, as if the picker or cropper had returned.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void profileNameAndAvatarAreKeptAndShownOnTheHomeScreen() throws Exception {
        logIn("rider@example.com", "secret12");
        SettingActivity name = page(1019, "Save");
        ((InfoEditFragment) name.currentFragment).binding.first.setText("Night Rider");
        // The page was opened with right set to "Save"; tapping its title view sends the name, and
        // the checks run once the toast is shown.
        AccountsTest.clickAndAwaitToast(name.binding.titleView);
        assertEquals("Night Rider", server.profiles.profile("rider@example.com").getString("name"));
        assertEquals("Night Rider", session.getString("info_name", null)); // the reply is kept on the phone

        // The avatar: a gallery picture, cropped, uploaded; the profile keeps the stored file's URL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picked file lies under the external storage directory, so storage is marked mounted
        // and storage permissions are granted before the avatar page opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity info = page(1001, null);
        UserInfoFragment profile = (UserInfoFragment) info.currentFragment;
        // The head row opens a PopupDialog, and its primary button starts the picker for a result;
        // answer() then returns the gallery file's Uri to it.
        info.findViewById(R.id.rl_head).performClick();
        ((Button) ((PopupDialog) ShadowDialog.getLatestDialog()).primaryView).performClick();
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/ride.jpg");
        answer(info, new Intent().setData(Uri.fromFile(picked)));
        profile.cropFile.getParentFile().mkdirs(); // the crop app writes its output there
        Files.write(profile.cropFile.toPath(), "cropped avatar".getBytes());
        // The toast count is taken before the crop result, so await waits for a toast that comes
        // after the upload rather than an earlier one.
        int shown = ShadowToast.shownToastCount();
        // This second answer stands for the cropper, whose output is already on disk at cropFile,
        // so the Intent carries no data.
        answer(info, new Intent());
        await(() -> ShadowToast.shownToastCount() > shown);
        String avatar = server.profiles.profile("rider@example.com").getString("avatar");
        // The stored URL must lie under the server's /files/ path, and fetching it must return
        // exactly the bytes written to cropFile.
        assertTrue(avatar, avatar.startsWith(server.url() + "/files/"));
        try (InputStream in = new URL(avatar).openStream()) {
            assertEquals("cropped avatar", new String(in.readAllBytes()));
        }

        // The home screen reads both back with /api/getInfos.
        session.edit().remove("info_name").remove("app_user_image").commit();
        // With the cached name and image removed, the nickname and image URL checked below can
        // only come from the home screen's own request.
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        TextView nickname = home.binding.headerBinding.nicknameText;
        await(() -> "Night Rider".equals(nickname.getText().toString()));
        // This repeats the awaited condition so that a timeout in await still fails the test.
        assertEquals("Night Rider", nickname.getText().toString());
        assertEquals(avatar, session.getString("app_user_image", null));
    }

    @Test
    public void phoneChangeWithTheCodeSentToTheNewNumber() throws Exception {
        // The account is a phone number with its country code; the page shows only the digits,
        // "13800138000".
        logIn("+86 13800138000", "secret12");
        PhoneUpdateFragment phone = (PhoneUpdateFragment) page(1023, null).currentFragment;
        assertEquals("13800138000", phone.binding.titleTwo.getText().toString());
        phone.binding.btnNext.performClick();
        phone.binding.etPhone.setText("2025550123"); // the page's default country code, +86
        phone.binding.btnSendCode.performClick();
        // After the code is sent, the flipper moves to child 2, the code-entry step; sentCode then
        // reads what the server sent to the new number.
        await(() -> phone.binding.vfPhone.getDisplayedChild() == 2);
        phone.binding.etCode.setText(server.sentCode("+86 2025550123"));
        AccountsTest.clickAndAwaitToast(phone.binding.btnSave);
        assertTrue(phone.getActivity().isFinishing());
        // Afterwards the password works with the new number and no longer with the old one, so the
        // account has moved and not been copied.
        assertNotNull(server.signIn("+86 2025550123", "secret12"));
        assertNull(server.signIn("+86 13800138000", "secret12"));
    }

    @Test
    public void emailChangeWithTheCodeMailedToTheNewAddress() throws Exception {
        logIn("rider@example.com", "secret12");
        EmailFragment email = (EmailFragment) page(1018, null).currentFragment;
        assertEquals("rider@example.com", email.binding.emailText.getText().toString());
        email.binding.changeButton.performClick();
        email.binding.emailInput.setText("new@example.com");
        email.binding.sendCodeButton.performClick();
        // As with the phone, flipper child 2 is the code step; the code is the one the server
        // mailed to the new address.
        await(() -> email.binding.flipper.getDisplayedChild() == 2);
        email.binding.codeInput.setText(server.sentCode("new@example.com"));
        AccountsTest.clickAndAwaitToast(email.binding.confirmButton);
        assertTrue(email.getActivity().isFinishing());
        assertNotNull(server.signIn("new@example.com", "secret12"));
        assertNull(server.signIn("rider@example.com", "secret12"));
    }

    @Test
    public void passwordChangeChecksTheOldPassword() throws Exception {
        logIn("rider@example.com", "secret12");
        PasswordFragment password = (PasswordFragment) page(1017, null).currentFragment;
        // The old password is wrong here, so the new one must not work afterwards; the
        // new-password fields keep their text, and only the old one is corrected for the second
        // try.
        password.binding.oldPasswordEdit.setText("secret13");
        password.binding.newPasswordEdit.setText("newpass2");
        password.binding.safePasswordEdit.setText("newpass2");
        AccountsTest.clickAndAwaitToast(password.binding.confirmButton);
        assertNull(server.signIn("rider@example.com", "newpass2"));

        password.binding.oldPasswordEdit.setText("secret12");
        AccountsTest.clickAndAwaitToast(password.binding.confirmButton);
        assertTrue(password.getActivity().isFinishing());
        assertNotNull(server.signIn("rider@example.com", "newpass2"));
        assertNull(server.signIn("rider@example.com", "secret12"));
    }

    @Test
    public void vehicleIsKeptAndReadBackByTheHomeScreen() throws Exception {
        logIn("rider@example.com", "secret12");
        SettingActivity moto = page(1015, "Save"); // as the account page opens it
        MotoInfoFragment vehicle = (MotoInfoFragment) moto.currentFragment;
        ((EditText) vehicle.binding.method).setText("ab12cd");
        ((EditText) vehicle.binding.manager).setText("Tracer9");
        ((EditText) vehicle.binding.url).setText("Yamada");
        ((EditText) vehicle.binding.networkCallback).setText("890");
        // The page was opened with right "Save", so the tap on its title view submits the four
        // vehicle fields.
        AccountsTest.clickAndAwaitToast(moto.binding.titleView);
        assertTrue(moto.isFinishing());

        // A fresh phone: the home screen's /api/carInfo brings it back, and the page shows it.
        session.edit().remove("user_car_data").commit();
        // Opening the home screen is what requests the vehicle again; await waits for
        // user_car_data to be written back to the preferences.
        Robolectric.buildActivity(Main2Activity.class).setup();
        await(() -> session.getString("user_car_data", null) != null);
        MotoInfoFragment shown = (MotoInfoFragment) page(1015, "Save").currentFragment;
        // The plate was typed as "ab12cd" and comes back upper-cased.
        assertEquals("AB12CD", ((EditText) shown.binding.method).getText().toString());
        assertEquals("Tracer9", ((EditText) shown.binding.manager).getText().toString());
        assertEquals("Yamada", ((EditText) shown.binding.url).getText().toString());
        assertEquals("890", ((EditText) shown.binding.networkCallback).getText().toString());
    }

    /**
     * With no stored session, each page's request is not sent and its spinner closes: the vehicle,
     * the password, the email and phone codes and changes, WeChat and text-only feedback.
     */
    @Test
    public void withoutASessionEachPageClosesItsSpinner() {
        // No logIn here, so no session is stored; each tap below must end with the spinner
        // dismissed rather than left showing.
        SettingActivity moto = page(1015, "Save");
        MotoInfoFragment vehicle = (MotoInfoFragment) moto.currentFragment;
        ((EditText) vehicle.binding.method).setText("ab12cd");
        ((EditText) vehicle.binding.manager).setText("Tracer9");
        ((EditText) vehicle.binding.url).setText("Yamada");
        ((EditText) vehicle.binding.networkCallback).setText("890");
        moto.binding.titleView.performClick();
        assertSpinnerClosed();

        PasswordFragment password = (PasswordFragment) page(1017, null).currentFragment;
        password.binding.oldPasswordEdit.setText("secret12");
        password.binding.newPasswordEdit.setText("newpass2");
        password.binding.safePasswordEdit.setText("newpass2");
        password.binding.confirmButton.performClick();
        assertSpinnerClosed();

        EmailFragment email = (EmailFragment) page(1018, null).currentFragment;
        email.binding.emailInput.setText("new@example.com");
        email.binding.sendCodeButton.performClick();
        assertSpinnerClosed();
        email.binding.codeInput.setText("123456");
        email.binding.confirmButton.performClick();
        assertSpinnerClosed();

        PhoneUpdateFragment phone = (PhoneUpdateFragment) page(1023, null).currentFragment;
        phone.binding.etPhone.setText("2025550123");
        phone.binding.btnSendCode.performClick();
        assertSpinnerClosed();
        phone.binding.etCode.setText("123456");
        phone.binding.btnSave.performClick();
        assertSpinnerClosed();

        // Opening this page is enough to show the spinner, with no tap needed.
        page(1024, null); // WeChat asks for the binding on opening
        assertSpinnerClosed();

        FeedbackFragment feedback = (FeedbackFragment) page(1013, null).currentFragment;
        // The feedback has text only, with no picture attached.
        feedback.binding.contentInput.setText("The map froze at the tunnel");
        feedback.binding.submitButton.performClick();
        assertSpinnerClosed();
    }

    private static void assertSpinnerClosed() {
        // Checks the most recently created dialog, which is the spinner only if the tap before it
        // showed one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
