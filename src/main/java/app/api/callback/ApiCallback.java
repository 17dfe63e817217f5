package app.api.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import app.log.Logger2;

/**
 * Reply of a request made for a screen, told apart by kind. Kind 3 is the host code request
 * (/api/hostToken) made after login: the code the HUD handshake sends is stored as the pref
 * app_host_code, and the message goes back with arg1 0, or -1 with the server's text.
 */
public final class ApiCallback implements FileCallback {
    public final int kind;
    /** The screen that asked; its context opens the preferences. */
    public final Context context;
    public final Message message;

    public ApiCallback(int kind, Context context, Message message) {
        this.kind = kind;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onFileEvent(int code, Object data, String msg, boolean success) {
        Message reply = this.message;
        if (success && data instanceof JSONObject) {
            String hostCode = ((JSONObject) data).getString("token");
            if (!TextUtils.isEmpty(hostCode)) {
                // The session store (AppStore kind 7).
                SharedPreferences prefs = (SharedPreferences) AppStore.getPrefsInstance(context).payload;
                Logger2.putString(prefs, "app_host_code", hostCode);
                reply.arg1 = 0;
            } else {
                reply.arg1 = -1;
                reply.obj = msg;
            }
        } else {
            reply.arg1 = -1;
            reply.obj = msg;
            Logger2.log(" getHostCode . 请求失败 ：", msg, "UserController", false);
        }
        reply.sendToTarget();
    }
}
