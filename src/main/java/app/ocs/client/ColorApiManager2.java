package app.ocs.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ConcurrentHashMap;

import app.log.OcsLog;
import app.ocs.ColorApiClient;
import app.ocs.ConnectionState;

/**
 * The process-wide manager of OCS connections (one per client key). Its handler runs on the
 * "ColorApiManager" thread; message 0 with a ColorApiClient connects that client's connection.
 */
public final class ColorApiManager2 implements Handler.Callback {
    public static volatile ColorApiManager2 instance;
    /** Connections by client key. */
    public static final ConcurrentHashMap connectedMap = new ConcurrentHashMap();
    /** Connections that failed, by client key; requests for them fail at once. */
    public static final ConcurrentHashMap errorMap = new ConcurrentHashMap();

    public Context context;
    public Handler handler;

    /** The manager thread's messages (its TypedHandler hands them here): 0 connects msg.obj. */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0 && msg.obj instanceof ColorApiClient) {
            handleConnect((ColorApiClient) msg.obj);
            return true;
        }
        return false;
    }

    /** Starts the connection registered for client's key (start skips one connected or binding). */
    public void handleConnect(ColorApiClient client) {
        String key = client.request.getKey();
        ConnectionHolder holder = (ConnectionHolder) connectedMap.get(key);
        if (holder == null || holder.connection == null) {
            OcsLog.info("ColorApiManager", "handleConnect , no connection for " + key);
            return;
        }
        ConnectionState connection = holder.connection;
        if (holder.lock != null) {
            holder.lock.lock();
        }
        try {
            OcsLog.info("ColorApiManager", "handleConnect " + key);
            connection.start(new Handler(Looper.getMainLooper()));
        } finally {
            if (holder.lock != null) {
                holder.lock.unlock();
            }
        }
    }
}
