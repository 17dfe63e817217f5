/*
 * Background Android service that keeps the BLE link to the remote device alive and turns the JSON
 * messages arriving on it into stored settings and typed EventBus events for the UI. Bluetooth
 * library events come in through EventBus subscribers. Connection-state and error events lead to
 * reconnecting, unpairing or restarting Bluetooth. Each received text payload is parsed in
 * onReceiveMessageEvent and then dispatched by its numeric type in decodeReceivedData. Outgoing
 * commands go through the static centreManager, which is created in onCreate and cleared in
 * onDestroy together with BleCommandSender's static link state, the push client and the Wi-Fi
 * receiver. Timed follow-up steps are queued as numbered messages on the main-looper handler, so
 * scheduling or cancelling a message code here changes what that handler later runs.
 */
package com.quavitec.kaedear.service;

import app.api.ApiClient;
import app.api.callback.AppStore;
import app.api.callback.RtcCallback;
import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.bluetooth.central.BleCentreManager;
import app.bluetooth.central.BluetoothEventReceiver;
import ble.BleConstants;
import app.cache.ConnectivityCallback;
import app.cache.WifiStateReceiver;
import app.http.HttpRequest;
import app.common.NotificationHelper;
import app.databinding.PanelViews;
import app.databinding.WifiConnector;
import app.log.Logger2;
import app.dialog.TypedHandler;
import app.lifecycle.DownloadReceiver;
import app.locale.LocaleHelper;
import app.overlay.FloatKeyPanel;
import app.permission.PermissionUtil;
import app.push.PushClient;
import app.push.PushMessageTask;
import app.settings.KeyTouchListener;
import app.settings.SettingFragment;
import app.system.NetworkHelper;
import app.task.TaskRunnable;
import app.team.TalkbackManager;
import app.team.TeamStorage;
import app.text.FileNameBuilder;
import app.transform.Headers;
import app.transport.SendException;
import app.ui.handler.ActivityMessageHandler;
import app.ui.handler.WebSocketSession;
import app.ui.handler.WssConnectThread;
import app.util.StringUtils;
import app.util.AppLogger;
import app.util.FileUtils;
import app.util.view.ViewFinder;
import app.toast.ToastUtil;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.quavitec.bluetooth.event.A2dpEvent;
import com.quavitec.bluetooth.event.BleErrorEvent;
import com.quavitec.bluetooth.event.BtMessageEvent;
import com.quavitec.bluetooth.event.DevStateChangeEvent;
import com.quavitec.bluetooth.event.ReceiveMessageEvent;
import com.quavitec.bluetooth.event.ServiceDiscoveredEvent;
import com.quavitec.bluetooth.event.ServicesDiscoverErrorEvent;
import com.quavitec.bluetooth.event.StateChangeEvent;
import com.quavitec.kaedear.bean.GlassDeviceInfo;
import com.quavitec.kaedear.bean.LightSetting;
import com.quavitec.kaedear.bean.TpmData;
import com.quavitec.kaedear.bean.WifiData;
import com.quavitec.kaedear.event.AutoLogoutEvent;
import com.quavitec.kaedear.event.BleDataErrorEvent;
import com.quavitec.kaedear.event.CheckCrashEvent;
import com.quavitec.kaedear.event.CheckVersionEvent;
import com.quavitec.kaedear.event.ComEvent;
import com.quavitec.kaedear.event.ComInfoEvent;
import com.quavitec.kaedear.event.ComStatueEvent;
import com.quavitec.kaedear.event.CommandEvent;
import com.quavitec.kaedear.event.ConnectCheckEvent;
import com.quavitec.kaedear.event.ControllerFoundEvent;
import com.quavitec.kaedear.event.DisConnectHostEvent;
import com.quavitec.kaedear.event.DisconnectBleEvent;
import com.quavitec.kaedear.event.GetDeviceInfoEvent;
import com.quavitec.kaedear.event.HostConnectEvent;
import com.quavitec.kaedear.event.HostInfoEvent;
import com.quavitec.kaedear.event.HostSettingEvent;
import com.quavitec.kaedear.event.InstallAppEvent;
import com.quavitec.kaedear.event.IntercomBtConnEvent;
import com.quavitec.kaedear.event.LimitSpeedEvent;
import com.quavitec.kaedear.event.LoginEvent;
import com.quavitec.kaedear.event.MultPhoneConnectedEvent;
import com.quavitec.kaedear.event.NaviSettingsEvent;
import com.quavitec.kaedear.event.RemoveBondEvent;
import com.quavitec.kaedear.event.RemovePanDevEvent;
import com.quavitec.kaedear.event.RenameDeviceEvent;
import com.quavitec.kaedear.event.RestartBluetoothEvent;
import com.quavitec.kaedear.event.SendHostUpdateEvent;
import com.quavitec.kaedear.event.SendLogEvent;
import com.quavitec.kaedear.event.TeamChangeEvent;
import com.quavitec.kaedear.event.TokenRefreshEvent;
import com.quavitec.kaedear.event.TpmDatasEvent;
import com.quavitec.kaedear.event.TpmVehicleEvent;
import com.quavitec.kaedear.event.ViewExitEvent;
import com.quavitec.kaedear.event.ViewShowingEvent;
import com.quavitec.kaedear.event.VirtualKeyEvent;
import com.quavitec.kaedear.event.WifiCloseEvent;
import com.quavitec.kaedear.event.WifiDataEvent;
import com.quavitec.kaedear.event.WifiDisconnectEvent;
import com.quavitec.kaedear.event.WifiEvent;
import com.quavitec.kaedear.event.WifiNameEvent;
import com.quavitec.kaedear.event.WifiStatueEvent;
import com.quavitec.kaedear.view.LoginActivity;
import com.quavitec.kaedear.view.Main2Activity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements WebSocketSession so the push client created in onCreate can hand its messages back
 * through onPushMessage. onBind throws, so the service can only be started and never bound.
 */
public class BleCommService extends Service implements WebSocketSession {
    public static final String LOGTAG = "MotoEye BleCS";
    /**
     * Endpoint for the device report sent from the type 1000 branch of decodeReceivedData when the
     * device's serial differs from dev_reported_sn.
     */
    private static final String REPORT_HOST_URL = "https://api.host.example/api/reportHostLog";
    /**
     * Set to true only at the end of a successful onCreate and back to false at the end of
     * onDestroy. A missing panel view makes onCreate throw before this flag is set.
     */
    public static boolean started;
    /**
     * Static BLE manager shared with BleCommandSender.bleConnection. onCreate creates it only when
     * it is still null, and onDestroy nulls both references. Static helpers such as removeBtBond
     * therefore dereference it only while a service instance is alive.
     */
    public static BleCentreManager centreManager;
    /**
     * Main-looper handler that receives every numbered follow-up in this class, for example
     * delayed device-info reads (17, 8), the shutdown delay (99) and text to show (90). What each
     * code does is defined in ActivityMessageHandler.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 1);
    /**
     * Registered for DOWNLOAD_COMPLETE in onCreate and unregistered in onDestroy.
     */
    public final DownloadReceiver downloadReceiver = new DownloadReceiver(1, this);
    public Toast toast;
    /**
     * Timestamp carried by a BtMessageEvent with what 11, unboxed from the event's Long object.
     */
    public long lastBondTime;
    /**
     * Number of consecutive received payloads that failed to parse as JSON. It is reset to 0 as
     * soon as one payload parses or turns out to be empty.
     */
    public int errorCount = 0;
    /**
     * True from GATT state 2 until a disconnect or the first device-info reply (type 1000). That
     * reply clears it and sends message 11. While it is true, a BtMessageEvent 6 reschedules the
     * info reads 17 and 8.
     */
    public boolean connected = false;
    /**
     * Set when this service's own call to restartBluetooth succeeds. The next BtMessageEvent 3
     * consumes it and schedules handler message 4 three seconds later.
     */
    public boolean restartFlag = false;
    /**
     * Cleared on disconnect and whenever a device-info reply (type 1000) is decoded.
     */
    public boolean infoPending = false;
    /**
     * Reset to 0 when the device confirms the link (type 1) or sends full device info (type 1000).
     */
    public int connectAttempts = 0;
    /**
     * Set when this service starts an A2DP connect after a bond completes (BtMessageEvent 7).
     * onA2dpEvent reacts to A2DP transitions only while this is true, and clears it after a
     * success or a failure.
     */
    public boolean a2dpConnecting = false;
    /**
     * Floating key overlay built in onCreate. show() attaches its root view to the window manager;
     * it is detached elsewhere by removing views.root.
     */
    public FloatKeyPanel virtualKeyView;

    /**
     * Unpairs the currently targeted BLE device. Returns false when the manager has no current
     * device or that address is not among the bonded devices. Otherwise it returns true even when
     * removeBond fails or throws; in that case it posts RemovePanDevEvent with the device so
     * another subscriber can drop it. Callers read true as "recovery already started" and skip
     * their own restart path.
     */
    public static boolean removeBtBond() {
        BluetoothDevice bluetoothDevice = centreManager.device;
        if (bluetoothDevice == null) {
            return false;
        }
        String devAddress = bluetoothDevice.getAddress();
        BluetoothDevice pairedDevice = centreManager.getBondedDevice(devAddress);
        if (pairedDevice == null) {
            return false;
        }
        boolean result = false;
        try {
            Class c = pairedDevice.getClass();
            // removeBond is not public BluetoothDevice API, so it is looked up by name at run
            // time. A missing method or a failed invocation lands in the catch and leaves result
            // false.
            result = (Boolean) c.getMethod("removeBond", (Class[]) null).invoke(pairedDevice, (Object[]) null);
            AppLogger.info(LOGTAG, "蓝牙BLE通信异常，解除蓝牙网络的设备绑定！ : " + result, false);
        } catch (Exception e) {
            AppLogger.error(LOGTAG, "蓝牙BLE通信异常，解除蓝牙网络的设备绑定失败！", false);
        }
        if (!result) {
            EventBus.getDefault().post(new RemovePanDevEvent(pairedDevice));
        }
        return true;
    }

