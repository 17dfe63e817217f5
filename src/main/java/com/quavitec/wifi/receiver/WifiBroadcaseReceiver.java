package com.quavitec.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Turns the system Wi-Fi broadcasts into four calls: the radio was switched on or off, and a
 * network was joined (with its SSID) or left. Register it for
 * "android.net.wifi.WIFI_STATE_CHANGED" and "android.net.wifi.STATE_CHANGE". The system repeats
 * these broadcasts, so a subclass may get the same call more than once.
 */
public abstract class WifiBroadcaseReceiver extends BroadcastReceiver {

    public abstract void onWifiEnabled();

    public abstract void onWifiDisabled();

    /** The SSID comes without the quotes that the system puts around it; "" when unknown. */
    public abstract void onWifiConnected(String ssid);

    public abstract void onWifiDisconnected();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                onWifiEnabled();
            } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                onWifiDisabled();
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo == null) {
                return;
            }
            if (networkInfo.isConnected()) {
                onWifiConnected(connectedSsid(context, intent));
            } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                onWifiDisconnected();
            }
        }
    }

    /** Takes the SSID from the broadcast, or else from the Wi-Fi service, and drops its quotes. */
    private static String connectedSsid(Context context, Intent intent) {
        WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
        if (wifiInfo == null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiInfo = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
        }
        String ssid = (wifiInfo == null) ? null : wifiInfo.getSSID();
        if (ssid == null) {
            return "";
        }
        ssid = ssid.trim();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
