/*
 * Routes Android Message objects for many unrelated owners through one Handler subclass.
 * handlerType is fixed at construction and selects a branch of a single switch; that branch casts
 * target to the owner it expects, such as a push client, the BLE communication service, the
 * talkback manager, or an activity or fragment. Inside a branch, msg.what names the event,
 * msg.arg1 usually carries a result code where 0 means success, and msg.obj carries the payload.
 * Many branches hand work back to the owner's own handler through obtainMessage or
 * sendEmptyMessageDelayed, so a request, its reply and its timeout arrive as separate messages in
 * later calls. Results leave through EventBus posts, toasts, stored preferences, started
 * activities and finish calls.
 */
package app.ui.handler;

import app.http.HttpRequest;

import app.album.MemberListAdapter;
import app.album.MultiTypeListAdapter;

import app.api.callback.ApiCallback;
import app.api.callback.AppStore;
import app.api.callback.UserApiCallback;

import app.databinding.HostContentBinding;
import app.databinding.WifiConnector;

import app.dialog.AlertBuilder;

import app.listener.CancelClickListener;
import app.listener.DataLoadThread;
import app.listener.DialogClickListener2;
import app.listener.WifiDialogClickListener;

import app.settings.AlbumHomeFragment;
import app.settings.AlbumListFragment;
import app.settings.BluetoothFragment;
import app.settings.CloseWifiClickListener;
import app.settings.EmailFragment;
import app.settings.FeedbackFragment;
import app.settings.InfoEditFragment;
import app.settings.MotoInfoFragment;
import app.settings.HostFragment;
import app.settings.LoadMoreFragment;
import app.settings.PasswordFragment;
import app.settings.PhoneUpdateFragment;
import app.settings.SettingsFragment;
import app.settings.UserInfoFragment;
import app.settings.WifiSettingsClickListener;

import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.bluetooth.central.BleCentreManager;

import app.team.TalkbackConfig;
import app.team.TalkbackManager;
import app.team.TalkError;
import app.team.TalkState;
import app.team.TeamStorage;

import app.transform.Headers;

import app.util.AppLogger;
import app.util.CrashHandler;
import app.util.FileUtils;
import app.util.StringUtils;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tencent.bugly.crashreport.CrashReport;
import com.quavitec.base.widget.LoadMoreListView;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.AppVersionInfo;
import com.quavitec.kaedear.bean.FwVersion;
import com.quavitec.kaedear.bean.GlassDeviceInfo;
import com.quavitec.kaedear.bean.TeamInfo;
import com.quavitec.kaedear.event.AutoLogoutEvent;
import com.quavitec.kaedear.event.ChannelEvent;
import com.quavitec.kaedear.event.CheckVersionEvent;
import com.quavitec.kaedear.event.FwVersionUpdateEvent;
import com.quavitec.kaedear.event.GetDevInfoFailEvent;
import com.quavitec.kaedear.event.GetDeviceInfoEvent;
import com.quavitec.kaedear.event.HostConnectEvent;
import com.quavitec.kaedear.event.LoginEvent;
import com.quavitec.kaedear.event.NaviSettingsEvent;
import com.quavitec.kaedear.event.RemoveBondEvent;
import com.quavitec.kaedear.event.TeamChangeEvent;
import com.quavitec.kaedear.event.UserDataRefreshEvent;
import com.quavitec.kaedear.event.VersionUpdataEvent;
import com.quavitec.kaedear.service.BleCommService;
import com.quavitec.kaedear.service.TalkbackService;
import com.quavitec.kaedear.view.AlbumStartActivity;
import com.quavitec.kaedear.view.ConnectActivity;
import com.quavitec.kaedear.view.JoinTeamActivity;
import com.quavitec.kaedear.view.LoginActivity;
import com.quavitec.kaedear.view.Main2Activity;
import com.quavitec.kaedear.view.RegionChioceActivity;
import com.quavitec.kaedear.view.RegisterActivity;
import com.quavitec.kaedear.view.ResertPasswordActivity;
import com.quavitec.kaedear.view.SplashActivity;
import com.quavitec.kaedear.view.SurfaceActivity;
import com.quavitec.kaedear.view.TeamActivity;
import com.quavitec.kaedear.view.TeamSettingActivity;
import com.quavitec.kaedear.view.VideoPlayActivity;

import io.agora.rtc.RtcEngine;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import ble.BleConstants;
import app.log.Logger2;
import app.request.ApiRequest;
import org.greenrobot.eventbus.EventBus;
import app.push.PushClient;
import update.AppConstants;
import app.api.ApiClient;
import app.toast.ToastUtil;
import app.log.Logger2;

/**
 * One handler shared by many screens and services; handlerType selects which target
 * the messages belong to and how they are handled.
 */
public final class ActivityMessageHandler extends Handler {
    /**
     * Branch selector read on every message; it does not change after construction. The value must
     * match the cast in the chosen branch, otherwise the first message throws ClassCastException.
     * Values outside 0 to 28 reach the default branch, which treats target as a
     * PhoneUpdateFragment.
     */
    public final int handlerType;
    /**
     * Owner whose fields and methods the selected branch reads and changes. The handler keeps a
     * strong reference to it, so any message still queued for this handler, delayed ones included,
     * keeps the owner reachable until that message runs or is removed.
     */
    public final Object target;

    /**
     * Uses the no-argument Handler constructor, which binds to the Looper of the calling thread;
     * it must be created on a thread that already has a Looper, such as the main thread, and
     * messages then run on that thread.
     */
    public ActivityMessageHandler(int handlerType, Object target) {
        this.handlerType = handlerType;
        this.target = target;
    }

    /**
     * Same fields, but messages run on the given looper's thread. Here target comes first and
     * handlerType last, the reverse of the two-argument form.
     */
    public ActivityMessageHandler(Object target, Looper looper, int handlerType) {
        super(looper);
        this.handlerType = handlerType;
        this.target = target;
    }

