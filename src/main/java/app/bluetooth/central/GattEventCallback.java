/*
 * Handles GATT client callbacks for the connection held by BleCentreManager, writing the device,
 * service, characteristics and connection state back into that manager and posting results over
 * EventBus. A connect starts service discovery through scheduleRediscover unless an earlier
 * discovery already reported back; discovery then looks up the write, HID and notify
 * characteristics and enables notifications. Notify packets are reassembled in manager.retryState
 * into one UTF-8 message that goes to its bleManager once complete, while device-state data is
 * posted raw. Every write callback resets manager.sendQueue, and a disconnect closes the gatt and
 * clears the manager's links to it.
 */
package app.bluetooth.central;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.quavitec.bluetooth.event.BleErrorEvent;
import com.quavitec.bluetooth.event.BtMessageEvent;
import com.quavitec.bluetooth.event.DevStateChangeEvent;
import com.quavitec.bluetooth.event.ServiceDiscoveredEvent;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import ble.BleConstants;
import org.greenrobot.eventbus.EventBus;
import app.util.AppLogger;
import app.util.StringUtils;

public final class GattEventCallback extends BluetoothGattCallback {
    public final BleCentreManager manager;
    /**
     * Counts consecutive failed characteristic writes; a success sets it back to 0, and the fourth
     * failure in a row and each one after it posts BleErrorEvent(1000).
     */
    public int writeFailureCount = 0;

