/*
 * Opens each screen with the extras its caller sends and collects the problems in failures instead
 * of stopping at the first, so one run lists every failing screen. open builds the activity and
 * idles the main looper for two seconds. It then checks that the content view has children and,
 * for pages, that an added fragment has a view. A throwable is kept as the first twelve lines of
 * its stack trace. Each test ends with assertAllOpened, which fails with all recorded messages.
 */
package com.quavitec.kaedear.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.callback.AppStore;
import app.team.TeamStorage;

import com.quavitec.kaedear.bean.TeamInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opens every screen and page with the intent its caller in the app sends. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A new list for each test instance, so each test reports only its own screens.
     */
    private final List<String> failures = new ArrayList<>();

    /**
     * extras alternate key and value: ("id", 1005, "title", "HUD-AP") gives int id 1005 and string
     * title "HUD-AP". A value that is not an Integer is cast to String, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Intent intent(Class<? extends Activity> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) value);
            } else {
                intent.putExtra((String) extras[i], (String) value);
            }
        }
        return intent;
    }

    /** Opens the screen; a page must also show a fragment with its view. */
    private void open(Intent intent, boolean page) {
        // The extras are part of the name, so failures of one class with different ids can be told
        // apart.
        String name = intent.getComponent().getShortClassName() + " " + intent.getExtras();
        try {
            // The class is looked up by name from the intent's component, so one method serves
            // every activity type.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // idleFor also moves the clock two seconds ahead, so delayed work posted during setup
            // runs before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null || content.getChildCount() == 0) {
                failures.add(name + ": no layout");
            } else if (page && !showsPage((FragmentActivity) activity)) {
                failures.add(name + ": no page");
            }
        } catch (Throwable e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            // The trace is cut to twelve lines joined by newlines. orElse("") covers an empty
            // trace.
            failures.add(name + ": " + trace.toString().lines().limit(12).reduce((a, b) -> a + "\n" + b).orElse(""));
        }
    }

    /**
     * True if any fragment of the support manager is added and has a view. The cast to
     * FragmentActivity in open sends a page that is not one to the catch as a ClassCastException.
     */
    private static boolean showsPage(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && fragment.getView() != null) {
                return true;
            }
        }
        return false;
    }

    private void assertAllOpened() {
        // The message lists every failure, separated by a blank line, and shows only when the
        // count is not zero.
        assertEquals(String.join("\n\n", failures), 0, failures.size());
    }

    @Test
    public void everyActivityOpens() {
        open(intent(SplashActivity.class), false);
        open(intent(GuideActivity.class), false);
        open(intent(LoginActivity.class), false);
        open(intent(RegisterActivity.class), false);
        open(intent(ResertPasswordActivity.class), false);
        open(intent(RegionChioceActivity.class), false);
        open(intent(Main2Activity.class), false);
        open(intent(AlbumStartActivity.class), false);
        open(intent(JoinTeamActivity.class), false);
        open(intent(TeamActivity.class, "type", "creat"), false);
        open(intent(TeamSettingActivity.class), false);
        open(intent(VideoPlayActivity.class, "VIDEO_PATH", "/sdcard/DCIM/VID_0001.mp4"), false);
        open(intent(WebViewActivity.class, "url", "https://www.example.com"), false);
        assertAllOpened();
    }

    @Test
    public void everyConnectTabOpens() {
        open(intent(ConnectActivity.class), true); // no device_type: the default page, 0
        // Types 1 to 3 follow the default page.
        for (int type = 1; type < 4; type++) {
            open(intent(ConnectActivity.class, "device_type", type), true);
        }
        assertAllOpened();
    }

    @Test
    public void everyMainFunctionPageOpens() {
        for (int id : new int[] {1012, 2003, 2006, 2007}) {
            open(intent(MainFunctionActivity.class, "id", id, "title", "Page"), true);
        }
        assertAllOpened();
    }

    @Test
    public void everySettingPageOpens() {
        for (int id : new int[] {1001, 1003, 1004, 1011, 1013, 1015, 1017, 1018, 1019, 1021, 1022, 1023, 1024, 4004}) {
            open(intent(SettingActivity.class, "id", id, "title", "Setting"), true);
        }
        // Page 1005 also takes a "level" extra.
        open(intent(SettingActivity.class, "id", 1005, "title", "HUD-AP", "level", 3), true);
        // The team's owner renames the stored team.
        Context context = RuntimeEnvironment.getApplication();
        ((SharedPreferences) AppStore.getPrefsInstance(context).payload).edit().putString("app_id", "u1").commit();
        TeamInfo team = new TeamInfo();
        team.teamId = "7";
        team.name = "Weekend riders";
        team.creatUId = "u1";
        team.code = "ABC123";
        team.members = new ArrayList<>();
        TeamStorage.saveTeam(context, team);
        open(intent(SettingActivity.class, "id", 1020, "title", "Team name", "right", "Save"), true);
        assertAllOpened();
    }

    @Test
    public void everySettingItemPageOpens() {
        for (int id : new int[] {4001, 4002, 4005, 4007, 4009, 4010}) {
            open(intent(SettingItemActivity.class, "id", id, "title", "Item", "right", "Save"), true);
        }
        // Page 4006 also takes a "sub_type" extra.
        open(intent(SettingItemActivity.class, "id", 4006, "title", "Photos", "right", "Select", "sub_type", 0), true);
        assertAllOpened();
    }
}
