/*
 * Turns app settings and key presses into device commands and hands them to the Bluetooth service,
 * with helpers for reconnecting and for reading device state. Most public senders first call
 * isBleReady, which lazily caches BleCommService.centreManager in bleConnection. They then build a
 * fastjson JSONObject and call sendCommand, which checks the manager again and posts a
 * CommandEvent carrying the type code, the content and the callback Message on the default
 * EventBus. Key input takes one of three routes chosen by deviceVersion[1]: JSON commands, the
 * manager's queued sender through dispatchKeyEvent, or a raw HID packet through sendHidData. All
 * state is static and shared across callers: bleConnection, deviceVersion, reconnectAttempts and
 * the keyPacket buffer.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.quavitec.bluetooth.command.Command;
import com.quavitec.kaedear.event.CommandEvent;
import com.quavitec.kaedear.event.ReconnBleErrorEvent;
import com.quavitec.kaedear.event.StartServiceEvent;
import com.quavitec.kaedear.service.BleCommService;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import app.util.AppLogger;
import app.util.StringUtils;

import app.bluetooth.central.BleCentreManager;

import ble.BleConstants;
import ble.BleMessageSender;
import ble.QueuedMessage;

/**
 * 蓝牙通信相关类
 * 将命令封装成事件post到核心服务类；
 * 在BLE连接发生异常时，重新尝试连接。
 */

public abstract class BleCommandSender {

    /**
     * Log tag for the sender paths; CENTRE_TAG below tags the messages about GATT setup and
     * key-event queuing.
     */
    private static final String TAGX = "MotoEye XBMg";
    private static final String CENTRE_TAG = "MotoEye BleCm";

    /**
     * Cached manager, null until isBleReady, sendCommand, reconnect or a key path copies
     * BleCommService.centreManager into it. Those copies happen only while this field is null, so
     * a later replacement of the service's manager is not picked up here.
     */
    public static BleCentreManager bleConnection;

    public static int sequence;
    /**
     * Written by setConnected and volatile, so other threads see the latest value; the send paths
     * in this class test bleConnection.isConnected() rather than this flag.
     */
    public static volatile boolean connected;
    /**
     * Counts stopAndReconnect calls since the last successful connection; reconnect allows two,
     * and setConnected(true) sets it back to 0.
     */
    public static int reconnectAttempts;

    /**
     * Only index 1 is read here, as the protocol level for key input; a null array is treated as
     * level 5.
     */
    public static byte[] deviceVersion;

    public static int serviceState;
    public static int lastStatus;

