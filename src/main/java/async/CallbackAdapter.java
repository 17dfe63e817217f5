/*
 * Adapts OkHttp's callback for two uses chosen by kind. Kind 18 forwards both outcomes unchanged
 * to a wrapped Callback. Every other kind reads the JSON envelope and reports to a FileCallback as
 * a single onFileEvent call, with success meaning code 1.
 */
package async;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import app.api.callback.FileCallback;
import app.util.AppLogger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp callbacks told apart by kind:
 * <ul>
 * <li>8: reads the reply envelope {"code":1,"msg":"...","data":...} and hands it to a
 * FileCallback as onFileEvent(code, data, msg, code == 1); a failed call gives code -1.</li>
 * <li>18: OkHttp's queued-call wrapper; passes the outcome on to the callback it wraps.</li>
 * </ul>
 */
public final class CallbackAdapter implements Callback {
    public static final String TAG = "CallbackAdapter";
    public static final String NETWORK_ERROR = "网络请求失败";

    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        switch (kind) {
            case 18:
                ((Callback) target).onFailure(call, e);
                return;
            default:
                // Any kind other than 18 takes this path, so its target must be a FileCallback.
                AppLogger.error(TAG, "request fail : " + call.request().url() + " , " + e, false);
                ((FileCallback) target).onFileEvent(-1, null, NETWORK_ERROR, false);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        switch (kind) {
            case 18:
                ((Callback) target).onResponse(call, response);
                return;
            default: {
                // These defaults stand unless the body parses; a failed read or parse resets them
                // to the same values.
                int code = -1;
                Object data = null;
                String msg = NETWORK_ERROR;
                try {
                    ResponseBody body = response.body();
                    String text = body == null ? null : body.string();
                    AppLogger.info(TAG, "response " + response.code() + " : " + text, false);
                    if (!TextUtils.isEmpty(text)) {
                        JSONObject envelope = JSON.parseObject(text);
                        // getIntValue gives 0 for a missing code, so an envelope without one is
                        // reported as a failure.
                        code = envelope.getIntValue("code");
                        msg = envelope.getString("msg");
                        data = envelope.get("data");
                    } else {
                        // An empty body reports the status instead, e.g. a 500 gives code -1 and
                        // "HTTP 500".
                        msg = "HTTP " + response.code();
                    }
                } catch (Exception e) {
                    AppLogger.error(TAG, "response parse fail : " + e, false);
                    code = -1;
                    data = null;
                    msg = "数据解析失败";
                } finally {
                    // Closing here frees the connection whether or not the body was read. The
                    // FileCallback is called after the try, so the catch does not handle its
                    // exceptions.
                    response.close();
                }
                ((FileCallback) target).onFileEvent(code, data, msg, code == 1);
            }
        }
    }
}
