package app.system;

import android.content.Context;
import android.net.ConnectivityManager;

import app.util.AppLogger;

/**
 * Network bindings of the process. release undoes any binding of the process to one network (the
 * HUD hotspot has no internet), so traffic goes back to the default network.
 */
public final class NetworkHelper {
    private NetworkHelper() {
    }

    public static void release(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null && manager.getBoundNetworkForProcess() != null) {
                manager.bindProcessToNetwork(null);
                AppLogger.info("NetworkHelper", "process network binding released", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
