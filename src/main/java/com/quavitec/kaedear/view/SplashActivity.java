/*
 * Launch screen that styles the status bar, starts SplashHelper and checks three runtime
 * permissions. If any is missing, it requests them with code 10000, and onRequestPermissionsResult
 * then either finishes on a denial or continues to enterApp; enterApp is called directly when
 * nothing is missing. enterApp configures crash reporting, points AppLogger at a log folder in the
 * cache directory and starts LogCleaner. It then routes the user: GuideActivity on first open,
 * otherwise a delayed handler message chosen by whether a token is stored. onResume posts a
 * ViewShowingEvent named "splash".
 */
package com.quavitec.kaedear.view;

import logs.LogCleaner;

import app.permission.ApiRequest;

import callback.PermissionCallback;

import app.ui.handler.ActivityMessageHandler;

import app.common.AppConstants;
import app.api.callback.AppStore;
import app.util.AppLogger;
import app.util.view.ViewFinder;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.quavitec.base.BaseActivity;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.event.ViewShowingEvent;

import java.io.File;
import java.util.ArrayList;

import com.gyf.immersionbar.ImmersionBar;

import splash.SplashHelper;

/**
 * 启动页：检查运行权限，初始化崩溃上报和日志后跳转
 * */

public class SplashActivity extends BaseActivity implements PermissionCallback {

    /**
     * Message code sent to handler when a stored token exists; enterApp sends 1 instead when there
     * is none.
     */
    public static final int MSG_MAIN;
    /**
     * Holds this activity as both context and callback, which is why onRequestPermissionsResult
     * can cast callback back to SplashActivity.
     */
    public ApiRequest permissionRequester;
    //创建一个消息处理对象，并指定在主线程中运行
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 12);

    static {
        MSG_MAIN = 0;
    }

    /**
     * Only icon and tv_name are checked, and i names the missing one in the exception. No binding
     * is kept: the root RelativeLayout is returned as is.
     */
    @Override
    public final View inflateLayout() {
        View view = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        int i = R.id.icon;
        ImageView imageView = (ImageView) ViewFinder.find(R.id.icon, view);
        if (imageView != null) {
            i = R.id.tv_name;
            TextView textView = (TextView) ViewFinder.find(R.id.tv_name, view);
            if (textView != null) {
                return (RelativeLayout) view;
            }
        }
        String resName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @Override
    public final void initData() {

    }

    /**
     * Only request code 10000, the code initView uses, is handled here; other codes go to the
     * superclass.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        PermissionCallback callback = (PermissionCallback) permissionRequester.callback;
        if (requestCode == 10000) {
            // 有任一权限被拒绝则直接退出
            for (int result : grantResults) {
                // -1 is PackageManager.PERMISSION_DENIED, so a single denial closes the screen
                // without entering the app. An empty grantResults array, which Android delivers
                // when a request is interrupted, passes the loop and enters the app.
                if (result == -1) {
                    ((SplashActivity) callback).finish();
                    return;
                }
            }
            ((SplashActivity) callback).enterApp();
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void initView() {
        ImmersionBar helper = ImmersionBar.with(this);
        helper.statusBarDarkFont(false);
        helper.init();
        // SplashHelper is started before the permission check, so it starts whatever the
        // permission outcome.
        SplashHelper helper2 = new SplashHelper(this);
        helper2.start();
        //检测运行权限是否满足
        ApiRequest api = new ApiRequest(11, false);
        api.context = this;
        api.callback = this;
        permissionRequester = api;
        String[] permissions = new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE
        };
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) for granted permissions, and only the
        // others are collected. An empty list becomes null, which sends control to the else branch
        // and straight into enterApp.
        Activity activity = (Activity) api.context;
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != 0) {
                missing.add(permission);
            }
        }
        String[] request;
        if (missing.size() > 0) {
            request = missing.toArray(new String[missing.size()]);
        } else {
            request = null;
        }
        if (request != null && request.length > 0) {
            activity.requestPermissions(request, 10000);
        } else {
            enterApp();
        }

    }

    /**
     * 权限通过设置为true,才进入到这里 ,并启动指定的Activity
     * */
    public final void enterApp() {
        // Runs only once the permission check has passed, reached from initView or
        // onRequestPermissionsResult. It first builds the crash-report strategy from the package
        // name, device model and the version name read from this package's PackageInfo, then
        // attaches the device brand as user data.
        String key = AppConstants.key;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        String packageName = getPackageName();
        strategy.setAppPackageName(packageName);
        strategy.setDeviceModel(Build.MODEL);
        String VersionName = null;
        android.content.pm.PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        VersionName = packageInfo.versionName;
        strategy.setAppVersion(VersionName);
        strategy.setAppChannel("examplecorp");
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.putUserData(this, "phoneBand", Build.BRAND);

        // Console logging follows the manifest's debuggable flag, so a non-debuggable build logs
        // only to file; an exception while reading the flags is treated as non-debuggable.
        boolean isDebug = false;
        try {
            int flags = getApplicationInfo().flags;
            isDebug = ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            isDebug = false;
        }
        // The path ends with a separator, e.g. <external cache>/log/ (the internal cache dir when
        // external storage is unavailable).
        File cacheDir = getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = getCacheDir();
        }
        String filePath = cacheDir.getAbsolutePath() + File.separator + "log" + File.separator;
        AppLogger.consoleEnabled = isDebug;
        AppLogger.logDirectory = filePath;
        AppLogger.fileEnabled = true;
        // The directory is created before the first log line is written, so file logging has a
        // place to write to.
        File file = new File(AppLogger.logDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        //先打印一条日志信息
        AppLogger.info("LOG", "log\u6587\u4ef6\u81ea\u52a8\u6e05\u7406\u300b\u300b\u300b\u300b\u300b\u300b", false);
        // Started only after AppLogger has its log directory set.
        new LogCleaner().start();
        SharedPreferences sp = (SharedPreferences) AppStore.getPrefsInstance(this).payload;
        // A missing "info_first_opem" flag reads as false, so any install where it was never set
        // to true goes to GuideActivity; this activity only reads the flag.
        boolean bFirstOpen = sp.getBoolean("info_first_opem", false);
        //判断是不是第一次打开应用程序,
        if (bFirstOpen == false) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {

            // With no token, handler gets message 1; with a token, it gets MSG_MAIN and crash
            // reports are tagged with the stored app id. Both messages are delayed by 1500 ms.
            String token = AppStore.getPrefsInstance(this).getAppToken();
            if (TextUtils.isEmpty(token)) {
                handler.sendEmptyMessageDelayed(1, 1500);
            } else {
                CrashReport.setUserId(AppStore.getPrefsInstance(this).getAppId());
                handler.sendEmptyMessageDelayed(MSG_MAIN, 1500);
            }
        }
    }

    /**
     * Posted on every resume, not just the first, so subscribers learn each time the splash screen
     * becomes visible.
     */
    @Override
    public final void onResume() {
        super.onResume();
        EventBus.getDefault().post(new ViewShowingEvent("splash"));
    }
}
