/*
 * Runs one shared Bluetooth LE central connection and reports what happens on the default
 * EventBus. getInstance builds and wires the manager: it registers two broadcast receivers, takes
 * the adapter and turns it on if it is off, attaches a MessageReceiver and a BleMessageSender, and
 * asks for the A2DP proxy. startScan checks the adapter, permissions and location, then starts an
 * unfiltered LE scan that a delayed handler message ends; connectDevice2 drops any session to
 * another device, opens a new GATT session and arms a 30 s timeout message. setState is where the
 * connection state changes: it posts a StateChangeEvent, and on disconnect it clears the send and
 * retry state and may schedule a reconnect 2 s later to a saved address. Most platform calls first
 * check Bluetooth permission and, if it is missing, log and return a failure value.
 */
package app.bluetooth.central;

import app.settings.SettingsHandler;
import app.util.AppLogger;
import app.util.BluetoothUtils;
import ble.BleConstants;
import app.permission.PermissionUtil;
import org.greenrobot.eventbus.EventBus;
import ble.BleMessageSender;
import ble.MessageReceiver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavitec.bluetooth.event.BtMessageEvent;
import com.quavitec.bluetooth.event.ReceiveMessageEvent;
import com.quavitec.bluetooth.event.StateChangeEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/*-----------------------
    蓝牙。Central管理器
------------------------*/
public final class BleCentreManager {
    /**
     * Assigned only at the end of getInstance, after all wiring is done; stays null while
     * getInstance is given a null context.
     */
    public static BleCentreManager instance;

    /**
     * Connection states; setState is the only method here that writes iState, and isConnected
     * compares against STATE_CONNECTED.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * Values for BtMessageEvent.what posted by the scan methods; postConnectState posts the raw
     * values 3 and 4.
     */
    private static final int BT_EVENT_SCAN_START = 1;
    private static final int BT_EVENT_SCAN_END = 2;
    private static final int BT_EVENT_PERMISSION_MISSING = 5;

    /**
     * Application context, set by getInstance; the constructor leaves it null, so methods that
     * read it need getInstance to have run.
     */
    public Context context;
    public int iState;

    /* bluetooth variable */
    public BluetoothAdapter adapter;
    /**
     * Fetched again on each successful startScan; stopLeScan uses it only while bScanning is true.
     */
    public BluetoothLeScanner mLEScanner;
    /**
     * Null until set; getA2dpPriority returns 0 while it is null.
     */
    public BluetoothA2dp a2dp;
    public BluetoothGattService gattService;
    public BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Written by sendHidData; when null, sendHidData fails without touching gatt.
     */
    public BluetoothGattCharacteristic hidCharacteristic;
    /**
     * setState reads this for the device name and address in its event; connectDevice2 declares a
     * local of the same name, so it does not assign this field.
     */
    public BluetoothDevice device;
    /**
     * Replaced on every connectDevice2 call; stopBleConnect calls disconnect on it.
     */
    public BluetoothGatt gatt;
    /**
     * A new callback is made for each connection attempt and passed to connectGatt.
     */
    public GattEventCallback gattCallback;
    /**
     * Created in the constructor with mode 0 and registered by getInstance for adapter state,
     * connection state and ACTION_FOUND broadcasts.
     */
    public BluetoothEventReceiver stateReceiver;
    /**
     * Built in getInstance and used to register the bond receiver made with mode 1.
     */
    public IntentFilter bondFilter;
    /**
     * Recreated on each startScan; stopScan must get this same object to stop that scan.
     */
    public ScanResultListener mLeScanCallback;

    /* scan modules */
    public String address;           //当前连接的设备地址
    /**
     * Set true just before the scan starts and set false by stopLeScan; startScan returns 5 while
     * it is true.
     */
    public boolean bScanning;               //正在扫描
    /**
     * Scan length in seconds; startScan multiplies it by 1000, so 12 gives a 12000 ms stop delay.
     */
    public int mScanPeriod;                 //维持12s，单位秒
    /**
     * Chooses the delay in scheduleRediscover; its start value 1 gives 2000 ms. It is not changed
     * in this class.
     */
    public int rediscoverCount;               //用来计算重新发现服务的延时