    /**
     * brightness goes under value and wdrLevel under mode, with type 1013. Like most wrappers
     * here, it only logs when the link is down instead of throwing.
     */
    public static void sendValueAndMode(int brightness, int wdrLevel, Message callback)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("value", brightness);
            content.put("mode", wdrLevel);
            sendCommand(1013, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    public static void sendMode(Message callback, String gpsmode)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("mode", gpsmode);
            sendCommand(1021, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    public static void sendTime(Message callback, String time)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("time", time);
            sendCommand(1004, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * Parameters map to keys as follows: micEnable to leve, windVoiceEnable to mute, parking to
     * auto, shutterMode to time, osdMode to mode, flip to fMirror and vflip to bMirror. mute and
     * auto carry the strings "1"/"0", while allHide and logo carry the numbers 1/0.
     */
    public static void sendVideoSettings(String micEnable, boolean windVoiceEnable,
                                            int shutterMode, boolean parking, int osdMode, boolean isHide,
                                            boolean watermark, int flip, int vflip, Message callback)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("leve", micEnable);
            content.put("mute", windVoiceEnable ? "1" : "0");
            content.put("auto", parking ? "1" : "0");
            content.put("time", shutterMode);
            content.put("mode", osdMode);
            content.put("allHide", isHide ? 1 : 0);
            content.put("logo", watermark ? 1 : 0);
            content.put("fMirror", flip);
            content.put("bMirror", vflip);
            sendCommand(3005, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    public static void setVideoQuality(Message callback, String videoQuality)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("videoQuality", videoQuality);
            sendCommand(3003, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * Always sends mode 13 under type 4004; no caller input reaches the content.
     */
    public static void sendDefaultMode(Message callback)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("mode", 13);
            sendCommand(4004, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * status is passed through unchanged as the isOn string.
     */
    public static void sendPowerState(Message callback, String status)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("isOn", status);
            sendCommand(1012, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * 发送速度单位转换内容
     *
     * @param unitShare 速度单位
     * @param callback  回调消息
     * @throws RemoteDisconnectedException 远端设备断开
     * @throws ServiceNotStartedException  本地服务未启动
     */
    public static void sendSpeed(Message callback, String unitShare)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("speed", unitShare);
            sendCommand(1011, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * 判断蓝牙是否连接可用，加载蓝牙设备管理类对象
     *
     * @return 布尔值 true蓝牙连接 false 蓝牙断开
     * @throws ServiceNotStartedException 本地服务未启动
     */
    public static boolean isBleReady() throws ServiceNotStartedException {
        // Throws ServiceNotStartedException only when neither the cache nor the service has a
        // manager; otherwise it reports the live connection state. A false result lets callers log
        // and skip, so sendCommand's RemoteDisconnectedException is reached only if the link drops
        // between the two checks.
        if (bleConnection == null) {
            if (BleCommService.centreManager == null) {
                throw new ServiceNotStartedException();
            } else {
                bleConnection = BleCommService.centreManager;
            }
        }
        return bleConnection.isConnected();
    }

    /**
     * 发送开关状态
     *
     * @param status   开关状态 0,关，1,开
     * @param callback 回调消息
     * @throws RemoteDisconnectedException 远端设备断开
     * @throws ServiceNotStartedException  本地服务未启动
     */
    public static void sendSwitchState(boolean status, Message callback)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("isOn", status ? "1" : "0");
            sendCommand(1032, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * 发送类型为1022且内容为空的命令
     *
     * @param callback 回调消息
     * @throws RemoteDisconnectedException 远端设备断开
     * @throws ServiceNotStartedException  本地服务未启动
     */
    public static void sendCallbackCommand(Message callback)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        // Performs the same steps as sendCommand(1022, null, callback), inline; after isBleReady
        // returned true, the null and connection checks below fire only if the state changed in
        // between.
        if (isBleReady()) {
            if (bleConnection == null) {
                if (BleCommService.centreManager == null) {
                    throw new ServiceNotStartedException();
                } else {
                    bleConnection = BleCommService.centreManager;
                }
            }

            if (!bleConnection.isConnected()) {
                throw new RemoteDisconnectedException();
            }

            // A stopped service only triggers a StartServiceEvent; the command event is still
            // posted right after, and nothing waits for the service to start.
            if (BleCommService.started) {
                AppLogger.info("XBluetoothManager", "BleCommService is Started!", false);
            } else {
                AppLogger.error("XBluetoothManager", "BleCommService is not Started!", false);
                EventBus.getDefault().post(new StartServiceEvent());
            }

            CommandEvent event = new CommandEvent();
            Command command = new Command();
            command.setContent(null);
            command.setType(1022);
            event.command = command;
            event.callback = callback;
            EventBus.getDefault().post(event);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * 判断蓝牙是否断开并打印日志提示
     *
     * @param connected 蓝牙连接标志
     */
    public static void setConnected(boolean connected) {
        // Logs only on a change, so repeated reports of the same state stay quiet.
        if (connected != BleCommandSender.connected) {
            AppLogger.info(TAGX, "BLE通信连接状态变化：" + (connected ? "已连接" : "未连接"), true);
        }
        BleCommandSender.connected = connected;
        // 连接成功后重置重连计数
        if (BleCommandSender.connected) {
            // Zeroing the counter here is what lets reconnect try again after it has hit its
            // limit.
            reconnectAttempts = 0;
        }
    }

    /**
     * 发送设备ID
     *
     * @param callback 回调消息
     * @param status   设备ID
     * @throws RemoteDisconnectedException 远端设备断开
     * @throws ServiceNotStartedException  本地服务未启动
     */
    public static void sendId(Message callback, String status)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("id", status);
            sendCommand(2002, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * 断开重连蓝牙通信
     *
     * @return 布尔值
     */
    public static boolean reconnect() {
        AppLogger.info(TAGX, "stopAndReconnect , 断开后重新连接BLE！", true);
        // Tries to fill the cache first; with no manager at all it returns false without touching
        // the counter.
        if (bleConnection == null) {
            if (BleCommService.centreManager != null) {
                bleConnection = BleCommService.centreManager;
            }
        }

        if (bleConnection != null) {
            // Trace: attempts 0 leads to a reconnect and becomes 1; 1 leads to a reconnect and
            // becomes 2; 2 posts the error event and returns false. That branch does not raise the
            // counter, so each later call posts another ReconnBleErrorEvent until
            // setConnected(true) clears it.
            if (reconnectAttempts > 1) {
                AppLogger.error(TAGX, "主动重连了一次之后，仍然没有建立有效的BLE连接！", false);
                EventBus.getDefault().post(new ReconnBleErrorEvent());
                return false;
            }
            reconnectAttempts++;
            // Returns whatever stopAndReconnect reports for this request.
            return bleConnection.stopAndReconnect();
        } else {
            return false;
        }
    }

    /**
     * 发送类型为2007的空内容命令
     *
     * @param callback 回调消息
     * @throws RemoteDisconnectedException 远端设备断开
     * @throws ServiceNotStartedException  本地服务未启动
     */
    public static void sendStatusQuery(Message callback)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            // Sends an empty JSONObject rather than null, unlike requestHostInfo and sendMotoInfo.
            sendCommand(2007, new JSONObject(), callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * 发送手机WiFi信息
     *
     * @param ssid     WiFi名称
     * @param password WiFi密码
     * @throws RemoteDisconnectedException 远端设备断开
     * @throws ServiceNotStartedException  本地服务未启动
     */
    public static void sendWifiCredentials(String ssid, String password, Message callback)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        // ssid and password go in as given, with no check for null or empty values.
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("ssid", ssid);
            content.put("password", password);
            sendCommand(1001, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * 发送wifi名称
     *
     * @param status 设备WiFi名称
     * @throws RemoteDisconnectedException 远端设备断开
     * @throws ServiceNotStartedException  本地服务未启动
     */
    public static void sendSsid(Message callback, String status)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("ssid", status);
            sendCommand(1010, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * 请求读取设备当前状态特征值，必要时先初始化GATT服务和特征值
     *
     * @return 读取请求是否发送成功
     * @throws ServiceNotStartedException 本地服务未启动
     */
    public static boolean requestDeviceStates() throws ServiceNotStartedException {
        // Returns false quietly when the link is down; only a missing manager throws.
        boolean ready = isBleReady();
        // Failure value returned by every early exit below; the success path returns true
        // directly.
        boolean result = false;
        if (!ready) {
            return false;
        }
        AppLogger.info(TAGX, "requestDeviceStates ", false);
        // Everything looked up below is stored on the manager itself, not just used locally.
        BleCentreManager manager = bleConnection;
        BluetoothGattService gattService = manager.gattService;
        // GATT objects are resolved only while gattService is unset; once it is set, this block is
        // skipped and the method goes straight to the read.
        if (gattService == null) {
            BluetoothGatt gatt = manager.gatt;
            if (gatt != null) {
                String message;
                // Before discovery completes it only logs; gattService stays null, so the read
                // step below fails and returns false.
                if (!manager.servicesDiscovered) {
                    message = "getBluetoothGattService , service is not discover !";
                    AppLogger.error(CENTRE_TAG, message, false);
                } else if (gattService == null) {
                    BluetoothGattService service = gatt.getService(BleConstants.SERVICE_UUID);
                    // Stored even when null, so a missing service is looked up again on the next
                    // call.
                    manager.gattService = service;
                    if (service != null) {
                        BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(BleConstants.WRITE_UUID);
                        manager.writeCharacteristic = writeCharacteristic;
                        if (writeCharacteristic == null) {
                            AppLogger.error(CENTRE_TAG, "mWriteCharacteristic not found !", false);
                        } else {
                            // 2 is BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, a write the
                            // device acknowledges.
                            writeCharacteristic.setWriteType(2);
                        }
                        if ((manager.hidCharacteristic = manager.gattService.getCharacteristic(BleConstants.HID_UUID)) == null) {
                            AppLogger.error(CENTRE_TAG, "mHidCharacteristic not found !", false);
                        } else {
                            AppLogger.info(CENTRE_TAG, "mHidCharacteristic get success!", false);
                            // 1 is WRITE_TYPE_NO_RESPONSE, so writes on the HID characteristic are
                            // not acknowledged.
                            manager.hidCharacteristic.setWriteType(1);
                        }
                        BluetoothGattCharacteristic notifyCharacteristic = manager.gattService.getCharacteristic(BleConstants.NOTIFY_UUID);
                        if (notifyCharacteristic != null) {
                            // The notify characteristic is only enabled here and is not stored on
                            // the manager.
                            manager.retryState.clear();
                            manager.enableNotification(manager.gatt, notifyCharacteristic);
                        } else {
                            message = "notifyCharacteristic not found !";
                            AppLogger.error(CENTRE_TAG, message, false);
                        }
                    } else {
                        message = "BluetoothGattService not found !";
                        AppLogger.error(CENTRE_TAG, message, false);
                    }
                }
            }
        }
        String message;
        // Runs whether or not the lookup above happened, and needs both a resolved service and a
        // live link.
        if (manager.gattService != null && manager.isConnected()) {
            BluetoothGattCharacteristic stateCharacteristic = manager.gattService.getCharacteristic(BleConstants.DEVICE_STATE_UUID);
            if (BleConstants.hasScanPermission(manager.context)) {
                // A null stateCharacteristic short-circuits before any read. readCharacteristic
                // only starts an asynchronous read, so true means the request went out; the value
                // arrives later through the GATT callback.
                if (stateCharacteristic != null && manager.gatt.readCharacteristic(stateCharacteristic)) {
                    AppLogger.info(CENTRE_TAG, "读取当前设备状态请求成功", false);
                    manager.readingDeviceState = true;
                    return true;
                }
                AppLogger.error(CENTRE_TAG, "读取当前设备状态请求失败", false);
                return result;
            }
            message = "BleCentreManager readDeviceCurrentValue :: NO BLUETOOTH_SCAN permission";
        } else {
            message = "readDeviceCurrentValue fail , gatt service is null or device not connect!";
        }
        AppLogger.error(CENTRE_TAG, message, true);
        return result;
    }

    /**
     * Unlike most senders, it returns true once the command is posted and false when the link is
     * down. The content adds fixed values (ptype "android", proVer 5) plus the phone's brand,
     * model and SDK level; pVer is a string, so SDK_INT 33 is sent as "33".
     */
    public static boolean requestDeviceInfo(String uid, String code, String appVersion, String language, Message callback)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("code", code);
            content.put("ptype", "android");
            content.put("uid", uid);
            content.put("proVer", 5);
            // A failure while reading the Build fields only prints the trace; the command still
            // goes out without whichever of those keys were not yet added.
            try {
                content.put("pBand", Build.BRAND);
                content.put("pModel", Build.MODEL);
                content.put("pVer", "" + Build.VERSION.SDK_INT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            content.put("appVer", appVersion);
            content.put("lan", language);
            sendCommand(1000, content, callback);
            return true;
        }
        AppLogger.info(TAGX, "蓝牙连接失败", false);
        return false;
    }

    /**
     * Returns true once type 2001 is posted with an empty object, and false when the link is down.
     */
    public static boolean sendInitQuery(Message callback)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            sendCommand(2001, new JSONObject(), callback);
            return true;
        }
        AppLogger.info(TAGX, "蓝牙连接失败", false);
        return false;
    }

    /**
     * Asks the host for all of its settings (2000); the answer arrives as a type 2000 message.
     */
    public static void requestHostInfo(Message callback)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            // The null content is passed through to the Command as it is.
            sendCommand(2000, null, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * Tells the host that the rider's vehicle (CMD_CAR_TYPE, 4008) changed. It carries no content:
     * it is sent once the account already holds the new vehicle data.
     */
    public static void sendMotoInfo(Message callback)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            sendCommand(4008, null, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * The open flag travels as the string "1" or "0".
     */
    public static void sendOpenFlag(boolean status, Message callback) throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("open", status ? "1" : "0");
            sendCommand(2008, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * Parameters map by position, not by name: minute goes to auto, gpsmode to start and
     * maxRotation to end. isOn is sent as the number 1 or 0.
     */
    public static void sendAutoSchedule(boolean status, int minute, int mode, String gpsmode, String maxRotation, Message callback) throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("isOn", status ? 1 : 0);
            content.put("auto", minute);
            content.put("mode", mode);
            content.put("start", gpsmode);
            content.put("end", maxRotation);
            sendCommand(1027, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * status is sent unchanged as mode under type 1030.
     */
    public static void sendModeCode(int status, Message callback) throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("mode", status);
            sendCommand(1030, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * 将命令封装成事件发送到服务
     *
     * @param type     消息类型
     * @param content  消息命令内容
     * @param callback 回调消息
     * @throws RemoteDisconnectedException 远端设备断开
     * @throws ServiceNotStartedException  本地服务未启动
     */
    public static void sendCommand(int type, JSONObject content, Message callback)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        // Same lazy lookup as isBleReady; callers that already passed isBleReady do not reach the
        // throw unless the service's manager is still null.
        if (bleConnection == null) {
            if (BleCommService.centreManager == null) {
                throw new ServiceNotStartedException();
            } else {
                bleConnection = BleCommService.centreManager;
            }
        }

        // Throws rather than logs, so direct callers must handle a dropped link themselves.
        if (!bleConnection.isConnected()) {
            throw new RemoteDisconnectedException();
        }

        // A stopped service does not block the send: StartServiceEvent is posted, and the
        // CommandEvent follows at once. EventBus delivers each post only to the subscribers
        // registered at that moment.
        if (BleCommService.started) {
            AppLogger.info("XBluetoothManager", "BleCommService is Started!", false);
        } else {
            AppLogger.error("XBluetoothManager", "BleCommService is not Started!", true);
            EventBus.getDefault().post(new StartServiceEvent());
        }

        // The Command holds the type and content; the callback Message rides on the event so that
        // whatever handles the CommandEvent can report back.
        CommandEvent event = new CommandEvent();
        Command command = new Command();
        command.setContent(content);
        command.setType(type);
        event.command = command;
        event.callback = callback;
        EventBus.getDefault().post(event);
    }

    /**
     * 发送新主题样式
     *
     * @param status   当前主题样式
     * @param callback 回调消息
     * @throws RemoteDisconnectedException 远端设备断开
     * @throws ServiceNotStartedException  本地服务未启动
     */
    public static void sendTheme(int status, Message callback) throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("theme", status);
            // The theme number is sent unchanged under type 1025.
            sendCommand(1025, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * 发送当前语言
     *
     * @param callback 回调消息
     * @param status   当前语言状态
     * @throws RemoteDisconnectedException 远端设备断开
     * @throws ServiceNotStartedException  本地服务未启动
     */
    public static void sendLanguage(Message callback, String status) throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("lan", status);
            // The language string is sent unchanged as lan under type 1026.
            sendCommand(1026, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * Takes the level from deviceVersion[1], or 5 when unknown. Below 4 it sends JSON command
     * 8001; otherwise it queues a key event of type 1. For example, deviceVersion[1] = 3 takes the
     * JSON route, and a null array takes the queue.
     */
    public static void sendKeyCode(int keyCode, Message callback) throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            int version = deviceVersion != null ? deviceVersion[1] : 5;
            if (version < 4) {
                JSONObject content = new JSONObject();
                content.put("key", keyCode);
                sendCommand(8001, content, callback);
            } else {
                dispatchKeyEvent(1, keyCode, callback);
            }
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * Single buffer reused by every HID key press. This class writes only bytes 1 to 3, so bytes
     * 0, 4 and 5 keep the zero they were created with unless other code sets them.
     */
    public static final byte[] keyPacket = new byte[6];

    /**
     * Picks one of three routes by level. Below 4 it sends JSON 8002 with key and isUp. At exactly
     * 4 it queues an event of type 2 for status 1 and type 3 otherwise. At 5 and above it writes a
     * raw six-byte HID report, and the callback is not used.
     */
    public static void sendKeyPress(int keyCode, int status, Message callback) throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            int version = deviceVersion != null ? deviceVersion[1] : 5;
            if (version < 4) {
                JSONObject content = new JSONObject();
                content.put("key", keyCode);
                content.put("isUp", status);
                sendCommand(8002, content, callback);
            } else {
                // Reads the same level again; at this point it is at least 4.
                version = deviceVersion != null ? deviceVersion[1] : 5;
                if (version >= 5) {
                    // Inverts the flag: status 0 writes 1 into the packet, and any other status
                    // writes 0.
                    int keyStatus = status == 0 ? 1 : 0;
                    // Same checks as sendCommand, done inline because this route writes HID data
                    // instead of posting a CommandEvent.
                    if (bleConnection == null) {
                        if (BleCommService.centreManager == null) {
                            throw new ServiceNotStartedException();
                        } else {
                            bleConnection = BleCommService.centreManager;
                        }
                    }

                    if (!bleConnection.isConnected()) {
                        throw new RemoteDisconnectedException();
                    }

                    if (BleCommService.started) {
                        AppLogger.info("XBluetoothManager", "BleCommService is Started!", false);
                    } else {
                        AppLogger.error("XBluetoothManager", "BleCommService is not Started!", false);
                        EventBus.getDefault().post(new StartServiceEvent());
                    }
                    keyPacket[1] = (byte) keyStatus;

                    // Folds a negative int into 16 bits: -1 & 0x7fff is 32767, and adding 32768
                    // gives 65535 (0xFFFF).
                    if (keyCode < 0) {
                        keyCode = (keyCode & 0x7fff) + 32768;
                    }
                    // Little-endian: keyCode 0x1234 puts 0x34 in byte 2 and 0x12 in byte 3; bits
                    // above 16 are dropped.
                    keyPacket[2] = (byte) (keyCode & 0xff);
                    keyPacket[3] = (byte) ((keyCode >> 8) & 0xff);
                    bleConnection.sendHidData(keyPacket);
                } else {
                    // status 1 maps to event type 2, and any other status maps to 3.
                    dispatchKeyEvent(status == 1 ? 2 : 3, keyCode, callback);
                }
            }
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * 当前蓝牙连接活跃时，将键值事件加入发送队列；否则回调arg1置0
     *
     * @param type     键值类型
     * @param code     Key Code
     * @param callback 发送后回调
     */
    public static void dispatchKeyEvent(int type, int code, Message callback) {
        // Checked exceptions raised here are rethrown through sneakyThrow from the catch below, so
        // they reach callers even though this method declares none.
        try {
            if (bleConnection == null) {
                if (BleCommService.centreManager == null) {
                    throw new ServiceNotStartedException();
                } else {
                    bleConnection = BleCommService.centreManager;
                }
            }

            if (!bleConnection.isConnected()) {
                throw new RemoteDisconnectedException();
            }

            if (BleCommService.started) {
                AppLogger.info("XBluetoothManager", "BleCommService is Started!", false);
            } else {
                AppLogger.error("XBluetoothManager", "BleCommService is not Started!", false);
                EventBus.getDefault().post(new StartServiceEvent());
            }
            BleCentreManager manager = bleConnection;
            // Only the low 8 bits survive: code 300 becomes 44, and 200 becomes -56 as a signed
            // byte.
            byte keyCode = (byte) code;
            boolean isConnected = manager.isConnected();
            int keyType = 1;
            // The connection is checked a second time. If it has dropped, or discovery is not
            // done, the else branch reports the failure through the callback instead of queuing.
            if (isConnected && manager.servicesDiscovered) {
                // Key events go through the same sender as messages, so only one write is in flight.
                BleMessageSender sender = manager.sendQueue;
                // The sender's lock covers building and adding the message, so the idle check and
                // sendNext see the new item.
                synchronized (sender) {
                    ConcurrentLinkedQueue<QueuedMessage> pending = sender.pending;
                    QueuedMessage message = new QueuedMessage();
                    message.type = 0;
                    message.code = 0;
                    // Type 0 throws NullPointerException, which the catch below rethrows
                    // unchanged.
                    if (type == 0) {
                        throw new NullPointerException();
                    }
                    // Maps 1, 2 and 3 to themselves and anything else to -1; for example, type 7
                    // is sent as -1.
                    if (type != 1) {
                        keyType = 2;
                        if (type != 2) {
                            keyType = 3;
                            if (type != 3) {
                                keyType = -1;
                            }
                        }
                    }
                    message.type = (byte) keyType;
                    message.code = keyCode;
                    message.callback = callback;
                    pending.add(message);
                    // idle is read again under the BleMessageSender class lock before sendNext is
                    // called; when the sender is not idle, the message only waits in pending.
                    if (sender.idle) {
                        synchronized (BleMessageSender.class) {
                            if (sender.idle) {
                                sender.sendNext();
                            }
                        }
                    }
                }
            } else {
                String error;
                // When both conditions hold, missing discovery is reported rather than the lost
                // connection.
                if (!manager.servicesDiscovered) {
                    AppLogger.error(CENTRE_TAG, "sendKeyEvent::服务未初始化完成！", true);
                    if (callback == null) {
                        return;
                    }
                    error = "key envent callback send fail!";
                    try {
                        // arg1 = 0 marks the key event as not sent. If sendToTarget throws, for
                        // example on a Message with no target, control falls through to the error
                        // log below.
                        callback.arg1 = 0;
                        callback.sendToTarget();
                        return;
                    } catch (Exception ignored) {
                    }
                } else {
                    AppLogger.error(CENTRE_TAG, "sendKeyEvent::设备未连接！", true);
                    if (callback == null) {
                        return;
                    }
                    error = "key envent  callback send fail!";
                    try {
                        callback.arg1 = 0;
                        callback.sendToTarget();
                        return;
                    } catch (Exception ignored) {
                    }
                }
                AppLogger.error(CENTRE_TAG, error, false);
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable as it is, checked ones included, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends the default zone's ID, such as Asia/Shanghai, together with the current time formatted
     * by StringUtils.dateTimeFormat, both under type 1017.
     */
    public static void sendTimeZone(Message callback) throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            TimeZone timeZone = TimeZone.getDefault();
            AppLogger.info(TAGX, "curr TimeZone = " + timeZone.getID() + " , Zone Name = " + timeZone.getDisplayName(), false);
            content.put("tZone", timeZone.getID());

            String curTime = StringUtils.dateTimeFormat.format(new Date(System.currentTimeMillis()));
            content.put("time", curTime);
            sendCommand(1017, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * x goes under posi, y under time, and volume becomes mirror as 1 or 0.
     */
    public static void sendPosition(int x, int y, boolean volume, Message callback) throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("posi", x);
            content.put("time", y);
            content.put("mirror", volume ? 1 : 0);
            sendCommand(1029, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * isOn is numeric 1 or 0, and position is sent as level.
     */
    public static void sendLevel(boolean status, int position, Message callback) throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("isOn", status ? 1 : 0);
            content.put("level", position);
            sendCommand(1024, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * status is sent unchanged as mode under type 1023.
     */
    public static void sendPlayMode(int status, Message callback) throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("mode", status);
            sendCommand(1023, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * Same keys as sendAutoSchedule but under type 1028; here the boolean minute becomes isOn, and
     * the int isOn becomes auto.
     */
    public static void sendScheduleOn(boolean minute, int isOn, int mode, String gpsmode, String maxRotation, Message callback) throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("isOn", minute ? 1 : 0);
            content.put("auto", isOn);
            content.put("mode", mode);
            content.put("start", gpsmode);
            content.put("end", maxRotation);
            sendCommand(1028, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * teamPsw goes under password, and leaderId under isLeader.
     */
    public static void sendTeamInfo(String teamName, String teamId, String teamPsw, int leaderId, Message callback) throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            content.put("teamName", teamName);
            content.put("password", teamPsw);
            content.put("teamId", teamId);
            content.put("isLeader", leaderId);
            sendCommand(6001, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    public static void sendVoiceState(Message callback, String status)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            // status is sent unchanged as the isVoice string.
            content.put("isVoice", status);
            sendCommand(2005, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    /**
     * 发送定时设置
     *
     * @param model    定时状态 0,关，1,开
     * @param timeSec  定时器时间（秒）
     * @param callback 回调消息
     * @throws RemoteDisconnectedException 远端设备断开
     * @throws ServiceNotStartedException  本地服务未启动
     */
    public static void sendTimedOn(boolean model, int timeSec, Message callback)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            // isOn travels as a string, while time stays a number.
            content.put("isOn", model ? "1" : "0");
            content.put("time", timeSec);
            sendCommand(1018, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    public static void setPhotoQuality(Message callback, String photoQuality)
            throws RemoteDisconnectedException, ServiceNotStartedException {
        if (isBleReady()) {
            JSONObject content = new JSONObject();
            // photoQuality is sent unchanged under type 3002.
            content.put("photoQuality", photoQuality);
            sendCommand(3002, content, callback);
        } else {
            AppLogger.info(TAGX, "蓝牙连接失败", false);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception object is thrown unchanged; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
