/*
 * Runs the screen that turns on a device's Wi-Fi album. It checks storage permission, sends a
 * Bluetooth command to start the album, then reacts to EventBus events about the hotspot
 * connection. When the hotspot is already joined, it schedules handler message 11. Otherwise it
 * shows the hotspot name and password and starts a DataLoadThread. The lifecycle callbacks keep
 * isInBackground current, so openAlbumPage calls made while the screen is hidden are stored in
 * pendingOpenAlbum and replayed in onResume. EventBus registration happens in
 * initToolbarAndPermissions and is undone in onDestroy, which also cancels the delayed handler
 * messages.
 */
package com.quavitec.kaedear.view;

import app.bluetooth.BleCommandSender;

import app.databinding.WifiConnector;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import app.dialog.AlertBuilder;

import app.ui.handler.ActivityMessageHandler;

import app.listener.CancelClickListener;
import app.listener.DataLoadThread;
import app.listener.DelayedRunnable;
import app.listener.DialogClickListener;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.D1_2;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.quavitec.base.BaseActivity;
import com.quavitec.bluetooth.event.StateChangeEvent;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.event.ApConnectEvent;
import com.quavitec.kaedear.event.CloseWifiEvent;
import com.quavitec.kaedear.event.WifiCloseEvent;
import com.quavitec.kaedear.event.WifiDataEvent;

import org.greenrobot.eventbus.ThreadMode;

import app.util.view.ViewFinder;

import app.toast.ToastUtil;

import app.util.AppLogger;

import com.gyf.immersionbar.ImmersionBar;

import app.permission.PermissionUtil;

import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;

