/*
 * Turns network callbacks into ApConnectEvent posts on the default EventBus, and records mode 4 in
 * WifiConnector when a network becomes available.
 */
package app.cache;

import app.databinding.WifiConnector;

import org.greenrobot.eventbus.EventBus;

import android.net.ConnectivityManager;
import android.net.Network;

import com.quavitec.kaedear.event.ApConnectEvent;

public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {


    public final WifiConnector operator;

    public ConnectivityCallback(WifiConnector operator) {
        super();

        this.operator = operator;
    }

    @Override
    public final void onUnavailable() {
        // A loss is reported only once WifiConnector is initialized, but availability is posted
        // without that check.
        if (WifiConnector.initialized) EventBus.getDefault().post(new ApConnectEvent(false));
    }

    @Override
    public final void onAvailable(Network network) {

        EventBus.getDefault().post(new ApConnectEvent(true));
        WifiConnector.connectionMode = 4;


    }
}
