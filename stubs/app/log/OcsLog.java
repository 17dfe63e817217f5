// Stand-in for the log helper of the OPPO OCS SDK, which no registry serves.
package app.log;

import android.util.Log;

/**
 * Logs under "OcsBase." plus the caller's tag, and only while logEnabled is on. ColorApiClient
 * sets isLogOn from the system setting "log_switch_type" and turns logEnabled on when either
 * switch is on.
 */
public final class OcsLog {
    private static final String TAG = "OcsBase";

    public static boolean isLogOn;

    /** On when the "OcsBase" tag is set loggable, e.g. with "setprop log.tag.OcsBase DEBUG". */
    public static boolean isDebugTagOn = Log.isLoggable(TAG, Log.DEBUG);

    public static boolean logEnabled = isDebugTagOn;

    private OcsLog() {
    }

    public static void log(String tag, String message) {
        if (logEnabled) {
            Log.d(TAG + "." + tag, message);
        }
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void info(String tag, String message) {
        if (logEnabled) {
            Log.i(TAG + "." + tag, message);
        }
    }

    public static void logVerbose(String tag, String message) {
        if (logEnabled) {
            Log.v(TAG + "." + tag, message);
        }
    }
}
