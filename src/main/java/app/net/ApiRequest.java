package app.net;

import android.os.Handler;

import app.api.callback.AppStore;
import app.api.callback.FileCallback;
import app.api.callback.ResultCallback;
import app.util.AppLogger;

/**
 * Hands one ApiClient reply to a {@link ResultCallback} on the main thread: onSuccess with the
 * reply's data as JSON text and the server's msg, or onError with the server's msg.
 */
public final class ApiRequest implements FileCallback {
    /** The kind-0 AppStore that started the request; its payload is the main-looper Handler. */
    public final Object store;
    public final ResultCallback callback;
    public final int kind;
    /** True once the reply has been handed on; a call answers once. */
    public boolean delivered;

    public ApiRequest(Object store, ResultCallback callback, int kind, boolean delivered) {
        this.store = store;
        this.callback = callback;
        this.kind = kind;
        this.delivered = delivered;
    }

    @Override
    public void onFileEvent(final int code, final Object data, final String msg, final boolean success) {
        if (delivered) {
            return;
        }
        delivered = true;
        if (callback == null) {
            AppLogger.error("NetRequestUtil", "result callback is null , code = " + code, false);
            return;
        }
        ((Handler) ((AppStore) store).payload).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(data == null ? null : String.valueOf(data), msg);
                } else {
                    callback.onError(msg);
                }
            }
        });
    }
}
