package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.AccountServer;

/**
 * Host code, no app logic: runs the app in Robolectric as a phone would. It creates the
 * application named in the manifest, starts the launcher activity, runs the main looper, and
 * starts each activity the app asks for in turn, until the app stops asking or the time is up.
 * Each screen reached is printed and saved as target/screens/NN-Name.png.
 * -Dlaunches=N opens the app N times in the same process, as when the user opens it again.
 * -Dseconds=S bounds each launch (default 60). The stand-in back end and push relay (stubs/server)
 * run on free loopback ports meanwhile, and hud.server and hud.push point the app at them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    /** Runs the launches and gives back the activity classes reached, in order. */
    public static List<String> run(int launches, long seconds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File screens = new File("target/screens");
        screens.mkdirs();
        List<String> reached = new ArrayList<>();
        for (int launch = 0; launch < launches; launch++) {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            long end = System.currentTimeMillis() + seconds * 1000L;
            while (intent != null && System.currentTimeMillis() < end) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                Activity activity = controller.get();
                String name = type.getSimpleName();
                reached.add(name);
                System.out.println("screen " + reached.size() + ": " + name);
                save(activity, new File(screens, String.format("%02d-%s.png", reached.size(), name)));
                intent = next(app, activity);
            }
        }
        return reached;
    }

    /**
     * The next activity the app asked for in this app. A permission request is answered as a user
     * who allows it; what else it asked of the system is printed.
     */
    private static Intent next(Application app, Activity activity) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return intent;
            }
            System.out.println("asks the system: " + intent);
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(app).grantPermissions(names);
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, names, new int[names.length]);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
        }
        return null;
    }

    /**
     * Runs the main looper, moving its clock on by step each turn (Duration.ZERO: only what is
     * due), until the condition holds or millis of real time pass, as replies come from other
     * threads. Tells whether the condition holds.
     */
    public static boolean until(long millis, Duration step, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        shadowOf(Looper.getMainLooper()).idleFor(step);
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        return condition.getAsBoolean();
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        try (AccountServer backend = new AccountServer(0)) {
            System.setProperty("hud.server", backend.url());
            System.setProperty("hud.push", backend.pushUrl());
            run(Integer.getInteger("launches", 2), Long.getLong("seconds", 60L));
        }
    }
}
