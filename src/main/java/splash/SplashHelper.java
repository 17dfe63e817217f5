package splash;

import android.app.Activity;
import android.view.View;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Shows the splash screen full screen: the status and navigation bars are hidden until the user
 * swipes them in, and the next screen brings them back.
 */
public final class SplashHelper {
    public final Activity activity;

    public SplashHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        View decorView = activity.getWindow().getDecorView();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), decorView);
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }
}