    /**
     * Starts a reconnect to the saved BLE address only when a user id and an address are both
     * stored, the Bluetooth permission is granted and the manager is not already connected. Called
     * from onCreate and on every ConnectCheckEvent.
     */
    public final void checkBleConnect() {
        boolean flag = true;
        String uId = AppStore.getPrefsInstance(this).getAppId();
        if (TextUtils.isEmpty(uId)) {
            Logger2.log("checkBleConnect : user data is empty! uID = ", uId, LOGTAG, false);
            flag = false;
        }
        // payload is the SharedPreferences behind AppStore. A null or empty address means no
        // device has been saved, so there is nothing to reconnect to.
        String mac = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).getString("app_ble_address", null);
        if (TextUtils.isEmpty(mac)) {
            AppLogger.info(LOGTAG, "checkBleConnect : bond devices is empty!", false);
            flag = false;
        }
        // The permission check runs after both lookups so that their log lines are still written.
        // On failure it returns without logging the summary reason below.
        if (!BleConstants.hasBluetoothPermission(this)) {
            AppLogger.error(LOGTAG, "On Service onCreat :: checkBleConnect , Error : no allow BLUETOOTH_CONNECT permission", true);
            return;
        }
        // When the device is connected or data is missing, only a reason is logged. The connection
        // test is checked first: with no user id but a live link, the log reads "device is already
        // connected!".
        if (centreManager.isConnected() || !flag) {
            String str = "No bond device to connect!";
            if (centreManager.isConnected()) {
                str = "device is already connected!";
            } else if (flag) {
                str = "need connect device!";
            }
            AppLogger.info(LOGTAG, str, false);
            return;
        }
        AppLogger.info(LOGTAG, "device connecting Start !", false);
        centreManager.connectDevice2(mac);
    }

    /**
     * Push-client callback; this service is set as the client's listener in onCreate. Type 1000
     * marks the push socket as disconnected. Type 4000 carries a "message" object that is handed
     * to PushMessageTask. Any other type is ignored, and a 4000 without "message" only logs.
     */
    public final void onPushMessage(int type, JSONObject object) {
        if (type == 1000) {
            PushClient.connected = false;
        } else if (type == 4000) {
            Logger2.log("Receive Push Msg Type = ", object.getString("message_push_type"), LOGTAG, false);
            if (object.containsKey("message")) {
                JSONObject message = object.getJSONObject("message");
                // Posting to the main handler runs the task on the main looper, whatever thread
                // the push client called from.
                this.handler.post(new PushMessageTask(this, message, 4, false));
            }
        }
    }

    /**
     * Mirrors GATT state changes on the main thread. As the branches treat them, 0 is
     * disconnected, 1 is connecting and 2 is connected; other values do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent e) {
        int oldState = e.oldState;
        int state = e.newState;
        // On disconnect, all cached link state in BleCommandSender is zeroed so that stale Wi-Fi,
        // controller and intercom status and the old sequence are not carried into the next
        // connection.
        if (state == 0) {
            this.connected = false;
            this.infoPending = false;
            BleCommandSender.setConnected(false);
            BleCommandSender.lastStatus = 0;
            BleCommandSender.serviceState = 0;
            BleCommandSender.sequence = 0;
            // Only a drop from an established link (old state 2) cancels pending handler messages
            // 2 and 23, forgets the device-version bytes and posts HostConnectEvent(0). A failed
            // attempt coming from state 1 skips all of this.
            if (oldState != 1) {
                if (oldState == 2) {
                    this.handler.removeMessages(2);
                    this.handler.removeMessages(23);
                    BleCommandSender.deviceVersion = null;
                    EventBus.getDefault().post(new HostConnectEvent(0));
                }
            }
            // The panel is removed only when attached; WindowManager.removeView throws for a view
            // it does not hold. The outer and inner checks test the same condition.
            if (this.virtualKeyView.views.root.isAttachedToWindow()) {
                FloatKeyPanel panel = this.virtualKeyView;
                if (panel.views.root.isAttachedToWindow()) {
                    panel.windowManager.removeView(panel.views.root);
                }
            }
        } else if (state == 2) {
            // On connect the service goes foreground, schedules message 2 two seconds later and
            // saves the device address so that checkBleConnect can reconnect to it after a
            // restart.
            this.connected = true;
            startForegroundNotification();
            this.handler.sendEmptyMessageDelayed(2, 2000L);
            AppStore.getPrefsInstance(this).setBleAddress(e.deviceAddress);
        } else if (state == 1) {
            AppLogger.info(LOGTAG, "device connecting!", false);
        }
    }

    /**
     * Only error code 1000 is handled, and recovery escalates. It first tries to unpair the
     * device. If there is no bonded device to unpair, it restarts the Bluetooth adapter. If the
     * restart cannot be started, it posts RestartBluetoothEvent for another component to handle.
     */
    @Subscribe
    public void onBleErrorEvent(BleErrorEvent e) {
        if (e.errorCode == 1000) {
            // Pending message 19 is cancelled before recovery so it does not run against a link
            // that is being torn down.
            this.handler.removeMessages(19);
            if (removeBtBond()) {
                AppLogger.info(LOGTAG, "执行因为蓝牙网络连接，导致BLE通信异常处理流程！", false);
                return;
            }
            BleCentreManager bleCentreManager = centreManager;
            boolean reValue = bleCentreManager.restartBluetooth();
            if (reValue) {
                // restartFlag makes the next BtMessageEvent 3 schedule handler message 4 once the
                // restart has completed.
                this.restartFlag = true;
            } else {
                EventBus.getDefault().post(new RestartBluetoothEvent());
            }
        }
    }

    /**
     * The first three failures (retryCount up to 3) are ignored. From retry 4 on, unpairing is
     * tried first. With nothing to unpair, retry 4 calls stopAndReconnect, and retry 5 or higher
     * restarts Bluetooth or posts RestartBluetoothEvent. Example: retryCount 4 with no bond
     * reconnects; retryCount 6 with no bond restarts the adapter.
     */
    @Subscribe
    public void onServicesDiscoverErrorEvent(ServicesDiscoverErrorEvent e) {
        if (e.retryCount > 3) {
            if (removeBtBond()) {
                AppLogger.info(LOGTAG, "执行因为蓝牙网络连接，导致BLE通信异常处理流程！", false);
            } else if (e.retryCount < 5) {
                boolean reValue = centreManager.stopAndReconnect();
                AppLogger.info(LOGTAG, "Discover Service Fail , 重连结果 = " + reValue, true);
            } else if (centreManager.restartBluetooth()) {
                this.restartFlag = true;
            } else {
                EventBus.getDefault().post(new RestartBluetoothEvent());
            }
        }
    }

    /**
     * Entry point for each text payload from the device, run on the posting thread. A non-empty
     * payload is parsed as JSON and its "type" is read; optInt gives 0 when the key is missing. An
     * empty payload leaves json null, and decodeReceivedData returns at once for null.
     */
    @Subscribe
    public void onReceiveMessageEvent(ReceiveMessageEvent event) {
        Logger2.logAppend(new StringBuilder("event---->"), event.data, LOGTAG, false);
        org.json.JSONObject json2 = null;
        int type = 0;
        if (!TextUtils.isEmpty(event.data)) {
            try {
                json2 = new org.json.JSONObject(event.data);
                type = json2.optInt("type");
            } catch (Exception e) {
                e.printStackTrace();
                this.errorCount++;
                EventBus.getDefault().post(new BleDataErrorEvent(true, this.errorCount));
                if (this.errorCount >= 1) {
                    BleCentreManager bleCentreManager = centreManager;
                    boolean reValue = bleCentreManager.restartBluetooth();
                    if (reValue) {
                        this.restartFlag = true;
                    }
                } else {
                    BleCentreManager bleCentreManager2 = centreManager;
                    bleCentreManager2.stopAndReconnect();
                }
                AppLogger.error(LOGTAG, "异常数据：" + event.data, false);
                return;
            }
        }
        // A successful parse, or an empty payload, resets the error streak.
        this.errorCount = 0;
        // Any runtime exception from decoding, such as a null content object or a non-numeric
        // string passed to parseInt, is logged here instead of propagating out of the subscriber.
        try {
            decodeReceivedData(type, json2);
        } catch (Exception e1) {
            e1.printStackTrace();
            AppLogger.error(LOGTAG, "数据接收解析出错：" + e1.getMessage(), true);
        }
    }

    /**
     * Dispatches one parsed message by its type code. Most codes read a "content" object or array,
     * store selected fields in the AppStore preferences and post typed events. Types 1 and 1007 to
     * 1032 are checked with ifs before the switch, and a type matched by neither does nothing.
     * Runs on whatever thread posted the ReceiveMessageEvent.
     */
    public final void decodeReceivedData(int type, org.json.JSONObject json) {
        AppLogger.info(LOGTAG, "Decode recv data, Type :" + type, false);
        if (json == null) {
            return;
        }
        // Type 1 confirms the link. The attempt counter is reset, the sender is marked connected
        // so commands may be sent, and the virtual key panel may appear.
        if (type == 1) {
            this.connectAttempts = 0;
            BleCommandSender.setConnected(true);
            EventBus.getDefault().post(new HostConnectEvent(1));
            showVirtualKeyIfEnabled();
            return;
        }
        // Type 1007 is a list of Wi-Fi networks. Each entry's "l" defaults to 4 and "b" to 0 when
        // the key is missing, so {"ssid":"X"} becomes ssid X, l 4, b 0. A missing content array
        // makes array2 null and throws to the caller's catch.
        if (type == 1007) {
            JSONArray array2 = json.optJSONArray("content");
            ArrayList<WifiData> lists = new ArrayList<>();
            for (int i4 = 0; i4 < array2.length(); i4++) {
                org.json.JSONObject data8 = array2.optJSONObject(i4);
                String ssid = data8.optString("ssid");
                int level = data8.has("l") ? data8.optInt("l") : 4;
                int b = data8.has("b") ? data8.optInt("b") : 0;
                WifiData wifiData = new WifiData();
                wifiData.ssid = ssid;
                wifiData.l = level;
                wifiData.b = b;
                lists.add(wifiData);
            }
            WifiNameEvent name7 = new WifiNameEvent();
            name7.list = lists;
            EventBus.getDefault().post(name7);
            return;
        }
        // Type 4005 carries navigation settings. "car" and "view" are stored only when present.
        // navi_strategy is set to 0 whatever the payload holds. "speech" becomes host_voice_type,
        // or 0 when absent.
        if (type == 4005) {
            org.json.JSONObject content4 = json.optJSONObject("content");
            content4.optInt("mode");
            int speech2 = content4.optInt("speech");
            if (content4.has("car")) {
                int car2 = content4.optInt("car");
                Logger2.putInt((SharedPreferences) AppStore.getPrefsInstance(this).payload, "navi_car_type", car2);
            }
            if (content4.has("view")) {
                int view2 = content4.optInt("view");
                Logger2.putInt((SharedPreferences) AppStore.getPrefsInstance(this).payload, "navi_view_mode", view2);
            }
            SharedPreferences.Editor editor = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).edit();
            editor.putInt("navi_strategy", 0);
            editor.commit();
            SharedPreferences.Editor editor2 = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).edit();
            editor2.putInt("host_voice_type", speech2);
            editor2.commit();
            EventBus.getDefault().post(new NaviSettingsEvent());
            return;
        }
        // Type 7001 updates the intercom phone link: state 1 means connected. The raw state is
        // also kept in BleCommandSender.sequence, the same field that type 1000 fills from
        // tbState.
        if (type == 7001) {
            org.json.JSONObject content3 = json.optJSONObject("content");
            int state = content3.optInt("state");
            String name6 = content3.optString("name");
            BleCommandSender.sequence = state;
            SharedPreferences.Editor editor = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).edit();
            editor.putString("app_conn_phone", name6);
            editor.commit();
            IntercomBtConnEvent intercomBtConnEvent3 = new IntercomBtConnEvent();
            intercomBtConnEvent3.isConnected = state == 1;
            intercomBtConnEvent3.deviceName = name6;
            EventBus.getDefault().post(intercomBtConnEvent3);
            return;
        }
        // Type 1010 forwards isSuccess as a string. Type 1011 below turns it into a boolean that
        // is true only for 1.
        if (type == 1010) {
            String value2 = json.optJSONObject("content").optString("isSuccess");
            WifiDisconnectEvent wifiDisconnectEvent = new WifiDisconnectEvent();
            wifiDisconnectEvent.statue = value2;
            EventBus.getDefault().post(wifiDisconnectEvent);
            return;
        }
        if (type == 1011) {
            int isSuccess = json.optJSONObject("content").optInt("isSuccess");
            EventBus.getDefault().post(new LimitSpeedEvent(isSuccess == 1));
            return;
        }
        // Type 1031 describes the default tyre-pressure vehicle. Vehicle data is copied only when
        // isSuccess is 1, and each wheel address only when its key exists, so absent wheels keep
        // the event's defaults. The event is posted in both cases.
        if (type == 1031) {
            AppLogger.info(LOGTAG, "接收到胎压的默认车辆数据", false);
            org.json.JSONObject data6 = json.optJSONObject("content");
            boolean flag = data6.optInt("isSuccess") == 1;
            TpmVehicleEvent to = new TpmVehicleEvent();
            to.success = flag;
            if (flag) {
                to.type = data6.optInt("vType");
                to.id = data6.optLong("id");
                to.name = data6.optString("name");
                if (data6.has("lf")) {
                    to.leftFrontAddr = data6.optString("lf");
                }
                if (data6.has("lr")) {
                    to.leftRearAddr = data6.optString("lr");
                }
                if (data6.has("rf")) {
                    to.rightFrontAddr = data6.optString("rf");
                }
                if (data6.has("rr")) {
                    to.rightRearAddr = data6.optString("rr");
                }
            }
            EventBus.getDefault().post(to);
            return;
        }
        // Type 1032 posts live tyre readings only when isSuccess is 1 and a "tpms" array exists.
        // The array is re-serialised and parsed with fastjson into TpmData objects. optDouble
        // gives NaN for any missing limit. Any other case posts nothing.
        if (type == 1032) {
            AppLogger.info(LOGTAG, "接收到当前的胎压数据", false);
            org.json.JSONObject data = json.optJSONObject("content");
            int isSuccess = data.optInt("isSuccess");
            if (isSuccess == 1 && data.has("tpms")) {
                try {
                    JSONArray datas = data.getJSONArray("tpms");
                    List<TpmData> tpmDatas = JSON.parseArray(datas.toString(), TpmData.class);
                    int pressUnit = data.optInt("pU");
                    int tempUnit = data.optInt("tU");
                    TpmDatasEvent tpmDatasEvent = new TpmDatasEvent(tpmDatas);
                    tpmDatasEvent.presUnit = pressUnit;
                    tpmDatasEvent.tempUnit = tempUnit;
                    tpmDatasEvent.maxPressure = data.optDouble("pMax");
                    tpmDatasEvent.minPressure = data.optDouble("pMin");
                    tpmDatasEvent.maxTempture = data.optDouble("tMax");
                    tpmDatasEvent.minVoltage = data.optDouble("vMin");
                    EventBus.getDefault().post(tpmDatasEvent);
                    return;
                } catch (JSONException e) {
                    AppLogger.error(LOGTAG, "胎压数据解析失败", true);
                    return;
                }
            }
            return;
        }
        switch (type) {
            // Type 1000 is the full device-info reply and the longest path. It fills
            // GlassDeviceInfo, derives the serial number, caches status in BleCommandSender and
            // preferences, and posts four events. It may also bond the audio device, tags crash
            // reports by model, reports the device to the server when the serial differs from
            // dev_reported_sn, and may trigger a firmware check.
            case 1000: {
                this.connectAttempts = 0;
                this.infoPending = false;
                this.handler.removeMessages(19);
                BleCommandSender.setConnected(true);
                GlassDeviceInfo hostDeviceInfo = new GlassDeviceInfo();
                org.json.JSONObject content7 = json.optJSONObject("content");
                hostDeviceInfo.id = content7.optString("id");
                hostDeviceInfo.isControlConnect = content7.optInt("ctState");
                hostDeviceInfo.isWifiConnect = content7.optInt("wifiState");
                hostDeviceInfo.isIntercomConn = content7.optInt("tbState");
                hostDeviceInfo.wifiName = content7.optString("wifiName");
                hostDeviceInfo.memory = content7.optString("mUsed");
                hostDeviceInfo.totalmemory = content7.optString("mTotal");
                hostDeviceInfo.name = content7.optString("name");
                hostDeviceInfo.phoneName = content7.optString("pName");
                hostDeviceInfo.power = content7.optString("power");
                hostDeviceInfo.version = content7.optString("ver");
                hostDeviceInfo.sysVersion = content7.optString("verS");
                hostDeviceInfo.isSDCard = content7.optInt("hasSD");
                hostDeviceInfo.modle = content7.optString("model");
                hostDeviceInfo.sdMemoryTotal = content7.optString("sdTotal");
                hostDeviceInfo.sdMemoryUsed = content7.optString("sdUsed");
                hostDeviceInfo.cTotal = content7.optString("cTotal");
                hostDeviceInfo.cUsed = content7.optString("cUsed");
                hostDeviceInfo.tTotal = content7.optString("tTotal");
                hostDeviceInfo.tUsed = content7.optString("tUsed");
                String audioBtMac = content7.optString("btMac");
                int btConnState = content7.optInt("isHFP");
                hostDeviceInfo.isAudioConnected = btConnState == 1;
                hostDeviceInfo.btAudioMac = audioBtMac;
                WifiEvent wifiEvent = new WifiEvent();
                wifiEvent.statue = content7.optInt("wifiState");
                ComEvent comEvent = new ComEvent();
                comEvent.statue = content7.optInt("ctState");
                // Without an "sn" key, the serial is the device name after its first hyphen,
                // lower-cased: "HUD-AB12" gives "ab12". A name without a hyphen gives the whole
                // name lower-cased, because indexOf returns -1 and substring(0) keeps everything.
                String sn;
                if (content7.has("sn")) {
                    sn = content7.optString("sn");
                } else {
                    String c = hostDeviceInfo.name;
                    sn = c.substring(c.indexOf("-") + 1).toLowerCase();
                }
                Logger2.putString((SharedPreferences) AppStore.getPrefsInstance(this).payload, "host_sn", sn);
                IntercomBtConnEvent intercomBtConnEvent = new IntercomBtConnEvent();
                intercomBtConnEvent.isConnected = hostDeviceInfo.isIntercomConn == 1;
                intercomBtConnEvent.deviceName = hostDeviceInfo.phoneName;
                // These three statics are zeroed again on disconnect in onStateChangeEvent and in
                // onDestroy, so they hold the device's status only while a link exists.
                BleCommandSender.lastStatus = wifiEvent.statue;
                BleCommandSender.serviceState = comEvent.statue;
                BleCommandSender.sequence = hostDeviceInfo.isIntercomConn;
                // Each preference is written with its own editor and a synchronous commit, so
                // every value is stored before the events below are posted.
                SharedPreferences.Editor phoneEditor = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).edit();
                phoneEditor.putString("app_conn_phone", hostDeviceInfo.phoneName);
                phoneEditor.commit();
                SharedPreferences.Editor wifiEditor = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).edit();
                wifiEditor.putString("app_wifi_name", content7.optString("wifiName"));
                wifiEditor.commit();
                SharedPreferences.Editor modelEditor = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).edit();
                modelEditor.putString("dev_model", hostDeviceInfo.modle);
                modelEditor.commit();
                SharedPreferences.Editor sysEditor = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).edit();
                sysEditor.putString("app_system_version", hostDeviceInfo.sysVersion);
                sysEditor.commit();
                SharedPreferences.Editor launcherEditor = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).edit();
                launcherEditor.putString("hud_launcher_version", hostDeviceInfo.version);
                launcherEditor.commit();
                HostInfoEvent hostInfo = new HostInfoEvent();
                hostInfo.glassDeviceInfo = hostDeviceInfo;
                EventBus.getDefault().post(hostInfo);
                EventBus.getDefault().post(wifiEvent);
                EventBus.getDefault().post(comEvent);
                EventBus.getDefault().post(intercomBtConnEvent);
                // When the device reports its hands-free link down but supplies an audio MAC, the
                // phone checks whether it is bonded to that MAC. If bonded, it only logs whether
                // the device is connected. If not bonded, it starts createBond through reflection
                // and, if bonding cannot start, opens the system Bluetooth settings.
                if (btConnState != 1 && !TextUtils.isEmpty(audioBtMac)) {
                    String btMac = audioBtMac;
                    BluetoothDevice audioDevice = centreManager.getBondedDevice(btMac);
                    // The audio address is saved before the bonded check, so it is stored whether
                    // or not bonding later succeeds.
                    AppStore.getPrefsInstance(this).setAudioAddress(btMac);
                    if (audioDevice != null) {
                        try {
                            // isConnected is reached by reflection, and its result only selects
                            // one of two log lines. Any reflection failure is printed and ignored.
                            Boolean connectState = (Boolean) BluetoothDevice.class.getMethod("isConnected", (Class[]) null).invoke(audioDevice, (Object[]) null);
                            String str = "已绑定，已连接";
                            if (!connectState.booleanValue()) {
                                str = "已绑定 ，未连接";
                            }
                            AppLogger.info(LOGTAG, str, false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        AppLogger.info(LOGTAG, "没有绑定音频服务 ， 开启音频服务连接绑定", false);
                        BleCentreManager manager = centreManager;
                        boolean bondFlag;
                        try {
                            BluetoothDevice remoteDevice = manager.adapter.getRemoteDevice(btMac);
                            // createBond returns false when bonding cannot start. That result, or
                            // an exception, sends the user to the Bluetooth settings screen to
                            // pair by hand.
                            bondFlag = (Boolean) BluetoothDevice.class.getMethod("createBond", (Class[]) null).invoke(remoteDevice, (Object[]) null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            bondFlag = false;
                        }
                        AppLogger.info(LOGTAG, "bondA2dpBluetoothDevice reuslt = " + bondFlag, false);
                        if (!bondFlag) {
                            openBluetoothSettings();
                        }
                    }
                }
                // The model string is compared with four localized resource strings to choose a
                // crash-report scene tag. Any other model, including an empty one, gets the last
                // tag.
                String name = hostDeviceInfo.modle;
                if (getString(2131820913).equals(name)) {
                    CrashReport.setUserSceneTag(getApplication(), 249674);
                } else if (getString(2131820914).equals(name)) {
                    CrashReport.setUserSceneTag(getApplication(), 249675);
                } else if (getString(2131820909).equals(name)) {
                    CrashReport.setUserSceneTag(getApplication(), 249676);
                } else if (getString(2131820910).equals(name)) {
                    CrashReport.setUserSceneTag(getApplication(), 249677);
                } else {
                    CrashReport.setUserSceneTag(getApplication(), 249681);
                }
                // The report is skipped when dev_reported_sn equals the current serial. An empty
                // stored value never matches, so a device is reported when no serial has been
                // stored yet.
                String reportSN = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).getString("dev_reported_sn", null);
                if (!TextUtils.isEmpty(reportSN) && reportSN.equals(sn)) {
                    AppLogger.info(LOGTAG, "已经上报过当前设备的数据，SN = ".concat(reportSN), false);
                } else {
                    String hudModel = hostDeviceInfo.modle;
                    String appVersion = hostDeviceInfo.version;
                    Logger2.logAppend(new StringBuilder("Report user device info , SN = ").append(sn).append(" , Model:").append(hudModel).append(" , Launcher Version:"), appVersion, LOGTAG, true);
                    // Message 22 is the completion target handed to RtcCallback together with the
                    // serial.
                    Message reportMessage = this.handler.obtainMessage(22);
                    AppLogger.info("UserController", "开始生成参数 ,URL = " + REPORT_HOST_URL, true);
                    String token = AppStore.getPrefsInstance(this).getAppToken();
                    // Without a token no request is sent. The serial check runs again on the next
                    // device-info reply, so the report can still go out after login.
                    if (TextUtils.isEmpty(token)) {
                        AppLogger.error("UserController", "reportHUDInfo , user token is null", false);
                    } else {
                        HttpRequest request = new HttpRequest(REPORT_HOST_URL);
                        Headers headers = (Headers) request.headers;
                        Headers.checkNameAndValue("Authorization", token);
                        headers.add("Authorization", token);
                        request.addParam("sn", sn);
                        request.addParam("model-mame", hudModel);
                        // Location parameters are added only when HttpRequest's static longitude
                        // and latitude have been set.
                        String longitude = HttpRequest.longitude;
                        if (longitude != null) {
                            request.addParam("longitude", longitude);
                        }
                        String latitude = HttpRequest.latitude;
                        if (latitude != null) {
                            request.addParam("latitude", latitude);
                        }
                        request.addParam("package-version", appVersion);
                        request.addParam("time-zone", TimeZone.getDefault().getID());
                        request.addParam("client-language", LocaleHelper.getLanguage());
                        request.addParam("phone-type", "Android");
                        request.addParam("phone-model", Build.MODEL);
                        request.addParam("phone-brand", Build.BRAND);
                        request.addParam("phone-system-version", "" + Build.VERSION.SDK_INT);
                        request.addParam("phone-app-version", StringUtils.getVersionName(this));
                        ApiClient.enqueue(request, new RtcCallback(reportMessage, sn));
                    }
                }
                // HostConnectEvent(1) is posted here as well as for type 1, so listeners see the
                // connection once full device info has arrived.
                EventBus.getDefault().post(new HostConnectEvent(1));
                // The first info reply after a GATT connect clears connected and sends message 11.
                // Later replies on the same link skip this.
                if (this.connected) {
                    this.connected = false;
                    this.handler.sendEmptyMessage(11);
                }
                showVirtualKeyIfEnabled();
                // Firmware checks are throttled to one per 300000 ms (five minutes). A reply 120 s
                // after the last check returns here. One 400 s after stores the new time and, if
                // the stored serial and model are both non-empty, asks the server with message 16
                // as the callback.
                long lastCheckFwTime = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).getLong("check_fw_version_time", 0L);
                if (System.currentTimeMillis() - lastCheckFwTime < 300000L) {
                    AppLogger.info(LOGTAG, "短时间内不用再进行HUD系统版本检测了！", false);
                    return;
                }
                // The time is stored before the request is made, so a failed or skipped request
                // still waits out the full interval.
                SharedPreferences.Editor timeEditor = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).edit();
                timeEditor.putLong("check_fw_version_time", System.currentTimeMillis());
                timeEditor.commit();
                String sn2 = AppStore.getPrefsInstance(this).getHostSn();
                String model = AppStore.getPrefsInstance(this).getDevModel();
                if (!TextUtils.isEmpty(sn2) && !TextUtils.isEmpty(model)) {
                    ApiClient.checkFirmwareVersion(sn2, model, this.handler.obtainMessage(16));
                }
                return;
            }
            // Type 1001 is a Wi-Fi connection result. Its isSuccess value also becomes
            // BleCommandSender.lastStatus, the same field that type 1000 fills from wifiState.
            case 1001: {
                org.json.JSONObject content9 = json.optJSONObject("content");
                int contentVal = content9.optInt("isSuccess");
                String wifiName = content9.optString("wifiName");
                Logger2.putString((SharedPreferences) AppStore.getPrefsInstance(this).payload, "app_wifi_name", wifiName);
                BleCommandSender.lastStatus = contentVal;
                WifiStatueEvent wifiStatueEvent = new WifiStatueEvent();
                wifiStatueEvent.statue = contentVal;
                wifiStatueEvent.wifiName = wifiName;
                EventBus.getDefault().post(wifiStatueEvent);
                return;
            }
            // Type 1002 reports a rename result, which is true only for isSuccess 1.
            case 1002: {
                org.json.JSONObject content10 = json.optJSONObject("content");
                int renameFlag = content10.optInt("isSuccess");
                RenameDeviceEvent renameDeviceEvent = new RenameDeviceEvent(renameFlag == 1);
                EventBus.getDefault().post(renameDeviceEvent);
                return;
            }
            // Types 1014 and 1015 forward isSuccess unchanged as a string; optString gives an
            // empty string when it is absent.
            case 1014: {
                ComStatueEvent comStatueEvent = new ComStatueEvent();
                comStatueEvent.statue = json.optJSONObject("content").optString("isSuccess");
                EventBus.getDefault().post(comStatueEvent);
                return;
            }
            case 1015: {
                org.json.JSONObject content11 = json.optJSONObject("content");
                String sign = content11.optString("isSuccess");
                EventBus.getDefault().post(new DisConnectHostEvent(sign));
                return;
            }
            // Type 1016 picks one of two resource strings, depending on whether isSuccess is
            // exactly the string "1", and sends it as message 90 to the handler. Any other value,
            // including an empty string, selects the first string.
            case 1016: {
                String sign2 = json.optJSONObject("content").optString("isSuccess");
                Resources res = getResources();
                int i = 2131821157;
                if (sign2.equals("1")) {
                    i = 2131821158;
                }
                String msg = res.getString(i);
                Message message = this.handler.obtainMessage(90, msg);
                message.sendToTarget();
                return;
            }
            // Type 2000 is the full device settings snapshot. The fields outside the optional
            // groups are always read, giving 0 or an empty string when absent. Optional keys and
            // the am, st and triprecMode groups are read only when their marker key exists. The
            // values are then copied into preferences before the event is posted.
            case 2000: {
                org.json.JSONObject data2 = json.optJSONObject("content");
                HostSettingEvent hostSettingEvent = new HostSettingEvent();
                int triprecMic = data2.optInt("triprecmic");
                int autoCall = data2.optInt("autocall");
                int callTime = data2.optInt("callTime");
                hostSettingEvent.autocall = autoCall == 1;
                hostSettingEvent.callTime = callTime;
                hostSettingEvent.triprecMute = triprecMic == 1;
                hostSettingEvent.deviceName = data2.optString("deviceName");
                hostSettingEvent.speedWaring = data2.optInt("speedWaring");
                hostSettingEvent.isSpeedWaring = data2.optInt("isSpeedWaring");
                hostSettingEvent.timeset = data2.optInt("timeset");
                hostSettingEvent.light = data2.optInt("light");
                hostSettingEvent.lightMode = data2.optInt("lightMode");
                hostSettingEvent.shutterSound = data2.optInt("shutterSound");
                hostSettingEvent.videoLevel = data2.optInt("videoLevel");
                hostSettingEvent.photoLevel = data2.optInt("photoLevel");
                hostSettingEvent.triprecleve = data2.optInt("triprecleve");
                hostSettingEvent.waterMark = data2.optInt("waterMark");
                hostSettingEvent.updateDevice = data2.optInt("updateDevice");
                hostSettingEvent.controlName = data2.optString("controlName");
                hostSettingEvent.controlVoice = data2.optInt("controlVoice");
                hostSettingEvent.systemVersion = data2.optString("systemVersion");
                if (data2.has("triprecTime")) {
                    hostSettingEvent.triprecTime = data2.optInt("triprecTime");
                }
                if (data2.has("musicMode")) {
                    hostSettingEvent.musicMode = data2.optInt("musicMode");
                }
                if (data2.has("triprecauto")) {
                    hostSettingEvent.triprecAuto = data2.optInt("triprecauto") == 1;
                }
                if (data2.has("model")) {
                    hostSettingEvent.model = data2.optString("model");
                }
                if (data2.has("lan")) {
                    hostSettingEvent.lan = data2.optString("lan");
                }
                if (data2.has("speedUnit")) {
                    hostSettingEvent.speedUnit = data2.optInt("speedUnit");
                }
                if (data2.has("theme")) {
                    hostSettingEvent.theme = data2.optInt("theme");
                }
                if (data2.has("isWakeUp")) {
                    hostSettingEvent.isWakeup = data2.optInt("isWakeUp") == 1;
                }
                // The am group is read only when "amAuto" exists. A payload with "amEnable" but no
                // "amAuto" leaves all five am fields at the event's defaults; the st group follows
                // the same rule with "stAuto".
                if (data2.has("amAuto")) {
                    int amAuto = data2.optInt("amAuto");
                    int amEnable = data2.optInt("amEnable");
                    hostSettingEvent.amAuto = amAuto;
                    hostSettingEvent.amEnable = amEnable == 1;
                    hostSettingEvent.amType = data2.optInt("amType");
                    hostSettingEvent.amStart = data2.optString("amStart");
                    hostSettingEvent.amEnd = data2.optString("amEnd");
                }
                if (data2.has("stAuto")) {
                    int stAuto = data2.optInt("stAuto");
                    int stEnable = data2.optInt("stEnable");
                    hostSettingEvent.stAuto = stAuto;
                    hostSettingEvent.stEnable = stEnable == 1;
                    hostSettingEvent.stType = data2.optInt("stType");
                    hostSettingEvent.stStart = data2.optString("stStart");
                    hostSettingEvent.stEnd = data2.optString("stEnd");
                }
                // "triprecMode" gates the recorder, mirror, rear-view, wake and camera-key fields.
                // "allHide" is read only inside this group. For logoMark and rearMirror, any
                // non-zero value counts as true.
                if (data2.has("triprecMode")) {
                    int triprecMode = data2.optInt("triprecMode");
                    int logoMark = data2.optInt("logoMark");
                    int frontMirror = data2.optInt("fMirror");
                    int backMirror = data2.optInt("bMirror");
                    int rearMirror = data2.optInt("rearMirror");
                    int rearPosi = data2.optInt("rearPosi");
                    int rearTime = data2.optInt("rearTime");
                    int wakeLevel = data2.optInt("wakeLevel");
                    int cameraKey = data2.optInt("cameraKey");
                    hostSettingEvent.tripMode = triprecMode;
                    hostSettingEvent.logoMark = logoMark != 0;
                    hostSettingEvent.frontMirror = frontMirror;
                    hostSettingEvent.backMirror = backMirror;
                    hostSettingEvent.rearMirror = rearMirror != 0;
                    hostSettingEvent.rearPosi = rearPosi;
                    hostSettingEvent.rearTime = rearTime;
                    hostSettingEvent.wakeLevel = wakeLevel;
                    hostSettingEvent.cameraKey = cameraKey;
                    if (data2.has("allHide")) {
                        hostSettingEvent.allHide = data2.optInt("allHide") != 0;
                    }
                }
                // Values whose keys were absent still hold the event defaults, and those defaults
                // are written too. A payload without "musicMode" therefore overwrites
                // host_music_mode with the event's default.
                AppStore store = AppStore.getPrefsInstance(this);
                SharedPreferences prefs = (SharedPreferences) store.payload;
                Logger2.putString(prefs, "host_name", hostSettingEvent.deviceName);
                // dev_model is written only when non-empty, so a settings reply without a model
                // keeps the one stored from type 1000.
                if (!TextUtils.isEmpty(hostSettingEvent.model)) {
                    Logger2.putString(prefs, "dev_model", hostSettingEvent.model);
                }
                Logger2.putString(prefs, "app_system_version", hostSettingEvent.systemVersion);
                if (hostSettingEvent.isSpeedWaring == 1) {
                    Logger2.putBoolean(prefs, "host_isspeed", true);
                } else {
                    Logger2.putBoolean(prefs, "host_isspeed", false);
                }
                Logger2.putInt(prefs, "host_speed", hostSettingEvent.speedWaring);
                Logger2.putInt(prefs, "host_time_format", hostSettingEvent.timeset);
                if (hostSettingEvent.lightMode == 1) {
                    Logger2.putBoolean(prefs, "info_setting_display_auto", true);
                } else {
                    Logger2.putBoolean(prefs, "info_setting_display_auto", false);
                }
                Logger2.putInt(prefs, "host_display", hostSettingEvent.light);
                Logger2.putInt(prefs, "host_shutter", hostSettingEvent.shutterSound);
                Logger2.putInt(prefs, "host_type_picture", hostSettingEvent.photoLevel);
                Logger2.putInt(prefs, "host_type_video", hostSettingEvent.videoLevel);
                Logger2.putInt(prefs, "host_music_mode", hostSettingEvent.musicMode);
                Logger2.putInt(prefs, "host_type_triprec", hostSettingEvent.triprecleve);
                Logger2.putInt(prefs, "host_type_triprec_time", hostSettingEvent.triprecTime);
                Logger2.putBoolean(prefs, "host_triprec_logo_mark", hostSettingEvent.logoMark);
                Logger2.putBoolean(prefs, "host_triprec_mark_all_hide", hostSettingEvent.allHide);
                Logger2.putInt(prefs, "host_triprec_mode", hostSettingEvent.tripMode);
                Logger2.putInt(prefs, "host_triprec_front_mirror", hostSettingEvent.frontMirror);
                Logger2.putInt(prefs, "host_triprec_back_mirror", hostSettingEvent.backMirror);
                Logger2.putInt(prefs, "host_mark", hostSettingEvent.waterMark);
                Logger2.putInt(prefs, "host_isupdata", hostSettingEvent.updateDevice);
                Logger2.putString(prefs, "cmd_name", hostSettingEvent.controlName);
                Logger2.putInt(prefs, "cmd_button_voice", hostSettingEvent.controlVoice);
                Logger2.putBoolean(prefs, "host_type_triprec_mute", hostSettingEvent.triprecMute);
                Logger2.putBoolean(prefs, "host_triprec_auto_start", hostSettingEvent.triprecAuto);
                Logger2.putBoolean(prefs, "host_autocall_enable", hostSettingEvent.autocall);
                Logger2.putBoolean(prefs, "host_wakeup_enable", hostSettingEvent.isWakeup);
                Logger2.putInt(prefs, "host_speed_unit", hostSettingEvent.speedUnit);
                Logger2.putString(prefs, "host_sys_language", hostSettingEvent.lan);
                Logger2.putInt(prefs, "host_home_theme", hostSettingEvent.theme);
                Logger2.putInt(prefs, "host_camera_key", hostSettingEvent.cameraKey);
                Logger2.putInt(prefs, "host_wakeup_level", hostSettingEvent.wakeLevel);
                Logger2.putBoolean(prefs, "host_rearview_mirror", hostSettingEvent.rearMirror);
                Logger2.putInt(prefs, "host_rearview_posi", hostSettingEvent.rearPosi);
                SharedPreferences.Editor rearEditor = prefs.edit();
                rearEditor.putInt("host_rearview_time", hostSettingEvent.rearTime);
                rearEditor.commit();
                // The two light schedules are stored as fastjson strings under host_light_am and
                // host_light_st, built from the am and st fields respectively.
                LightSetting amSetting = new LightSetting();
                amSetting.enable = hostSettingEvent.amEnable;
                amSetting.autoState = hostSettingEvent.amAuto;
                amSetting.mode = hostSettingEvent.amType;
                amSetting.startTime = hostSettingEvent.amStart;
                amSetting.endTime = hostSettingEvent.amEnd;
                String sa = JSON.toJSONString(amSetting);
                SharedPreferences.Editor amEditor = prefs.edit();
                amEditor.putString("host_light_am", sa);
                amEditor.commit();
                LightSetting stSetting = new LightSetting();
                stSetting.enable = hostSettingEvent.stEnable;
                stSetting.autoState = hostSettingEvent.stAuto;
                stSetting.mode = hostSettingEvent.stType;
                stSetting.startTime = hostSettingEvent.stStart;
                stSetting.endTime = hostSettingEvent.stEnd;
                String sb = JSON.toJSONString(stSetting);
                Logger2.putString(prefs, "host_light_st", sb);
                // callTime is matched against the first three entries of
                // SettingFragment.AUTO_CALL_DELAYS, and the matching index is stored. If callTime
                // equals the entry at index 1, host_autocall_time becomes 1. With no match, the
                // stored value is left unchanged.
                for (int i2 = 0; i2 < 3; i2++) {
                    if (hostSettingEvent.callTime == SettingFragment.AUTO_CALL_DELAYS[i2]) {
                        Logger2.putInt(prefs, "host_autocall_time", i2);
                    }
                }
                EventBus.getDefault().post(hostSettingEvent);
                return;
            }
            // Type 2001 lists the controllers found. An empty array posts one ControllerFoundEvent
            // with no address. Otherwise one event is posted per entry, each carrying the total
            // list size.
            case 2001: {
                JSONArray array = json.optJSONArray("content");
                if (array.length() == 0) {
                    ControllerFoundEvent foundEvent = new ControllerFoundEvent();
                    EventBus.getDefault().post(foundEvent);
                    return;
                }
                for (int i3 = 0; i3 < array.length(); i3++) {
                    org.json.JSONObject data3 = array.optJSONObject(i3);
                    String address = data3.optString("id");
                    String name3 = data3.optString("name");
                    ControllerFoundEvent foundEvent2 = new ControllerFoundEvent();
                    foundEvent2.address = address;
                    foundEvent2.name = name3;
                    foundEvent2.size = array.length();
                    EventBus.getDefault().post(foundEvent2);
                }
                return;
            }
            // Types 2002 and 2003 receive the battery level as a string and pass it to
            // Integer.parseInt. An empty or non-numeric value throws and is logged by
            // onReceiveMessageEvent's catch, and no event is posted.
            case 2002: {
                org.json.JSONObject data4 = json.optJSONObject("content");
                String battery2 = data4.optString("battery");
                String name4 = data4.optString("name");
                int isSuccess2 = data4.optInt("isSuccess");
                ComInfoEvent comInfoEvent2 = new ComInfoEvent();
                comInfoEvent2.battery = Integer.parseInt(battery2);
                comInfoEvent2.name = name4;
                comInfoEvent2.isSuccess = isSuccess2;
                EventBus.getDefault().post(comInfoEvent2);
                return;
            }
            // Type 2003 matches 2002 but also carries the controller id.
            case 2003: {
                org.json.JSONObject data5 = json.optJSONObject("content");
                String battery3 = data5.optString("battery");
                String name5 = data5.optString("name");
                String address2 = data5.optString("id");
                int isSuccess3 = data5.optInt("isSuccess");
                ComInfoEvent comInfoEvent3 = new ComInfoEvent();
                comInfoEvent3.battery = Integer.parseInt(battery3);
                comInfoEvent3.name = name5;
                comInfoEvent3.id = address2;
                comInfoEvent3.isSuccess = isSuccess3;
                EventBus.getDefault().post(comInfoEvent3);
                return;
            }
            // Type 2006 supplies the device's hotspot details. They are copied into
            // WifiConnector's statics, with initialized set last, and then posted. wlanPort must
            // be numeric: parseInt runs before anything is stored, so a bad port leaves the
            // statics unchanged and posts nothing.
            case 2006: {
                org.json.JSONObject content = json.optJSONObject("content");
                WifiDataEvent wifiDataEvent = new WifiDataEvent();
                wifiDataEvent.wlanIP = content.optString("wlanIP");
                wifiDataEvent.wlanName = content.optString("wlanName");
                wifiDataEvent.wlanPassword = content.optString("wlanPassword");
                wifiDataEvent.wlanPort = content.optString("wlanPort");
                if (content.has("dir")) {
                    wifiDataEvent.dir = content.optString("dir");
                }
                WifiConnector.getInstance(this);
                String wlanName = wifiDataEvent.wlanName;
                String wlanPassword = wifiDataEvent.wlanPassword;
                String wlanIP = wifiDataEvent.wlanIP;
                int port = Integer.parseInt(wifiDataEvent.wlanPort);
                String dir = wifiDataEvent.dir;
                WifiConnector.hotspotSsid = wlanName;
                WifiConnector.hotspotPassword = wlanPassword;
                WifiConnector.pingHostAddress = wlanIP;
                WifiConnector.hostPort = port;
                WifiConnector.savedSsid = dir;
                WifiConnector.initialized = true;
                EventBus.getDefault().post(wifiDataEvent);
                return;
            }
            // Type 2007 posts the close event first and then clears the hotspot details and
            // initialized. savedSsid is not cleared here.
            case 2007: {
                EventBus.getDefault().post(new WifiCloseEvent(true));
                WifiConnector.getInstance(this);
                WifiConnector.hotspotSsid = null;
                WifiConnector.hotspotPassword = null;
                WifiConnector.pingHostAddress = null;
                WifiConnector.hostPort = 0;
                WifiConnector.initialized = false;
                return;
            }
            // Type 2008 asks whether the phone is connected to the device's access point and sends
            // the answer back, with message 10 as the reply target. A service that has not started
            // or a disconnected link is only printed.
            case 2008: {
                boolean connstate = WifiConnector.getInstance(this).isDeviceApConnected();
                try {
                    BleCommandSender.sendOpenFlag(connstate, this.handler.obtainMessage(10));
                    return;
                } catch (ServiceNotStartedException | RemoteDisconnectedException e2) {
                    e2.printStackTrace();
                    return;
                }
            }
            default:
                return;
        }
    }

    /**
     * Shows the panel 500 ms later through TaskRunnable, but only when the sender is marked
     * connected and the "Virtual_Key" preference is on. A missing preference counts as enabled.
     */
    public final void showVirtualKeyIfEnabled() {
        boolean enable = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).getBoolean("Virtual_Key", true);
        if (BleCommandSender.connected && enable) {
            this.handler.postDelayed(new TaskRunnable(1, this), 500L);
        }
    }

    /**
     * Opens the system Bluetooth settings screen. 268435456 is FLAG_ACTIVITY_NEW_TASK, which a
     * Service context needs in order to start an activity. A failure to start is printed and
     * ignored.
     */
    public final void openBluetoothSettings() {
        try {
            Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
            intent.setFlags(268435456);
            intent.addCategory("android.intent.category.LAUNCHER");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When any screen becomes visible, a pending message 99 is cancelled. That is the delayed
     * shutdown onViewExitEvent queues when the app is left while a device is connected.
     */
    @Subscribe
    public void onViewShowEvent(ViewShowingEvent e) {
        Logger2.logAppend(new StringBuilder("onViewShowEvent , Page = "), e != null ? e.page : "NULL", LOGTAG, false);
        this.handler.removeMessages(99);
    }

    /**
     * Decides whether leaving a screen stops the service. Exit type 2 while the main activity is
     * in the foreground, an attached virtual key panel, or an active talkback session each keeps
     * it running. With a device connected, the stop waits 5 s as message 99, which a newly shown
     * screen cancels. Otherwise stopSelf runs at once.
     */
    @Subscribe
    public void onViewExitEvent(ViewExitEvent e) {
        AppLogger.info(LOGTAG, "onViewExitEvent", false);
        if (e.exitType == 2 && Main2Activity.isForeground()) {
            AppLogger.info(LOGTAG, "主页面还未关闭，不用关闭后台服务！", false);
            return;
        }
        FloatKeyPanel floatKeyPanel = this.virtualKeyView;
        if ((floatKeyPanel != null && floatKeyPanel.views.root.isAttachedToWindow())
                || (TalkbackManager.instance == null ? false : TalkbackManager.isJustTalking())) {
            String showState = "";
            FloatKeyPanel floatKeyPanel2 = this.virtualKeyView;
            if (floatKeyPanel2 != null && floatKeyPanel2.views.root.isAttachedToWindow()) {
                showState = "设备连接中（显示虚拟控制器）";
            }
            String talkState = "";
            if (TalkbackManager.instance != null && TalkbackManager.isJustTalking()) {
                talkState = "正在网络对讲中 ";
            }
            AppLogger.info(LOGTAG, showState + talkState + "，不需要关闭服务！", true);
            return;
        }
        BleCentreManager bleCentreManager = centreManager;
        if (bleCentreManager.isConnected()) {
            AppLogger.info(LOGTAG, "退出应用--设备已经链接--5秒钟后关闭后台服务！", true);
            this.handler.sendEmptyMessageDelayed(99, 5000L);
            return;
        }
        AppLogger.info(LOGTAG, "退出应用--没有连接设备--关闭后台服务！", false);
        stopSelf();
    }

    /**
     * Serialises the command with fastjson and queues it on the manager's send queue only when the
     * link is up and services are discovered. When the link is down or discovery is unfinished,
     * the caller's callback Message, if there is one, is sent with arg1 = 0.
     */
    @Subscribe
    public void onCommandEvent(CommandEvent e) {
        String command = JSON.toJSONString(e.command);
        Log.d("MotoEye BleCS", "command json :" + command);
        BleCentreManager bleCentreManager2 = centreManager;
        if (bleCentreManager2.isConnected()) {
            Message callback = e.callback;
            if (bleCentreManager2.isConnected() && bleCentreManager2.servicesDiscovered) {
                try {
                    // A SendException is only printed, and this path returns without sending the
                    // callback.
                    bleCentreManager2.sendQueue.send(callback, command);
                } catch (SendException ex) {
                    ex.printStackTrace();
                }
                return;
            }
            // The inner checks separate the two reasons for the log. After the outer isConnected
            // test, the likely case here is that services are not yet discovered.
            if (!bleCentreManager2.servicesDiscovered) {
                AppLogger.error("MotoEye BleCm", "sendMessage::服务未初始化完成！", true);
            } else {
                AppLogger.error("MotoEye BleCm", "sendMessage::设备未连接！", true);
            }
            if (callback == null) {
                return;
            }
            try {
                // sendToTarget throws when the Message has no target handler, hence the catch
                // around it.
                callback.arg1 = 0;
                callback.sendToTarget();
            } catch (Exception ex) {
                AppLogger.error("MotoEye BleCm", " message callback send fail!", false);
            }
            return;
        }
        AppLogger.error(LOGTAG, "设备未连接！", false);
        if (e.callback != null) {
            try {
                e.callback.arg1 = 0;
                e.callback.sendToTarget();
            } catch (Exception ex) {
                AppLogger.error(LOGTAG, " message callback send fail!", false);
            }
        }
    }

    /**
     * User-requested disconnect. The stored BLE address is cleared before the manager stops the
     * link.
     */
    @Subscribe
    public void onDisconnecBleEven(DisconnectBleEvent e) {
        Log.i("MotoEye BleCS", "stopConnectByUser on DisconnectBleEvent");
        AppStore.getPrefsInstance(this).setBleAddress(null);
        centreManager.stopConnectByUser();
    }

    /**
     * Clears the stored audio address, then unpairs the given address through reflection. If
     * removeBond returns false, message 6 carrying the device is sent 3 s later. In every case the
     * sender is then marked disconnected and HostConnectEvent(0) is posted, whether or not
     * unpairing worked.
     */
    @Subscribe
    public void onRemoveBondEvent(RemoveBondEvent e) {
        AppLogger.info(LOGTAG, "onRemoveBondEvent ", false);
        Log.i("MotoEye BleCS", "stopConnectByUser on RemoveBondEvent");
        AppStore.getPrefsInstance(this).setAudioAddress(null);
        try {
            String address = e.address;
            BluetoothDevice pairedDevice = centreManager.getBondedDevice(address);
            if (pairedDevice == null) {
                AppLogger.info(LOGTAG, "绑定的设备信息为空，无法解除手机的绑定信息 ", false);
            } else {
                boolean reValue = ((Boolean) pairedDevice.getClass().getMethod("removeBond", (Class[]) null).invoke(pairedDevice, (Object[]) null)).booleanValue();
                AppLogger.info(LOGTAG, "绑定信息清除 : " + reValue, false);
                if (!reValue) {
                    ActivityMessageHandler activityMessageHandler = this.handler;
                    activityMessageHandler.sendMessageDelayed(activityMessageHandler.obtainMessage(6, pairedDevice), 3000L);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        BleCommandSender.setConnected(false);
        EventBus.getDefault().post(new HostConnectEvent(0));
    }

    /**
     * Enable shows the panel only while the sender reports a connection and the panel is not
     * already attached. Disable detaches it when attached. Showing twice is avoided because show()
     * is skipped for an attached panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVirtualKeyEvent(VirtualKeyEvent e) {
        if (e.enable) {
            if (BleCommandSender.connected && !this.virtualKeyView.views.root.isAttachedToWindow()) {
                this.virtualKeyView.show();
                return;
            }
            return;
        }
        FloatKeyPanel floatKeyPanel = this.virtualKeyView;
        if (floatKeyPanel != null && floatKeyPanel.views.root.isAttachedToWindow()) {
            FloatKeyPanel floatKeyPanel2 = this.virtualKeyView;
            if (floatKeyPanel2.views.root.isAttachedToWindow()) {
                floatKeyPanel2.windowManager.removeView(floatKeyPanel2.views.root);
            }
        }
    }

    /**
     * Reacts only to A2DP transitions while a2dpConnecting is set by this service. Connecting to
     * connected (1 to 2) logs success. Connecting to disconnected (1 to 0) shows a failure toast.
     * Both clear the flag; any other pair of states returns and leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onA2dpEvent(A2dpEvent event) {
        int currState = event.currState;
        int preState = event.perviousState;
        String log;
        if (currState == 2 && preState == 1) {
            if (!this.a2dpConnecting) {
                return;
            }
            log = "onA2dpEvent ---- A2dp连接成功";
        } else {
            // This test lets the method continue only when the current state is 0, the previous
            // state is 1 and a connect started here is pending.
            if ((currState == 0 && preState == 3) || currState != 0 || preState != 1 || !this.a2dpConnecting) {
                return;
            }
            ToastUtil.showToastRes(getApplication(), 2131820705);
            log = "WHAT_CONNECT_BLE ---- A2dp连接失败";
        }
        AppLogger.info(LOGTAG, log, false);
        this.a2dpConnecting = false;
    }

    /**
     * Routes manager notifications by their what code. 11 stores a bond timestamp. 13 logs a
     * removed bond. 3 follows up a Bluetooth restart. 5 forwards text as message 90. 6 handles the
     * device-info bytes read over BLE. 7 starts an A2DP connect after a bond.
     */
    @Subscribe
    public void onBtMessageEvent(BtMessageEvent event) {
        if (event == null) {
            return;
        }
        int what = event.what;
        if (what == 11) {
            this.lastBondTime = ((Long) event.obj).longValue();
        } else if (what != 13) {
            switch (what) {
                case 3:
                    // Only a restart started by this service (restartFlag) is followed up: message
                    // 4 is scheduled 3 s later and the flag is cleared.
                    if (this.restartFlag) {
                        this.handler.sendEmptyMessageDelayed(4, 3000L);
                        this.restartFlag = false;
                        return;
                    }
                    return;
                case 4:
                    BleCentreManager bleCentreManager = centreManager;
                    boolean mode = bleCentreManager.restarting;
                    return;
                case 5:
                    this.handler.obtainMessage(90, event.message).sendToTarget();
                    return;
                case 6:
                    // While the first device-info reply is still awaited (connected true),
                    // messages 17 and 8 are restarted to run now and 1 s later, replacing any
                    // pending copies.
                    if (this.connected) {
                        this.handler.removeMessages(17);
                        this.handler.removeMessages(8);
                        this.handler.sendEmptyMessage(17);
                        this.handler.sendEmptyMessageDelayed(8, 1000L);
                    }
                    if (event.arg1 != 1) {
                        AppLogger.error(LOGTAG, "读取设备信息失败！", false);
                    } else {
                        // Byte layout as the log names it: index 0 is the number of connected
                        // phones, 1 the BLE protocol version, 2 the network state, 3 the
                        // controller state, 4 the intercom state and 5 the device type. The array
                        // is kept as BleCommandSender.deviceVersion.
                        byte[] data = (byte[]) event.getObj();
                        if (data != null) {
                            byte connectCount = data[0];
                            byte i2 = data[1];
                            AppLogger.info(LOGTAG, Logger2.startBuilder("ble connect count :", connectCount, " , Ble Protocl = ", i2, " , HUD Network State = ").append(data[2]).append(" , Bt Controller State = ").append(data[3]).append(" , Intercom State = ").append(data[4]).append(" , Dev Type = ").append(data[5]).toString(), false);
                            BleCommandSender.deviceVersion = data;
                            // More than one phone connected to the device raises
                            // MultPhoneConnectedEvent with that count.
                            if (connectCount > 1) {
                                EventBus.getDefault().post(new MultPhoneConnectedEvent(connectCount));
                            }
                            // The app's protocol version is 5, and version 2 is also accepted.
                            // Versions 0–1 and 3–4 show the "device lower" message, and 6 or above
                            // the "device higher" one. Example: 4 warns lower, 2 passes silently,
                            // 7 warns higher.
                            if (5 > i2 && i2 != 2) {
                                Message message = this.handler.obtainMessage(90, getString(2131820810));
                                message.sendToTarget();
                                AppLogger.error(LOGTAG, "主机端的蓝牙通信协议低于当前手机app的版本，HUD ：" + i2 + " , APP :5", true);
                            } else if (5 < i2) {
                                Message message2 = this.handler.obtainMessage(90, getString(2131820636));
                                message2.sendToTarget();
                                AppLogger.error(LOGTAG, "主机端的蓝牙通信协议高于当前手机app的版本，HUD ：" + i2 + " , APP :5", true);
                            }
                            // Auto-reconnect is turned on only for a single connected phone on an
                            // accepted protocol (5 or 2): the manager's current address becomes
                            // the reconnect target.
                            if (connectCount <= 1 && (5 == i2 || i2 == 2)) {
                                BleCentreManager bleCentreManager2 = centreManager;
                                if (bleCentreManager2.isConnected()) {
                                    AppLogger.info("MotoEye BleCm", "setAutoReconnect ， isOpen = true", false);
                                    bleCentreManager2.bContinueReConnect = true;
                                    bleCentreManager2.sConnectAddress = bleCentreManager2.address;
                                }
                            }
                            // Protocol 5 or newer is expected to expose the HID input
                            // characteristic. If it is not found, because there is no service, no
                            // permission or no characteristic, messages 17, 8 and 23 are
                            // cancelled. A missing characteristic with a GATT client also
                            // schedules a rediscovery.
                            if (i2 >= 5) {
                                BleCentreManager bleCentreManager3 = centreManager;
                                boolean flag = false;
                                // Look up the HID input characteristic on the connected GATT service
                                if (bleCentreManager3.gattService != null && bleCentreManager3.isConnected()) {
                                    bleCentreManager3.hidCharacteristic = bleCentreManager3.gattService.getCharacteristic(BleConstants.HID_CHARACTERISTIC_UUID);
                                    if (BleConstants.hasBluetoothPermission(bleCentreManager3.context)) {
                                        if (bleCentreManager3.hidCharacteristic != null) {
                                            flag = true;
                                        } else {
                                            AppLogger.error("MotoEye BleCm", "checkHidGattCharacteristic fail , Hid Characteristic is NULL", true);
                                            if (bleCentreManager3.gatt != null) {
                                                AppLogger.info("MotoEye BleCm", "未获取到HID输入模拟特征值，Refresh BluetoothGatt 后重新获取特征值列表！", true);
                                                bleCentreManager3.scheduleRediscover(bleCentreManager3.gatt);
                                            }
                                        }
                                    } else {
                                        AppLogger.error("MotoEye BleCm", "BleCentreManager checkHidGattCharacteristic :: NO BLUETOOTH_SCAN permission", true);
                                    }
                                } else {
                                    AppLogger.error("MotoEye BleCm", "checkHidGattCharacteristic fail , gatt service is null or device not connect!", true);
                                }
                                if (flag) {
                                    AppLogger.info(LOGTAG, "已经监测到了模拟输入特征值！", true);
                                } else {
                                    AppLogger.error(LOGTAG, "没有监测到模拟输入特征值！", true);
                                    this.handler.removeMessages(17);
                                    this.handler.removeMessages(8);
                                    this.handler.removeMessages(23);
                                }
                            }
                        }
                    }
                    return;
                // After a bond completes for the device matching the saved app_audio_address, the
                // bond message is toasted and A2DP is connected, unless the profile is already
                // connecting or connected (states 1 or 2). No A2DP proxy, or no permission, counts
                // as state 0.
                case 7:
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) event.obj;
                    if (bluetoothDevice != null && bluetoothDevice.getAddress().equals(((SharedPreferences) AppStore.getPrefsInstance(this).payload).getString("app_audio_address", null))) {
                        ToastUtil.showToast(this, event.message);
                        BleCentreManager bleCentreManager4 = centreManager;
                        int audioConnState;
                        if (bleCentreManager4.a2dp != null) {
                            if (BleConstants.hasBluetoothPermission(bleCentreManager4.context)) {
                                audioConnState = bleCentreManager4.a2dp.getConnectionState(bluetoothDevice);
                                AppLogger.info("MotoEye BleCm", "getA2dpConnectState ,A2dp 连接状态 :" + audioConnState, false);
                            } else {
                                AppLogger.error("MotoEye BleCm", "BleCentreManager getA2dpConnectState :: NO BLUETOOTH_SCAN permission", true);
                                audioConnState = 0;
                            }
                        } else {
                            audioConnState = 0;
                        }
                        if (audioConnState == 1 || audioConnState == 2) {
                            AppLogger.info(LOGTAG, "MESSAGE_BOND_SUCCESS : A2dp profile already connected! start BLE connect! curr State = " + audioConnState, false);
                        } else {
                            AppLogger.info(LOGTAG, "MESSAGE_BOND_SUCCESS : start A2dp profile connect ", false);
                            this.a2dpConnecting = true;
                            BleCentreManager bleCentreManager5 = centreManager;
                            boolean flag2;
                            if (bleCentreManager5.a2dp != null) {
                                try {
                                    // setPriority and connect are hidden BluetoothA2dp methods
                                    // reached through reflection. A setPriority failure is only
                                    // printed, and the connect still runs.
                                    BluetoothA2dp.class.getMethod("setPriority", BluetoothDevice.class, int.class).invoke(bleCentreManager5.a2dp, bluetoothDevice, 1000);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    Boolean result = (Boolean) bleCentreManager5.a2dp.getClass().getMethod("connect", BluetoothDevice.class).invoke(bleCentreManager5.a2dp, bluetoothDevice);
                                    AppLogger.info("MotoEye BleCm", "A2dp 优先级 : " + bleCentreManager5.getA2dpPriority(bluetoothDevice), false);
                                    flag2 = result;
                                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ex) {
                                    ex.printStackTrace();
                                    flag2 = false;
                                }
                            } else {
                                flag2 = false;
                            }
                            // A failed connect only logs. a2dpConnecting stays true, so a later 1
                            // to 0 A2DP transition still shows the failure toast.
                            if (flag2) {
                                return;
                            } else {
                                AppLogger.info(LOGTAG, "MESSAGE_BOND_SUCCESS : connect A2dp profile Fail", false);
                            }
                        }
                    }
                    return;
                default:
                    return;
            }
        } else {
            // When checkPermission returns non-zero, only the MAC is logged. getName needs
            // BLUETOOTH_CONNECT on recent Android, while getAddress is read without it here.
            BluetoothDevice device2 = (BluetoothDevice) event.obj;
            if (PermissionUtil.checkPermission(this, "android.permission.BLUETOOTH_CONNECT") != 0) {
                Logger2.logAppend(new StringBuilder("蓝牙设备绑定解除成功！ Device Mac："), device2 != null ? device2.getAddress() : "UNKNOW", LOGTAG, false);
            } else {
                Logger2.logAppend(new StringBuilder("蓝牙设备绑定解除成功！ Device Name："), device2 != null ? device2.getName() : "NULL", LOGTAG, false);
            }
        }
    }

    /**
     * Sends command 1005 with an empty JSON body when the link is ready, with message 20 as the
     * reply target. Otherwise it only logs.
     */
    @Subscribe
    public void onSendHostUpdateEvent(SendHostUpdateEvent e) {
        try {
            Message message = this.handler.obtainMessage(20);
            if (BleCommandSender.isBleReady()) {
                BleCommandSender.sendCommand(1005, new JSONObject(), message);
            } else {
                AppLogger.info("MotoEye XBMg", "蓝牙连接失败", false);
            }
        } catch (ServiceNotStartedException | RemoteDisconnectedException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Uploads the log file for the current date. The file name is the date formatted with
     * AppLogger.dateFormat followed by LOG_FILE_NAME, inside AppLogger.logDirectory. Message 13
     * receives the upload result. If no such file exists, nothing is sent.
     */
    @Subscribe
    public void onSendLogEvent(SendLogEvent e) {
        boolean allowLog = AppLogger.consoleEnabled;
        Date date = new Date();
        String format = AppLogger.dateFormat.format(date);
        File file = new File(AppLogger.logDirectory, FileNameBuilder.create(format).append(AppLogger.LOG_FILE_NAME).toString());
        String fileName = file.getAbsolutePath();
        if (FileUtils.fileExists(fileName)) {
            Logger2.log("需要上传的日志文件是：", fileName, LOGTAG, false);
            ApiClient.uploadFile(this.handler.obtainMessage(13), fileName);
            return;
        }
        AppLogger.info(LOGTAG, "没有需要上传的 运行 Log 文件!", false);
    }

    /**
     * Once discovery completes, a staggered sequence is queued: message 3 at 0.5 s, 17 at 1 s, 8
     * at 2 s and 23 at 4 s. A drop from state 2 cancels 23, and a missing HID characteristic
     * cancels 17, 8 and 23.
     */
    @Subscribe
    public void onServiceDiscoveredEvent(ServiceDiscoveredEvent event) {
        AppLogger.info(LOGTAG, "onServiceDiscoveredEvent ", false);
        if (event.isDiscoverComplete) {
            this.handler.sendEmptyMessageDelayed(3, 500L);
            ActivityMessageHandler activityMessageHandler = this.handler;
            activityMessageHandler.sendEmptyMessageDelayed(17, 1000L);
            activityMessageHandler.sendEmptyMessageDelayed(8, 2000L);
            activityMessageHandler.sendEmptyMessageDelayed(23, 4000L);
        }
    }

    /**
     * Sets up shared state in this order: the BLE manager and its link into BleCommandSender,
     * EventBus and the download receiver, message 5 after 10 s, a reconnect check, and the Wi-Fi
     * receiver. It then builds the virtual key panel and finally starts the push client and
     * message 15 after 3 s.
     */
    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        AppLogger.info(LOGTAG, "BleCommService start \u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b", false);
        // An existing static manager is reused; onDestroy clears it, so each new service instance
        // after a full teardown creates its own.
        if (centreManager == null) {
            centreManager = BleCentreManager.getInstance(this);
        } else {
            AppLogger.info(LOGTAG, "BleCentreManager is already initlized!", false);
        }
        BleCommandSender.bleConnection = centreManager;
        BleCommandSender.keyPacket[0] = 0;
        // Registering with EventBus before checkBleConnect means the state events from the connect
        // it starts reach this service.
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        registerReceiver(this.downloadReceiver, intentFilter);
        AppLogger.info(LOGTAG, "BleCommService started!", false);
        this.handler.sendEmptyMessageDelayed(5, 10000L);
        checkBleConnect();
        // The Wi-Fi state receiver is created on the WifiConnector singleton and registered on its
        // stored context for STATE_CHANGE and WIFI_STATE_CHANGED. onDestroy unregisters the same
        // receiver from the same context.
        WifiConnector wifiConnector = WifiConnector.getInstance(this);
        wifiConnector.wifiReceiver = new WifiStateReceiver(wifiConnector);
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction("android.net.wifi.STATE_CHANGE");
        wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        WifiStateReceiver wifiReceiver = (WifiStateReceiver) wifiConnector.wifiReceiver;
        ((Context) wifiConnector.url).registerReceiver(wifiReceiver, wifiFilter);
        FloatKeyPanel floatKeyPanel = new FloatKeyPanel();
        floatKeyPanel.touchDownTime = 0L;
        floatKeyPanel.handler = new TypedHandler(Looper.getMainLooper(), 1);
        floatKeyPanel.lastSendTime = 0L;
        floatKeyPanel.context = this;
        this.virtualKeyView = floatKeyPanel;
        floatKeyPanel.windowManager = (WindowManager) getSystemService("window");
        // The panel layout is inflated, and each child view is looked up in turn. missingId tracks
        // the view currently being looked up, so the first missing one is named in the
        // NullPointerException at the end, and onCreate fails before started is set.
        View view = LayoutInflater.from(this).inflate(2131558469, null, false);
        int missingId = 2131361904;
        ImageView keyBack = (ImageView) ViewFinder.findChildViewById(2131361904, view);
        if (keyBack != null) {
            missingId = 2131361907;
            ImageView keyCamera = (ImageView) ViewFinder.findChildViewById(2131361907, view);
            if (keyCamera != null) {
                missingId = 2131361917;
                ImageView keyDown = (ImageView) ViewFinder.findChildViewById(2131361917, view);
                if (keyDown != null) {
                    missingId = 2131361922;
                    ImageView keyEnter = (ImageView) ViewFinder.findChildViewById(2131361922, view);
                    if (keyEnter != null) {
                        missingId = 2131361927;
                        ImageView keyHome = (ImageView) ViewFinder.findChildViewById(2131361927, view);
                        if (keyHome != null) {
                            missingId = 2131361932;
                            ImageView dragHandle = (ImageView) ViewFinder.findChildViewById(2131361932, view);
                            if (dragHandle != null) {
                                missingId = 2131361933;
                                ImageView closeButton = (ImageView) ViewFinder.findChildViewById(2131361933, view);
                                if (closeButton != null) {
                                    missingId = 2131361934;
                                    ImageView keyLeft = (ImageView) ViewFinder.findChildViewById(2131361934, view);
                                    if (keyLeft != null) {
                                        missingId = 2131361939;
                                        Button keyMenu = (Button) ViewFinder.findChildViewById(2131361939, view);
                                        if (keyMenu != null) {
                                            missingId = 2131361940;
                                            ImageView keyMusic = (ImageView) ViewFinder.findChildViewById(2131361940, view);
                                            if (keyMusic != null) {
                                                missingId = 2131361944;
                                                ImageView keyOk = (ImageView) ViewFinder.findChildViewById(2131361944, view);
                                                if (keyOk != null) {
                                                    missingId = 2131361955;
                                                    ImageView keyRight = (ImageView) ViewFinder.findChildViewById(2131361955, view);
                                                    if (keyRight != null) {
                                                        missingId = 2131361961;
                                                        ImageView keyUp = (ImageView) ViewFinder.findChildViewById(2131361961, view);
                                                        if (keyUp != null) {
                                                            missingId = 2131361962;
                                                            ImageView keyVoice = (ImageView) ViewFinder.findChildViewById(2131361962, view);
                                                            if (keyVoice != null) {
                                                                missingId = 2131362277;
                                                                RelativeLayout panelLayout = (RelativeLayout) ViewFinder.findChildViewById(2131362277, view);
                                                                if (panelLayout != null) {
                                                                    RelativeLayout rootLayout = (RelativeLayout) view;
                                                                    floatKeyPanel.views = new PanelViews(rootLayout, keyBack, keyCamera, keyDown,
                                                                            keyEnter, keyHome, dragHandle, closeButton, keyLeft, keyMenu,
                                                                            keyMusic, keyOk, keyRight, keyUp, keyVoice,
                                                                            panelLayout, rootLayout);
                                                                    // The root and the drag handle both use the panel
                                                                    // itself as touch listener. Each key gets its own
                                                                    // KeyTouchListener with mode 8 bound to the panel.
                                                                    rootLayout.setOnTouchListener(floatKeyPanel);
                                                                    floatKeyPanel.views.dragHandle.setOnTouchListener(floatKeyPanel);
                                                                    floatKeyPanel.views.keyBack.setOnTouchListener(new KeyTouchListener(8, floatKeyPanel));
                                                                    floatKeyPanel.views.keyCamera.setOnTouchListener(new KeyTouchListener(8, floatKeyPanel));
                                                                    floatKeyPanel.views.keyRight.setOnTouchListener(new KeyTouchListener(8, floatKeyPanel));
                                                                    floatKeyPanel.views.keyDown.setOnTouchListener(new KeyTouchListener(8, floatKeyPanel));
                                                                    floatKeyPanel.views.keyHome.setOnTouchListener(new KeyTouchListener(8, floatKeyPanel));
                                                                    floatKeyPanel.views.keyOk.setOnTouchListener(new KeyTouchListener(8, floatKeyPanel));
                                                                    floatKeyPanel.views.keyLeft.setOnTouchListener(new KeyTouchListener(8, floatKeyPanel));
                                                                    floatKeyPanel.views.keyVoice.setOnTouchListener(new KeyTouchListener(8, floatKeyPanel));
                                                                    floatKeyPanel.views.keyUp.setOnTouchListener(new KeyTouchListener(8, floatKeyPanel));
                                                                    floatKeyPanel.views.keyMusic.setOnTouchListener(new KeyTouchListener(8, floatKeyPanel));
                                                                    floatKeyPanel.views.keyMenu.setOnTouchListener(new KeyTouchListener(8, floatKeyPanel));
                                                                    floatKeyPanel.views.keyEnter.setOnTouchListener(new KeyTouchListener(8, floatKeyPanel));
                                                                    floatKeyPanel.views.closeButton.setOnClickListener(floatKeyPanel);
                                                                    floatKeyPanel.views.dragHandle.setOnClickListener(floatKeyPanel);
                                                                    AppLogger.info("M3 Wss", "startPushServer", false);
                                                                    // The push client is created once and kept in
                                                                    // PushClient.instance, with this service as its
                                                                    // listener, so onPushMessage receives its traffic.
                                                                    // Its heartbeat body is the JSON {"type":1001}. An
                                                                    // existing instance is only restarted, and its
                                                                    // listener is left as it was.
                                                                    if (PushClient.instance == null) {
                                                                        Context applicationContext = getApplicationContext();
                                                                        PushClient pushClient = new PushClient();
                                                                        pushClient.initialized = false;
                                                                        pushClient.lock = new Object();
                                                                        pushClient.handler = new ActivityMessageHandler(pushClient, Looper.getMainLooper(), 0);
                                                                        AppLogger.info("M3 Wss", ">>>>>  start initPushManager !", false);
                                                                        pushClient.store = AppStore.getPrefsInstance(applicationContext);
                                                                        JSONObject object = new JSONObject();
                                                                        object.put("type", Integer.valueOf(1001));
                                                                        PushClient.heartbeatMessage = object.toJSONString();
                                                                        pushClient.initialized = true;
                                                                        PushClient.instance = pushClient;
                                                                        pushClient.listener = this;
                                                                    }
                                                                    PushClient.instance.start();
                                                                    // The crash check (message 15) is rescheduled rather
                                                                    // than added, so repeated starts leave one pending
                                                                    // copy.
                                                                    this.handler.removeMessages(15);
                                                                    this.handler.sendEmptyMessageDelayed(15, 3000L);
                                                                    started = true;
                                                                    return;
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
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Goes foreground only when started with an intent. A restart with a null intent skips the
     * notification here; the notification is posted again when a GATT connection reaches state 2.
     */
    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.info(LOGTAG, "onStartCommand", false);
        if (intent != null) {
            startForegroundNotification();
        }
        return super.onStartCommand(intent, 1, startId);
    }

    /**
     * Tears down what onCreate set up. The manager's receiver and GATT client are closed and both
     * static manager references cleared, and BleCommandSender's link state is zeroed. The push
     * client is closed and released. Then EventBus, the download receiver, the network helper, and
     * the Wi-Fi receiver and network callback are unregistered.
     */
    @Override // android.app.Service
    public final void onDestroy() {
        super.onDestroy();
        BleCentreManager bleCentreManager = centreManager;
        if (bleCentreManager != null) {
            BluetoothEventReceiver stateReceiver = bleCentreManager.stateReceiver;
            if (stateReceiver != null) {
                bleCentreManager.context.unregisterReceiver(stateReceiver);
            }
            if (bleCentreManager.gatt != null) {
                AppLogger.info("MotoEye BleCm", "stopConnect  《《《《 断开BLE连接", false);
                if (!BleConstants.hasBluetoothPermission(bleCentreManager.context)) {
                    AppLogger.error("MotoEye BleCm", "BleCentreManager close :: NO BLUETOOTH_SCAN permission", true);
                }
                // disconnect and close each have their own try, so a failing disconnect still lets
                // close release the GATT client.
                try {
                    bleCentreManager.gatt.disconnect();
                } catch (Exception e) {
                }
                try {
                    bleCentreManager.gatt.close();
                } catch (Exception e2) {
                }
            }
            BleCentreManager.instance = null;
        }
        centreManager = null;
        BleCommandSender.connected = false;
        BleCommandSender.lastStatus = 0;
        BleCommandSender.serviceState = 0;
        BleCommandSender.sequence = 0;
        BleCommandSender.deviceVersion = null;
        BleCommandSender.bleConnection = null;
        PushClient pushClient = PushClient.instance;
        if (pushClient != null) {
            AppLogger.info("M3 Wss", "close", false);
            // An open push socket is closed on a WssConnectThread before the client is released
            // and the static instance cleared.
            if (pushClient.isOpen()) {
                new WssConnectThread(pushClient, 1).start();
            }
            pushClient.release();
            pushClient.listener = null;
            pushClient.initialized = false;
            PushClient.connected = false;
            PushClient.instance = null;
        }
        EventBus.getDefault().unregister(this);
        unregisterReceiver(this.downloadReceiver);
        int sdkInt = Build.VERSION.SDK_INT;
        // NetworkHelper.release runs only on API 24 and up. The Wi-Fi network callback is
        // unregistered only on API 29 and up, and only when one was registered.
        if (sdkInt >= 24) {
            NetworkHelper.release(this);
        }
        WifiConnector wifiConnector = WifiConnector.getInstance(this);
        WifiStateReceiver wifiReceiver = (WifiStateReceiver) wifiConnector.wifiReceiver;
        ((Context) wifiConnector.url).unregisterReceiver(wifiReceiver);
        if (sdkInt >= 29) {
            ConnectivityCallback networkCallback = (ConnectivityCallback) wifiConnector.networkCallback;
            if (networkCallback != null) {
                ((ConnectivityManager) wifiConnector.connectivityManager).unregisterNetworkCallback(networkCallback);
            }
        }
        started = false;
        AppLogger.info(LOGTAG, "onDestroy , start tag = " + started, false);
    }

    /**
     * Binding is not supported. Other components talk to the service through EventBus events and
     * the shared statics.
     */
    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override // android.app.Service, android.content.ComponentCallbacks
    public final void onLowMemory() {
        super.onLowMemory();
        Log.i("MotoEye BleCS", "onLowMemory");
    }

    @Override // android.app.Service, android.content.ComponentCallbacks2
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i("MotoEye BleCS", "onTrimMemory , level = " + level);
    }

    /**
     * Only logs; removing the app's task does not stop the service here.
     */
    @Override // android.app.Service
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.i("MotoEye BleCS", "onTaskRemoved");
    }

    /**
     * After login, the push client's handler message 2 is rescheduled for 500 ms later, so several
     * quick logins collapse into one run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent e) {
        PushClient pushClient = PushClient.instance;
        if (pushClient != null) {
            AppLogger.info("M3 Wss", "checkPushService", false);
            Handler pushHandler = (ActivityMessageHandler) pushClient.handler;
            pushHandler.removeMessages(2);
            pushHandler.sendEmptyMessageDelayed(2, 500L);
        }
    }

    /**
     * Sends message 5 right away, the same message onCreate schedules 10 s after start.
     */
    @Subscribe
    public void onCheckVersionEvent(CheckVersionEvent e) {
        this.handler.sendEmptyMessage(5);
    }

    /**
     * Reschedules message 15 for 3 s later, replacing any pending copy.
     */
    @Subscribe
    public void onCheckCrashEvent(CheckCrashEvent e) {
        this.handler.removeMessages(15);
        this.handler.sendEmptyMessageDelayed(15, 3000L);
    }

    /**
     * Type 0 sends message 17 now and 8 after 200 ms. Type 1 sends only 8. Any other type does
     * nothing.
     */
    @Subscribe
    public void onGetDeviceInfoEvent(GetDeviceInfoEvent event) {
        int type = event.type;
        if (type == 0) {
            this.handler.sendEmptyMessage(17);
            this.handler.sendEmptyMessageDelayed(8, 200L);
        } else if (type == 1) {
            this.handler.sendEmptyMessage(8);
        }
    }

    /**
     * Launches the package installer for a downloaded APK. From API 24, a content URI from
     * FileUtils.uriForFile replaces the file URI. A null URI logs "download error" instead, and
     * any exception is printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallApkEvent(InstallAppEvent event) {
        String path = event.apkPath;
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileUtils.uriForFile(this, file);
            }
            if (uri != null) {
                AppLogger.info(LOGTAG, uri.toString(), false);
                // Content URIs from FileProvider need a read grant for the installer
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(1);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // A new-task flag is needed because the installer is started from a Service
                // context.
                intent.addFlags(268435456);
                startActivity(intent);
                return;
            }
            AppLogger.info(LOGTAG, "download error", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets other components run the same reconnect check that onCreate runs.
     */
    @Subscribe
    public void onConnectCheckEvent(ConnectCheckEvent event) {
        checkBleConnect();
    }

    /**
     * A null or empty token is ignored, so the stored token is kept.
     */
    @Subscribe
    public void onTokenRefreshEvent(TokenRefreshEvent e) {
        if (!TextUtils.isEmpty(e.token)) {
            AppStore.getPrefsInstance(this).setAppToken(e.token);
        }
    }

    /**
     * Type 0 and unrecognised types keep the default message, and types 1 to 3 each pick their
     * own. The user's name, image, token, id, email, phone and team are then cleared. The push
     * socket is closed, and the login screen is opened in a new task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLogoutEvent(AutoLogoutEvent e) {
        int msgId = 2131820863;
        int i = e.type;
        if (i != 0) {
            if (i == 1) {
                msgId = 2131820864;
            } else if (i == 2) {
                msgId = 2131820865;
            } else if (i == 3) {
                msgId = 2131820866;
            }
        }
        ToastUtil.showToastInfo(this, msgId);
        AppStore.getPrefsInstance(this).setInfoName(null);
        AppStore.getPrefsInstance(this).setAppUserImage(null);
        AppStore.getPrefsInstance(this).setAppToken(null);
        SharedPreferences.Editor editor = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).edit();
        editor.putString("app_id", null);
        editor.commit();
        SharedPreferences.Editor editor2 = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).edit();
        editor2.putString("user_email", null);
        editor2.commit();
        AppStore.getPrefsInstance(this).setAppPhone(null);
        TeamStorage.saveTeam(getBaseContext(), null);
        // Only type -1 also tells the device, by sending command 1015 with message 18 as the reply
        // target, and only when the link is ready.
        if (e.type == -1) {
            try {
                Message message = this.handler.obtainMessage(18);
                if (BleCommandSender.isBleReady()) {
                    BleCommandSender.sendCommand(1015, null, message);
                } else {
                    AppLogger.info("MotoEye XBMg", "蓝牙连接失败", false);
                }
            } catch (ServiceNotStartedException | RemoteDisconnectedException e2) {
                e2.printStackTrace();
            }
        }
        PushClient pushClient = PushClient.instance;
        if (pushClient != null) {
            AppLogger.info("M3 Wss", "onUserLogOut", false);
            PushClient.connected = false;
            new WssConnectThread(pushClient, 1).start();
        }
        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
        intent.addFlags(268435456);
        getApplication().startActivity(intent);
    }

    /**
     * The team is refreshed from the server only for the message types "4000", "4156" and "4161",
     * with message 21 as the callback. Other types, and a null type, are ignored.
     */
    @Subscribe
    public void onTeamChangeEvent(TeamChangeEvent e) {
        String messageType = e.type;
        if ("4000".equals(messageType) || "4156".equals(messageType) || "4161".equals(messageType)) {
            ApiClient.refreshTeam(this, this.handler.obtainMessage(21));
        }
    }

    /**
     * Accepts device-state bytes only when the array is longer than 10. They replace
     * BleCommandSender.deviceVersion, the same field BtMessageEvent 6 sets. Null or shorter arrays
     * are ignored.
     */
    @Subscribe
    public void onDevStateChangeEvent(DevStateChangeEvent event) {
        byte[] data = event.mData;
        if (data != null && data.length > 10) {
            BleCommandSender.deviceVersion = data;
            AppLogger.info(LOGTAG, "onDevStateChangeEvent :: ble connect count :" + ((int) event.mData[0]) + " , Ble Protocl = " + ((int) event.mData[1]) + " , HUD Network State = " + ((int) event.mData[2]) + " , Bt Controller State = " + ((int) event.mData[3]) + " , Intercom State = " + ((int) event.mData[4]) + " , Dev Type = " + ((int) event.mData[5]), true);
        }
    }

    /**
     * Promotes the service to the foreground with notification id 1000. On API 26 and up, a
     * channel is set on the builder and created first. Any exception is printed, and the method
     * returns without going foreground. Called from onStartCommand when an intent is present, and
     * when a GATT connection reaches state 2.
     */
    public final void startForegroundNotification() {
        try {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(2131689509);
            builder.setContentText(getString(2131820634));
            builder.setContentTitle(getString(2131820627));
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationHelper.setChannel(builder);
            }
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
                NotificationHelper.prepareChannel();
                notificationManager.createNotificationChannel(NotificationHelper.buildChannel());
            }
            startForeground(1000, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
