/*
 * One Handler class serves several unrelated owners: the type chosen by the constructor fixes what
 * target is and how handleMessage reads what, arg1 and obj. Type 0 updates the settings cache-size
 * label and cache-clear toasts, 1 drives HudControlFragment key sync, 2 shows WxBindFragment bind
 * status and request results, 3 starts download threads, 4 reports a connection success, 5
 * forwards dialog button clicks, 6 drives a WheelView, and any other type runs BleCentreManager
 * scan stop, connect timeout, service rediscovery, reconnection and adapter enabling. Every branch
 * casts target without checking, so each handler must be built with the owner its type expects.
 */
package app.settings;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.qqtheme.framework.widget.WheelView;

import com.quavitec.bluetooth.event.BtMessageEvent;
import com.quavitec.bluetooth.event.ServicesDiscoverErrorEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import ble.BleConstants;
import app.bluetooth.BleCommandSender;
import app.bluetooth.ServiceNotStartedException;
import app.task.TaskRunnable;
import app.api.callback.AppStore;
import download.DownloadRequest;
import download.DownloadState;
import download.DownloadThread;
import app.ocs.client.ConnectionListener;
import app.toast.ToastUtil;
import app.util.AppLogger;
import app.util.StringUtils;
import app.log.Logger2;
import app.bluetooth.central.BleCentreManager;

// 多个持有者共用的 Handler，type 决定 target 的类型及消息处理方式
public final class SettingsHandler extends Handler {
    /**
     * Chosen per constructor and never changed; handleMessage switches on it once per message.
     */
    public final int type;
    /**
     * Not final because the no-argument constructor (type 5) leaves it null; before type 5
     * messages arrive it must hold a WeakReference to the dialog.
     */
    public Object target;

    /**
     * General constructor; SettingsFragment3 passes itself, the main looper and type 0.
     */
    public SettingsHandler(Object owner, Looper looper, int type) { super(looper); this.type = type; this.target = owner; }

    /**
     * Uses the calling thread's looper, as the no-argument Handler constructor does.
     */
    public SettingsHandler(WheelView wheelView) { super(); this.type = 6; this.target = wheelView; }

    public SettingsHandler(Looper looper, ConnectionListener connectionListener) { super(looper); this.type = 4; this.target = connectionListener; }

    public SettingsHandler() { super(); this.type = 5; }