    /* connect */
    public boolean bConnectStarted;
    public boolean bConnectFailFinally;
    /**
     * Filled by stopAndReconnect with the current address; setState moves it into the reconnect
     * message and then nulls it.
     */
    public String sConnectAddress;      //保存自动重连时要连接的地址
    /* reconnect */
    public boolean bContinueReConnect; //保存是否需要自动重连的临时状态
    /**
     * Set true when setState schedules a reconnect and false on any other disconnect; copied into
     * the disconnect event.
     */
    public boolean autoReconnecting;  //只表示自动重连状态是否开启
    /**
     * Copied into every StateChangeEvent and reset to false once a disconnect event has been
     * built.
     */
    public boolean isStopByUser;
    /**
     * Reported in disconnect events; not changed in this class.
     */
    public int connectFailCount;
    /* bluetooth send state */
    public MessageReceiver retryState;
    /**
     * Made in getInstance with an empty concurrent queue; cancelled on every disconnect in
     * setState.
     */
    public BleMessageSender sendQueue;
    /** True once discovery found the write and notify characteristics; false again on disconnect. */
    public boolean servicesDiscovered;
    /** True while a read of the device state characteristic is pending. */
    public boolean readingDeviceState;

    /* schedule task */
    public SettingsHandler handler;
    /**
     * What codes for handler messages; setState and postConnectState also use the raw codes 3 and
     * 5.
     */
    private static final int HANDLER_MSG_WHAT_STOP_LE_SCAN = 0;
    private static final int HANDLER_MSG_WHAT_DISCONNECT_TIMEOUT = 1;
    private static final int HANDLER_MSG_WHAT_REFRESH_INTERFACE = 2;
    private static final int HANDLER_MSG_WHAT_TRY_RECONNECT = 4;
    /**
     * 30 s wait armed after each connectGatt call.
     */
    private static final int DISCONNECT_TIMEOUT_MS = 30 * 1000;
    /**
     * 2 s wait before a requested reconnect so connections are not retried back to back.
     */
    private static final int RECONNECT_DELAY_MS = 2 * 1000;
    /**
     * True while restartBluetooth has turned the adapter off; it is set back to false when the
     * disable call fails, and disconnect events report it.
     */
    public boolean restarting;

    /**
     * Sets defaults only; context, adapter, retryState and sendQueue stay null until getInstance
     * fills them. The handler is bound to the main looper, so its delayed messages run on the main
     * thread.
     */
    public BleCentreManager(){
        this.iState = STATE_DISCONNECTED;
        this.stateReceiver = new BluetoothEventReceiver(this, 0);
        this.bScanning = false;
        this.mScanPeriod = 12;
        this.rediscoverCount = 1;
        this.bConnectStarted = false;
        this.sConnectAddress = null;
        this.bContinueReConnect = false;
        this.autoReconnecting = false;
        this.isStopByUser = false;
        this.connectFailCount = 0;
        this.handler = new SettingsHandler(this, Looper.getMainLooper(), 7);
        this.restarting = false;
        this.bConnectFailFinally = false;
    }


