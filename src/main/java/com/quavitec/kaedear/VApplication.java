/*
 * Initializes process-wide state when the application starts. It copies the saved navigation
 * location, city and app version into static HttpRequest fields, and turns console logging on only
 * for debuggable builds. It also installs the shared CrashHandler as the default uncaught
 * exception handler, giving it version, device and crash-log directory details.
 */
package com.quavitec.kaedear;

import app.http.HttpRequest;

import app.api.callback.AppStore;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;

import app.util.AppLogger;
import app.util.CrashHandler;
import app.util.FileUtils;
import app.util.StringUtils;

public class VApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();

        // Each key defaults to null when absent, so the HttpRequest fields stay null until a
        // location has been stored.
        String latitude = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).getString("navigate_location_lat", null);
        String longitude = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).getString("navigate_location_lon", null);
        String city = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).getString("navigate_city", null);
        HttpRequest.latitude = latitude;
        HttpRequest.longitude = longitude;
        HttpRequest.navigateCity = city;
        HttpRequest.versionName = StringUtils.getVersionName(this);

        boolean isDebug = false;
        try {
            // Any failure reading the flag leaves isDebug false, so console logging stays off.
            isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        AppLogger.consoleEnabled = isDebug;
        AppLogger.fileEnabled = false;

        // This gives the external cache dir (or the internal cache dir when external storage is unavailable)
        // plus "/crash/", with the trailing separator included.
        File cacheDir = getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = getCacheDir();
        }
        String log_path = cacheDir.getAbsolutePath() + File.separator + "crash" + File.separator;

        // Create the crash handler singleton on first use
        if (CrashHandler.instance == null) {
            CrashHandler handler = new CrashHandler();
            handler.logPath = "";
            handler.versionName = null;
            handler.deviceInfo = null;
            CrashHandler.instance = handler;
        }
        CrashHandler crashHandler = CrashHandler.instance;
        crashHandler.context = this;
        Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        crashHandler.versionName = StringUtils.getVersionName(crashHandler.context);
        try {
            // deviceInfo is the brand and model joined by a slash, e.g. brand "x" and model "y"
            // give "x/y".
            crashHandler.deviceInfo = Build.BRAND + "/" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (CrashHandler.instance == null) {
            CrashHandler handler = new CrashHandler();
            handler.logPath = "";
            handler.versionName = null;
            handler.deviceInfo = null;
            CrashHandler.instance = handler;
        }
        CrashHandler pathHandler = CrashHandler.instance;
        // Replaces the empty placeholder path set when the handler was created with the crash
        // directory computed above.
        pathHandler.logPath = log_path;
        // The directory is created only when missing, and the logged value is the boolean that
        // mkdirs returns.
        if (!FileUtils.fileExists(log_path)) {
            AppLogger.log("MotoEye Crash", "创建异常log目录 ：" + new File(pathHandler.logPath).mkdirs(), false);
        }

        Log.i("XApplication", "服务初始化 》》》》》》》》》》》》》\n Crash Log Dir :" + log_path + "\n 是否是Debug版本 :" + isDebug);

    }
}
