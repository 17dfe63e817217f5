/*
 * Turns system Bluetooth broadcasts into EventBus events, with each receiver instance's role fixed
 * by the type given to its constructor. Type 0 follows adapter power changes and reports them
 * through BleCentreManager.postConnectState. Any other type handles classic discovery start and
 * finish, found devices, bond changes and A2DP connection changes. Found devices become
 * DeviceScanEvent, bond changes and discovery end become BtMessageEvent with a what code, and A2DP
 * changes become A2dpEvent. The receiver reads the manager's context for permission checks and
 * strings, and writes its bScanning flag.
 */
package app.bluetooth.central;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavitec.bluetooth.event.A2dpEvent;
import com.quavitec.bluetooth.event.BtMessageEvent;
import com.quavitec.bluetooth.event.DeviceScanEvent;

import ble.BleConstants;
import org.greenrobot.eventbus.EventBus;
import app.util.AppLogger;

public final class BluetoothEventReceiver extends BroadcastReceiver {
    public final int type;
    public final BleCentreManager bleCentreManager;

    public BluetoothEventReceiver(BleCentreManager bleCentreManager, int type) {
        this.type = type;
        this.bleCentreManager = bleCentreManager;
    }

    // type 0 watches the adapter state, any other type handles scan, bond and A2DP broadcasts
    @Override
    public final void onReceive(Context context, Intent intent) {
        String tag = "MotoEye BleCm";
        switch (type) {
            // The default branch comes first in the switch but runs only when type is not 0. Most
            // actions post their own event and return early; only discovery start and found
            // devices fall through to the shared log line at the end.
            default: {
                String action = intent.getAction();
                String log;
                BtMessageEvent infoMsg = new BtMessageEvent();
                if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    log = "ACTION_DISCOVERY_STARTED......";
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    AppLogger.info(tag, "ACTION_DISCOVERY_FINISHED......", false);
                    // Discovery is over, so bScanning is cleared and a fresh BtMessageEvent with
                    // what = 2 and no other fields is posted; infoMsg is not used on this path.
                    bleCentreManager.bScanning = false;
                    BtMessageEvent finishedMsg = new BtMessageEvent();
                    finishedMsg.what = 2;
                    EventBus.getDefault().post(finishedMsg);
                    return;
                } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    DeviceScanEvent dse = new DeviceScanEvent();
                    // The name and address are read only after this permission check passes; when
                    // it fails the device is dropped with an error log and no event.
                    if (!BleConstants.hasBluetoothPermission(bleCentreManager.context)) {
                        log = "BleCentreManager ACTION_FOUND :: NO BLUETOOTH_CONNECT permission";
                        AppLogger.error(tag, log, true);
                        return;
                    }
                    // Devices with a null or empty name are skipped silently, so only named
                    // devices reach listeners.
                    if (TextUtils.isEmpty(device.getName())) {
                        return;
                    }
                    dse.name = device.getName();
                    dse.address = device.getAddress();
                    dse.bondState = device.getBondState();
                    dse.bluetoothDevice = device;
                    EventBus.getDefault().post(dse);
                    log = "搜索结果......" + device.getName() + device.getAddress();
                } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Both bond extras default to BOND_NONE when missing, so a broadcast without a
                    // previous state reads as if the previous state were BOND_NONE.
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
                    AppLogger.info(tag, "ACTION_BOND_STATE_CHANGED ...bondState = " + bondState + ", previousState = " + previousBondState + " Device: " + device.getAddress(), false);
                    infoMsg.obj = device;
                    // The message is chosen from the device's current bond state rather than the
                    // intent extra: bonding gives what = 9 and bonded gives what = 7, each with a
                    // localized string, while BOND_NONE leaves what and message unset.
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_NONE:
                            AppLogger.info(tag, "取消配对", false);
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            AppLogger.info(tag, "正在配对......", false);
                            infoMsg.what = 9;
                            infoMsg.message = bleCentreManager.context.getString(2131820656);
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            AppLogger.info(tag, "完成配对......", false);
                            infoMsg.what = 7;
                            infoMsg.message = bleCentreManager.context.getString(2131820655);
                            break;
                        default:
                            break;
                    }
                    // bond removed from a bonded device
                    if (bondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDED) {
                        // This overrides any what set by the switch, so a BONDED to NONE change is
                        // always posted with what = 13.
                        infoMsg.what = 13;
                    }
                    // The event carries the device in obj on every bond change, even when no what
                    // was set above.
                    EventBus.getDefault().post(infoMsg);
                    return;
                } else if (action.equals(10)) {
                    return;
                } else if (action.equals(12)) {
                    infoMsg.what = 4;
                    return;
                } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {//连接状态改变
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Missing state extras default to 0, BluetoothProfile.STATE_DISCONNECTED, so
                    // an absent previous state reads as disconnected.
                    int state 		  = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, 0);
                    int previousState = intent.getIntExtra(BluetoothA2dp.EXTRA_PREVIOUS_STATE, 0);
                    log = "BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED ...curr State  = " + state + ", previous State = " + previousState + " Device: " + device.getAddress();
                    AppLogger.info(tag, log, false);
                    A2dpEvent a2dp = new A2dpEvent();
                    a2dp.currState = state;
                    // Only the two states go into the event; the device address is written to the
                    // log but not posted.
                    a2dp.perviousState = previousState;
                    EventBus.getDefault().post(a2dp);
                    return;
                } else {
                    // Any other action is ignored without logging.
                    return;
                }
                // Reached only by ACTION_DISCOVERY_STARTED and ACTION_FOUND, whose log text was
                // set above.
                AppLogger.info(tag,log,false);
                break;
            }
            case 0: {
                String action = intent.getAction();
                if(BluetoothDevice.ACTION_FOUND.equals(action)){

                }else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    //状态改变的广播
                    int prevConnectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1);
                    // Both extras default to -1, which matches no adapter state, so a broadcast
                    // missing either one posts nothing.
                    int connectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                    String log = "BluetoothAdapter ACTION_STATE_CHANGED , 【PREVIOUS_STATE = " + prevConnectionState
                            + " ---->  STATE = " + connectionState + "】";
                    AppLogger.error("BleBaseManager",log, false);
                    // Only the STATE_ON to STATE_TURNING_OFF step reports false and only
                    // STATE_TURNING_ON to STATE_ON reports true; any other pair, such as STATE_OFF
                    // to STATE_TURNING_ON, posts nothing.
                    if(connectionState == BluetoothAdapter.STATE_TURNING_OFF && prevConnectionState == BluetoothAdapter.STATE_ON){
                        //关闭 手机蓝牙
                        bleCentreManager.postConnectState(false);
                    }else if(connectionState == BluetoothAdapter.STATE_ON && prevConnectionState == BluetoothAdapter.STATE_TURNING_ON){
                        //开启手机蓝牙
                        bleCentreManager.postConnectState(true);
                    }

                } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    //连接状态改变的广播
                }
                break;
            }
        }


    }

}
