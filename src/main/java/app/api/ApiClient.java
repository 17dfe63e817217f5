package app.api;

import app.util.AppLogger;

/** Entry points that the app's parts call for their requests and reports. */
public final class ApiClient {

    private ApiClient() {
    }

    /** Records a failed call to the system service. */
    public static void report(int code) {
        AppLogger.error("ApiClient", "report error code = " + code, false);
    }
}
