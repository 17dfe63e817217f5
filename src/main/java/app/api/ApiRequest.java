package app.api;

import java.util.concurrent.ConcurrentHashMap;

import app.log.OcsLog;
import app.ocs.ConnectionState;
import app.ocs.client.ColorApiManager2;
import app.ocs.client.ConnectionHolder;
import app.task.CallTask;

/**
 * The OCS client description, by kind. Kind 14 is the client builder that ColorApiClient shares:
 * the key its connection is registered under, and the tasks that connect (primaryTask) and
 * disconnect (fallbackTask). Kind 15 is the connection callback of one registered connection: it
 * moves the holder from the connected map to the error map when the connection fails.
 */
public final class ApiRequest {
    public final int kind;
    /** Kind 14: connect task; kind 15: unused. */
    public Object primaryTask;
    /** Kind 14: disconnect task; kind 15: unused. */
    public Object fallbackTask;
    /** Kind 14: whether the client is optional on this system (not required to exist). */
    public final boolean optional;
    /** Kind 15: the client and the holder it registered. */
    public final Object client;
    public final ConnectionHolder holder;

    public ApiRequest(int kind, boolean optional) {
        this.kind = kind;
        this.optional = optional;
        this.client = null;
        this.holder = null;
    }

    public ApiRequest(int kind, Object client, ConnectionHolder holder) {
        this.kind = kind;
        this.optional = false;
        this.client = client;
        this.holder = holder;
    }

    /** The key of the connection map; every client of this builder shares it. */
    public String getKey() {
        return ConnectionState.CLIENT_NAME;
    }

    /**
     * Kind 15: the connection failed with code. The holder leaves the connected map and goes to the
     * error map, so later requests fail at once with the stored result.
     */
    public void onConnectionFailed(int code) {
        if (kind != 15 || client == null || holder == null) {
            return;
        }
        String key = getKey();
        OcsLog.info("ColorApiManager", "connection failed " + code + " , key " + key);
        ConcurrentHashMap map = ColorApiManager2.connectedMap;
        map.remove(key);
        ColorApiManager2.errorMap.put(key, holder);
        if (primaryTask instanceof CallTask) {
            ((CallTask) primaryTask).onError(code);
        }
    }
}
