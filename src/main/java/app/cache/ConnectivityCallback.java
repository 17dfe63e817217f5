package app.cache;

import app.databinding.WifiConnector;

import events.EventDispatcher;

import android.net.ConnectivityManager;
import android.net.Network;

import com.quavitec.kaedear.event.ApConnectEvent;

/**
 * Reports link changes through the same ApConnectEvent and mode values as WifiStateReceiver.
 */
public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {


    public final WifiConnector operator;

    public ConnectivityCallback(WifiConnector operator) {
        super();

        this.operator = operator;
    }

    @Override
    public final void onUnavailable() {
        // Disconnected is posted only after WifiConnector is initialized.
        if (WifiConnector.initialized) EventDispatcher.getInstance().post(new ApConnectEvent(false));
    }

    /**
     * Posts connected and sets mode 4 for any network this callback reports; the SSID is not
     * checked here.
     */
    @Override
    public final void onAvailable(Network network) {

        EventDispatcher.getInstance().post(new ApConnectEvent(true));
        WifiConnector.connectionMode = 4;


    }
}
