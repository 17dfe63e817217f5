/*
 * Opens pages with the intents that start them and follows one job per test through clicks:
 * account rows, vehicle info, a stored team and video playback. open keeps each ActivityController
 * so closePages can destroy them newest first, and it idles the main looper so work posted during
 * setup has run before views are read. A page started by another page is opened through next,
 * which replays that page's next started intent. AppStore.prefsInstance is reset before each test,
 * as in AccountsTest.
 */
package com.quavitec.kaedear.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import app.api.callback.AppStore;
import app.settings.EmailFragment;
import app.settings.PasswordFragment;
import app.team.TeamStorage;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.TeamInfo;

import host.StartApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.AccountServer;

/** Jobs tried from the pages that start them. */
@RunWith(RobolectricTestRunner.class)
public class JoinsTest {
    /**
     * Field initializers run for each test instance, so each test reads its own Robolectric
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void freshStore() {
        AppStore.prefsInstance = null;
    }

    @After
    public void closePages() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        // Idling here runs work posted during setup, so the tests read the views only after it has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** SettingActivity as Main2Activity.openSettingPage opens it. */
    private SettingActivity settingPage(int id, String title) {
        return open(SettingActivity.class, new Intent(app, SettingActivity.class).putExtra("title", title).putExtra("id", id));
    }

    /**
     * Takes the oldest intent that from started, so each click needs its own call, made in click
     * order.
     */
    private SettingActivity next(Activity from) {
        return open(SettingActivity.class, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void accountRowsOpenThePagesTheirTitlesName() {
        // Id 1011 with the "Account" title opens the account page, as from the home screen.
        SettingActivity account = settingPage(1011, "Account");
        account.findViewById(R.id.edit_email).performClick();
        assertTrue(next(account).currentFragment instanceof EmailFragment);
        account.findViewById(R.id.edit_pwd).performClick();
        assertTrue(next(account).currentFragment instanceof PasswordFragment);
    }

    @Test
    public void vehiclePageShowsSaveAndThePlatePrefixGridOpens() {
        SettingActivity more = settingPage(1003, "Settings");
        // The about row of the 1003 settings page leads to the vehicle page.
        more.findViewById(R.id.settings_about_item).performClick();
        SettingActivity vehicle = next(more);
        TextView save = vehicle.findViewById(R.id.title_view);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(vehicle.getString(R.string.btn_save), save.getText().toString());
        save.performClick(); // reaches MotoInfoFragment's checks
        // With no plate typed, saving stops at the empty-plate toast.
        assertEquals(vehicle.getString(R.string.plate_empty), ShadowToast.getTextOfLatestToast());

        TextView prefix = vehicle.findViewById(R.id.displacement_hint);
        prefix.performClick();
        GridView provinces = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_popup_grid_grid_view);
        // Idling after the dialog shows lets the grid lay out its children. Until then its child
        // count can be 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the grid shows its rows", provinces.getChildCount() > 1);
        // Position 1 is clicked, and the prefix label must then show that item's text.
        provinces.performItemClick(provinces.getChildAt(1), 1, 1);
        assertEquals("津", prefix.getText().toString());
    }

    @Test
    public void aTeamTheBackEndNoLongerHasIsCleared() throws Exception {
        // The server closes when the try ends, and the property is cleared in finally either way.
        try (AccountServer server = new AccountServer(0)) {
            System.setProperty("hud.server", server.url());
            server.register("rider@example.com", "secret12");
            SharedPreferences prefs = app.getSharedPreferences("info_person", 0);
            // A token signed in on the server is stored directly, so no login screen is needed.
            prefs.edit().putString("app_token", server.signIn("rider@example.com", "secret12")).commit();
            TeamInfo team = new TeamInfo();
            team.teamId = "7";
            team.name = "Weekend riders";
            team.creatUId = "u9";
            team.members = new ArrayList<>();
            // Team "7" is saved only through TeamStorage. Nothing registers it with the server.
            TeamStorage.saveTeam(app, team);

            TeamActivity teamPage = open(TeamActivity.class, new Intent(app, TeamActivity.class).putExtra("type", "creat"));
            // The page must finish on its own after asking the server. The wait ends then or after
            // 5 s, and the stored team must be gone.
            StartApp.until(5000, Duration.ZERO, teamPage::isFinishing);
            assertTrue(teamPage.isFinishing());
            assertNull(TeamStorage.getTeam(app));
            // With no team stored, the home team row leads to JoinTeamActivity.
            Main2Activity home = open(Main2Activity.class, null);
            shadowOf(home).clearNextStartedActivities();
            home.findViewById(R.id.team_item).performClick();
            assertEquals(JoinTeamActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.clearProperty("hud.server");
        }
    }

    @Test
    public void videoPollUpdatesTheElapsedLabel() throws Exception {
        String path = "/sdcard/DCIM/VID_0001.mp4";
        VideoPlayActivity player = open(VideoPlayActivity.class, new Intent(app, VideoPlayActivity.class).putExtra("VIDEO_PATH", path));
        // Gives the path a 95 s duration in ShadowMediaPlayer before the player below is prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(95000, 0));
        MediaPlayer engine = new MediaPlayer(); // the platform's player behind the VideoView
        engine.setDataSource(path);
        engine.prepare();
        VideoView video = player.binding.videoView;
        // The VideoView's prepared listener is called directly with that prepared player.
        shadowOf(video).getOnPreparedListener().onPrepared(engine);
        video.start();
        // After the seek to 75000 ms and one 500 ms poll, the elapsed label reads 1:15 (75 s) and
        // the 95 s duration reads 1:35.
        video.seekTo(75000);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("1:15", player.binding.timeText.getText().toString());
        assertEquals("1:35", player.binding.durationText.getText().toString());
    }
}
