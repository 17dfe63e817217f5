package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.AppLogger;

/**
 * The handler that a screen hands to BleCommandSender for the HUD's replies. The kind says which
 * screen owns it; each reply is logged under it.
 */
public class TypedHandler extends Handler {
    public final int kind;

    public TypedHandler(int kind) {
        this(Looper.getMainLooper(), kind);
    }

    public TypedHandler(Looper looper, int kind) {
        super(looper);
        this.kind = kind;
    }

    /**
     * An owner that handles its own messages (the OCS ColorApiManager2: what 0 connects the
     * ColorApiClient in obj) is the handler's callback, so it gets them first.
     */
    public TypedHandler(Looper looper, Object owner) {
        super(looper, owner instanceof Handler.Callback ? (Handler.Callback) owner : null);
        this.kind = 0;
    }

    @Override
    public void handleMessage(Message msg) {
        AppLogger.info("TypedHandler", "kind " + kind + " reply what = " + msg.what + " , obj = " + msg.obj, false);
    }
}
