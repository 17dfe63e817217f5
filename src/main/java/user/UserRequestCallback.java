package user;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.quavitec.kaedear.bean.MotoInfo;

import app.api.callback.AppStore;
import app.api.callback.FileCallback;
import app.util.AppLogger;

/**
 * Replies of the home screen's account requests. Kind 1, /api/getInfos: the user's name and
 * avatar are stored. Kind 2, /api/carInfo: the motorcycle data is stored as a MotoInfo. Either way
 * the message is sent with arg1 0 on success, or -1 and the server's text in obj.
 */
public final class UserRequestCallback implements FileCallback {
    public final int kind;
    public final Context context;
    public final Message message;

    public UserRequestCallback(int kind, Context context, Message message) {
        this.kind = kind;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onFileEvent(int code, Object data, String msg, boolean success) {
        Message reply = this.message;
        if (!success) {
            AppLogger.error("UserController", "request " + kind + " failed : " + msg, false);
            reply.arg1 = -1;
            reply.obj = msg;
            reply.sendToTarget();
            return;
        }
        AppStore store = AppStore.getPrefsInstance(context);
        try {
            if (kind == 1) {
                if (data instanceof JSONObject) {
                    JSONObject json = (JSONObject) data;
                    store.setInfoName(json.getString("name"));
                    store.setAppUserImage(json.getString("avatar"));
                }
            } else if (data instanceof JSONObject) {
                store.setUserCarInfo(((JSONObject) data).toJavaObject(MotoInfo.class));
            }
            reply.arg1 = 0;
        } catch (Exception e) {
            e.printStackTrace();
            reply.arg1 = -1;
            reply.obj = "数据解析失败";
        }
        reply.sendToTarget();
    }
}