    @Override
    public final void handleMessage(Message message) {
        Context activity;
        int i;
        boolean z;
        switch (this.type) {
            case 0: {
                // Message 1 reports a cache-clear result: arg1 above zero picks one toast string,
                // zero or less the other; message 0 refreshes the size label; other values are
                // ignored.
                if (message.what != 0) {
                    if (message.what == 1) {
                        if (message.arg1 > 0) {
                            activity = ((SettingsFragment3) this.target).getContext();
                            i = 2131821139;
                        } else {
                            activity = ((SettingsFragment3) this.target).getContext();
                            i = 2131821138;
                        }
                        ToastUtil.showToast(activity, i);
                        return;
                    }
                    return;
                }

                SettingsFragment3 settingsFragment3 = (SettingsFragment3) this.target;
                // cacheSize is read at handling time, so a value set after the message was sent is
                // still shown; e.g. 0 clears the label instead of showing a zero size.
                long j = settingsFragment3.cacheSize;
                if (j <= 0) {
                    ((TextView) settingsFragment3.binding.textView).setText("");
                    return;
                } else {
                    ((TextView) settingsFragment3.binding.textView).setText(StringUtils.formatFileSize(j));
                    return;
                }
            }
            case 1: {
                super.handleMessage(message);
                HudControlFragment hudControlFragment = (HudControlFragment) this.target;
                // 1001 ends syncing and sends key 301 as false; 0 stops the periodic sender; both
                // checks run, but a what value matches at most one.
                if (message.what == 1001) {
                    hudControlFragment.syncing = false;
                    hudControlFragment.sendKeyState(301, false);
                }
                if (message.what == 0) {
                    hudControlFragment.stopPeriodicSend();
                    return;
                }
                return;
            }
            case 2: {
                int i2 = message.what;
                WxBindFragment wxBindFragment = (WxBindFragment) this.target;
                FragmentActivity hostActivity;
                // what 0 is the bind-info query, 1 the request for a URL to open, and 2 a request
                // whose success refreshes via requestBindInfo; each first dismisses the loading
                // indicator and on arg1 != 0 falls to the shared toast below.
                if (i2 == 0) {
                    wxBindFragment.dismissLoading();
                    if (message.arg1 == 0) {
                        // On success obj is a Boolean bound flag and the data Bundle carries sn,
                        // time, wx_name, model and otherUsed, which defaults to 0 when absent.
                        boolean booleanValue = ((Boolean) message.obj).booleanValue();
                        BaseBundle data = message.getData();
                        String string = data.getString("sn");
                        String string2 = data.getString("time");
                        String string3 = data.getString("wx_name");
                        String string4 = data.getString("model");
                        int i3 = data.getInt("otherUsed", 0);
                        // Bound: every detail row is shown with the server values and the bind
                        // button hidden; sn is uppercased, so it must be non-null here.
                        if (booleanValue) {
                            ((TextView) wxBindFragment.binding.statusText).setText(2131820757);
                            ((TextView) wxBindFragment.binding.userNameText).setVisibility(0);
                            ((TextView) wxBindFragment.binding.snText).setVisibility(0);
                            ((TextView) wxBindFragment.binding.timeText).setVisibility(0);
                            ((TextView) wxBindFragment.binding.wxNameText).setVisibility(0);
                            ((TextView) wxBindFragment.binding.modelText).setVisibility(0);
                            ((TextView) wxBindFragment.binding.hintText).setText("");
                            ((TextView) wxBindFragment.binding.otherUsedText).setVisibility(8);
                            ((Button) wxBindFragment.binding.unbindButton).setVisibility(0);
                            ((Button) wxBindFragment.binding.bindButton).setVisibility(8);
                            // With no stored display name, a fixed prefix plus the app id is used
                            // instead.
                            String infoName = AppStore.getPrefsInstance(wxBindFragment.getContext()).getInfoName();
                            if (TextUtils.isEmpty(infoName)) {
                                infoName = "用户_" + AppStore.getPrefsInstance(wxBindFragment.getContext()).getAppId();
                            }
                            ((TextView) wxBindFragment.binding.userNameText).setText(String.format(wxBindFragment.getString(2131821488), infoName));
                            ((TextView) wxBindFragment.binding.snText).setText(String.format(wxBindFragment.getString(2131821485), string.toUpperCase()));
                            ((TextView) wxBindFragment.binding.timeText).setText(String.format(wxBindFragment.getString(2131821486), string2));
                            ((TextView) wxBindFragment.binding.wxNameText).setText(String.format(wxBindFragment.getString(2131821482), string3));
                            ((TextView) wxBindFragment.binding.modelText).setText(String.format(wxBindFragment.getString(2131821484), string4));
                            return;
                        }
                        // Not bound: rows depend on whether BLE is ready; isBleReady may throw
                        // ServiceNotStartedException, which is only printed and leaves the views
                        // as they were.
                        try {
                            if (BleCommandSender.isBleReady()) {
                                ((TextView) wxBindFragment.binding.statusText).setText(2131820760);
                                ((TextView) wxBindFragment.binding.userNameText).setVisibility(0);
                                ((TextView) wxBindFragment.binding.snText).setVisibility(0);
                                ((TextView) wxBindFragment.binding.modelText).setVisibility(0);
                                ((TextView) wxBindFragment.binding.wxNameText).setVisibility(0);
                                ((TextView) wxBindFragment.binding.snText).setText(String.format(wxBindFragment.getString(2131821485), AppStore.getPrefsInstance(wxBindFragment.getContext()).getHostSn().toUpperCase()));
                                String infoName2 = AppStore.getPrefsInstance(wxBindFragment.getContext()).getInfoName();
                                if (TextUtils.isEmpty(infoName2)) {
                                    infoName2 = "用户_" + AppStore.getPrefsInstance(wxBindFragment.getContext()).getAppId();
                                }
                                ((TextView) wxBindFragment.binding.userNameText).setText(String.format(wxBindFragment.getString(2131821488), infoName2));
                                ((TextView) wxBindFragment.binding.modelText).setText(String.format(wxBindFragment.getString(2131821484), AppStore.getPrefsInstance(wxBindFragment.getContext()).getDevModel()));
                                ((TextView) wxBindFragment.binding.wxNameText).setText(String.format(wxBindFragment.getString(2131821482), wxBindFragment.getString(2131821444)));
                                ((Button) wxBindFragment.binding.bindButton).setVisibility(i3 == 1 ? 8 : 0);
                                ((TextView) wxBindFragment.binding.otherUsedText).setVisibility(i3 == 1 ? 0 : 8);
                                ((Button) wxBindFragment.binding.unbindButton).setVisibility(i3 == 1 ? 0 : 8);
                            } else {
                                ((TextView) wxBindFragment.binding.statusText).setText(2131820761);
                                ((Button) wxBindFragment.binding.bindButton).setVisibility(8);
                                ((TextView) wxBindFragment.binding.otherUsedText).setVisibility(8);
                                ((Button) wxBindFragment.binding.unbindButton).setVisibility(8);
                            }
                            ((TextView) wxBindFragment.binding.hintText).setText(2131820640);
                            return;
                        } catch (ServiceNotStartedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }

                    // A failed query sets the activity and message id, then falls through to the
                    // shared toast.
                    hostActivity = wxBindFragment.getActivity();
                    i = 2131821481;
                } else if (i2 != 1) {
                    if (i2 != 2) {
                        return;
                    }
                    wxBindFragment.dismissLoading();
                    if (message.arg1 != 0) {
                        hostActivity = wxBindFragment.getActivity();
                        i = 2131821487;
                    } else {
                        wxBindFragment.requestBindInfo();
                        return;
                    }
                } else {
                    wxBindFragment.dismissLoading();
                    if (message.arg1 == 0) {
                        // On success obj carries the URL, opened with an ACTION_VIEW intent.
                        String wechatBindUrl = (String) message.obj;
                        AppLogger.info("WxBind", "跳转到微信：" + wechatBindUrl, false);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(wechatBindUrl));
                        wxBindFragment.startActivity(intent);
                        return;
                    }

                    hostActivity = wxBindFragment.getActivity();
                    i = 2131821483;
                }
                // Shared failure toast for all three request kinds: the localized prefix followed
                // by obj, which must be a String for these failures.
                ToastUtil.showText(hostActivity, wxBindFragment.getString(i) + ((String) message.obj));
                return;
            }
            case 3: {
                if (message.what == 0) {
                    DownloadRequest downloadRequest = (DownloadRequest) message.obj;
                    // what 0 carries a DownloadRequest; target must be the DownloadState, and
                    // every such message starts a new thread.
                    new DownloadThread((DownloadState) this.target, downloadRequest, 1).start();
                    return;
                }
                return;
            }
            case 4: {
                super.handleMessage(message);
                ((ConnectionListener) this.target).onConnectionSucceed();
                return;
            }
            case 5: {
                // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
                // BUTTON_NEUTRAL; obj is the listener, and the dialog comes from the weak
                // reference, so it is null once collected.
                if (message.what == -3 || message.what == -2 || message.what == -1) {
                    DialogInterface.OnClickListener onClickListener = (DialogInterface.OnClickListener) message.obj;
                    DialogInterface dialogInterface = (DialogInterface) ((WeakReference) this.target).get();
                    onClickListener.onClick(dialogInterface, message.what);
                    return;
                } else if (message.what == 1) {
                    ((DialogInterface) message.obj).dismiss();
                    return;
                } else {
                    return;
                }
            }
            case 6: {
                WheelView wheelView = (WheelView) this.target;
                int i4 = message.what;
                // 1000 only redraws the wheel; 3000 posts a TaskRunnable 200 ms later and is
                // skipped entirely when c is null; other codes besides 2000 are ignored.
                if (i4 == 1000) {
                    wheelView.invalidate();
                    return;
                } else if (i4 == 2000) {
                    int value = WheelView.R;
                    wheelView.f(2);
                    return;
                } else if (i4 != 3000) {
                    return;
                } else {
                    if (wheelView.c != null) {
                        wheelView.postDelayed(new TaskRunnable(19, wheelView), 200L);
                        return;
                    } else {
                        return;
                    }
                }
            }
            default: {
                // Covers every type not matched above; target must be a BleCentreManager.
                BleCentreManager bleCentreManager = (BleCentreManager) this.target;
                if (message.what == 0) {
                    // what 0 stops the LE scan.
                    bleCentreManager.stopLeScan();
                    return;
                }
                if (message.what == 1) {
                    // Connect timeout: connection fields, retry state and the send queue are
                    // cleared before the gatt is touched, so they end up reset even if
                    // disconnecting throws.
                    AppLogger.error("MotoEye BleCm", "连接超时！", false);
                    bleCentreManager.autoReconnecting = false;
                    bleCentreManager.device = null;
                    bleCentreManager.address = null;
                    bleCentreManager.gattService = null;
                    bleCentreManager.writeCharacteristic = null;
                    bleCentreManager.retryState.reset();
                    bleCentreManager.sendQueue.clear();
                    try {
                        if (bleCentreManager.gatt != null) {
                            AppLogger.error("MotoEye BleCm", "disconnect  《《《《《 连接超时！", true);
                            // Without BLUETOOTH_CONNECT the gatt is neither disconnected nor
                            // closed, but its reference is still dropped below.
                            if (!BleConstants.hasConnectPermission(bleCentreManager.context)) {
                                AppLogger.error("MotoEye BleCm", "BleCentreManager MESSAGE_CONNECT_TIMEOUT :: NO BLUETOOTH_CONNECT permission, not allow to disconnect gatt!", true);
                            } else {
                                bleCentreManager.gatt.disconnect();
                                bleCentreManager.gatt.close();
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    bleCentreManager.gatt = null;
                    bleCentreManager.gattCallback = null;
                    // The failure is counted and the state goes to 0 only after all references are
                    // cleared.
                    bleCentreManager.connectFailCount++;
                    bleCentreManager.setState(0);
                    return;
                }
                if (message.what == 2) {
                    // Raised on every rediscover message and reset only when discovery proves
                    // already complete; from a count of 3 on, each message posts
                    // ServicesDiscoverErrorEvent, e.g. on counts 3, 4 and 5.
                    bleCentreManager.rediscoverCount++;
                    AppLogger.info("MotoEye BleCm", "Rediscover GATT server. count = " + bleCentreManager.rediscoverCount, true);
                    try {
                        BluetoothGatt bluetoothGatt = (BluetoothGatt) message.obj;
                        // The 15 s timeout (message 3) is armed before discoverServices, so a
                        // discovery that starts but never finishes ends in stopAndReconnect; a
                        // refused call cancels it at once.
                        bleCentreManager.handler.sendEmptyMessageDelayed(3, 15000L);
                        if (bluetoothGatt.discoverServices()) {
                            AppLogger.info("MotoEye BleCm", "start Gatt discoverServices ", true);
                        } else {
                            bleCentreManager.handler.removeMessages(3);
                            AppLogger.error("MotoEye BleCm", "start Gatt discoverServices fail ,Gatt obj = " + bluetoothGatt.toString() + " , Discover complete = "
                                    + (bleCentreManager.isConnected() && bleCentreManager.servicesDiscovered && bleCentreManager.gattService != null && bleCentreManager.writeCharacteristic != null), true);
                            // Complete only when connected, services discovered, and both the
                            // service and the write characteristic present; otherwise another
                            // rediscover is scheduled.
                            if (bleCentreManager.isConnected() && bleCentreManager.servicesDiscovered && bleCentreManager.gattService != null && bleCentreManager.writeCharacteristic != null) {
                                bleCentreManager.rediscoverCount = 0;
                                AppLogger.info("MotoEye BleCm", "服务已经获取到了！不用在次获取", false);
                            } else {
                                bleCentreManager.scheduleRediscover(bluetoothGatt);
                            }
                        }
                    } catch (Exception e3) {
                        AppLogger.error("MotoEye BleCm", "Rediscover GATT server Exception", true);
                    }
                    if (bleCentreManager.rediscoverCount >= 3) {
                        EventBus.getDefault().post(new ServicesDiscoverErrorEvent(bleCentreManager.rediscoverCount));
                        return;
                    }
                    return;
                }
                // what 3 skips this block and reaches the discovery-timeout handling at the end.
                if (message.what != 3) {
                    if (message.what == 4) {
                        String str2 = (String) message.obj;
                        // obj holds the device address; null or empty only logs, otherwise
                        // auto-reconnect is flagged before connecting.
                        if (!TextUtils.isEmpty(str2)) {
                            bleCentreManager.autoReconnecting = true;
                            Logger2.log("MESSAGE_RECONNET_DEVICE, start reconnect devices! MAC = ", str2, "MotoEye BleCm", true);
                            bleCentreManager.connectDevice2(str2);
                            return;
                        }
                        AppLogger.info("MotoEye BleCm", "MESSAGE_RECONNET_DEVICE, devices address is null !", true);
                        return;
                    } else if (message.what == 5) {
                        // The restart flag is cleared first; enabling is tried only when an
                        // adapter exists and is off, and a missing permission or a refused enable
                        // posts a BtMessageEvent with what 5.
                        bleCentreManager.restarting = false;
                        if (bleCentreManager.adapter == null || bleCentreManager.adapter.isEnabled()) {
                            return;
                        }
                        if (!BleConstants.hasConnectPermission(bleCentreManager.context)) {
                            AppLogger.error("MotoEye BleCm", "BleCentreManager openBluetooth :: NO BLUETOOTH_CONNECT permission, not allow to open bluetooth!", true);
                            z = false;
                        } else {
                            z = bleCentreManager.adapter.enable();
                        }
                        if (!z) {
                            BtMessageEvent btMessageEvent = new BtMessageEvent();
                            btMessageEvent.what = 5;
                            btMessageEvent.message = bleCentreManager.context.getString(2131820653);
                            EventBus.getDefault().post(btMessageEvent);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                AppLogger.error("MotoEye BleCm", "Discover GATT server Timeout , reconnect gatt again !", true);
                bleCentreManager.stopAndReconnect();
                return;
            }
        }
    }
}