    public GattEventCallback(BleCentreManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        log02("onCharacteristicChanged , receive notify data",false);
        if (BleConstants.NOTIFY_UUID.equals(characteristic.getUuid())) {
            byte[] value = characteristic.getValue();
            if (value != null) {
                String log = "onCharacteristicChanged , Receive ：" + StringUtils.toHexString(value);
                log02(log,false);
                // All reads and writes of the reassembly state below happen while holding the
                // retryState lock.
                synchronized (manager.retryState) {
                    log03("length:" + manager.retryState.totalLength + " ,nowLength:"+ manager.retryState.receivedLength + ", bytes " + value.length, false);
                    // When parsePacket returns false the packet is dropped before any reassembly
                    // state here changes.
                    if (!manager.retryState.parsePacket(value)) {
                        return;
                    }
                    //判断是否是第一包
                    if (!manager.retryState.sending) {
                        // A first packet needs one header byte plus two length bytes; a shorter
                        // one is dropped and the next packet is still read as a first packet.
                        if (value.length < 3) {
                            AppLogger.error("MessageReceiver02", "Invalid first packet, bytes " + value.length, true);
                            return;
                        }
                        //获取Msg数据的长度
                        manager.retryState.totalLength = (value[1] & 0xff) | ((value[2] << 8) & 0xff00);
                        // The length is little-endian in bytes 1 and 2 and the count is the low
                        // seven bits of byte 0, e.g. bytes 0x81, 0x2C, 0x01 give totalLength
                        // 0x012C = 300 and packetCount 1. Bytes after this three-byte header are
                        // not stored.
                        manager.retryState.packetCount = value[0] & 0x7F;

                        // The buffer is sized exactly to totalLength, and setting sending makes
                        // every later packet go through the data branch.
                        manager.retryState.buffer = new byte[manager.retryState.totalLength];
                        manager.retryState.sending = true;
                    } else {
                        if (value.length < 1) {
                            return;
                        }
                        // A data packet carries its seven-bit index in byte 0 followed by its
                        // data, and index n lands at offset n * 19; e.g. index 2 with 20 bytes
                        // copies 19 bytes to offsets 38 through 56.
                        int nIndex = value[0] & 0x7F;
                        int offset = nIndex * 19;
                        int dataLength = value.length - 1;
                        // A packet that would run past the buffer, or that arrives with no buffer,
                        // discards the whole message through retryState.reset() instead of
                        // reaching arraycopy.
                        if (manager.retryState.buffer == null || offset + dataLength > manager.retryState.buffer.length) {
                            AppLogger.error("MessageReceiver02", "Packet out of range, Index = " + nIndex + " , bytes " + value.length + " , Total = " + manager.retryState.totalLength, true);
                            manager.retryState.reset();
                            return;
                        }
                        System.arraycopy(value, 1, manager.retryState.buffer, offset, dataLength);
                        // receivedLength is set from where this packet ends, not summed, so the
                        // message counts as complete when a packet ending exactly at totalLength
                        // arrives; e.g. for 300 bytes, index 15 with 15 data bytes ends at 285 +
                        // 15 = 300.
                        manager.retryState.receivedLength = offset + dataLength;

                        String log0 = "Reveive Data , Index = " + nIndex + " , tran Length = " + manager.retryState.receivedLength + " , Count = " + manager.retryState.packetCount + " , Total = " + manager.retryState.totalLength;
                        AppLogger.info("MessageReceiver02", log0, false);

                        //判断是否是结束包
                        if (manager.retryState.receivedLength == manager.retryState.totalLength) {
                            // A decoding or dispatch exception is only logged, and the reset below
                            // still runs, so the next first packet starts a new message.
                            try {
                                String buffer = new String(manager.retryState.buffer, StandardCharsets.UTF_8);
                                manager.retryState.bleManager.dispatchReceivedMessage(buffer);
                            }catch (Exception e){
                                e.printStackTrace();
                                AppLogger.error("MessageReceiver02", "接收数据解析转码失败！Total Length = " + manager.retryState.totalLength, true);
                            }
                            manager.retryState.reset();
                        }
                    }
                }

            } else {
                log05("onCharacteristicChanged , getValue is null !", true);
            }
        }else if (BleConstants.DEV_STATE_UUID.equals(characteristic.getUuid())) {
            byte[] value = characteristic.getValue();
            if (value != null) {
                // Device-state notifications skip reassembly and are posted as their raw bytes.
                EventBus.getDefault().post(new DevStateChangeEvent(value));
            }
        }
    }
    private final void log02(String strInfo, boolean printToState){
        AppLogger.debug(strInfo, printToState);
    }
    private final void log03(String strInfo, boolean printToState){
        AppLogger.verbose("MessageReceiver02", strInfo, printToState);
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        String log = "onCharacteristicRead --- UUID is ：" + characteristic.getUuid();
        log(log,false);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            log02("onCharacteristicRead , data read success",false);
            if (BleConstants.DEV_STATE_UUID.equals(characteristic.getUuid())) {
                // readingDeviceState is cleared whenever a device-state read completes; the
                // failure path below clears it too, but posts only when the flag was set.
                if (manager.readingDeviceState) {
                    manager.readingDeviceState = false;
                }
                byte[] value = characteristic.getValue();
                BtMessageEvent bluetoothStateEvent = new BtMessageEvent();
                // Success posts what = 6 with arg1 = 1 and the raw value, while the failure path
                // posts what = 6 with arg1 = 0 and no value.
                bluetoothStateEvent.what = 6;
                bluetoothStateEvent.arg1 = 1;
                bluetoothStateEvent.setObj(value);
                EventBus.getDefault().post(bluetoothStateEvent);
                log = "onCharacteristicRead Data :" + StringUtils.toHexString(value);
            }else{
                log = "onCharacteristicRead , Other UUID : ";
            }
            log(log,true);

        } else {
            log05("onCharacteristicRead , data read fail", true);
            if (BleConstants.DEV_STATE_UUID.equals(characteristic.getUuid())) {
                if (manager.readingDeviceState) {
                    manager.readingDeviceState = false;
                    BtMessageEvent bluetoothStateEvent = new BtMessageEvent();
                    bluetoothStateEvent.what = 6;
                    bluetoothStateEvent.arg1 = 0;
                    EventBus.getDefault().post(bluetoothStateEvent);
                }

            }

        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // sendQueue is reset on every write callback, success or failure, before the status is
        // looked at.
        manager.sendQueue.reset();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            writeFailureCount = 0;
            log02("onCharacteristicWrite , data write success",false);
        } else {
            log05("onCharacteristicWrite , data write fail , status = " + status, true);
            writeFailureCount++;
            if(writeFailureCount > 3){
                EventBus.getDefault().post(new BleErrorEvent(1000));
            }
        }
    }
    private final void log05(String strInfo, boolean printToState){
        AppLogger.error("MotoEye BleCm", strInfo, printToState);
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        log("BLE onConnectionStateChange , status = " + status + " , newState = " + newState + " , Ble Gatt = " + gatt.toString(), true);
        // Message 1 on the manager's handler is cancelled on every connection state change.
        manager.handler.removeMessages(1);
        if (133 == status && manager.isConnected()) {
            // on status 133 refresh the bluetooth gatt cache so services are discovered again
            refreshBluetoothGatt(manager.gatt);
        }
        if (newState == BluetoothGatt.STATE_CONNECTED) {
            log("Connected to GATT server.", false);
            // A connect clears the reconnect flag and both failure counters; bConnectStarted is
            // set in onServicesDiscovered, so discovery is scheduled only while no discovery has
            // reported back yet.
            manager.device = gatt.getDevice();
            manager.autoReconnecting = false;
            manager.connectFailCount = 0;
            manager.rediscoverCount = 0;
            if (manager.bConnectStarted) {
                log("服务列表已经获取成功，无需再次获取!", false);
            } else {
                manager.scheduleRediscover(gatt);
            }
            // setState runs after device and the counters are updated, so those fields already
            // hold the new values during that call.
            manager.setState(BluetoothProfile.STATE_CONNECTED);

        } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            // Without the permission gatt.close() is skipped, but the manager's references are
            // still cleared below.
            if(!BleConstants.hasBluetoothPermission(manager.context)){
                String log = "BleCentreManager onConnectionStateChange ," +
                        "gatt close :: NO BLUETOOTH_SCAN permission";
                log05(log, true);
            }else{
                gatt.close();
            }
            // The device, address, service and characteristics are all dropped, so the manager
            // keeps no reference to this connection once the gatt and callback are also nulled.
            manager.device = null;
            manager.address = null;
            manager.gattService = null;
            manager.writeCharacteristic = null;
            manager.hidCharacteristic = null;
            // setState runs before gatt and gattCallback are nulled, so both are still set during
            // that call.
            manager.setState(BluetoothProfile.STATE_DISCONNECTED);
            manager.gatt = null;
            manager.gattCallback = null;
        }

    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            log02("onDescriptorWrite , data write success", false);
        } else {
            log05("onDescriptorWrite , data write fail",true);
        }
        String log = "onDescriptorWrite , Descriptor value = " + descriptor.getValue();
        log02(log ,false);

    }
    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        String msg = "onMtuChanged , MTU = " + mtu + " , Status = " + (status == BluetoothGatt.GATT_SUCCESS ? "SUCCESS" : ("Fail:" + status));
        log02(msg,false);
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {

        log("onServicesDiscovered states = " + status, true);
        // bConnectStarted is set as soon as discovery reports back, whatever the status, so a
        // later STATE_CONNECTED no longer schedules discovery.
        manager.bConnectStarted = true;
        // Handler message 3 is cancelled on every discovery result, message 2 only once the needed
        // characteristics are found.
        manager.handler.removeMessages(3);
        // The service and characteristic tree is logged with index pairs, e.g. 1-0 for the first
        // characteristic of service 1, followed by its properties bitmask.
        StringBuffer buffer = new StringBuffer("onServicesDiscovered:\n  Service:\n");
        List<BluetoothGattService> serviceList = gatt.getServices();
        if (null != serviceList && serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                buffer.append("      ").append(i).append(" : ").append(serviceList.get(i).getUuid().toString()).append("\n");
                List<BluetoothGattCharacteristic> characteristicList = serviceList.get(i).getCharacteristics();
                if (null != characteristicList && characteristicList.size() > 0) {
                    for (int j = 0; j < characteristicList.size(); j++) {
                        buffer.append("         ").append(i)
                                .append("-").append(j)
                                .append(" : ").append(characteristicList.get(j).getUuid().toString())
                                .append(" ,Properties:").append(characteristicList.get(j).getProperties()).append("\n");
                    }
                } else {
                    buffer.append("          GattCharacteristic list is NULL \n");
                }
            }
        } else {
            buffer.append("BluetoothGattService is NULL");
        }
        log(buffer.toString(), true);
        // Only the service with SERVICE_UUID is used; when it is absent, discovery is rescheduled
        // and the event reports isDiscoverComplete false.
        manager.gattService = gatt.getService(BleConstants.SERVICE_UUID);
        ServiceDiscoveredEvent event = new ServiceDiscoveredEvent();
        if (manager.gattService != null) {
            //获取读写特征
            manager.writeCharacteristic = manager.gattService.getCharacteristic(BleConstants.WRITE_UUID);
            if (manager.writeCharacteristic == null) {
                log05("mWriteCharacteristic not found !", true);
            } else {
                // Plain writes wait for a response, while HID writes are set below to go without
                // one.
                manager.writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            }
            manager.hidCharacteristic = manager.gattService.getCharacteristic(BleConstants.HID_UUID);
            if (manager.hidCharacteristic == null) {
                log05("mHidCharacteristic not found !", false);
            } else {
                log("mHidCharacteristic get success!", false);
                manager.hidCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            }
            BluetoothGattCharacteristic notifyCharacteristic = manager.gattService.getCharacteristic(BleConstants.NOTIFY_UUID);
            if (notifyCharacteristic == null) {
                log05("notifyCharacteristic not found !",true);
            } else {
                // Reassembly state is reset before notifications are enabled, so a half-built
                // message from before cannot mix with new packets.
                manager.retryState.reset();

                manager.enableNotification(gatt, notifyCharacteristic);
            }
            // Discovery counts as complete only when both the write and notify characteristics
            // exist, while HID is optional; success sets servicesDiscovered and clears
            // rediscoverCount, otherwise scheduleRediscover runs again.
            if ((manager.writeCharacteristic != null) && (notifyCharacteristic != null )) {
                manager.rediscoverCount = 0;
                manager.servicesDiscovered = true;
                event.isDiscoverComplete = true;
                manager.handler.removeMessages(2);
                log("Discover Service success !!!", true);
            } else {
                manager.scheduleRediscover(gatt);
            }
        } else {
            log05("BluetoothGattService not found !", true);
            event.isDiscoverComplete = false;
            manager.scheduleRediscover(gatt);
        }
        // The event is posted on every path, so listeners also learn of failed discovery.
        EventBus.getDefault().post(event);
    }

    private final void log(String strInfo, boolean printToState){
        AppLogger.info("MotoEye BleCm", strInfo, printToState);
    }

    // 刷新缓存
    private final void refreshBluetoothGatt(BluetoothGatt gatt) {
        if (gatt != null) {
            try {
                UUID uuid = BleConstants.DEV_STATE_UUID;
                Method refresh = BluetoothGatt.class.getMethod("refresh");
                boolean success = ((Boolean) refresh.invoke(gatt)).booleanValue();
                log("refreshBluetoothGatt , result =  " + success, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
