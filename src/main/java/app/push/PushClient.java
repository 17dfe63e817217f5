package app.push;

import android.text.TextUtils;

import com.quavitec.kaedear.event.PushStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;

import app.api.callback.AppStore;
import app.ui.handler.ActivityMessageHandler;
import app.ui.handler.WebSocketSession;
import app.ui.handler.WssClient;
import app.ui.handler.WssConnectThread;
import app.util.AppLogger;

/**
 * The push relay link of the logged-in user: one process-wide instance (built by BleCommService),
 * one {@link WssClient} at a time, a ping every 10 s while open, and a reconnect 3 s after a
 * close. Connect, stop and ping run under {@link #lock}.
 */
public final class PushClient {
    public static PushClient instance;
    /** The socket client; null until the first connect and after a stop. */
    public static WssClient wssClient;
    /** False once the relay reported the link down (push type 1000) or the user left. */
    public static boolean connected;
    /** 0 disconnected, 1 connecting, 2 connected. */
    public static int state;
    /** Whether a close queues a reconnect 3 s later. */
    public static boolean reconnectEnabled = true;
    /** The frame sent on every ping tick, {"type":1001}. */
    public static String heartbeatMessage;

    public Object lock = new Object();
    /** Handler kind 0 on the main looper: what 2 check, 3 auth, 4 reconnect, 5 link frame. */
    public ActivityMessageHandler handler;
    /** The preferences store (AppStore kind 7) the uid and token are read from. */
    public Object store;
    /** Gets the relayed messages; BleCommService. */
    public WebSocketSession listener;
    /** The ping Timer while connected, else null. */
    public Object pingTimer;
    public boolean initialized;

    /**
     * Connects on a worker thread: a first connect (WssConnectThread mode 0), or a reconnect of the
     * existing client (mode 2), since a socket client that has closed cannot connect again.
     */
    public void start() {
        AppLogger.info("M3 Wss", "start , initialized = " + initialized, false);
        WssClient client = wssClient;
        new WssConnectThread(this, client != null && !client.connected ? 2 : 0).start();
    }

    /** Sets the link state and posts a PushStateEvent when it changes. */
    public void setConnectState(int newState) {
        int previous = state;
        state = newState;
        connected = newState == 2;
        if (previous != newState) {
            EventBus.getDefault().post(new PushStateEvent(newState, previous));
        }
    }

    /** The link dropped: the ping timer stops. */
    public void onDisconnected() {
        Timer timer = (Timer) pingTimer;
        if (timer != null) {
            timer.cancel();
        }
        pingTimer = null;
    }

    public boolean isOpen() {
        WssClient client = wssClient;
        return client != null && client.connected;
    }

    /** Sends one text frame; dropped (and logged) while the link is not open. */
    public void send(String message) {
        if (!isOpen()) {
            AppLogger.error("M3 Wss", "send fail , WS is not connect : " + message, false);
            return;
        }
        try {
            wssClient.sendText(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends the heartbeat frame. */
    public void sendPing(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        send(message);
    }

    /** Connects when a user is logged in and the link is neither open nor being opened. */
    public void checkServerState() {
        AppStore prefs = (AppStore) store;
        String uid = prefs == null ? null : prefs.getAppId();
        String token = prefs == null ? null : prefs.getAppToken();
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            AppLogger.info("M3 Wss", "checkServerState , no user logged in", false);
            return;
        }
        if (isOpen() || state == 1) {
            AppLogger.info("M3 Wss", "checkServerState , state = " + state, false);
            return;
        }
        start();
    }

    /** Stops the ping timer and starts closing the socket without waiting for it. */
    public void close() {
        onDisconnected();
        WssClient client = wssClient;
        if (client != null && client.connected) {
            try {
                client.closeNow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Drops the timer and every queued message of this client. */
    public void release() {
        onDisconnected();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