    /**
     * Single entry point for every handlerType. Each case ends in its own return, so no branch
     * runs into the next, and codes a branch does not recognise are dropped without logging.
     * Branches that finish an activity leave any other queued messages for that owner in place
     * unless they remove them explicitly.
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (handlerType) {
            // Push-socket owner. Codes 2 to 5 map to: check the server state, send the login
            // frame, reconnect on a new thread, and send a frame whose only field is type 1000;
            // other codes do nothing.
            case 0: {
                int what = msg.what;
                PushClient client = (PushClient) target;
                if (what == 2) {
                    AppLogger.info("M3 Wss", "Handler - check Serstate", false);
                    client.checkServerState();
                } else if (what == 3) {
                    // Builds the login frame from the stored user id and token with type 2000 and
                    // device_type 3. Any exception, from reading the store, building the JSON or
                    // sending, is printed and the frame is simply not sent; nothing here retries
                    // it.
                    try {
                        String uid = ((AppStore) client.store).getUserId();
                        String token = ((AppStore) client.store).getToken();
                        JSONObject object = new JSONObject();
                        object.put("type", 2000);
                        object.put("device_type", 3);
                        object.put("uid", uid);
                        object.put("token", token);
                        client.send(object.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (what == 4) {
                    // Closes the current connection before starting a WssConnectThread with
                    // argument 1, so the connect work runs on that new thread instead of on this
                    // handler's looper.
                    client.close();
                    new WssConnectThread(client, 1).start();
                } else if (what == 5) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", 1000);
                        client.send(object.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // BLE communication service owner. Several codes form request and reply pairs through
            // svc.handler: 8 sends with reply code 9 and arms 19 as its timeout, 15 uploads with
            // reply code 13, and 5 asks with reply code 7. Codes 12, 14 and 20, which other cases
            // request as replies, have no case here and end in the inner switch's default.
            case 1: {
                BleCommService svc = (BleCommService) target;
                int what = msg.what;
                if (what == 11) {
                    try {
                        // Requests the host information over BLE with the reply addressed as code
                        // 12. Any exception, such as the service not running, is only printed.
                        BleCommandSender.requestHostInfo(svc.handler.obtainMessage(12));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (what == 13) {
                    // Reply to the crash-log upload started by code 15: arg1 0 means the upload
                    // succeeded and obj holds the returned path. An empty path skips both the
                    // report and the cleanup, so the local files stay; a failed upload only logs.
                    if (msg.arg1 == 0) {
                        String path = (String) msg.obj;
                        AppLogger.info("MotoEye BleCS", "Crash日志上传成功：" + path, false);
                        if (!TextUtils.isEmpty(path)) {
                            AppLogger.info("MotoEye BleCS", "上报异常日志上传后的地址：" + path, false);
                            Message reply = svc.handler.obtainMessage(14);
                            AppLogger.info("UserController", "开始生成参数 ,URL = https://app.example/api/reportBug", true);
                            // Reports the uploaded path with source "2", adding member_id only
                            // when a user id is stored, so a report without a logged-in user is
                            // still sent. The reply is addressed as code 14.
                            HttpRequest req = new HttpRequest("https://app.example/api/reportBug");
                            req.addParam("path", path);
                            req.addParam("source", "2");
                            String memberId = AppStore.getInstance(svc).getUserId();
                            if (!TextUtils.isEmpty(memberId)) {
                                req.addParam("member_id", memberId);
                            }
                            ApiClient.post(req, new UserApiCallback(10, reply));
                            AppLogger.info("MotoEye BleCS", "清理Crash文件!", false);

                            // Deletes every file listed in the crash log directory, not only the
                            // newest one that code 15 uploaded. A null or empty listing skips the
                            // loop, and each delete has its own try so one failing file does not
                            // stop the rest.
                            List<String> files = FileUtils.listFilePaths(CrashHandler.instance.logPath);
                            if (files != null && files.size() > 0) {
                                for (String element : files) {
                                    try {
                                        File file = new File(element);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        AppLogger.error("MotoEye BleCS", "Crash日志文件上传失败！", false);
                    }
                } else if (what == 90) {
                    // Shows obj as a short toast. One Toast is kept on the service and reused, so
                    // a rapid series of messages replaces the visible text instead of queueing new
                    // toasts; the duration is reset because code 6 may have left it long.
                    try {
                        String text = (String) msg.obj;
                        Toast toast = svc.toast;
                        if (toast == null) {
                            svc.toast = Toast.makeText(svc, text, Toast.LENGTH_SHORT);
                        } else {
                            toast.setText(text);
                            svc.toast.setDuration(Toast.LENGTH_SHORT);
                        }
                        svc.toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (what != 99) {
                    switch (what) {
                        case 18:
                            // Clears the stored BLE address first, then stops the central
                            // manager's connection through its user-initiated stop.
                            AppStore.getInstance(svc.getBaseContext()).setBleAddress(null);
                            BleCommService.centreManager.stopConnectByUser();
                            break;
                        // Device-info request. result is 2 when one is already pending, 1 when the
                        // command was handed to BleCommandSender, and 0 when it could not be sent;
                        // the if chain after the block acts on that value.
                        case 8: {
                            int result;
                            if (svc.infoPending) {
                                AppLogger.error("MotoEye BleCS", "正在获取主机端的设备数据！", false);
                                result = 2;
                            } else {
                                String userId = AppStore.getInstance(svc).getUserId();

                                String hostCode = ((SharedPreferences) AppStore.getInstance(svc).payload).getString("app_host_code", null);
                                Locale locale = svc.getResources().getConfiguration().locale;
                                String language = locale.getLanguage();
                                AppLogger.info("MotoEye BleCS", "Current Phone Language = " + language + " , Language Tag = " + locale.toLanguageTag() + " , ISO3 Language = " + locale.getISO3Language() + " , Display Language = " + locale.getDisplayLanguage() + " , Region = " + locale.getCountry() + " , Script = " + locale.getScript() + " , Variant = " + locale.getVariant(), true);
                                // the host only knows Japanese and English
                                if (!"ja".equals(language)) {
                                    // Example: a zh-CN locale gives "zh" and is sent as "en";
                                    // ja-JP keeps "ja"; en-US stays "en".
                                    language = "en";
                                }
                                // Both a user id and the host code stored under app_host_code are
                                // required; if either is empty nothing is sent and result 0 posts
                                // GetDevInfoFailEvent(0).
                                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(hostCode)) {
                                    try {
                                        PackageManager pm = svc.getPackageManager();
                                        PackageInfo pkgInfo = null;
                                        try {
                                            pkgInfo = pm.getPackageInfo(svc.getPackageName(), 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Sends user id, host code, the app's versionName and the
                                        // narrowed language, with the reply addressed as code 9. A
                                        // false return gives result 0, and any exception thrown in
                                        // this block also gives result 0.
                                        boolean sent = BleCommandSender.requestDeviceInfo(userId, hostCode, pkgInfo.versionName, language, svc.handler.obtainMessage(9));
                                        result = sent ? 1 : 0;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        result = 0;
                                    }
                                } else {
                                    result = 0;
                                }
                            }
                            // On success the pending flag is set and any earlier timeout is
                            // removed before a new one is queued, so at most one code-19 timeout
                            // is outstanding, 20000 ms after the latest request.
                            if (result == 1) {
                                svc.infoPending = true;
                                svc.handler.removeMessages(19);
                                svc.handler.sendEmptyMessageDelayed(19, 20000L);
                            } else if (result == 0) {
                                AppLogger.error("MotoEye BleCS", "设备状态信息BLE请求 -- 请求无法发送！", true);
                                EventBus.getDefault().post(new GetDevInfoFailEvent(0));
                            } else if (result == 2) {
                                AppLogger.error("MotoEye BleCS", "设备状态信息BLE请求 -- 正在请求中，不需要再次发送请求！", false);
                            }
                            break;
                        }
                        // Send acknowledgement for code 8. arg1 1 only logs and keeps the request
                        // pending, so within this branch the flag is cleared by a failure here or
                        // by the code-19 timeout. Any other arg1 clears the flag, cancels the
                        // timeout and posts GetDevInfoFailEvent(1).
                        case 9:
                            if (msg.arg1 == 1) {
                                AppLogger.info("MotoEye BleCS", "设备状态信息BLE请求发送成功 》》》》 ", false);
                                break;
                            }
                            svc.infoPending = false;
                            svc.handler.removeMessages(19);
                            AppLogger.error("MotoEye BleCS", "设备状态信息BLE请求失败！-- 命令发送失败！", true);
                            EventBus.getDefault().post(new GetDevInfoFailEvent(1));
                            break;
                        // Retries unpairing the BluetoothDevice in obj. removeBond is a hidden
                        // method of BluetoothDevice, so it is looked up and invoked by reflection;
                        // any exception, like a false result, leaves removed false.
                        case 6: {
                            boolean removed = false;
                            try {
                                BluetoothDevice remote = (BluetoothDevice) msg.obj;
                                java.lang.reflect.Method method = BluetoothDevice.class.getMethod("removeBond");
                                removed = (Boolean) method.invoke(remote);
                                AppLogger.info("MotoEye BleCS", "Remove device bond again is " + (removed ? "SUCCESS " : "FAIL"), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // When unpairing did not succeed, a long toast from a string resource
                            // is shown through the shared Toast and the service's
                            // openBluetoothSettings is called.
                            if (!removed) {
                                String info = svc.getString(2131821161);
                                Toast toast = svc.toast;
                                if (toast == null) {
                                    svc.toast = Toast.makeText(svc, info, Toast.LENGTH_LONG);
                                } else {
                                    toast.setText(info);
                                    svc.toast.setDuration(Toast.LENGTH_LONG);
                                }
                                svc.toast.show();
                                svc.openBluetoothSettings();
                            }
                            break;
                        }
                        // Enables state notifications on the BLE characteristic only when
                        // ApiClient.isFeatureEnabled returns true for the key given. It also needs
                        // a GATT service and a live connection, then the scan permission; each
                        // missing condition logs and stops, and the enableNotification result is
                        // only logged.
                        case 23:
                            if (ApiClient.isFeatureEnabled(svc.getBaseContext(), "2411270000")) {
                                BleCentreManager manager = BleCommService.centreManager;
                                if (manager.gattService != null && manager.isConnected()) {
                                    BluetoothGattCharacteristic stateChar = manager.gattService.getCharacteristic(BleConstants.characteristicUuid);
                                    if (!BleConstants.hasScanPermission(manager.context)) {
                                        AppLogger.error("MotoEye BleCm", "BleCentreManager openStateNotify :: NO BLUETOOTH_SCAN permission", true);
                                        break;
                                    }
                                    AppLogger.info("MotoEye BleCm", "BleCentreManager openStateNotify :: openNotify result = " + manager.enableNotification(manager.gatt, stateChar), true);
                                    break;
                                }
                                AppLogger.error("MotoEye BleCm", "readDeviceCurrentValue fail , gatt service is null or device not connect!", false);
                            }
                            break;
                        // arg1 0 stores the string in obj under dev_reported_sn in the shared
                        // preferences; other results are ignored.
                        case 22:
                            if (msg.arg1 == 0) {
                                String sn = (String) msg.obj;
                                Logger2.putPref((SharedPreferences) AppStore.getInstance(svc.getBaseContext()).payload, "dev_reported_sn", sn);
                            }
                            break;
                        // Sends BLE command 1 with reply code 20 only when BleCommandSender
                        // reports the link ready; otherwise it only logs.
                        case 17: {
                            try {
                                Message replay = svc.handler.obtainMessage(20);
                                if (BleCommandSender.isBleReady()) {
                                    BleCommandSender.sendCommand(1, null, replay);
                                } else {
                                    AppLogger.info("MotoEye XBMg", "蓝牙连接失败", false);
                                }
                            } catch (ServiceNotStartedException | RemoteDisconnectedException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Reply to the version request from code 5. On arg1 0 a VersionUpdataEvent
                        // is posted; its versionInfo is set only when the server's versionCode is
                        // higher than the installed one. A null obj still posts the event without
                        // version details.
                        case 7:
                            if (msg.arg1 == 0) {
                                AppVersionInfo versionInfo = (AppVersionInfo) msg.obj;
                                VersionUpdataEvent event = new VersionUpdataEvent();
                                if (versionInfo != null) {
                                    AppConstants appInfo = new AppConstants(svc);
                                    PackageManager pm = svc.getPackageManager();
                                    PackageInfo pkgInfo;
                                    try {
                                        pkgInfo = pm.getPackageInfo(svc.getPackageName(), 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        pkgInfo = null;
                                    }
                                    // Example: installed versionCode 40 and server 42 sets
                                    // event.versionInfo; installed 42 and server 42 leaves it
                                    // unset and deletes any package already downloaded under that
                                    // version's file name.
                                    if (pkgInfo.versionCode < versionInfo.versionCode) {
                                        event.versionInfo = versionInfo;
                                    } else {
                                        // already up to date: remove a previously downloaded package
                                        String apkPath = AppConstants.downloadDir + AppConstants.getApkFileName(versionInfo);
                                        File apkFile;
                                        boolean deleted;
                                        // The file is deleted only when both FileUtils and File
                                        // report that it exists; the outcome is logged either way.
                                        if (FileUtils.fileExists(apkPath) && (apkFile = new File(apkPath)).exists()) {
                                            deleted = apkFile.delete();
                                        } else {
                                            deleted = false;
                                        }
                                        AppLogger.info("MotoEye BleCS", "清理下载应用安装包， 结果：" + (deleted ? "SUCCESS" : "FAIL"), false);
                                    }
                                    // Looks the installed package up again through the
                                    // AppConstants context only to log the current version, the
                                    // latest version and the download URL.
                                    StringBuilder builder = new StringBuilder("当前版本 ");
                                    Context appContext = appInfo.context;
                                    PackageManager appPm = appContext.getPackageManager();
                                    PackageInfo currentInfo = null;
                                    try {
                                        currentInfo = appPm.getPackageInfo(appContext.getPackageName(), 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Logger2.log(builder.append(currentInfo.versionCode).append("， 最新版本 ").append(versionInfo.versionCode).append("， 下载地址"), versionInfo.apk_url, "MotoEye BleCS", false);
                                }
                                EventBus.getDefault().post(event);
                            }
                            break;
                        case 3:
                            try {
                                BleCommandSender.requestDeviceStates();
                            } catch (ServiceNotStartedException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 4:
                            svc.checkBleConnect();
                            break;
                        // Posts HostConnectEvent(1), then removes any other queued code 2, so
                        // several pending copies produce one event.
                        case 2:
                            EventBus.getDefault().post(new HostConnectEvent(1));
                            svc.handler.removeMessages(2);
                            break;
                        // Asks the server for the latest app version with reply code 7. Without a
                        // stored token the request is skipped and no code-7 reply will arrive.
                        case 5: {
                            Message reply = svc.handler.obtainMessage(7);
                            AppLogger.info("OtherController", "开始生成参数 ,URL = https://app.example/api/version", false);
                            String token = AppStore.getInstance(svc).getToken();
                            if (TextUtils.isEmpty(token)) {
                                AppLogger.error("OtherController", "checkAppVersion , user token is null", false);
                                break;
                            }
                            HttpRequest req = new HttpRequest("https://app.example/api/version");
                            // The token is set as the Authorization header on this request and is
                            // also registered through Headers.putDefault.
                            Headers headers = (Headers) req.headers;
                            Headers.putDefault("Authorization", token);
                            headers.set("Authorization", token);
                            ApiClient.post(req, new UserApiCallback(0, reply));
                            break;
                        }
                        // Picks one crash log and uploads it with reply code 13; on success that
                        // reply reports the path and then deletes the whole directory. A null or
                        // empty listing only logs.
                        case 15: {
                            List<String> crashFiles = FileUtils.listFilePaths(CrashHandler.instance.logPath);
                            if (crashFiles != null && crashFiles.size() > 0) {
                                // upload only the most recently modified crash log
                                long latestTime = 0L;
                                int latestIndex = 0;
                                // Example: files with lastModified 100, 300 and 200 give
                                // latestIndex 1. Missing files are skipped, and if none exists or
                                // none is newer than 0, index 0 is used.
                                for (int i = 0; i < crashFiles.size(); i++) {
                                    File file = new File(crashFiles.get(i));
                                    if (file.exists() && file.lastModified() > latestTime) {
                                        latestTime = file.lastModified();
                                        latestIndex = i;
                                    }
                                }
                                String latest = crashFiles.get(latestIndex);
                                Logger2.log("需要上传的日志文件是：", latest, "MotoEye BleCS", false);
                                ApiClient.uploadCrashLog(svc.handler.obtainMessage(13), latest);
                            } else {
                                AppLogger.info("MotoEye BleCS", "没有需要上传的Crash文件!", false);
                            }
                            break;
                        }
                        // Firmware check reply. With arg1 0, obj is a FwVersion compared against
                        // the system version saved under app_system_version; with no saved value
                        // there is no comparison, only an error log.
                        case 16:
                            if (msg.arg1 == 0) {
                                FwVersion fw = (FwVersion) msg.obj;
                                String saved = ((SharedPreferences) AppStore.getInstance(svc.getBaseContext()).payload).getString("app_system_version", null);
                                if (TextUtils.isEmpty(saved)) {
                                    AppLogger.error("MotoEye BleCS", "无法进行HUD端系统版本对比检测，因为当前未保存HUD的系统版本！", true);
                                } else if (ApiClient.compareVersion(fw.name, saved) > 0) {
                                    String skipVersion = ((SharedPreferences) AppStore.getInstance(svc.getBaseContext()).payload).getString("skip_check_fw_version", null);
                                    Logger2.log(new StringBuilder("记录的用户需要跳过提示的版本：").append(skipVersion).append("\n 新的版本："), fw.name, "MotoEye BleCS", false);
                                    // A positive compareVersion result is announced with
                                    // FwVersionUpdateEvent unless the name equals the version
                                    // stored under skip_check_fw_version, so a skipped version
                                    // stays silent until a different one appears.
                                    if (fw.name.equals(skipVersion)) {
                                        AppLogger.info("MotoEye BleCS", "用户选择不再显示此HUD系统版本的升级！", false);
                                    } else {
                                        EventBus.getDefault().post(new FwVersionUpdateEvent(fw));
                                    }
                                }
                            }
                            break;
                        // Timeout armed by code 8: clears the pending flag so a new request can be
                        // sent, posts GetDevInfoFailEvent(2) and asks BleCommandSender to
                        // reconnect.
                        case 19:
                            svc.infoPending = false;
                            AppLogger.error("MotoEye BleCS", "设备状态信息请求 -- 超时 - TIMEOUT ", true);
                            EventBus.getDefault().post(new GetDevInfoFailEvent(2));
                            boolean reconnected = BleCommandSender.reconnect();
                            if (reconnected) {
                                // connectAttempts counts only reconnects that returned true; this
                                // handler does not reset it.
                                svc.connectAttempts++;
                            }
                            AppLogger.error("MotoEye BleCS", "断开重连BLE通信服务，重连次数：" + svc.connectAttempts + ", 重连结果：" + reconnected, true);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Code 99 stops the service itself.
                    svc.stopSelf();
                }
                return;
            }
            // Talkback service owner: only code 0 is handled, showing a short toast from a string
            // resource.
            case 2:
                if (msg.what == 0) {
                    ToastUtil.showShort(((TalkbackService) target).getBaseContext(), 2131821309);
                }
                return;
            // Talkback manager owner. Code 0 carries the talk configuration reply; every other
            // code is a toast, an upload result or a state change. idle is the state passed to
            // changeState on each failure path.
            case 3: {
                int what = msg.what;
                TalkState idle = TalkState.STATE_STOPED;
                TalkbackManager manager = (TalkbackManager) target;

                // Codes 2, 3, 5 and 6 pick a text and leave the switch to reach the toast after
                // it; 4, 7, 8, 9 and unknown codes return from inside the switch.
                if (what != 0) {
                    String text;
                    switch (what) {
                        case 2:
                            text = manager.context.getString(2131821306);
                            break;
                        case 3:
                            text = manager.context.getString(2131821307);
                            break;
                        case 4:
                            // Talk record upload result. Success clears both the in-memory record
                            // and the stored one; failure keeps both and only logs.
                            if (msg.arg1 == 0) {
                                AppLogger.info("TalkbackManager", "对讲记录上传成功 ", false);
                                manager.record = null;
                                TeamStorage.saveRecord(manager.context, null);
                                return;
                            }
                            AppLogger.info("TalkbackManager", "对讲记录上传失败 ", false);
                            return;
                        case 5:
                            // Formats pendingCount, which the code-0 reply sets from cfg.mode,
                            // into the string resource.
                            text = String.format(manager.context.getString(2131821305), Integer.valueOf(manager.pendingCount));
                            break;
                        case 6:
                            text = (String) msg.obj;
                            break;
                        case 7:
                            // Turns on the speakerphone through the RTC engine and logs the
                            // returned code.
                            AppLogger.info("TalkbackManager", "setEnableSpeakerphone result =  " + manager.rtcEngine.setEnableSpeakerphone(true), false);
                            return;
                        case 8:
                            // Stops talking when a talk is active and talkingCount is at most 1,
                            // then shows a toast; otherwise nothing happens.
                            if (TalkbackManager.isTalking() && manager.talkingCount <= 1) {
                                manager.stopTalking();
                                String tip = manager.context.getString(2131821284);
                                ToastUtil.showText(manager.context, tip);
                                AppLogger.info("TalkbackManager", "长时间对讲房间只有一个人，自动退出对讲！", false);
                            }
                            return;
                        // RTC error report with the error code in arg1. If the engine exists and
                        // reports connection state 3, the error is only logged. Otherwise a talk
                        // in STATE_STARTED moves to idle with ERROR_JOIN_FAIL; in any other state
                        // only a log is written.
                        case 9: {
                            int errorCode = msg.arg1;
                            try {
                                RtcEngine engine = manager.rtcEngine;
                                String info;
                                if (engine != null && engine.getConnectionState() == 3) {
                                    info = "对讲中出错了，但是对讲仍然在连接中，不做任何处理！ErrorCode = " + errorCode;
                                } else {
                                    if (TalkbackManager.state == TalkState.STATE_STARTED) {
                                        manager.changeState(idle, TalkError.ERROR_JOIN_FAIL, "对讲服务出现错误");
                                        return;
                                    }
                                    info = "已经不是对讲中状态了，不用主动停止！TalkState = " + TalkbackManager.state + " , ErrorCode = " + errorCode;
                                }
                                AppLogger.error("TalkbackManager", info, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        default:
                            return;
                    }
                    ToastUtil.showText(manager.context, text);
                } else if (msg.arg1 == 0) {
                    TalkbackConfig cfg = (TalkbackConfig) msg.obj;
                    TeamInfo me = manager.team;
                    TalkError err = TalkError.ERROR_TEAM_DATA;
                    if (me != null && cfg != null) {
                        // cfg.mode is stored in pendingCount and checked as minutes; cfg.appId
                        // overwrites manager.teamId before any check, so both change even when the
                        // start fails later.
                        int minutes = manager.pendingCount = cfg.mode;
                        manager.teamId = cfg.appId;
                        String targetTeamId = cfg.channelName;
                        // A null channelName is treated as not being in a team: the state becomes
                        // ERROR_NOT_IN_TEAM, the local team is dropped and the user index rebuilt.
                        if (targetTeamId == null) {
                            AppLogger.info("TalkbackManager", "start Talk : 不在队伍内", false);
                            manager.changeState(idle, TalkError.ERROR_NOT_IN_TEAM, "");
                            manager.team = null;
                            manager.rebuildUserIndex();
                            // A ChannelEvent with isJoin false and no team is posted only if
                            // clearing the stored team succeeded.
                            if (TeamStorage.saveTeam(manager.context, null)) {
                                ChannelEvent event = new ChannelEvent();
                                event.isJoin = false;
                                event.team = null;
                                event.quitState = 0;
                                EventBus.getDefault().post(event);
                            }
                            return;
                        }
                        // Example: cfg.mode 0 or -5 stops with ERROR_NO_TALKTIME; cfg.mode 12
                        // continues to the team check.
                        if (minutes <= 0) {
                            AppLogger.info("TalkbackManager", "start Talk : 剩余时间不足", false);
                            manager.changeState(idle, TalkError.ERROR_NO_TALKTIME, "");
                            return;
                        }
                        if (me.teamId.equals(targetTeamId)) {
                            AppLogger.info("TalkbackManager", "start Talk : joinChannel", false);
                            String uid = AppStore.getInstance(manager.context).getUserId();
                            String user = AppStore.getInstance(manager.context).getUserName();
                            // The fallback display name joins a fixed prefix with the user id when
                            // no user name is stored; it is only used in the log.
                            if (TextUtils.isEmpty(user)) {
                                user = Logger2.concat("用户", uid);
                            }
                            String channelToken = manager.team.teamId;
                            RtcEngine engine = manager.rtcEngine;
                            if (engine == null) {
                                return;
                            }
                            // The first argument is manager.teamId, just set from cfg.appId, and
                            // the second is the local team id, followed by an empty string and the
                            // user id. uid must parse as an int, or Integer.parseInt throws out of
                            // handleMessage. A null engine returns without any state change.
                            int ret = engine.joinChannel(manager.teamId, channelToken, "", Integer.parseInt(uid));
                            // The log writes a fixed mask after rtcToken instead of any token
                            // value.
                            Logger2.log(new StringBuilder(" joinChannel ： result = ").append(ret).append(" , usrId = ").append(uid).append("  userName = ").append(user).append(" teamId = ").append(channelToken).append(" rtcToken = "), "***", "TalkbackManager", false);
                            return;
                        }
                        AppLogger.info("TalkbackManager", "start Talk : 队伍信息有误", false);
                    } else {
                        AppLogger.info("TalkbackManager", "start Talk : 不在队伍内", false);
                    }
                    // Reached when the team id did not match, or when the team or cfg was null.
                    manager.changeState(idle, err, "");
                } else {
                    // Non-zero arg1: obj holds the error text, shown as a toast, and the state
                    // goes to idle with ERROR_REQUEST_FAIL.
                    AppLogger.info("TalkbackManager", "start Talk : 获取融云token失败", false);
                    ToastUtil.showText(manager.context, "" + ((String) msg.obj));
                    manager.changeState(idle, TalkError.ERROR_REQUEST_FAIL, "获取融云token失败");
                }
                return;
            }
            // Album start activity. Code 0 with arg1 1 is ignored; any other code 0 cancels the
            // pending code-6 timeout, shows a toast and closes the page. Codes 2 and 4 check the
            // Wi-Fi link to the device hotspot, 6 is the hotspot timeout, 11 opens the album, and
            // 20 opens it only if the hotspot is connected.
            case 4: {
                AlbumStartActivity act = (AlbumStartActivity) target;
                int what = msg.what;
                if (what == 0) {
                    if (msg.arg1 == 1) {
                        return;
                    }
                    act.mainHandler.removeMessages(6);
                    ToastUtil.showShort(act.getBaseContext(), 2131820577);
                    act.finish();
                } else if (what == 2 || what == 4) {
                    // Code 2 first tries connectWifi; if that returns false, queued code 4 is
                    // removed and a dialog shows the hotspot SSID and password. The check that
                    // follows still runs for both codes, so a failed code 2 can show a second
                    // dialog.
                    if (what == 2 && !WifiConnector.getInstance(act.getBaseContext()).connectWifi()) {
                        act.mainHandler.removeMessages(4);
                        AlertBuilder builder = new AlertBuilder(act.getBaseContext());
                        builder.setTitle(2131820619);
                        String hint = act.getString(2131820624);
                        // The value from getInstance is discarded; the SSID and password come from
                        // static fields of WifiConnector. The message reads hint, SSID, a CRLF,
                        // the label and the password.
                        WifiConnector.getInstance(act.getBaseContext());
                        String ssid = WifiConnector.hotspotSsid;
                        String passwordLabel = act.getString(2131820617);
                        WifiConnector.getInstance(act.getBaseContext());
                        builder.textMessage = hint + ssid + "\r\n" + passwordLabel + WifiConnector.hotspotPassword;
                        builder.useTextMessage = true;
                        builder.setNegativeButton(2131820702, new WifiDialogClickListener(this, 0));
                        builder.create().show();
                    }
                    // If the phone is not on the device hotspot, a dialog with the same SSID and
                    // password text is shown, its listener created with 1 instead of 0.
                    if (!WifiConnector.getInstance(act.getBaseContext()).isDeviceApConnected()) {
                        AppLogger.info("FTP_AlbumStart", " isWificonnect 连接失败", false);
                        AlertBuilder builder = new AlertBuilder(act.getBaseContext());
                        builder.setTitle(2131820618);
                        String hint = act.getString(2131820624);
                        WifiConnector.getInstance(act.getBaseContext());
                        String ssid = WifiConnector.hotspotSsid;
                        String passwordLabel = act.getString(2131820617);
                        WifiConnector.getInstance(act.getBaseContext());
                        builder.textMessage = hint + ssid + "\r\n" + passwordLabel + WifiConnector.hotspotPassword;
                        builder.useTextMessage = true;
                        builder.setNegativeButton(2131820702, new WifiDialogClickListener(this, 1));
                        builder.create().show();
                    } else {
                        AppLogger.info("isWificonnect", " 连接成功", false);
                    }
                } else if (what == 6) {
                    // Hotspot timeout: removes queued code 4 so no further connection check runs,
                    // shows a toast and closes the page.
                    AppLogger.error("FTP_AlbumStart", "HUD 热点开启超时！", true);
                    act.mainHandler.removeMessages(4);
                    ToastUtil.showShort(act.getBaseContext(), 2131820578);
                    act.finish();
                } else if (what == 11) {
                    act.openAlbumPage();
                } else if (what == 20) {
                    // Code 20 opens the album only when the hotspot is connected; otherwise it
                    // only logs and nothing is scheduled again.
                    if (!WifiConnector.getInstance(act.getBaseContext()).isDeviceApConnected()) {
                        AppLogger.info("FTP_AlbumStart", "WiFi 连接状态检测到 热点没有链接！", true);
                    } else {
                        AppLogger.info("FTP_AlbumStart", "WiFi 连接状态检测到 热点已经链接！开启相册功能", true);
                        act.openAlbumPage();
                    }
                }
                return;
            }
            // Connect activity: code 11 shows a long toast and closes the page; other codes are
            // ignored.
            case 5: {
                int what = msg.what;
                if (what == 11) {
                    ConnectActivity act = (ConnectActivity) target;
                    ToastUtil.showLong(act, 2131820652);
                    AppLogger.error("ConnectActivity", "Exit Current page on WHAT_HOST_DISCONNECT Handler", false);
                    act.finish();
                }
                return;
            }
            // Join-team activity. Codes 1 and 2 are request results that open TeamActivity on arg1
            // 0 or toast a prefix plus obj otherwise; code 2 also clears the clipboard on success.
            // Code 3 reads an invitation from the clipboard and joins with it, and code 5 scrolls
            // the form.
            case 6: {
                int what = msg.what;
                JoinTeamActivity act = (JoinTeamActivity) target;
                Intent intent;
                StringBuilder builder;
                if (what != 1) {
                    if (what != 2) {
                        if (what != 3) {
                            if (what == 5) {
                                ScrollView sv = (ScrollView) act.binding.checkIds;
                                // 130 is View.FOCUS_DOWN, so the ScrollView moves down one step
                                // toward the next focusable view.
                                sv.arrowScroll(130);
                            }
                        }
                        else {
                            // Reads the first clipboard item as text; a missing clipboard service,
                            // an empty clip or null text leaves text null, and nothing happens.
                            Context context = act.getBaseContext();
                            String text = null;
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            if (clipboard != null) {
                                ClipData clip = clipboard.getPrimaryClip();
                                if (clip != null && clip.getItemCount() > 0) {
                                    ClipData.Item item = clip.getItemAt(0);
                                    if (item != null) {
                                        CharSequence text2 = item.coerceToText(context);
                                        if (text2 != null) {
                                            text = text2.toString();
                                        }
                                    }
                                }
                            }
                            // a shared invitation looks like "MotoEye//:...【...：code】"
                            if (!TextUtils.isEmpty(text) && text.startsWith("MotoEye//:") && text.contains("【")) {
                                // Example: the required prefix followed by "Join 【Code：4821】"
                                // splits on 【 into parts[1] "Code：4821】", then on the full-width
                                // colon into nums[1] "4821】", and loses the closing bracket and
                                // spaces to give "4821". Only the second piece of each split is
                                // used.
                                String[] parts = text.split("【");
                                String sub = parts.length > 1 ? parts[1] : "";
                                String[] nums = sub.split("：");
                                // Without a full-width colon after 【 there is no code; the method
                                // returns and the clipboard keeps the text.
                                if (nums.length < 2) {
                                    return;
                                }
                                String val = nums[1];
                                String teamCode = val.replace("】", "").trim();
                                Logger2.log("Teame code = ", teamCode, "JoinTeamActivity", false);
                                ((EditText) act.binding.tertiaryIds).setText(teamCode);
                                // The code is written into the input before joinTeam is called,
                                // and the clipboard is emptied afterwards.
                                act.joinTeam();
                                ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
                            }
                        }
                    }
                    else {
                        act.hideLoading();
                        int code = msg.arg1;
                        if (code == 0) {
                            ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
                            intent = new Intent(act, TeamActivity.class);
                            act.startActivity(intent);
                            act.finish();
                        } else {
                            builder = new StringBuilder();
                            builder.append(act.getString(2131821330));
                            builder.append((String) msg.obj);
                            ToastUtil.showText(act.getBaseContext(), builder.toString());
                        }
                    }
                }
                else {
                    act.hideLoading();
                    if (msg.arg1 == 0) {
                        intent = new Intent(act, TeamActivity.class);
                        act.startActivity(intent);
                        act.finish();
                    } else {
                        builder = new StringBuilder();
                        builder.append(act.getString(2131821311));
                        builder.append((String) msg.obj);
                        ToastUtil.showText(act.getBaseContext(), builder.toString());
                    }
                }
                return;
            }
            // Login activity. Code 1 is the login result; code 0 is the host-token reply that the
            // login success path requests, and only its failure is visible, as a toast.
            case 7: {
                int what = msg.what;
                LoginActivity act = (LoginActivity) target;
                if (what != 0) {
                    if (what == 1) {
                        act.hideLoading();
                        int code = msg.arg1;
                        if (code == 0) {
                            // On success the crash reporter is tagged with the user id, LoginEvent
                            // is posted and the host token is requested with reply code 0 to
                            // act.handler. A missing token only logs and skips that request.
                            CrashReport.setUserId(AppStore.getInstance(act.getBaseContext()).getUserId());
                            EventBus.getDefault().post(new LoginEvent());
                            Message msgReq = act.handler.obtainMessage(0);
                            AppLogger.info("UserController", "开始生成参数 ,URL = https://app.example/api/hostToken", false);
                            String token = AppStore.getInstance(act).getToken();
                            if (TextUtils.isEmpty(token)) {
                                AppLogger.error("UserController", "getHostCode , user token is null", false);
                            } else {
                                HttpRequest req = new HttpRequest("https://app.example/api/hostToken");
                                Headers headers = (Headers) req.headers;
                                Headers.putDefault("Authorization", token);
                                headers.set("Authorization", token);
                                ApiClient.post(req, new ApiCallback(3, act, msgReq));
                            }
                            // Main2Activity is started and the login page finished without waiting
                            // for the host-token reply, which arrives later as code 0.
                            Intent intent = new Intent(act, Main2Activity.class);
                            act.startActivity(intent);
                            ToastUtil.showLong(act, 2131820860);
                            act.finish();
                        } else {
                            // Failed login: obj holds the server text, shown as a long toast.
                            ToastUtil.showLongText(act, (String) msg.obj);
                        }
                    }
                } else {
                    int code = msg.arg1;
                    if (code != 0) {
                        ToastUtil.showLong(act, 2131820842);
                    }
                }
                return;
            }
            // Main activity. Code 0 refreshes the profile on success, code 1 shows the last track
            // summary from the message's Bundle, and code 4 posts CheckVersionEvent after removing
            // other queued code 4.
            case 8: {
                Main2Activity act = (Main2Activity) target;
                int what = msg.what;
                if (what != 0) {
                    if (what != 1) {
                        if (what == 4) {
                            act.handler.removeMessages(4);
                            AppLogger.info("MotoEye Main2", "mHandler , what = WHAT_VERSION_CHECK , CheckVersionEvent", false);
                            EventBus.getDefault().post(new CheckVersionEvent());
                        }
                    }
                    else {
                        int code = msg.arg1;
                        if (code == 0) {
                            BaseBundle data = msg.getData();
                            act.lastTrackDistance = data.getLong("distance");
                            act.lastTrackTime = data.getLong("duration");
                            // distance is divided by 1000 and duration by 3600 before formatting:
                            // for example distance 12500 and duration 5400 show 12.5 and 1.5. A
                            // missing key in the Bundle reads as 0.
                            act.binding.distanceText.setText(String.format(act.getString(2131821431), Float.valueOf(act.lastTrackDistance / 1000.0F)));
                            act.binding.timeText.setText(String.format(act.getString(2131821432), Float.valueOf(act.lastTrackTime / 3600.0F)));
                        }
                    }
                }
                else {
                    int code = msg.arg1;
                    if (code == 0) {
                        act.refreshProfile();
                    }
                }
                return;
            }
            // Region choice activity. Code 0 starts DataLoadThread with 1 to load regions off this
            // thread; code 1001 sorts act.regions and shows them through a MultiTypeListAdapter of
            // type 2.
            case 9: {
                int what = msg.what;
                RegionChioceActivity act = (RegionChioceActivity) target;
                if (what != 0) {
                    if (what == 1001) {
                        // Collections.sort uses natural ordering, so the elements of regions must
                        // be mutually Comparable or the sort throws ClassCastException.
                        Collections.sort(act.regions);
                        Context context = act.getBaseContext();
                        List list = act.regions;
                        MultiTypeListAdapter adapter = new MultiTypeListAdapter(2);
                        adapter.context = context;
                        adapter.items = list;
                        ListView lv = (ListView) act.binding.body;
                        lv.setAdapter(adapter);
                    }
                }
                else {
                    DataLoadThread thread = new DataLoadThread(1, act);
                    thread.start();
                }
                return;
            }
            // Register activity countdown and request results. Code 0 ends the countdown, code 1
            // is a tick, 2 is the registration result and 3 the send-code result.
            case 10: {
                int what = msg.what;
                RegisterActivity act = (RegisterActivity) target;
                if (what == 0) {
                    // The java.util.Timer is cancelled, purged and dropped, so a later send-code
                    // success starts a fresh one; the button is re-enabled with its send-code
                    // label.
                    if (act.countdownTimer != null) {
                        act.countdownTimer.cancel();
                        act.countdownTimer.purge();
                        act.countdownTimer = null;
                    }
                    act.binding.codeButton.setEnabled(true);
                    act.binding.codeButton.setText(2131820845);
                } else if (what == 1) {
                    // Tick label: secondsLeft followed by a suffix string. This branch sets
                    // secondsLeft only to 60 on a send-code success.
                    act.binding.codeButton.setText(act.secondsLeft + act.getString(2131820904));
                } else if (what == 2) {
                    int code = msg.arg1;
                    if (code == 0) {
                        ToastUtil.showLong(act, 2131821069);
                        act.finish();
                    } else {
                        ToastUtil.showLongText(act, (String) msg.obj);
                    }
                } else if (what == 3) {
                    int code = msg.arg1;
                    if (code == 0) {
                        ToastUtil.showLong(act, 2131820862);
                        // A sent code records the send time, resets secondsLeft to 60 and starts
                        // the countdown; a failure toasts the server text in obj.
                        act.lastSendTimeMillis = System.currentTimeMillis();
                        act.secondsLeft = 60;
                        act.startCountdown();
                    } else {
                        ToastUtil.showLongText(act, (String) msg.obj);
                    }
                }
                return;
            }
            // Password reset activity: the same countdown handling as the register branch, with
            // code 0 ending it and code 1 updating the label; request results are not handled
            // here.
            case 11: {
                int what = msg.what;
                ResertPasswordActivity act = (ResertPasswordActivity) target;
                if (what == 0) {
                    if (act.countdownTimer != null) {
                        act.countdownTimer.cancel();
                        act.countdownTimer.purge();
                        act.countdownTimer = null;
                    }
                    ((Button) act.binding.sendCodeButton).setEnabled(true);
                    ((Button) act.binding.sendCodeButton).setText(2131820845);
                } else if (what == 1) {
                    ((Button) act.binding.sendCodeButton).setText(act.secondsLeft + act.getString(2131820904));
                }
                return;
            }
            // Splash activity: code 0 goes to the main activity and code 1 to the login page,
            // finishing the splash in both cases.
            case 12: {
                int what = msg.what;
                SplashActivity act = (SplashActivity) target;
                if (what == 0) {
                    Intent intent = new Intent(act, Main2Activity.class);
                    act.startActivity(intent);
                    act.finish();
                } else if (what == 1) {
                    Intent intent = new Intent(act, LoginActivity.class);
                    act.startActivity(intent);
                    act.finish();
                }
                return;
            }
            case 13: {
                // Handler's own handleMessage does nothing, so this call does not change the
                // result. Every message code is treated here as a progress tick.
                super.handleMessage(msg);
                SurfaceActivity activity = (SurfaceActivity) target;
                if (activity.playing) {
                    int pos = activity.videoView.getCurrentPosition();
                    // The position is in milliseconds, formatted as mm:ss in UTC so no local
                    // offset is added. Example: 83500 gives "01:23"; 3725000, over an hour, gives
                    // "02:05" because mm is the minute within the hour.
                    SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String string = format.format(Long.valueOf(pos));
                    activity.timeText.setText("" + string);
                    activity.seekBar.setProgress(pos);
                    // The next tick is queued 500 ms later only while playing, so ticks stop by
                    // themselves once playback ends and must be restarted by sending a new
                    // message.
                    activity.handler.sendEmptyMessageDelayed(1, 500L);
                }
                return;
            }
            // Team activity. Code 9 updates the call timer, code 1 with arg1 0 shows a toast and
            // closes the page, and code 2 stops the pull-to-refresh spinner.
            case 14: {
                int what = msg.what;
                TeamActivity activity = (TeamActivity) target;
                if (what != 1) {
                    if (what != 2) {
                        if (what == 9) {
                            activity.updateCallTimer();
                        }
                        return;
                    }
                    ((SwipeRefreshLayout) activity.binding.refreshLayout).setRefreshing(false);
                    // After a refresh, only arg1 1 continues to the toast and finish; 0 and every
                    // other value return.
                    int code = msg.arg1;
                    if (code == 0 || code != 1) {
                        return;
                    }
                    ToastUtil.showShort(activity.getBaseContext(), 2131821339);
                } else {
                    if (msg.arg1 != 0) {
                        return;
                    }
                    ToastUtil.showLong(activity, 2131821345);
                    String id = ((SharedPreferences) AppStore.getInstance(activity).payload).getString("app_team_id", null);
                    new HashSet<String>().add(id);
                }
                activity.finish();
                return;
            }
            // Team settings activity. Code 1 is the member list result, code 2 a request result
            // shown as one of two toasts, and codes 3 and 4 are two results that both clear the
            // team locally and close the page, differing only in their toasts.
            case 15: {
                int what = msg.what;
                TeamSettingActivity activity = (TeamSettingActivity) target;
                if (what == 1) {
                    int code = msg.arg1;
                    if (code == 0) {
                        // arg1 0: obj is a TeamInfo; its members list is assigned to both the
                        // activity and the adapter, so they share one list, and the count label
                        // shows its size.
                        activity.members = ((TeamInfo) msg.obj).members;
                        ((TextView) activity.binding.memberCountText).setText(String.format(activity.getString(2131821335), Integer.valueOf(activity.members.size())));
                        MemberListAdapter adapterA = activity.adapter;
                        adapterA.members = activity.members;
                        adapterA.notifyDataSetChanged();
                    } else if (code == 1) {
                        // arg1 1: returns result 1000 with isClose 1 and closes the page.
                        ToastUtil.showShort(activity.getBaseContext(), 2131821339);
                        Intent intent = new Intent();
                        intent.putExtra("isClose", 1);
                        activity.setResult(1000, intent);
                        activity.finish();
                    }
                }
                else if (what == 2) {
                    activity.hideLoading();
                    int code = msg.arg1;
                    if (code == 0) {
                        ToastUtil.showShort(activity.getBaseContext(), 2131821364);
                    } else {
                        ToastUtil.showShort(activity.getBaseContext(), 2131821363);
                    }
                }
                else if (what == 3) {
                    activity.hideLoading();
                    int code = msg.arg1;
                    // On success the clipboard is overwritten with three spaces, the stored team
                    // is cleared and a toast is shown.
                    if (code == 0) {
                        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText("   ");
                        TeamStorage.saveTeam(activity.getBaseContext(), null);
                        ToastUtil.showLongText(activity.getBaseContext(), activity.getString(2131821313));
                        try {
                            // Tells the device through BLE command 6002 with reply code 5 when the
                            // link is ready; a service that is not started or a disconnected
                            // remote is printed and the page still closes.
                            Message inner = activity.handler.obtainMessage(5);
                            if (BleCommandSender.isBleReady()) {
                                BleCommandSender.sendCommand(6002, null, inner);
                            } else {
                                AppLogger.info("MotoEye XBMg", "蓝牙连接失败", false);
                            }
                        }
                        catch (ServiceNotStartedException | RemoteDisconnectedException e) {
                            e.printStackTrace();
                        }
                        // Returns RESULT_OK with isClose 1 and resultList, finishes, then posts
                        // TeamChangeEvent("4159").
                        Intent result = new Intent();
                        result.putExtra("isClose", 1);
                        result.putIntegerArrayListExtra("list", activity.resultList);
                        activity.setResult(Activity.RESULT_OK, result);
                        AppLogger.info("TeamSettingActivity", "setResult -1", false);
                        activity.finish();
                        EventBus.getDefault().post(new TeamChangeEvent("4159"));
                    } else {
                        ToastUtil.showShort(activity.getBaseContext(), 2131821314);
                    }
                }
                else if (what == 4) {
                    // Same steps as code 3, but the success toast comes from a resource id instead
                    // of a string and the failure toast differs.
                    activity.hideLoading();
                    int code = msg.arg1;
                    if (code == 0) {
                        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText("   ");
                        TeamStorage.saveTeam(activity.getBaseContext(), null);
                        ToastUtil.showLong(activity.getBaseContext(), 2131821343);
                        try {
                            Message inner = activity.handler.obtainMessage(5);
                            if (BleCommandSender.isBleReady()) {
                                BleCommandSender.sendCommand(6002, null, inner);
                            } else {
                                AppLogger.info("MotoEye XBMg", "蓝牙连接失败", false);
                            }
                        }
                        catch (ServiceNotStartedException | RemoteDisconnectedException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("isClose", 1);
                        intent.putIntegerArrayListExtra("list", activity.resultList);
                        activity.setResult(Activity.RESULT_OK, intent);
                        AppLogger.info("TeamSettingActivity", "setResult -1", false);
                        activity.finish();
                        EventBus.getDefault().post(new TeamChangeEvent("4159"));
                    } else {
                        ToastUtil.showShort(activity.getBaseContext(), 2131821344);
                    }
                }
                return;
            }
            // Video player activity: code 0 hides the controls; code 1 is a progress tick.
            case 16: {
                int what = msg.what;
                VideoPlayActivity activity = (VideoPlayActivity) target;
                if (what == 0) {
                    VideoPlayActivity.setControlsVisible(activity, false);
                } else if (what == 1) {
                    VideoView playback = (VideoView) activity.binding.videoView;
                    // While the VideoView plays, the position is shown through
                    // StringUtils.formatDuration, the seek bar follows it and the next tick is
                    // queued 500 ms later; a paused view ends the chain.
                    boolean isPlaying = playback.isPlaying();
                    if (isPlaying) {
                        int pos = ((VideoView) activity.binding.videoView).getCurrentPosition();
                        String dur = StringUtils.formatDuration(pos);
                        ((TextView) activity.binding.timeText).setText("" + dur);
                        ((SeekBar) activity.binding.seekBar).setProgress(pos);
                        activity.handler.sendEmptyMessageDelayed(1, 500L);
                    }
                }
                return;
            }
            // Info edit fragment. Code 1 is the team name update and code 0 the user info update;
            // each failure toasts a prefix plus obj.
            case 27: {
                int what = msg.what;
                InfoEditFragment frag = (InfoEditFragment) target;
                if (what != 0) {
                    if (what == 1) {
                        frag.hideLoading();
                        int code = msg.arg1;
                        if (code == 0) {
                            ToastUtil.showShort(frag.getContext(), 2131821450);
                            // The new name is read back from the input field rather than from the
                            // reply, written into the stored TeamInfo and announced with
                            // TeamChangeEvent("4160") before the activity closes.
                            // TeamStorage.getTeam must return a team here.
                            String s = Logger2.getTextValue((EditText) frag.binding.first);
                            TeamInfo team = TeamStorage.getTeam(frag.getContext());
                            team.name = s;
                            TeamStorage.saveTeam(frag.getActivity(), team);
                            EventBus.getDefault().post(new TeamChangeEvent("4160"));
                            frag.getActivity().finish();
                        } else {
                            String text = frag.getString(2131821449) + (String) msg.obj;
                            ToastUtil.showText(frag.getContext(), text);
                        }
                    }
                } else {
                    frag.hideLoading();
                    int code = msg.arg1;
                    if (code == 0) {
                        ToastUtil.showShort(frag.getContext(), 2131821450);
                        // User info success: UserDataRefreshEvent(true) is posted and the activity
                        // returns RESULT_OK before closing.
                        EventBus.getDefault().post(new UserDataRefreshEvent(true));
                        frag.getActivity().setResult(Activity.RESULT_OK);
                        frag.getActivity().finish();
                    } else {
                        String text = frag.getString(2131821449) + (String) msg.obj;
                        ToastUtil.showText(frag.getContext(), text);
                    }
                }
                return;
            }
            // Album list fragment. Code 1 refreshes the adapter, 2 refreshes one thumbnail, 3 ends
            // loading with a result toast and 4 shows progress while loading; each step catches
            // its own exceptions.
            case 17: {
                super.handleMessage(msg);
                int what = msg.what;
                AlbumListFragment frag = (AlbumListFragment) target;
                if (what != 1) {
                    if (what != 2) {
                        if (what != 3) {
                            try {
                                if (what != 4 || !frag.loading) {
                                    return;
                                }
                                // Example: refreshCount 3 and mediaCount 8 give 37.5, truncated to
                                // 37. With mediaCount 0 the float division does not throw: a
                                // positive count becomes Integer.MAX_VALUE after the cast and a
                                // zero count becomes 0.
                                int progress = (int) (frag.refreshCount * 100.0F / frag.mediaCount);
                                String text = String.format(frag.getString(2131820605), Integer.valueOf(progress));
                                frag.showLoadingText(text);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            frag.hideLoading();
                            try {
                                // arg1 at or below 0 shows one toast, above 0 another.
                                if (msg.arg1 <= 0) {
                                    ToastUtil.showShort(frag.getContext(), 2131820588);
                                } else {
                                    ToastUtil.showShort(frag.getContext(), 2131820589);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            // obj is the local path whose thumbnail the album model refreshes.
                            String path = (String) msg.obj;
                            frag.albumModel.refreshThumbnail(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        frag.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // Album home fragment, following the album start activity: 0 handles the start result,
            // 1 the hotspot info, 2 and 4 Wi-Fi checks, 6 the timeout, 8 placeholder images, 10
            // the refresh start and 11 a close-Wi-Fi dialog. Codes 2 and 3 then continue past
            // these checks to show the image in obj.
            case 18: {
                int what = msg.what;
                AlbumHomeFragment act = (AlbumHomeFragment) target;
                if (what != 0) {
                    if (what != 1) {
                        if (what != 2) {
                            if (what != 3) {
                                if (what != 4) {
                                    if (what == 6) {
                                        // Timeout: removes queued code 4, toasts and closes the
                                        // hosting activity.
                                        act.handler.removeMessages(4);
                                        ToastUtil.showShort(act.getContext(), 2131820578);
                                        act.getActivity().finish();
                                    } else if (what == 8) {
                                        // arg1 picks the view for the placeholder image: 0 first,
                                        // 1 second, 3 third; 2 and any other value return without
                                        // change.
                                        int code = msg.arg1;
                                        Object view;
                                        if (code == 0) {
                                            view = act.views.firstView;
                                        } else if (code == 1) {
                                            view = act.views.secondView;
                                        } else {
                                            if (code != 3) {
                                                return;
                                            }
                                            view = act.views.thirdView;
                                        }
                                        ((ImageView) view).setImageResource(2131689521);
                                    } else if (what == 10) {
                                        try {
                                            // The progress dialog needs the fragment to be added;
                                            // the refresh starts even if it is not.
                                            if (act.isAdded()) {
                                                AlbumHomeFragment.showProgressDialog(act, act.getString(2131820585));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        act.startRefresh();
                                    } else if (what == 11) {
                                        // Asks through a dialog whose negative button uses
                                        // CloseWifiClickListener given 1.
                                        AlertBuilder builder = new AlertBuilder(act.getActivity());
                                        builder.setTitle(2131820598);
                                        builder.setMessage(2131820599);
                                        builder.setNegativeButton(2131820702, new CloseWifiClickListener(act, 1));
                                        builder.create().show();
                                    }
                                    return;
                                } else if (!WifiConnector.getInstance(act.getContext()).isDeviceApConnected()) {
                                    // Code 4: if the hotspot is not connected, the SSID and
                                    // password dialog is shown with WifiSettingsClickListener
                                    // given 1; otherwise it only logs.
                                    AppLogger.info("isWificonnect", " 连接失败", false);
                                    AlertBuilder builder = new AlertBuilder(act.getActivity());
                                    builder.setTitle(2131820618);
                                    String hint = act.getString(2131820624);
                                    WifiConnector.getInstance(act.getContext());
                                    String ssid = WifiConnector.hotspotSsid;
                                    String passwordLabel = act.getString(2131820617);
                                    WifiConnector.getInstance(act.getContext());
                                    builder.textMessage = hint + ssid + "\r\n" + passwordLabel + WifiConnector.hotspotPassword;
                                    builder.useTextMessage = true;
                                    builder.setNegativeButton(2131820702, new WifiSettingsClickListener(this, 1));
                                    builder.create().show();
                                    return;
                                } else {
                                    AppLogger.info("isWificonnect", " 连接成功", false);
                                    return;
                                }
                            }
                        } else {
                            // Code 2: a failed connectWifi removes queued code 4 and shows the
                            // same hotspot dialog with 0. Either way the branch continues to the
                            // image code below.
                            boolean connected = WifiConnector.getInstance(act.getContext()).connectWifi();
                            if (!connected) {
                                act.handler.removeMessages(4);
                                AlertBuilder builder = new AlertBuilder(act.getActivity());
                                builder.setTitle(2131820619);
                                String hint = act.getString(2131820624);
                                WifiConnector.getInstance(act.getContext());
                                String ssid = WifiConnector.hotspotSsid;
                                String passwordLabel = act.getString(2131820617);
                                WifiConnector.getInstance(act.getContext());
                                builder.textMessage = hint + ssid + "\r\n" + passwordLabel + WifiConnector.hotspotPassword;
                                builder.useTextMessage = true;
                                builder.setNegativeButton(2131820702, new WifiSettingsClickListener(this, 0));
                                builder.create().show();
                            }
                        }
                    } else {
                        // Code 1: if the hotspot is already connected, queued code 4 is removed
                        // and code 10 is queued after 1000 ms to start the refresh; otherwise code
                        // 2 is queued after 3000 ms to try connecting.
                        AppLogger.info("FTP_AlbumHome", "WHAT_AP_INFO，", false);
                        AlbumHomeFragment.showProgressDialog(act, act.getString(2131820575));
                        WifiConnector mWifiConnector = WifiConnector.getInstance(act.getContext());
                        boolean isConnect = mWifiConnector.isDeviceApConnected();
                        if (isConnect) {
                            act.handler.removeMessages(4);
                            AlbumHomeFragment.showProgressDialog(act, act.getString(2131820596));
                            act.handler.sendEmptyMessageDelayed(10, 1000L);
                        } else {
                            act.handler.sendEmptyMessageDelayed(2, 3000L);
                        }
                        return;
                    }
                } else {
                    // arg1 1 is ignored; any other start result removes queued code 6, toasts and
                    // closes the hosting activity.
                    int momentoFlag = msg.arg1;
                    if (momentoFlag == 1) {
                        return;
                    }
                    act.handler.removeMessages(6);
                    ToastUtil.showShort(act.getContext(), 2131820577);
                    act.getActivity().finish();
                    return;
                }
                // reached for what 2 and 3: show the received preview image
                String path = (String) msg.obj;
                // arg1 selects the target view as in code 8: 0, 1 or 3. A missing view or any
                // other type returns without loading.
                int type = msg.arg1;
                AppLogger.info("FTP_AlbumHome", "更新界面图片资源， 类型：" + type + "， 地址：" + path, false);
                try {
                    RequestBuilder request;
                    ImageView view;
                    if (type == 0 && (ImageView) act.views.firstView != null) {
                        // Glide loads the local file with the fragment's imageOptions into the
                        // chosen view; exceptions are printed.
                        request = Glide.with(act.getActivity()).load(new File(path)).apply(act.imageOptions);
                        view = (ImageView) act.views.firstView;
                    } else if (type == 1 && (ImageView) act.views.secondView != null) {
                        request = Glide.with(act.getActivity()).load(new File(path)).apply(act.imageOptions);
                        view = (ImageView) act.views.secondView;
                    } else {
                        if (type != 3 || (ImageView) act.views.thirdView == null) {
                            return;
                        }
                        request = Glide.with(act.getActivity()).load(new File(path)).apply(act.imageOptions);
                        view = (ImageView) act.views.thirdView;
                    }
                    request.into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // MotoInfoFragment owner. Code 0 reloads the info on success; code 1 is the save
            // result.
            case 19: {
                int what = msg.what;
                MotoInfoFragment act = (MotoInfoFragment) target;
                if (what != 0) {
                    if (what == 1) {
                        act.hideLoading();
                        int code = msg.arg1;
                        if (code == 0) {
                            try {
                                // On a successful save the info is also sent over BLE with reply
                                // code 2, stored locally even if that send threw, announced with
                                // NaviSettingsEvent, and the page closes. A failed save only hides
                                // loading.
                                BleCommandSender.sendMotoInfo(act.handler.obtainMessage(2));
                            } catch (ServiceNotStartedException | RemoteDisconnectedException e) {
                                e.printStackTrace();
                            }
                            AppStore.getInstance(act.getContext()).setUserCarInfo(act.motoInfo);
                            ToastUtil.showShort(act.getContext(), 2131820673);
                            EventBus.getDefault().post(new NaviSettingsEvent());
                            act.getActivity().finish();
                        }
                    }
                } else {
                    int code = msg.arg1;
                    if (code == 0) {
                        act.loadMotoInfo();
                    }
                }
                return;
            }
            // Bluetooth fragment: code 1 with arg1 1 shows a dialog whose positive button uses
            // DialogClickListener2 with 2 and this handler.
            case 20: {
                int what = msg.what;
                if (what == 1) {
                    int flag = msg.arg1;
                    if (flag == 1) {
                        BluetoothFragment act = (BluetoothFragment) target;
                        AlertBuilder builder = new AlertBuilder(act.getActivity());
                        builder.setTitle(2131820744);
                        builder.setMessage(2131820698);
                        builder.setPositiveButton(2131820702, new DialogClickListener2(2, this));
                        builder.create().show();
                    }
                }
                return;
            }
            // Email fragment, two steps. Code 0 success keeps the typed address, shows it and
            // flips the ViewFlipper to its third child; code 1 success toasts, closes the page and
            // posts AutoLogoutEvent(2).
            case 21: {
                int what = msg.what;
                EmailFragment frag = (EmailFragment) target;
                if (what != 0) {
                    if (what == 1) {
                        frag.hideLoading();
                        int code = msg.arg1;
                        if (code == 0) {
                            ToastUtil.showShort(frag.getContext(), 2131821173);
                            frag.getActivity().finish();
                            EventBus.getDefault().post(new AutoLogoutEvent(2));
                        } else {
                            String text = frag.getString(2131821172) + (String) msg.obj;
                            ToastUtil.showText(frag.getContext(), text);
                        }
                    }
                } else {
                    frag.hideLoading();
                    int code = msg.arg1;
                    if (code == 0) {
                        frag.email = Logger2.getTextValue((EditText) frag.binding.emailInput);
                        ((TextView) frag.binding.emailText).setText(frag.email);
                        ((ViewFlipper) frag.binding.flipper).setDisplayedChild(2);
                        frag.showMessage(2131821222);
                    } else {
                        String text = frag.getString(2131821178) + (String) msg.obj;
                        ToastUtil.showText(frag.getContext(), text);
                    }
                }
                return;
            }
            // Feedback fragment, two steps: code 0 is the attachment upload result and code 1 the
            // final submission result. Loading stays visible between them and is hidden when
            // either fails or when the submission result arrives.
            case 22: {
                int what = msg.what;
                FeedbackFragment frag = (FeedbackFragment) target;
                if (what != 0) {
                    if (what == 1) {
                        int code = msg.arg1;
                        frag.hideLoading();
                        if (code == 0) {
                            ToastUtil.showLong(frag.getActivity(), 2131821389);
                            frag.getActivity().finish();
                        } else {
                            ToastUtil.showLong(frag.getActivity(), 2131821125);
                        }
                    }
                } else {
                    int code = msg.arg1;
                    if (code == 0) {
                        frag.uploadedUrls = (String) msg.obj;
                        Logger2.log(new StringBuilder("上传结果:"), frag.uploadedUrls, "Feedback", false);
                        String contact = Logger2.getTextValue((EditText) frag.binding.contentInput);
                        String email = Logger2.getTextValue((EditText) frag.binding.emailInput);
                        // An empty email, or one that fails EMAIL_PATTERN, is sent as null instead
                        // of being rejected.
                        if (TextUtils.isEmpty(email) || !StringUtils.EMAIL_PATTERN.matcher(email).matches()) {
                            email = null;
                        }
                        // Submits type, level, content, email and the uploaded URLs, with the
                        // result addressed to resultHandler as code 1.
                        ApiClient.submitFeedback(frag.getContext(), frag.selectedType, frag.selectedLevel, contact, email, frag.uploadedUrls, frag.resultHandler.obtainMessage(1));
                    } else {
                        frag.hideLoading();
                        ToastUtil.showLong(frag.getActivity(), 2131821125);
                    }
                }
                return;
            }
            // Host fragment. Code 1 starts or reports the BLE connection to the device in obj, 2
            // fills the device info panel, 3 and 4 remove bonds, 6 shows a toast on arg1 1, and 10
            // posts GetDeviceInfoEvent(1) when the fragment is added.
            case 23: {
                int what = msg.what;
                HostFragment frag = (HostFragment) target;
                if (what != 1) {
                    if (what != 2) {
                        if (what != 3) {
                            if (what != 4) {
                                if (what != 6) {
                                    try {
                                        if (what == 10) {
                                            if (frag.isAdded()) {
                                                EventBus.getDefault().post(new GetDeviceInfoEvent(1));
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (msg.arg1 == 1) {
                                    ToastUtil.showShort(frag.getActivity(), 2131821408);
                                }
                            } else {
                                // Reads the audio device address from app_audio_address; a
                                // RemoveBondEvent is posted only when the manager still has a
                                // bonded device for it. The stored BLE address is cleared and the
                                // connection stopped in both cases.
                                String address = ((SharedPreferences) AppStore.getInstance(frag.getActivity()).payload).getString("app_audio_address", null);
                                if (frag.bleManager.getBondedDevice(address) != null) {
                                    AppLogger.info("MotoEye HostFrag", "绑定设备信息完整", false);
                                    EventBus.getDefault().post(new RemoveBondEvent(address));
                                } else {
                                    AppLogger.info("MotoEye HostFrag", "音频蓝牙未绑定，不用解除绑定", false);
                                }
                                AppStore.getInstance(frag.getContext()).setBleAddress(null);
                                frag.bleManager.stopConnectByUser();
                            }
                        } else {
                            // obj may be null; RemoveBondEvent is posted with the address or with
                            // null.
                            Object obj = msg.obj;
                            String address = null;
                            if (obj != null) {
                                address = (String) obj;
                            }
                            EventBus.getDefault().post(new RemoveBondEvent(address));
                        }
                    } else {
                        // Hides the connection list views and shows the info panel, then copies
                        // fields of the GlassDeviceInfo in obj into text views.
                        frag.resetConnectionUi();
                        GlassDeviceInfo device = (GlassDeviceInfo) msg.obj;
                        ((RelativeLayout) ((ApiRequest) frag.binding.manager).firstView).setVisibility(View.GONE);
                        ((ListView) frag.binding.method).setVisibility(View.GONE);
                        frag.footerButton.setVisibility(View.GONE);
                        ((RelativeLayout) frag.binding.networkCallback).setVisibility(View.VISIBLE);
                        ((HostContentBinding) frag.binding.url).infoLayout.setVisibility(View.VISIBLE);

                        String name = device.name;
                        String systemVersion = device.version;
                        String blueVersion = device.sysVersion;
                        String power = device.power;
                        String availableMem = device.memory;
                        String sdTotal = device.sdMemoryTotal;
                        String sdAvailable = device.sdMemoryUsed;
                        int hasSD = device.isSDCard;
                        ((HostContentBinding) frag.binding.url).modelText.setText(device.modle);

                        if (hasSD == 1) {
                            ((RelativeLayout) ((HostContentBinding) frag.binding.url).sdCardLayout).setVisibility(View.VISIBLE);
                            ((HostContentBinding) frag.binding.url).sdCardView.setVisibility(View.VISIBLE);
                            ((TextView) ((HostContentBinding) frag.binding.url).noSdCardText).setVisibility(View.GONE);
                            String total = device.sdMemoryTotal;
                            // The SD values are decimal strings rounded half up to two places,
                            // e.g. "12.345" shows 12.35 and "3.1" shows 3.10. A non-numeric string
                            // throws NumberFormatException out of handleMessage.
                            BigDecimal bdAvailable = new BigDecimal(sdAvailable);
                            BigDecimal bdTotal = new BigDecimal(total);
                            BigDecimal itemAvailable = bdAvailable.setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal itemTotal = bdTotal.setScale(2, BigDecimal.ROUND_HALF_UP);
                            String sdText = String.format(frag.getString(2131820742), itemAvailable, itemTotal);
                            ((HostContentBinding) frag.binding.url).sdMemoryText.setText(sdText);
                            // The usage percentage is computed only for a total above 0 and is
                            // only logged.
                            double totalStorage = Double.parseDouble(sdTotal);
                            if (totalStorage > 0.0) {
                                String sdUsage = ToastUtil.formatPercent(Double.parseDouble(sdAvailable), totalStorage);
                                AppLogger.info("MotoEye HostFrag", "sd 卡 ：" + sdUsage, false);
                            }
                            ((HostContentBinding) frag.binding.url).cUsageText.setText(String.format(frag.getString(2131820743), device.cUsed, device.cTotal));
                            ((HostContentBinding) frag.binding.url).tUsageText.setText(String.format(frag.getString(2131820743), device.tUsed, device.tTotal));
                        } else {
                            ((TextView) ((HostContentBinding) frag.binding.url).noSdCardText).setVisibility(View.VISIBLE);
                            ((RelativeLayout) ((HostContentBinding) frag.binding.url).sdCardLayout).setVisibility(View.GONE);
                            ((HostContentBinding) frag.binding.url).sdCardView.setVisibility(View.GONE);
                        }
                        ((HostContentBinding) frag.binding.url).nameText.setText(name);
                        ((HostContentBinding) frag.binding.url).powerText.setText(power + "%");
                        ((TextView) ((HostContentBinding) frag.binding.url).versionText).setText(systemVersion);
                        ((TextView) ((HostContentBinding) frag.binding.url).sysVersionText).setText(blueVersion);
                        // totalmemory is parsed to a double and shown through string
                        // concatenation, so "4" appears as "4.0"; a total of 0 skips the logged
                        // percentage.
                        double totalMemory = Double.parseDouble(device.totalmemory);
                        String memoryText = String.format(frag.getString(2131820743), availableMem, "" + totalMemory);
                        ((HostContentBinding) frag.binding.url).memoryText.setText(memoryText);
                        if (totalMemory > 0.0) {
                            AppLogger.info("MotoEye HostFrag", "HUD 的内存占比：" + ToastUtil.formatPercent(Double.parseDouble(availableMem), totalMemory), false);
                        }
                    }
                } else if (!frag.bleManager.isConnected()) {
                    // Code 1, not connected: shows progress and connects to the address of the
                    // BluetoothDevice in obj.
                    frag.showProgress(frag.getString(2131820706));
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    frag.bleManager.connectDevice2(device.getAddress());
                } else if (frag.bleManager.isConnected() && !BleCommandSender.connected) {
                    String tip = frag.getString(2131820754);
                    frag.showProgress(tip);
                } else {
                    frag.resetConnectionUi();
                }
                return;
            }
            // Settings fragment. Codes 0 and 1 are send results, 6 and 1000 show update state, 99
            // is a reply that clears the code-100 timeout, and 100 is that timeout.
            case 24: {
                super.handleMessage(msg);
                int what = msg.what;
                if (what != 0) {
                    SettingsFragment frag = (SettingsFragment) target;
                    if (what != 1) {
                        if (what != 6) {
                            if (what != 1000) {
                                if (what != 99) {
                                    // Timeout while waiting for settings: hides loading, toasts,
                                    // asks BleCommandSender to reconnect and logs whether it did,
                                    // then closes the page.
                                    if (what == 100) {
                                        frag.hideLoading();
                                        ToastUtil.showShort(frag.getActivity(), 2131820746);
                                        AppLogger.info("MotoEye DevSet", "获取主机端的设置数据超时，重连BLE服务 = " + (BleCommandSender.reconnect() ? "成功" : "失败"), false);
                                        frag.getActivity().finish();
                                    }
                                    return;
                                }
                                // arg1 1 only logs an empty message; any other result hides
                                // loading and removes the queued code-100 timeout.
                                int code = msg.arg1;
                                if (code == 1) {
                                    AppLogger.info("MotoEye DevSet", "", false);
                                } else {
                                    frag.hideLoading();
                                    frag.handler.removeMessages(100);
                                }
                                return;
                            }
                            // Firmware version result. arg1 0 with a newer version shows an update
                            // dialog using CancelClickListener 21 for update and 20 for cancel;
                            // arg1 0 without a newer version falls through to the up-to-date
                            // toast.
                            int code = msg.arg1;
                            if (code == 0) {
                                FwVersion fw = (FwVersion) msg.obj;
                                String saved = ((SharedPreferences) AppStore.getInstance(frag.getActivity()).payload).getString("app_system_version", null);
                                if (ApiClient.compareVersion(fw.name, saved) > 0) {
                                    AlertBuilder builder = new AlertBuilder(frag.getActivity());
                                    builder.setTitle(2131821033);
                                    builder.textMessage = String.format(frag.getString(2131821185), fw.name);
                                    builder.useTextMessage = true;
                                    builder.setPositiveButton(R.string.update_btn_now, new CancelClickListener(21));
                                    builder.setNegativeButton(2131820662, new CancelClickListener(20));
                                    builder.create().show();
                                    return;
                                }
                            } else {
                                String errStr = (String) msg.obj;
                                // A failure shows the up-to-date toast only for arg1 2 with arg2
                                // 1, or for arg2 0 with obj equal to the literal text compared
                                // here; every other failure is silent.
                                if ((code != 2 || msg.arg2 != 1) && (msg.arg2 != 0 || !"暂无版本".equals(errStr))) {
                                    return;
                                }
                            }
                            // already the newest version
                            ToastUtil.showShort(frag.getContext(), 2131821186);
                            return;
                        }
                        // Code 6: a toast only for arg1 1.
                        if (msg.arg1 == 1) {
                            ToastUtil.showShort(frag.getActivity(), 2131821235);
                        }
                        return;
                    }
                    // Code 1: arg1 1 shows a long toast and then the shared success log; other
                    // values return.
                    if (msg.arg1 != 1) {
                        return;
                    }
                    ToastUtil.showLong(frag.getActivity(), 2131821159);
                } else if (msg.arg1 != 1) {
                    return;
                }
                // Reached by code 0 with arg1 1, and by code 1 with arg1 1 after its toast.
                AppLogger.info("MotoEye DevSet", "发送成功", false);
                return;
            }
            // Paged list fragment: only code 0, the page result, is handled. arg2 is the page
            // number, arg1 0 means success and obj holds the list of items.
            case 25: {
                int what = msg.what;

                if (what == 0) {
                    LoadMoreFragment frag = (LoadMoreFragment) target;
                    frag.hideLoading();
                    LoadMoreListView lv = (LoadMoreListView) frag.binding.listView;
                    // Loading ends before the result is read: the list's flag is cleared and
                    // header and footer are hidden by a negative top padding equal to their
                    // height.
                    lv.isLoading = false;
                    lv.headerView.setPadding(0, -lv.headerHeight, 0, 0);
                    lv.footerView.setPadding(0, -lv.footerHeight, 0, 0);
                    int code = msg.arg1;
                    if (code == 0) {
                        // Page 1 replaces frag.items with obj. Later pages append, and frag.page
                        // moves to arg2 only when items arrived: after page 2, a page 3 with 5
                        // items sets page 3, while an empty page 3 keeps page 2.
                        if (msg.arg2 == 1) {
                            frag.items = (List) msg.obj;
                        } else {
                            List newItems = (List) msg.obj;
                            if (newItems != null && newItems.size() > 0) {
                                frag.page = msg.arg2;
                                frag.items.addAll(newItems);
                            }
                        }
                        BaseAdapter listAdapter = frag.listAdapter;
                        if (listAdapter == null) {
                            // The adapter is created once, as MultiTypeListAdapter type 1 over
                            // frag.items.
                            FragmentActivity ctx = frag.getActivity();
                            List list = frag.items;
                            MultiTypeListAdapter adapter = new MultiTypeListAdapter(1);
                            adapter.context = ctx;
                            adapter.items = list;
                            frag.listAdapter = adapter;
                            ((LoadMoreListView) frag.binding.listView).setAdapter(adapter);
                        } else {
                            // Page 1 replaced the list object, so the adapter's items are
                            // repointed before notifying; appended pages changed the same list in
                            // place and only need the notify.
                            if (msg.arg2 == 1) {
                                frag.listAdapter.items = frag.items;
                            }
                            listAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showShort(frag.getActivity(), 2131821346);
                    }
                }
                return;
            }
            // User info fragment. Code 1 is the avatar upload result; code 0 is the result of a
            // profile update.
            case 26: {
                int what = msg.what;
                UserInfoFragment frag = (UserInfoFragment) target;
                if (what != 0) {
                    if (what == 1) {
                        int code = msg.arg1;
                        if (code == 0) {
                            // On upload success the URL is saved, loaded into the avatar view
                            // through Glide and sent as the avatar field; the loading text stays
                            // shown, and code 0 hides loading when it arrives.
                            String remoteUrl = (String) msg.obj;
                            frag.showLoadingText(frag.getString(2131821038));
                            AppStore.getInstance(frag.getActivity()).setAppUserImage(remoteUrl);
                            Glide.with(frag.getActivity()).load(remoteUrl).apply(frag.avatarOptions).into((ImageView) frag.viewHolder.url);
                            frag.uploadUserInfo("avatar", remoteUrl);
                        } else {
                            String path;
                            try {
                                // The failure path logs obj as a path; a failed cast gives null
                                // instead of an exception.
                                path = (String) msg.obj;
                            } catch (Exception e) {
                                e.printStackTrace();
                                path = null;
                            }
                            AppLogger.error("UserInfo", "头像文件上传失败 ，" + path, true);
                            frag.hideLoading();
                            ToastUtil.showShort(frag.getActivity(), 2131821187);
                        }
                    }
                } else {
                    // Profile update result: success posts UserDataRefreshEvent(true), failure
                    // toasts a prefix plus obj.
                    frag.hideLoading();
                    int code = msg.arg1;
                    if (code == 0) {
                        ToastUtil.showShort(frag.getContext(), 2131821450);
                        EventBus.getDefault().post(new UserDataRefreshEvent(true));
                    } else {
                        String text = frag.getString(2131821449) + (String) msg.obj;
                        ToastUtil.showText(frag.getContext(), text);
                    }
                }
                return;
            }
            // Password fragment: code 0 success toasts, closes the page and posts
            // AutoLogoutEvent(2); failure toasts a prefix plus obj.
            case 28: {
                int what = msg.what;

                if (what == 0) {
                    PasswordFragment frag = (PasswordFragment) target;
                    frag.hideLoading();
                    int code = msg.arg1;
                    if (code == 0) {
                        ToastUtil.showShort(frag.getActivity(), 2131821233);
                        frag.getActivity().finish();
                        EventBus.getDefault().post(new AutoLogoutEvent(2));
                    } else {
                        String text = frag.getString(2131821232) + (String) msg.obj;
                        ToastUtil.showText(frag.getActivity(), text);
                    }
                }
                return;
            }

            // Any handlerType without a case, including negative values and anything above 28,
            // lands here and casts target to PhoneUpdateFragment.
            default: {
                int what = msg.what;
                PhoneUpdateFragment frag = (PhoneUpdateFragment) target;

                if (what != 0) {
                    if (what != 1) {
                        // Code 1000 shows the phone number in obj only while the fragment is
                        // added.
                        if (what == 1000) {
                            if (frag.isAdded()) {
                                try {
                                    String realPhone = (String) msg.obj;
                                    frag.binding.phoneText.setText(realPhone);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // Code 1 is the final result: success closes the page and posts
                        // AutoLogoutEvent(2); failure toasts a prefix plus obj.
                        frag.hideLoading();
                        int code = msg.arg1;
                        if (code == 0) {
                            ToastUtil.showShort(frag.getContext(), 2131821061);
                            frag.getActivity().finish();
                            EventBus.getDefault().post(new AutoLogoutEvent(2));
                        } else {
                            String text = frag.getString(2131821060) + (String) msg.obj;
                            ToastUtil.showText(frag.getContext(), text);
                        }
                    }
                } else {
                    // Code 0 success keeps the typed phone number, shows it and flips to the third
                    // child with a title, as the email branch does.
                    frag.hideLoading();
                    int code = msg.arg1;
                    if (code == 0) {
                        frag.phone = Logger2.getTextValue(frag.binding.phoneInput);
                        frag.binding.phoneLabel.setText(frag.phone);
                        frag.binding.flipper.setDisplayedChild(2);
                        frag.showTitle(2131821222);
                    } else {
                        String text = frag.getString(2131821451) + (String) msg.obj;
                        ToastUtil.showText(frag.getContext(), text);
                    }
                }
                return;
            }
        }
    }
}
