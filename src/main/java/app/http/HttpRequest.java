package app.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import app.api.callback.AppStore;
import app.api.callback.FileCallback;
import app.log.Logger2;
import app.transform.Headers;
import app.util.AppLogger;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Request parts told apart by kind:
 * <ul>
 * <li>0, {@code HttpRequest(url)}: a form POST; {@link #headers} is its header builder and
 * {@link #addParam} fills the form. ApiClient sends it.</li>
 * <li>3: the view holder of the region list screen (root, extra = back image, body = list,
 * headers = toolbar).</li>
 * <li>7: the login reply; it stores the session and answers the login message.</li>
 * <li>18: a multipart body builder (OkHttp's MultipartBody.Builder).</li>
 * </ul>
 */
public final class HttpRequest implements FileCallback {

    /** Last saved navigation position and city, sent with the HUD report. Null if never saved. */
    public static String latitude;
    public static String longitude;
    public static String navigateCity;
    /** versionName of the app, set at start. */
    public static String versionName;

    public final int kind;
    public String url;
    /** Kind 0: the {@link Headers} builder. Kind 3: the toolbar. */
    public Object headers;
    /** Kind 0: the form builder. Kind 3: the list. Kind 18: the MultipartBody.Builder. */
    public Object body;
    /** Kind 3: the back image. Kind 7: the login screen. */
    public Object extra;
    /** Kind 3: the root layout. */
    public Object root;
    /** Kind 7: the account typed in (phone or email). */
    public String account;
    /** Kind 7: the reply to the login screen. */
    public Message message;

    public HttpRequest(String url) {
        this.kind = 0;
        this.url = url;
        this.headers = new Headers();
        this.body = new FormBody.Builder();
    }

    public HttpRequest(int kind) {
        this.kind = kind;
        if (kind == 18) {
            this.body = new MultipartBody.Builder();
        }
    }

    public HttpRequest(View root, View extra, View body, View headers, int kind) {
        this.kind = kind;
        this.root = root;
        this.extra = extra;
        this.body = body;
        this.headers = headers;
    }

    public HttpRequest(Object screen, String account, Message message, int kind) {
        this.kind = kind;
        this.extra = screen;
        this.account = account;
        this.message = message;
    }

    /** Kind 0: adds a form field; a null value (nothing stored yet, such as no HUD serial) is left out. */
    public HttpRequest addParam(String name, String value) {
        if (value != null) {
            ((FormBody.Builder) body).add(name, value);
        }
        return this;
    }

    /** Kind 0: the OkHttp POST request with the headers and form built so far. */
    public Request toRequest() {
        return new Request.Builder()
                .url(url)
                .headers(((Headers) headers).build())
                .post(((FormBody.Builder) body).build())
                .build();
    }

    /** Kind 18: the body becomes multipart/form-data. */
    public HttpRequest setMultipartForm() {
        ((MultipartBody.Builder) body).setType(MultipartBody.FORM);
        return this;
    }

    /** Same as {@link #setMultipartForm}. */
    public HttpRequest setFormType() {
        return setMultipartForm();
    }

    /** Kind 18: adds a file part. */
    public HttpRequest addFormDataPart(String name, String fileName, RequestBody part) {
        ((MultipartBody.Builder) body).addFormDataPart(name, fileName, part);
        return this;
    }

    /** Kind 18: builds the multipart body; it needs at least one part. */
    public MultipartBody build() {
        return ((MultipartBody.Builder) body).build();
    }

    /** Same as {@link #build}. */
    public MultipartBody buildMultipart() {
        return build();
    }

    /**
     * Kind 7: a login reply. On success data carries the session (token, id, name, avatar,
     * email, phone); it is stored in the "info_person" preferences and arg1 is 0. Otherwise arg1
     * is -1 with the server's text in obj.
     */
    @Override
    public void onFileEvent(int code, Object data, String msg, boolean success) {
        Message reply = this.message;
        if (success && data instanceof JSONObject) {
            try {
                JSONObject json = (JSONObject) data;
                // The session store (AppStore kind 7).
                SharedPreferences prefs = (SharedPreferences) AppStore.getPrefsInstance((Context) this.extra).payload;
                Logger2.putString(prefs, "app_token", json.getString("token"));
                Logger2.putString(prefs, "app_id", json.getString("id"));
                Logger2.putString(prefs, "info_name", json.getString("name"));
                Logger2.putString(prefs, "app_user_image", json.getString("avatar"));
                String email = json.getString("email");
                String phone = json.getString("phone");
                // The account typed in fills whichever of the two the server left out.
                if (TextUtils.isEmpty(email) && account != null && account.contains("@")) {
                    email = account;
                }
                if (TextUtils.isEmpty(phone) && account != null && !account.contains("@")) {
                    phone = account;
                }
                Logger2.putString(prefs, "user_email", email);
                Logger2.putString(prefs, "app_phone", phone);
                reply.arg1 = 0;
            } catch (Exception e) {
                e.printStackTrace();
                reply.arg1 = -1;
                reply.obj = "数据解析失败";
            }
        } else {
            reply.arg1 = -1;
            reply.obj = msg;
            AppLogger.error("UserController", " login . 请求失败 ：" + msg, false);
        }
        reply.sendToTarget();
    }
}
