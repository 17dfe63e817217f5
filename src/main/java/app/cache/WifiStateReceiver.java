/*
 * Keeps WifiConnector.connectionMode in step with Wi-Fi broadcasts. It posts ApConnectEvent when
 * the link to the device hotspot is gained or lost. It also tries to reconnect to the saved
 * hotspot whenever Wi-Fi is switched on.
 */
package app.cache;

import app.databinding.WifiConnector;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import com.quavitec.kaedear.event.ApConnectEvent;
import com.quavitec.wifi.receiver.WifiBroadcaseReceiver;

import app.util.AppLogger;

import app.log.Logger2;

// connectionMode: 1 = Wi-Fi disabled, 2 = not on the device hotspot, 4 = connected to the device hotspot
public final class WifiStateReceiver extends WifiBroadcaseReceiver {

    public final WifiConnector operator;

    public WifiStateReceiver(WifiConnector dataOperator) {
        super();
        this.operator = dataOperator;

    }

    @Override
    public final void onWifiConnected(String connectedSsid) {
        Logger2.log("onWifiConnected , ssid = " ,connectedSsid, "WifiDataOperate", true);

        if (connectedSsid.equals(WifiConnector.hotspotSsid)) {
            // true is posted only on the change into mode 4, so repeated broadcasts for the
            // hotspot do not post it again.
            if (WifiConnector.connectionMode != 4) {
                EventBus.getDefault().post(new ApConnectEvent(true));
                WifiConnector.connectionMode = 4;
            }
        } else {
            // false is posted on every connection to another network, not just on a change of
            // mode.
            if (WifiConnector.initialized) EventBus.getDefault().post(new ApConnectEvent(false));
            WifiConnector.connectionMode = 2;
        }

    }

    @Override
    public final void onWifiDisconnected() {
        AppLogger.info("WifiDataOperate"," onWifiDisconnected :",false);
        // Nothing happens if the operator still reports the hotspot or the mode is already 2,
        // which avoids a repeated false event.
        if (!operator.isDeviceApConnected() && WifiConnector.connectionMode != 2) {
            WifiConnector.connectionMode = 2;
            if (WifiConnector.initialized) {
                EventBus.getDefault().post(new ApConnectEvent(false));
            }

        }

    }

    @Override
    public final void onWifiEnabled() {
        AppLogger.info("WifiDataOperate","onWifiEnabled",false);
        // Enabling Wi-Fi never sets mode 4 by itself. That happens only once onWifiConnected sees
        // the hotspot SSID.
        if (WifiConnector.connectionMode == 1) {
            WifiConnector.connectionMode = 2;
        }
        // A reconnect is attempted only when both the saved SSID and the password are non-empty.
        if (!TextUtils.isEmpty(WifiConnector.hotspotSsid) && !TextUtils.isEmpty(WifiConnector.hotspotPassword)) {
            operator.connectToWifi(WifiConnector.hotspotSsid, WifiConnector.hotspotPassword);
        }

    }

    @Override
    public final void onWifiDisabled() {
        AppLogger.info("WifiDataOperate","onWifiDisabled",false);
        // Turning Wi-Fi off changes only the mode and posts no event.
        if(WifiConnector.connectionMode != 1){
            WifiConnector.connectionMode = 1;
        }

    }

}