public class AlbumStartActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_FLAG = 0;
    public D1_2 binding = null;
    /**
     * Decides how back presses and failed hotspot connections are handled: while false, both show
     * a dialog instead of acting directly.
     */
    public boolean isAlbumEnabled = false;
    /**
     * Set true in onStop and false in onStart and onResume; openAlbumPage reads it to decide
     * between launching now and deferring.
     */
    public boolean isInBackground = false;
    /**
     * Set when openAlbumPage is called while the screen is hidden, so that onResume opens the
     * album page later; the close, failure and credential paths clear it so a stale request is not
     * replayed.
     */
    public boolean pendingOpenAlbum = false;

    /**
     * Runs on the main looper, so the delayed messages and runnables posted here execute on the UI
     * thread alongside the MAIN-mode event handlers.
     */
    public final ActivityMessageHandler mainHandler = new ActivityMessageHandler(this, Looper.getMainLooper(), 4);

    public boolean isTransferring = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isWifiCloseEvent(WifiCloseEvent wifiCloseEvent) {
        // The null check lets a missing event be ignored; only an event whose isCloseed flag is
        // true closes the screen.
        if (wifiCloseEvent != null && wifiCloseEvent.isCloseed) {
            // Cleared before finish so a later onResume cannot reopen the album page after the
            // album has been closed.
            pendingOpenAlbum = false;
            WifiConnector.getInstance(this);
            WifiConnector.isAlbumOpen = false;
            AppLogger.log("WifiDataOperate", "关闭相册功能 -- 《《《《", true);
            finish();
        }
    }

    @Override
    public final void initData() {

    }

    @Override
    public final View inflateContentView() {
        View loadRootView = getLayoutInflater().inflate(R.layout.activity_album_start, null, false);
        // Each lookup stores its resource id here before the view is fetched, so when any view is
        // missing the id still names that view in the exception below.
        int id;
        id = R.id.progress_bar;
        ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(id, loadRootView);
        if (progressBar != null) {
            id = R.id.tv_load_dialog_tips;
            TextView tvLoadDialogTips = (TextView) ViewFinder.findChildViewById(id, loadRootView);
            if (tvLoadDialogTips != null) {
                id = R.id.iv_file_back;
                ImageView ivFileBack = (ImageView) ViewFinder.findChildViewById(id, loadRootView);
                if (ivFileBack != null) {
                    id = R.id.iv_reboot_btn;
                    Button ivRebootBtn = (Button) ViewFinder.findChildViewById(id, loadRootView);
                    if (ivRebootBtn != null) {
                        id = R.id.iv_wifi_open;
                        ImageView ivWifiOpen = (ImageView) ViewFinder.findChildViewById(id, loadRootView);
                        if (ivWifiOpen != null) {
                            id = R.id.ll_load_dialog_tips;
                            LinearLayout llLoadDialogTips = (LinearLayout) ViewFinder.findChildViewById(id, loadRootView);
                            if (llLoadDialogTips != null) {
                                id = R.id.ll_wifi_hotspot_pwd;
                                LinearLayout llWifiHotspotPwd = (LinearLayout) ViewFinder.findChildViewById(id, loadRootView);
                                if (llWifiHotspotPwd != null) {
                                    id = R.id.main_toolbar;
                                    Toolbar mainToolbar = (Toolbar) ViewFinder.findChildViewById(id, loadRootView);
                                    if (mainToolbar != null) {
                                        id = R.id.toolbarTitle;
                                        TextView toolbarTitle = (TextView) ViewFinder.findChildViewById(id, loadRootView);
                                        if (toolbarTitle != null) {
                                            id = R.id.tv_load_tips;
                                            TextView tvLoadTips = (TextView) ViewFinder.findChildViewById(id, loadRootView);
                                            if (tvLoadTips != null) {
                                                id = R.id.tv_wifi_hotspot_name;
                                                TextView tvWifiHotspotName = (TextView) ViewFinder.findChildViewById(id, loadRootView);
                                                if (tvWifiHotspotName != null) {
                                                    id = R.id.tv_wifi_hotspot_pwd;
                                                    TextView tvWifiHotspotPwd = (TextView) ViewFinder.findChildViewById(id, loadRootView);
                                                    if (tvWifiHotspotPwd != null) {
                                                        // Only reached when every view lookup above returned
                                                        // non-null; the root is then cast and wrapped,
                                                        // together with the found views, into the binding
                                                        // that the rest of the class reads.
                                                        LinearLayout linearLayout = (LinearLayout) loadRootView;
                                                        binding = new D1_2(linearLayout, ivFileBack, ivRebootBtn,
                                                                llLoadDialogTips, llWifiHotspotPwd, mainToolbar,
                                                                tvWifiHotspotPwd, tvWifiHotspotName);
                                                        return linearLayout;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; for example, a missing tv_load_tips leaves id at
        // R.id.tv_load_tips, and its resource name appears in the message.
        String missingId2 = loadRootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApConnectEvent(ApConnectEvent apConnectEvent) {
        AppLogger.log("FTP_AlbumStart", "onApConnectEvent , isconnected = " + apConnectEvent.isConnected, true);
        // On success any in-progress transfer state is dropped. Messages 4 and 11 are removed
        // before 11 is re-sent, so repeated connect events leave a single message 11 due one
        // second later.
        if (apConnectEvent.isConnected) {
            AppLogger.log("FTP_AlbumStart", "通过 WiFi 连接状态检测到已经成功连接到主机端热点！", true);
            // 已经成功连接到主机端热点
            isTransferring = false;
            mainHandler.removeMessages(4);
            mainHandler.removeMessages(11);
            mainHandler.sendEmptyMessageDelayed(11, 1000);
            ToastUtil.showToast(this, R.string.album_connect_success);
            return;
        }
        // A failed connection only produces a dialog while isAlbumEnabled is false, and it also
        // cancels any deferred album-page launch.
        if (!isAlbumEnabled) {
            pendingOpenAlbum = false;

            // 未成功连接到主机端热点
            if (!isFinishing()) {
                AlertBuilder alertBuilder = new AlertBuilder(this);
                alertBuilder.setTitle(R.string.album_connect_fail_message);
                alertBuilder.setPositiveButton(R.string.dialog_confirm, new DialogClickListener(this, 0));
                alertBuilder.create().show();
            }
        }

    }

    @Override
    public final void onBackPressed() {
        // While the album is not enabled, back asks for confirmation through a dialog instead of
        // leaving; the positive button is handled by DialogClickListener with code 1.
        if (!isAlbumEnabled) {
            AlertBuilder alertBuilder = new AlertBuilder(this);
            alertBuilder.setTitle(R.string.album_function_message);
            alertBuilder.setMessage(R.string.album_close_tips);
            alertBuilder.setPositiveButton(R.string.dialog_confirm, new DialogClickListener(this, 1));
            alertBuilder.setNegativeButton(R.string.dialog_cancel, new CancelClickListener(0));
            alertBuilder.create().show();
            return;
        }
        // The enabled path marks the album closed before the default back handling runs.
        WifiConnector.getInstance(this);
        WifiConnector.isAlbumOpen = false;
        AppLogger.log("WifiDataOperate", "关闭相册功能 -- 《《《《", true);
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWifiEvent(CloseWifiEvent closeWifiEvent) {
        AppLogger.log("FTP_AlbumStart", "onCloseWifiEvent", false);
        // A toast appears only for a non-null event; nothing else changes on this screen.
        if (closeWifiEvent != null) {
            ToastUtil.showAlertToast(this, R.string.album_connect_closed);
        }
    }

    @Override
    public final void onDestroy() {
        // Clears transfer state, cancels delayed messages 4, 6, 9 and 20 so none runs after
        // destruction, and unregisters from EventBus, which initToolbarAndPermissions registered.
        super.onDestroy();
        AppLogger.log("FTP_AlbumStart", "onDestroy", false);
        isTransferring = false;
        mainHandler.removeMessages(4);
        mainHandler.removeMessages(6);
        mainHandler.removeMessages(9);
        mainHandler.removeMessages(20);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppLogger.log("FTP_AlbumStart", "onPause", false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppLogger.log("FTP_AlbumStart", "onResume", false);
        isInBackground = false;
        // Replays an album-page launch that openAlbumPage deferred while the screen was hidden.
        if (pendingOpenAlbum) {
            openAlbumPage();
        }
        // Posted on every resume, so message 20 is queued again two seconds after each return to
        // the foreground; onDestroy removes it.
        mainHandler.sendEmptyMessageDelayed(20, 2 * 1000);
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppLogger.log("FTP_AlbumStart", "onStart", false);
        isInBackground = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent stateChangeEvent) {
        // Acts only on a disconnect that will not be retried automatically; a DelayedRunnable with
        // code 0 then runs three seconds later on the main thread.
        if (!stateChangeEvent.isConnected && !stateChangeEvent.isAutoReConnect) {
            mainHandler.postDelayed(new DelayedRunnable(0), 3 * 1000);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppLogger.log("FTP_AlbumStart", "onStop", false);
        isInBackground = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiDataEvent(WifiDataEvent wifiDataEvent) {
        AppLogger.log("FTP_AlbumStart", "onWifiDataEvent", false);
        // Data arrived, so the message 6 scheduled by startAlbumService is cancelled.
        mainHandler.removeMessages(6);
        // If the phone is already on the device hotspot, message 11 follows after 200 ms and the
        // credential view is skipped.
        if (WifiConnector.getInstance(this).isDeviceApConnected()) {
            // 已经成功连接到主机端热点
            mainHandler.sendEmptyMessageDelayed(11, 200);
            return;
        }
        // Otherwise the user must join the hotspot by hand: the hotspot name and password are
        // written into the binding's text views, one layout is hidden and the other shown, and a
        // DataLoadThread is started.
        pendingOpenAlbum = false;
        TextView textView = (TextView) binding.g;
        String str = getString(R.string.album_wifi_name);
        WifiConnector.getInstance(this);
        textView.setText(str + WifiConnector.hotspotSsid);
        TextView textView3 = (TextView) binding.a;
        String str3 = getString(R.string.album_wifi_password);
        WifiConnector.getInstance(this);
        textView3.setText(str3 + WifiConnector.hotspotPassword);
        ((LinearLayout) binding.e).setVisibility(View.GONE);
        ((LinearLayout) binding.d).setVisibility(View.VISIBLE);
        isTransferring = true;
        new DataLoadThread(this).start();
    }

    @Override
    public final void initToolbarAndPermissions() {
        // Must run before any event can reach the @Subscribe methods of this class; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        ImmersionBar toolbarHelper = ImmersionBar.with(this);
        toolbarHelper.statusBarDarkFont(false);
        toolbarHelper.titleBar((Toolbar) binding.f);
        toolbarHelper.init();
        // If either storage permission is missing, both are requested with code 4, and
        // onRequestPermissionsResult continues from there; otherwise the album service starts at
        // once.
        if (PermissionUtil.checkPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0 || PermissionUtil.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 4);
        } else {
            startAlbumService();
        }
    }

    @Override
    public final void bindListeners() {
        ((ImageView) binding.b).setOnClickListener(this);
        ((Button) binding.c).setOnClickListener(this);
    }

    public final void openAlbumPage() {
        AppLogger.log("FTP_AlbumStart", "openAlbumPage ， 打开相册界面！" + (isInBackground ? "当前界面未显示" : "当前界面已经显示"), true);
        // Hidden screens do not start activities here; the request is stored and onResume calls
        // this method again.
        if (isInBackground) {
            pendingOpenAlbum = true;
            return;
        }
        AppLogger.log("FTP_AlbumStart", "------ 开启相册文件内容页面 ------", false);
        String title = getString(R.string.wifi_album);
        // Opens MainFunctionActivity with a title, id 2003 and a null "right" extra, then finishes
        // so back does not return to this screen.
        Intent intent = new Intent(this, MainFunctionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", 2003);
        intent.putExtra("right", (String) null);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_file_back) {
            onBackPressed();
        } else if (id == R.id.iv_reboot_btn) {
            // Opens the system Wi-Fi settings so the user can join the hotspot shown on screen.
            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allGranted = true;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4) {
            // A null or empty result array counts as a denial.
            if (grantResults == null || grantResults.length <= 0) {
                allGranted = false;
            } else {
                for (int result : grantResults) {
                    // Each result must equal PackageManager.PERMISSION_GRANTED (0); for example,
                    // results {0, -1} leave allGranted false, so the screen finishes and shows the
                    // storage error toast.
                    allGranted &= result == 0;
                }
            }
            if (allGranted) {
                startAlbumService();
                return;
            }
            finish();
            ToastUtil.showAlertToast(this, R.string.permission_storage_error);
        }
    }

    public final void startAlbumService() {
        try {
            // The message with code 0 is passed along with the command.
            Message message = mainHandler.obtainMessage(0);
            // Only when Bluetooth is connected: command 2006 is sent with an empty JSON object,
            // message 6 is scheduled ten seconds later (onWifiDataEvent cancels it), and the album
            // is marked open.
            if (BleCommandSender.connected) {
                BleCommandSender.sendCommand(2006, new JSONObject(), message);
                mainHandler.sendEmptyMessageDelayed(6, 10000L);
                WifiConnector.getInstance(this);
                WifiConnector.isAlbumOpen = true;
                AppLogger.log("WifiDataOperate", "开启相册功能 -- 》》》》", true);
                return;
            }
            AppLogger.log("MotoEye XBMg", "蓝牙连接失败", false);
        } catch (ServiceNotStartedException | RemoteDisconnectedException e) {
            e.printStackTrace();
        }
        AppLogger.log("FTP_AlbumStart", "热点开启失败，", false);
        ToastUtil.showToast(this, R.string.start_fail_tips);
        finish();
    }
}
