package app.task;

import app.util.AppLogger;

/** A callback that several parts share; the kind says whose it is. */
public class CallTask {
    public final int kind;

    public CallTask(int kind) {
        this.kind = kind;
    }

    /** A request to the system service failed with this code. */
    public void onError(int code) {
        AppLogger.error("CallTask", "kind " + kind + " , error code = " + code, false);
    }
}
