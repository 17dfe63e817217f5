package app.push;

import com.alibaba.fastjson.JSONObject;
import com.quavitec.kaedear.event.TeamChangeEvent;

import org.greenrobot.eventbus.EventBus;

import app.util.AppLogger;

/**
 * Handles one push message on the owner's handler thread. Kind 4: a relay push of type 4000; its
 * "message" object names what changed in "message_push_type" (or "type"). Team changes (the 4000
 * and 41xx codes that the team screens and the BLE service react to) are posted as
 * TeamChangeEvent; other pushes are only logged. handled marks that the message was dispatched.
 */
public final class PushMessageTask implements Runnable {
    private static final String TAG = "M3 Wss";

    public final Object owner;
    public final JSONObject message;
    public final int kind;
    public boolean handled;

    public PushMessageTask(Object owner, JSONObject message, int kind, boolean handled) {
        this.owner = owner;
        this.message = message;
        this.kind = kind;
        this.handled = handled;
    }

    @Override
    public void run() {
        if (kind != 4 || message == null || handled) {
            return;
        }
        handled = true;
        String pushType = message.getString("message_push_type");
        if (pushType == null) {
            pushType = message.getString("type");
        }
        AppLogger.info(TAG, "push message , type = " + pushType + " , message = " + message.toJSONString(), true);
        if (pushType == null) {
            return;
        }
        if (pushType.equals("4000") || (pushType.length() == 4 && pushType.startsWith("41"))) {
            EventBus.getDefault().post(new TeamChangeEvent(pushType));
        }
    }
}
