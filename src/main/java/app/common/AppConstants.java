package app.common;

import android.app.Application;

/**
 * Values the whole app shares.
 */
public final class AppConstants {

    /** The running application, once it has started; null before. */
    public static Application application;

    /** The crash report (Bugly) app id, as the splash screen passes it to initCrashReport. */
    public static final String key = "YOUR_BUGLY_APP_ID";

    private AppConstants() {
    }
}
