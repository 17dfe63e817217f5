// Stand-in for the base client of the OPPO OCS SDK, which binds the ColorOS broker service; no registry serves the SDK.
package app.ocs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.broker.BrokerService;
import app.ipc.parcel.ParcelState;
import app.log.OcsLog;
import app.ocs.client.BusinessHandler;
import app.ocs.client.ConnectionHandler;
import app.ocs.client.DeathListener;
import app.ocs.client.ListenerHolder;
import app.ocs.client.ServiceConnector;

/**
 * One connection to the broker service. connect binds the broker; once bound, the handler
 * authenticates (message 3, or 4 after a reconnect) and then answers every queued request with the
 * broker's result code. States: 4 idle, 2 binding, 1 connected, 5 connected again after a
 * reconnect, 13 disconnected.
 */
public class ConnectionState {
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_IDLE = 4;
    public static final int STATE_RECONNECTED = 5;
    public static final int STATE_DISCONNECTED = 13;

    /** The name this client asks the broker for. */
    public static final String CLIENT_NAME = "MEDIA_CLIENT";

    public int state = STATE_IDLE;
    public Context context;
    public Looper looper;
    public int retryCount = 3;
    public ConnectionHandler handler;
    public BusinessHandler businessHandler;
    public BrokerService service;
    public ServiceConnection connection;
    public DeathListener deathListener = new DeathListener(this);
    /** The broker's answer to the last authentication; null until one arrives. */
    public ParcelState parcelState;
    /** The manager's callback for this connection (ApiRequest kind 15), set when it is registered. */
    public Object connectionCallback;
    /** Requests that wait for the broker's answer. */
    public Queue<ListenerHolder> taskQueue = new ConcurrentLinkedQueue<>();

    /**
     * Makes the business handler on the looper of callbackHandler, so the connection listener is
     * told there, and connects unless connected or binding already.
     */
    public void start(Handler callbackHandler) {
        if (businessHandler == null) {
            businessHandler = new BusinessHandler(callbackHandler.getLooper(), handler);
        }
        if (state != STATE_CONNECTED && state != STATE_RECONNECTED && state != STATE_CONNECTING) {
            connect(false);
        }
    }

    /**
     * Binds the broker service. When it is still bound, reconnect asks it again for the result.
     * When no broker can be bound, every queued request fails with -1.
     */
    public void connect(boolean reconnect) {
        if (service != null && connection != null) {
            if (reconnect) {
                handler.sendEmptyMessage(ConnectionHandler.MSG_RECONNECT);
            }
            return;
        }
        state = STATE_CONNECTING;
        Intent intent = brokerIntent();
        // Once bound, the connector keeps the broker's binder and starts authentication (or a
        // reconnect after an earlier answer); once unbound, it sets STATE_DISCONNECTED.
        ServiceConnection brokerConnection = new ServiceConnector(0, this);
        boolean bound = false;
        if (intent != null) {
            try {
                bound = context.bindService(intent, brokerConnection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                OcsLog.log("d", "bind broker refused: " + e.getMessage());
            }
        }
        if (bound) {
            connection = brokerConnection;
        } else {
            OcsLog.log("d", "no broker service to bind");
            state = STATE_DISCONNECTED;
            handler.obtainMessage(ConnectionHandler.MSG_FAIL_ALL, -1, 0).sendToTarget();
        }
    }

    /** The explicit intent of the installed broker service, or null when the system has none. */
    private Intent brokerIntent() {
        if (context == null) {
            return null;
        }
        Intent query = new Intent(BrokerService.DESCRIPTOR);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) {
            return null;
        }
        ServiceInfo serviceInfo = services.get(0).serviceInfo;
        return query.setComponent(new ComponentName(serviceInfo.packageName, serviceInfo.name));
    }
}