    /**
     * Without BLUETOOTH_SCAN on Android 12 and later this returns early, with bScanning unchanged
     * and no event posted. Otherwise it stops the scan only if one is running, but always clears
     * bScanning and posts SCAN_END, so an idle call still posts the event.
     */
    public final void stopLeScan() {
        //关闭扫描
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && PermissionUtil.checkPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.error("MotoEye BleCm", "BleCentreManager stopLeScan :: NO BLUETOOTH_SCAN permission", true);
            return;
        }
        if (bScanning) {
            mLEScanner.stopScan(mLeScanCallback);
        }
        bScanning = false;
        BtMessageEvent re = new BtMessageEvent();
        re.what = BT_EVENT_SCAN_END;
        EventBus.getDefault().post(re);
    }

    /**
     * 启动LE扫描。
     * 返回值：0 扫描已开启，1 蓝牙未开启，2 定位服务未开启，3 缺少权限，5 正在扫描
     */
    public final int startScan() {
        // Checked first, so a second call during a scan reports 5 without posting any event.
        if (bScanning) return 5;
        BtMessageEvent btResult = new BtMessageEvent();
        //只有开启了蓝牙才能启动扫描
        boolean bBleEnabled = (adapter != null && adapter.isEnabled());
        // A null or disabled adapter gives 1 and posts a BT_EVENT_PERMISSION_MISSING event with a
        // message string.
        if (!bBleEnabled) {
            AppLogger.error("MotoEye BleCm", "Bluetooth is not open or can't use!", false);
            btResult.what = BT_EVENT_PERMISSION_MISSING;
            btResult.message = context.getString(2131820659);
            EventBus.getDefault().post(btResult);
            return 1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Because && binds tighter than ||, this fails when BLUETOOTH_SCAN is missing, or when
            // both BLUETOOTH_CONNECT and coarse location are missing.
            if (PermissionUtil.checkPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || PermissionUtil.checkPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                    && PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                btResult.what = BT_EVENT_PERMISSION_MISSING;
                btResult.message = context.getString(2131820776);
                EventBus.getDefault().post(btResult);
                return 3;
            }
        } else {
            // Before Android 12 either location permission is enough; the check fails only when
            // both are missing.
            if (PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                btResult.what = BT_EVENT_PERMISSION_MISSING;
                btResult.message = context.getString(2131821116);
                EventBus.getDefault().post(btResult);
                return 3;
            }
        }

        boolean isLocationEnabled;
        // On API 28 and later LocationManager answers directly; before that LOCATION_MODE 0 means
        // off, and a missing setting also counts as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            isLocationEnabled = locationManager != null && locationManager.isLocationEnabled();
        } else {
            try {
                isLocationEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != 0;
            } catch (Settings.SettingNotFoundException e1) {
                isLocationEnabled = false;
            }
        }
        if (!isLocationEnabled) {
            //定位服务未开启，无法扫描
            btResult.what = BT_EVENT_PERMISSION_MISSING;
            btResult.message = context.getString(2131821115);
            EventBus.getDefault().post(btResult);
            return 2;
        }

        AppLogger.error("MotoEye BleCm", "使用高版本LE扫描方式！",false);
        // Set before the scan starts, so any call that enters from now on returns 5.
        bScanning = true;
        //获取扫描实例
        mLEScanner = adapter.getBluetoothLeScanner();
        mLeScanCallback = new ScanResultListener(this);

        // An empty filter list and CALLBACK_TYPE_ALL_MATCHES report every advertisement seen, with
        // no device filtering.
        List<ScanFilter> filters = new ArrayList<>();
        ScanSettings.Builder scanSettings = new ScanSettings.Builder();
        scanSettings.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        mLEScanner.startScan(filters, scanSettings.build(), mLeScanCallback);
        AppLogger.error("MotoEye BleCm", "设备扫描开启成功！", false);
        //开始扫描，此时启动定时器停止扫描
        handler.sendEmptyMessageDelayed(HANDLER_MSG_WHAT_STOP_LE_SCAN, mScanPeriod * 1000);
        btResult.what = BT_EVENT_SCAN_START;
        EventBus.getDefault().post(btResult);
        return 0;
    }

    //通知手机播放音乐
    public final boolean sendHidData(byte[] msgSend) {
        // msgSend must be non-null, since its length is logged before any check.
        AppLogger.debug("MotoEye BleCm","Send Hid Data , sendHidData byte[] ,length = "+msgSend.length,false);
        boolean result = false;
        if (hidCharacteristic == null) {
            AppLogger.error("MotoEye BleCm", "Send Hid Data ,msgSend byte[] ,mHidCharacteristic is null ", true);
            return false;
        }
        String debug;
        //对发送通道指定发送的内容
        if (hidCharacteristic.setValue(msgSend)) {
            if (!BleConstants.hasBluetoothPermission(context)) {
                AppLogger.error("MotoEye BleCm", "BleCentreManager sendHidData :: NO BLUETOOTH_SCAN permission", true);
            } else {
                result = gatt.writeCharacteristic(hidCharacteristic);
            }
            if (result) {
                return result;
            }
            debug = "Send Hid Data , mHidCharacteristic fail ";
        } else {
            debug = "Send Hid Data , set mHidCharacteristic fail ";
        }
        AppLogger.error("MotoEye BleCm", debug, true);
        return result;
    }

    //push to client
    public final void dispatchReceivedMessage(String message) {
        // Wraps the text in a ReceiveMessageEvent so subscribers get it without holding a
        // reference to the manager.
        AppLogger.verbose("Receive Message :" + message, true);
        ReceiveMessageEvent pushMessageEvent =  new ReceiveMessageEvent();
        pushMessageEvent.data = message;
        EventBus.getDefault().post(pushMessageEvent);
    }

    public final boolean isConnected() {
        return iState == STATE_CONNECTED;
    }

    /**
     * Posts what 3 when on and 4 when off; during a restart an off also queues handler message 5
     * after 5000 ms.
     */
    public final void postConnectState(boolean isOn) {
        BtMessageEvent btResult = new BtMessageEvent();
        if (isOn) {
            btResult.what = 3;
        } else {
            btResult.what = 4;
            //正在重启蓝牙时，5秒后再处理
            if (restarting) {
                handler.sendEmptyMessageDelayed(5, 5000L);
            }
        }
        EventBus.getDefault().post(btResult);
    }

    /**
     * Enabling takes two steps: setCharacteristicNotification turns on local delivery, and writing
     * ENABLE_NOTIFICATION_VALUE to the config descriptor tells the remote side. The result is the
     * descriptor write when that descriptor exists, else the local call. Uses the gatt parameter,
     * not the field.
     */
    public final boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        String debug = null;
        boolean success = false;
        if (characteristic == null) {
            debug = "setCharacteristicNotification, Characteristic not found!";
            AppLogger.info("MotoEye BleCm", debug, false);
            return false;
        }
        debug = "NotificationCharacteristic, Characteristic properties is " + characteristic.getProperties();
        AppLogger.info("MotoEye BleCm", debug, false);
        if (!BleConstants.hasBluetoothPermission(context)) {
            AppLogger.error("MotoEye BleCm", "BleCentreManager openNotify :: NO BLUETOOTH_SCAN permission", true);
            return false;
        }
        success = gatt.setCharacteristicNotification(characteristic, true);
        debug = "NotificationCharacteristic, setCharacteristicNotification result =  ";
        debug = debug + (success ? "Success" : "Fail");
        AppLogger.info("MotoEye BleCm", debug, false);

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleConstants.CONFIG_UUID);
        if (descriptor != null){
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            success = gatt.writeDescriptor(descriptor);
            debug = "NotificationCharacteristic, writeDescriptor result =  ";
            debug = debug + (success ? "Success" : "Fail");
            AppLogger.info("MotoEye BleCm", debug, false);
        }
        return success;
    }

    /**
     * Only turns the adapter off and returns true when disable was accepted; n holds that outcome
     * as 1 or 0. restarting stays true after a success, and turning the adapter back on is not
     * done here.
     */
    public final boolean restartBluetooth() {
        int n;
        // Gives false without setting restarting when there is no adapter or it is already off.
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        restarting = true;
        if (!BleConstants.hasBluetoothPermission(context)) {
            AppLogger.error("MotoEye BleCm", "BleCentreManager reStartBluetooth :: NO BLUETOOTH_CONNECT permission, not allow to open bluetooth!", true);
            n = 0;
        } else {
            n = adapter.disable() ? 1 : 0;
        }

        if (n == 0) {
            restarting = false;
            AppLogger.error("MotoEye BleCm", "reStartBluetooth ，关闭蓝牙失败 ！", false);
        } else {
            AppLogger.info("MotoEye BleCm", "reStartBluetooth ，关闭蓝牙 成功", false);
        }
        return n != 0;
    }

    /**
     * The flags are set before disconnecting so the next disconnect event reports a user stop and
     * schedules no reconnect. If stopBleConnect returns false, because the link is already down or
     * permission is missing, setState is called directly so a disconnect event is still posted.
     */
    public final void stopConnectByUser() {
        AppLogger.info("MotoEye BleCm", "stopConnectByUser", false);

        isStopByUser = true;
        bContinueReConnect = false;
        boolean bBleStopSuccess = stopBleConnect();

        if (!bBleStopSuccess) {
            setState(STATE_DISCONNECTED);
        }
    }

    /**
     * Arms a reconnect to the current address, then requests a disconnect; the reconnect itself is
     * scheduled when setState(STATE_DISCONNECTED) runs. If already disconnected this returns false
     * and the flag stays set until the next disconnect.
     */
    public final boolean stopAndReconnect() {
        AppLogger.info("MotoEye BleCm", "stopAndReconnect", true);
        /* Need reconnect */
        bContinueReConnect = true;
        sConnectAddress = address;
        return stopBleConnect();
    }

    /**
     * 根据地址查找已配对的设备
     */
    public final BluetoothDevice getBondedDevice(String mac){
        // Null or empty input gives null before any permission or adapter call.
        if (TextUtils.isEmpty(mac)){
            return null;
        }

        if (!BleConstants.hasBluetoothPermission(context)) {
            AppLogger.error("MotoEye BleCm", "BleCentreManager getBondedDevice :: NO BLUETOOTH_SCAN permission", true);
            return null;
        }
        Set<BluetoothDevice> bondedDev = adapter.getBondedDevices();
        for(BluetoothDevice bd: bondedDev){
            // Exact, case-sensitive match against the platform's address string.
            if (bd.getAddress().equals(mac)){
                return bd;
            }
        }
        return null;
    }

    /**
     * getPriority is hidden, so it is looked up by reflection; any failure, or a null a2dp, gives
     * 0.
     */
    @SuppressLint("PrivateApi")
    public final int getA2dpPriority(BluetoothDevice device) {
        if (a2dp == null) {
            return 0;
        }

        int priority = 0;
        Method getPriority;
        try {
            getPriority = BluetoothA2dp.class.getMethod("getPriority", BluetoothDevice.class);
            priority = (int) getPriority.invoke(a2dp, device);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return priority;
    }

    /**
     * Stops any scan, ignores a request for the device already in use, closes a session to a
     * different device, then opens a new GATT session and arms the timeout.
     */
    public final void connectDevice2(String address) {
        AppLogger.info("MotoEye BleCm", "connectDevice(" + address + ") , >>>>>>> Start  ", true);
        boolean bBleEnabled = (adapter != null && adapter.isEnabled());
        if (!bBleEnabled) {
            AppLogger.error("MotoEye BleCm", "Bluetooth is not open or can't use!", false);
        }
        if (!bBleEnabled) {
            AppLogger.info("MotoEye BleCm", "connectDevice(String address) , bluetooth is not in use ! ", true);
            return;
        }
        BluetoothDevice device = null;
        if (bScanning) {
            //如果在扫描状态要求连接，则取消扫描，防止消耗太多手机资源。
            this.handler.removeMessages(HANDLER_MSG_WHAT_STOP_LE_SCAN);
            stopLeScan();
        }
        // Same address while connecting or connected: the call does nothing.
        if (iState != STATE_DISCONNECTED && address != null && address.equals(this.address)) {
            AppLogger.error("MotoEye BleCm", "connectDevice(String address) , this device is already connected or connecting !  current State =  " + iState, true);
            return;
        }
        // Another device is in use: its session is disconnected and closed before the references
        // are cleared below.
        if (iState != STATE_DISCONNECTED && address != null && (!address.equals(this.address))) {
            if (gatt != null) {
                AppLogger.info("MotoEye BleCm", "connectDevice(String address) , disconnect  on   connectDevice  《《《《《《 断开之前的连接 ", true);
                if (!BleConstants.hasBluetoothPermission(context)) {
                    AppLogger.error("MotoEye BleCm", "BleCentreManager connectDevice , disconnect last :: NO BLUETOOTH_CONNECT permission", true);
                } else {
                    gatt.disconnect();
                    gatt.close();
                }
            }

        }
        gatt = null;
        gattCallback = null;
        if (!BleConstants.hasBluetoothPermission(context)) {
            AppLogger.error("MotoEye BleCm", "BleCentreManager connectDevice  :: NO BLUETOOTH_CONNECT permission", true);
            return;
        }
        // getRemoteDevice throws IllegalArgumentException for an invalid MAC string.
        device = adapter.getRemoteDevice(address);
        if (device != null) {
            this.address = address;
            gattCallback = new GattEventCallback(this);
            // State goes to CONNECTING before connectGatt so subscribers see it before any
            // callback.
            setState(STATE_CONNECTING);
            // On API 26 and later the BluetoothUtils helper connects; earlier versions call
            // connectGatt with autoConnect false and TRANSPORT_LE.
            gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    BluetoothUtils.connectGatt(device, context, gattCallback) : device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            // The timeout is queued on every attempt, whatever the outcome of the connect.
            this.handler.sendEmptyMessageDelayed(HANDLER_MSG_WHAT_DISCONNECT_TIMEOUT, DISCONNECT_TIMEOUT_MS);
            return;
        }
        AppLogger.error("MotoEye BleCm", "connectDevice :: Romote Device is NULL", true);
    }


    /**
     * Returns false when already disconnected or permission is missing, and true otherwise, even
     * when gatt is null or disconnect throws. It only requests a disconnect and does not change
     * iState itself.
     */
    public final boolean stopBleConnect() {
        if (STATE_DISCONNECTED == iState) {
            return false;
        }

        if (gatt != null) {
            AppLogger.info("MotoEye BleCm", "stopConnect  《《《《 断开BLE连接", true);
            try {
                if (!BleConstants.hasBluetoothPermission(context)) {
                    AppLogger.error("MotoEye BleCm", "BleCentreManager stopConnect :: NO BLUETOOTH_SCAN permission", true);
                    return false;
                } else {
                    gatt.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * refresh() clears the cached service table; only one rediscovery message may be pending, so
     * any earlier one is removed first. The delay depends on rediscoverCount: 0 gives 500 ms, 1 to
     * 2 give 2000, 3 to 9 give 10000, and 10 or more give 30000, so a count of 5 waits 10000 ms.
     * The gatt travels in msg.obj.
     */
    public final void scheduleRediscover(BluetoothGatt g) {
        handler.removeMessages(HANDLER_MSG_WHAT_REFRESH_INTERFACE);
        /* BluetoothGatt.refresh() is hidden, use reflection */
        try {
            Boolean result = false;
            Method localMethod = BluetoothGatt.class.getMethod("refresh");
            result = (Boolean) localMethod.invoke(g);
            AppLogger.error("MotoEye BleCm", "BluetoothGattService not found ，refresh Gatt, result = " + result, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage(HANDLER_MSG_WHAT_REFRESH_INTERFACE);
        msg.obj = g;

        int delayTime = 500;
        if (rediscoverCount == 0) {
            delayTime = 500;
        } else if (rediscoverCount < 3) {
            delayTime = 2000;
        } else if (rediscoverCount < 10) {
            delayTime = 10000;
        } else {
            delayTime = 30000;
        }
        AppLogger.info("MotoEye BleCm", "getRediscoverDelay() , delay Time = " + delayTime, false);

        handler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * Every call posts a StateChangeEvent, even when the state is unchanged; only the two logged
     * transitions get an extra log line.
     */
    public final void setState(int state) {

        int old = iState;
        iState = state;
        if (old == STATE_CONNECTED && state == STATE_DISCONNECTED) {
            AppLogger.error("MotoEye BleCm", "----------- BLE 连接断开！-------------", true);
        }
        else if ((old == STATE_CONNECTING) && (state == STATE_DISCONNECTED))
        {
            AppLogger.error("MotoEye BleCm", "----------- BLE 连接失败！-------------", true);
        }
        StateChangeEvent message = new StateChangeEvent();
        // Name and address stay unset when no device is known; without permission the name is sent
        // as an empty string.
        if (device != null) {
            if (!BleConstants.hasBluetoothPermission(context)) {
                message.deviceName = "";
                AppLogger.error("MotoEye BleCm", "BleCentreManager setState，get device name :: NO BLUETOOTH_SCAN permission", true);
            } else {
                message.deviceName = device.getName();
            }
            message.deviceAddress = device.getAddress();
        }
        message.oldState = old;
        message.newState = state;

        if (state == STATE_CONNECTED) {
            message.isConnected = true;
        } else {
            message.isConnected = false;
        }

        message.isDisconnectbyUser = isStopByUser;

        // Every disconnect drops discovery status, resets retry state, cancels queued sends and
        // removes pending messages 3 and 2.
        if (state == STATE_DISCONNECTED) {
            servicesDiscovered = false;
            retryState.reset();
            sendQueue.cancel();
            bConnectStarted = false;
            handler.removeMessages(3);
            handler.removeMessages(HANDLER_MSG_WHAT_REFRESH_INTERFACE);

            if (bContinueReConnect) {
                /* Trigger reconnect when Disconnected */
                bContinueReConnect = false;
                autoReconnecting = true;
                /* Delay this operation to avoid too frequent connection, 2s here */
                handler.sendMessageDelayed(this.handler.obtainMessage(HANDLER_MSG_WHAT_TRY_RECONNECT, sConnectAddress), RECONNECT_DELAY_MS);
                AppLogger.info("MotoEye BleCm", "两秒后开启自动重连", true);

                sConnectAddress = null;
            } else {
                /* clear reconnect state */
                AppLogger.info("MotoEye BleCm", "不用开启自动重连", false);
                autoReconnecting = false;
            }

            message.isAutoReConnect = autoReconnecting;
            message.connectFailCount = connectFailCount;
            message.isRestartBluetooth = restarting;
            // Cleared only after being copied into the event, so the flag covers exactly one
            // disconnect.
            if (isStopByUser) {
                isStopByUser = false;
                AppLogger.info("MotoEye BleCm", "roll back isStop by user tag", false);
            }
        }

        EventBus.getDefault().post(message);
    }


    /**
     * Lazy creation without locking; with a null context and no instance this returns null.
     */
    public static BleCentreManager getInstance(Context context) {
        if (null == instance) {
            if (null != context) {
                // The application context is kept so the manager never holds an Activity.
                context = context.getApplicationContext();
                BleCentreManager manager = new BleCentreManager();
                BluetoothEventReceiver bondReceiver = new BluetoothEventReceiver(manager, 1);
                // Only the constructor's effects remain, since the object is not kept.
                new ManagerCallback(manager);
                A2dpServiceListener a2dpListener = new A2dpServiceListener(manager);
                manager.context = context;

                //注册广播监听，监听蓝牙状态
                IntentFilter stateFliter = new IntentFilter();
                stateFliter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                stateFliter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
                stateFliter.addAction(BluetoothDevice.ACTION_FOUND);

                // Registered before the adapter is read, so state broadcasts from the enable call
                // below reach stateReceiver.
                manager.context.registerReceiver(manager.stateReceiver, stateFliter);

                // 获取本机蓝牙适配器
                BluetoothManager btManager = (BluetoothManager) manager.context.getSystemService(Context.BLUETOOTH_SERVICE);
                manager.adapter = btManager.getAdapter();
                // Turns Bluetooth on at start when it is off and permission allows; a null adapter
                // skips this step.
                if (manager.adapter != null && !manager.adapter.isEnabled()) {
                    if (!BleConstants.hasBluetoothPermission(manager.context)) {
                        AppLogger.error("MotoEye BleCm", "BleCentreManager init :: NO BLUETOOTH_CONNECT permission, not allow to open bluetooth!", true);

                    } else {
                        manager.adapter.enable();
                    }
                }
                manager.bondFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                manager.bondFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                manager.bondFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
                manager.bondFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                manager.bondFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
                manager.bondFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
                manager.bondFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");

                // The bond receiver gets discovery, bond, A2DP connection and adapter on/off
                // broadcasts.
                manager.context.registerReceiver(bondReceiver, manager.bondFilter);

                MessageReceiver msgReceiver = new MessageReceiver();
                msgReceiver.sending = false;
                msgReceiver.bleManager = manager;
                manager.retryState = msgReceiver;

                // The sender starts ready, with nothing queued and no pending message: -1 marks no
                // pending id or index.
                BleMessageSender sender = new BleMessageSender();
                sender.queue = new ConcurrentLinkedQueue<>();
                sender.ready = true;
                sender.sendCount = 0;
                sender.pendingId = -1;
                sender.pendingIndex = -1;
                sender.manager = manager;
                manager.sendQueue = sender;

                // The proxy arrives later through a2dpListener; until then getA2dpPriority returns
                // 0.
                manager.adapter.getProfileProxy(manager.context, a2dpListener, BluetoothProfile.A2DP);
                AppLogger.info("MotoEye BleCm", "BleCentreManager 初始化 结束", true);
                // Published last, so other callers never see a half-wired manager through
                // getInstance.
                instance = manager;
            }
        }
        return instance;
    }

}
