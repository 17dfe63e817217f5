package ble;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

import app.permission.PermissionUtil;

/**
 * GATT layout of the HUD and the runtime permission checks the BLE code needs.
 * The first commit names these UUIDs but holds no value for them; the values are chosen here, once,
 * and every part of the app (and any stand-in device) takes them from this class.
 */
public final class BleConstants {
    /** The HUD's primary service. */
    public static final UUID SERVICE_UUID = UUID.fromString("5a8f0001-3c1e-4b7d-9e2a-6d4c8b1f0e27");
    /** App to HUD: framed JSON commands, written with WRITE_TYPE_DEFAULT. */
    public static final UUID WRITE_UUID = UUID.fromString("5a8f0002-3c1e-4b7d-9e2a-6d4c8b1f0e27");
    /** HUD to app: framed JSON replies, by notification. */
    public static final UUID NOTIFY_UUID = UUID.fromString("5a8f0003-3c1e-4b7d-9e2a-6d4c8b1f0e27");
    /** App to HUD: 6-byte HID reports (keys, mouse, wheel, touch, joystick), WRITE_TYPE_NO_RESPONSE. */
    public static final UUID HID_UUID = UUID.fromString("5a8f0004-3c1e-4b7d-9e2a-6d4c8b1f0e27");
    public static final UUID HID_CHARACTERISTIC_UUID = HID_UUID;
    /** Device state bytes [phones, protocol, network, controller, intercom, type]: read and notify. */
    public static final UUID DEV_STATE_UUID = UUID.fromString("5a8f0005-3c1e-4b7d-9e2a-6d4c8b1f0e27");
    public static final UUID DEVICE_STATE_UUID = DEV_STATE_UUID;
    public static final UUID characteristicUuid = DEV_STATE_UUID;
    /** Client Characteristic Configuration descriptor (standard 0x2902). */
    public static final UUID CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BleConstants() {
    }

    /** Below Android 12 the install-time BLUETOOTH permissions are enough. */
    public static boolean hasConnectPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || PermissionUtil.checkPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasBluetoothPermission(Context context) {
        return hasConnectPermission(context);
    }

    public static boolean hasScanPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || PermissionUtil.checkPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
    }
}
