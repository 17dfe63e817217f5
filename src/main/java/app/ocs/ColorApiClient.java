/*
 * Builds a client that shares one process-wide manager and registers its connection state the
 * first time its request key appears. The constructor sets log flags from a system setting and
 * lazily creates the manager singleton on its own handler thread. If the shared connected map
 * lacks the request key, it builds a lock-guarded holder around a new connection state that has
 * its own handler thread. It then posts itself to the manager's handler, so the rest of the work
 * runs asynchronously on the manager thread.
 */
package app.ocs;

import app.api.ApiRequest;

import app.task.CallTask;

import app.ocs.client.ConnectionHandler;
import app.ocs.client.ColorApiManager2;
import app.ocs.client.ColorApiManager;
import app.ocs.client.ConnectionHolder;
import app.ocs.client.DeathListener;
import app.ocs.client.ServiceConnector;

import app.dialog.TypedHandler;

import app.log.OcsLog;

import android.content.Context;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class ColorApiClient extends ColorApiManager {
    public static ColorApiClient instance;
    public static final ApiRequest clientBuilder;
    public KaraokeInterface service;
    public ServiceConnector listener;
    public final Binder binder;
    public final Context context;

    static {
        CallTask disconnectTask = new CallTask(22);
        CallTask connectTask = new CallTask(26);
        // Every instance is built with this single request object, so all of them look up the same
        // key in the connected map below.
        ApiRequest request = new ApiRequest(14, false);
        request.primaryTask = connectTask;
        request.fallbackTask = disconnectTask;
        clientBuilder = request;
    }

    public ColorApiClient(Context context) {
        super();
        ApiRequest builder = clientBuilder;
        context.getPackageName();
        new ArrayList<>();
        Context applicationContext = context.getApplicationContext();
        boolean previousLogOn = OcsLog.isLogOn;
        // Logging follows the system "log_switch_type" setting.
        if (applicationContext != null) {
            int logSwitch = Settings.System.getInt(applicationContext.getContentResolver(), "log_switch_type", 0);
            boolean logOn = logSwitch != 0;
            OcsLog.isLogOn = logOn;
            boolean debugTagOn = OcsLog.isDebugTagOn;
            // Logging is enabled when either flag is set; a setting of 0 with the debug tag off
            // leaves it disabled.
            OcsLog.logEnabled = logOn || debugTagOn;
            Log.i("OcsBase", "AFLog, sIsLogOn = " + OcsLog.isLogOn + ", sIsDebugTagOn = " + debugTagOn);
        }
        request = builder;
        // Double-checked locking: the outer test skips the lock once the singleton exists, and the
        // inner test stops two racing constructors from each starting a manager thread.
        if (ColorApiManager2.instance == null) {
            synchronized (ColorApiManager2.class) {
                if (ColorApiManager2.instance == null) {
                    HandlerThread managerThread = new HandlerThread("ColorApiManager", 9);
                    managerThread.start();
                    Looper managerLooper = managerThread.getLooper();
                    ColorApiManager2 created = new ColorApiManager2();
                    created.context = applicationContext.getApplicationContext();
                    created.handler = new TypedHandler(managerLooper, created);
                    ColorApiManager2.instance = created;
                }
            }
        }
        ColorApiManager2 manager = ColorApiManager2.instance;
        this.manager = manager;
        ConcurrentHashMap clients = ColorApiManager2.connectedMap;
        // Registration runs only while the key is absent, so later clients built with the same
        // request reuse the holder stored by the first one.
        if (!clients.containsKey(builder.getKey())) {
            OcsLog.info("ColorApiManager", "addColorClient");
            Context managerContext = manager.context;
            ConnectionHolder holder = new ConnectionHolder();
            holder.lock = new ReentrantLock();
            Log.e("OcsBase.".concat("k"), "init color client impl");
            // The shared request must carry a primary task; without one, construction fails before
            // the client thread is started.
            if ((CallTask) builder.primaryTask == null) {
                throw new IllegalStateException("The ClientBuilder is null");
            }
            Looper mainLooper = Looper.getMainLooper();
            ConnectionState client = new ConnectionState();
            // A fresh connection starts in state 4 with no service, an empty task queue and three
            // retries.
            client.state = 4;
            client.service = null;
            client.taskQueue = new LinkedList<>();
            client.parcelState = null;
            client.retryCount = 3;
            client.deathListener = new DeathListener(client);
            if (managerContext == null) {
                throw new NullPointerException("null reference");
            }
            client.context = managerContext;
            if (mainLooper == null) {
                throw new NullPointerException("Looper must not be null");
            }
            client.looper = mainLooper;
            int handlerWhat = ConnectionHandler.defaultWhat;
            HandlerThread clientThread = new HandlerThread("base_client");
            clientThread.start();
            Looper clientLooper = clientThread.getLooper();
            client.handler = new ConnectionHandler(clientLooper, client);
            OcsLog.info("d", "build client, ".concat("MEDIA_CLIENT"));
            holder.connection = client;
            // The callback holds both this client and the holder, linking the connection back to
            // its owner.
            client.connectionCallback = new ApiRequest(15, this, holder);
            OcsLog.debug("TAG", "getClientKey " + builder.getKey());
            clients.put(builder.getKey(), holder);
            OcsLog.info("ColorApiManager", "handlerConnect");
            // Posting comes after the holder is stored, so the map already holds the key when the
            // manager thread receives this client.
            Message message = manager.handler.obtainMessage();
            message.what = 0;
            message.obj = this;
            manager.handler.sendMessage(message);
        }
        binder = new Binder();
        this.context = context;
    }
}
