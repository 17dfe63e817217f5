package app.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavitec.kaedear.bean.TeamInfo;
import com.quavitec.kaedear.bean.TeamUser;

import java.io.File;
import java.util.ArrayList;

import app.api.callback.AppStore;
import app.api.callback.FileCallback;
import async.CallbackAdapter;
import app.api.callback.ProfileApiCallback;
import app.api.callback.UserApiCallback;
import app.databinding.CallDispatcher;
import app.http.HttpRequest;
import app.task.CallTask;
import app.transform.Headers;
import app.team.TeamStorage;
import app.util.AppLogger;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import runtime.AppRuntime;

/**
 * Entry points that the app's parts call for their requests and reports.
 *
 * <p>Every request is a form POST to the account/team back end. The reply is the envelope
 * {"code":1,"msg":"...","data":{...}}; code 1 is success, anything else a failure whose msg is
 * shown to the user. The envelope reaches the caller's {@link FileCallback} as
 * onFileEvent(code, data, msg, code == 1) on an OkHttp worker thread; the callbacks answer with
 * Message.sendToTarget, so the reply lands on the caller's own handler.
 */
public final class ApiClient {

    private static final String TAG = "ApiClient";

    /**
     * Host of the requests whose URL the screens do not spell out themselves. The screens' own
     * URLs stay as they wrote them.
     */
    public static final String BASE_URL = "https://api.service.example";

    private ApiClient() {
    }

    /** Records a failed call to the system service. */
    public static void report(int code) {
        AppLogger.error("ApiClient", "report error code = " + code, false);
    }

    /** The process-wide client. */
    public static OkHttpClient getClient() {
        return AppRuntime.httpClient.okHttpClient;
    }

    /**
     * Sends the request as a form POST. The returned task is null only when nothing was sent.
     */
    public static CallTask enqueue(HttpRequest request, FileCallback callback) {
        if (request == null || callback == null) {
            AppLogger.error(TAG, "enqueue , request or callback is null", false);
            return null;
        }
        return send(request.toRequest(), callback);
    }

    /** Same as {@link #enqueue}. */
    public static CallTask execute(HttpRequest request, FileCallback callback) {
        return enqueue(request, callback);
    }

    /** Same as {@link #enqueue}. */
    public static CallTask post(HttpRequest request, FileCallback callback) {
        return enqueue(request, callback);
    }

    /** Same as {@link #enqueue}. */
    public static CallTask sendRequest(HttpRequest request, FileCallback callback) {
        return enqueue(request, callback);
    }

    /** Sends a built request and hands its envelope to callback. */
    public static CallTask send(Request request, final FileCallback callback) {
        AppLogger.info(TAG, "request url = " + request.url(), false);
        Call call = getClient().newCall(request);
        call.enqueue(new CallbackAdapter(8, callback));
        return new CallTask(1);
    }

    /**
     * A request to BASE_URL + path carrying the stored token; null without a token.
     */
    private static HttpRequest authorized(Context context, String path) {
        String token = token(context);
        if (TextUtils.isEmpty(token)) {
            AppLogger.error(TAG, path + " , user token is null", false);
            return null;
        }
        HttpRequest request = new HttpRequest(BASE_URL + path);
        ((Headers) request.headers).set("Authorization", token);
        return request;
    }

    /** Answers a message with arg1 0 on success, or -1 and the server's text. */
    private static FileCallback resultOnly(final Message message, final String name) {
        return new FileCallback() {
            @Override
            public void onFileEvent(int code, Object data, String msg, boolean success) {
                if (success) {
                    message.arg1 = 0;
                    message.obj = data;
                } else {
                    message.arg1 = -1;
                    message.obj = msg;
                    AppLogger.error(TAG, name + " . 请求失败 ：" + msg, false);
                }
                message.sendToTarget();
            }
        };
    }

    /**
     * Saves one user field (name, address ...) on the account. CallDispatcher stores the saved
     * value in the preferences. Reply: arg1 0 or -1 + text.
     */
    public static CallTask updateUserInfo(Context context, String key, String value, Message message) {
        HttpRequest request = authorized(context, "/api/updateInfo");
        if (request == null || message == null) {
            return null;
        }
        request.addParam(key, value);
        return enqueue(request, new CallDispatcher(message, key, context, value));
    }

    /** Asks for the code that confirms a new email (UserApiCallback 12). */
    public static CallTask sendCode(Context context, String email, Message message) {
        HttpRequest request = authorized(context, "/api/sendEmailCode");
        if (request == null || message == null) {
            return null;
        }
        request.addParam("email", email);
        return enqueue(request, new UserApiCallback(12, message));
    }

    /** Asks for the code that confirms a new phone number (ProfileApiCallback 11). */
    public static CallTask requestPhoneCode(Context context, String countryCode, String phone, Message message) {
        HttpRequest request = authorized(context, "/api/sendPhoneCode");
        if (request == null || message == null) {
            return null;
        }
        request.addParam("phone", phone);
        request.addParam("country_code", countryCode);
        return enqueue(request, new ProfileApiCallback(11, message));
    }

    /** Riding totals of the user (ProfileApiCallback 6). */
    public static CallTask getUserConfig(Context context, Message message) {
        HttpRequest request = authorized(context, "/api/getUserConfig");
        if (request == null || message == null) {
            return null;
        }
        return enqueue(request, new ProfileApiCallback(6, message));
    }

    /** The map key of the app; the reply's data comes back as obj. */
    public static CallTask getAppMapKey(Context context, Message message) {
        HttpRequest request = authorized(context, "/api/getAppMapKey");
        if (request == null || message == null) {
            return null;
        }
        return enqueue(request, resultOnly(message, "getAppMapKey"));
    }

    /** Newest firmware for the HUD (ProfileApiCallback 8). */
    public static CallTask checkFirmwareVersion(String sn, String model, Message message) {
        if (message == null) {
            return null;
        }
        HttpRequest request = new HttpRequest(BASE_URL + "/api/checkFirmwareVersion");
        request.addParam("sn", sn);
        request.addParam("model", model);
        return enqueue(request, new ProfileApiCallback(8, message));
    }

    /** Same as {@link #checkFirmwareVersion}. */
    public static CallTask checkFwVersion(String sn, String model, Message message) {
        return checkFirmwareVersion(sn, model, message);
    }

    /** Page of talkback records (ProfileApiCallback 0); null when nothing was sent. */
    public static CallTask requestList(int page, Context context, Message message) {
        HttpRequest request = authorized(context, "/api/talkbackList");
        if (request == null || message == null) {
            return null;
        }
        request.addParam("page", String.valueOf(page));
        return enqueue(request, new ProfileApiCallback(0, message));
    }

    /** Link that binds the HUD to the WeChat account (ProfileApiCallback 9). */
    public static CallTask bindDevice(Context context, String sn, Message message) {
        HttpRequest request = authorized(context, "/api/wxiot/bindDevice");
        if (request == null || message == null) {
            return null;
        }
        request.addParam("sn", sn);
        return enqueue(request, new ProfileApiCallback(9, message));
    }

    /** Unbinds the HUD from the WeChat account (ProfileApiCallback 10). */
    public static CallTask unbindDevice(Message message, String sn) {
        if (message == null) {
            return null;
        }
        HttpRequest request = authorized(null, "/api/wxiot/unbindDevice");
        if (request == null) {
            return null;
        }
        request.addParam("sn", sn);
        return enqueue(request, new ProfileApiCallback(10, message));
    }

    /**
     * Sends the feedback form. imageUrls holds the uploaded picture URLs joined by commas.
     * Reply: arg1 0 or -1 + text.
     */
    public static CallTask submitFeedback(Context context, int type, int level, String content, String email, String imageUrls, Message message) {
        HttpRequest request = authorized(context, "/api/feedback");
        if (request == null || message == null) {
            return null;
        }
        request.addParam("type", String.valueOf(type));
        request.addParam("level", String.valueOf(level));
        if (content != null) {
            request.addParam("content", content);
        }
        if (email != null) {
            request.addParam("email", email);
        }
        if (!TextUtils.isEmpty(imageUrls)) {
            request.addParam("images", imageUrls);
        }
        return enqueue(request, resultOnly(message, "submitFeedback"));
    }

    /**
     * Uploads a log file as the multipart part "file" (ProfileApiCallback 5: obj is the stored
     * path).
     */
    public static CallTask uploadFile(Message message, String path) {
        if (message == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/related"), file))
                .build();
        Request.Builder builder = new Request.Builder().url(BASE_URL + "/api/uploadFile").post(body);
        String token = token(null);
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", token);
        }
        return send(builder.build(), new ProfileApiCallback(5, message));
    }

    /** Same as {@link #uploadFile}. */
    public static CallTask uploadCrashLog(Message message, String path) {
        return uploadFile(message, path);
    }

    /**
     * The stored token of the session (AppStore kind 7). A null context uses the store some
     * earlier caller opened; null when there was none.
     */
    private static String token(Context context) {
        AppStore store = AppStore.getPrefsInstance(context);
        return store == null ? null : store.getAppToken();
    }

    /**
     * Reloads the user's team with its members. Reply: arg1 0 and obj the TeamInfo, 1 when the
     * team no longer exists, -1 + text on failure.
     */
    public static CallTask loadTeamInfo(final Context context, final Message message) {
        HttpRequest request = authorized(context, "/api/teamInfo");
        if (request == null || message == null) {
            return null;
        }
        return enqueue(request, new FileCallback() {
            @Override
            public void onFileEvent(int code, Object data, String msg, boolean success) {
                if (success && data instanceof JSONObject) {
                    try {
                        JSONObject json = (JSONObject) data;
                        TeamInfo team = new TeamInfo();
                        team.teamId = json.getString("id");
                        team.name = json.getString("name");
                        team.creatUId = json.getString("created_uid");
                        team.creatTime = json.getString("created_at");
                        team.code = json.getString("code");
                        team.members = new ArrayList<>();
                        JSONArray members = json.getJSONArray("members");
                        if (members != null) {
                            for (int i = 0; i < members.size(); i++) {
                                JSONObject member = members.getJSONObject(i);
                                TeamUser user = new TeamUser(member.getString("uId"), false);
                                user.name = member.getString("name");
                                user.url = member.getString("url");
                                user.isLeader = user.uId != null && user.uId.equals(team.creatUId);
                                team.members.add(user);
                            }
                        }
                        message.arg1 = 0;
                        message.obj = team;
                        // The team the talkback and the team screens read.
                        TeamStorage.saveTeam(context, team);
                    } catch (Exception e) {
                        e.printStackTrace();
                        message.arg1 = -1;
                        message.obj = "数据解析失败";
                    }
                } else if (code == 0) {
                    message.arg1 = 1;
                    message.obj = msg;
                    // The team is gone: the stored one goes too.
                    TeamStorage.saveTeam(context, null);
                } else {
                    message.arg1 = -1;
                    message.obj = msg;
                    AppLogger.error(TAG, "loadTeamInfo . 请求失败 ：" + msg, false);
                }
                message.sendToTarget();
            }
        });
    }

    /** Same as {@link #loadTeamInfo}. */
    public static CallTask refreshTeam(Context context, Message message) {
        return loadTeamInfo(context, message);
    }

    /** Same as {@link #loadTeamInfo}. */
    public static CallTask request(Context context, Message message) {
        return loadTeamInfo(context, message);
    }

    /**
     * Compares dotted or plain version strings part by part, numerically where both parts are
     * numbers: positive when a is newer than b, 0 when equal, negative when older. A null or
     * empty string is the oldest.
     */
    public static int compareVersion(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return TextUtils.isEmpty(b) ? 0 : -1;
        }
        if (TextUtils.isEmpty(b)) {
            return 1;
        }
        String[] left = a.trim().split("[._\\-]");
        String[] right = b.trim().split("[._\\-]");
        int count = Math.max(left.length, right.length);
        for (int i = 0; i < count; i++) {
            String l = i < left.length ? left[i].replaceAll("\\D", "") : "0";
            String r = i < right.length ? right[i].replaceAll("\\D", "") : "0";
            int result;
            if (!l.isEmpty() && !r.isEmpty()) {
                result = compareDigits(l, r);
            } else {
                result = (i < left.length ? left[i] : "").compareTo(i < right.length ? right[i] : "");
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static int compareDigits(String l, String r) {
        l = l.replaceFirst("^0+(?=.)", "");
        r = r.replaceFirst("^0+(?=.)", "");
        if (l.length() != r.length()) {
            return l.length() - r.length();
        }
        return l.compareTo(r);
    }

    /**
     * Whether the connected HUD's firmware is at least the stamp (yyMMddHHmm, e.g. "2411270000").
     * The firmware version is the pref app_system_version; its digits after the last dot, or all
     * of them, are the build stamp. No known firmware counts as not supported.
     */
    public static boolean isFeatureEnabled(Context context, String stamp) {
        if (context == null || TextUtils.isEmpty(stamp)) {
            return false;
        }
        String version = ((SharedPreferences) AppStore.getPrefsInstance(context).payload).getString("app_system_version", null);
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String build = version.substring(version.lastIndexOf('.') + 1).replaceAll("\\D", "");
        if (build.length() < stamp.length()) {
            build = version.replaceAll("\\D", "");
        }
        if (build.length() > stamp.length()) {
            build = build.substring(build.length() - stamp.length());
        }
        if (build.isEmpty()) {
            return false;
        }
        return compareDigits(build, stamp) >= 0;
    }

    /** Same as {@link #isFeatureEnabled}. */
    public static boolean isVersionSupported(Context context, String stamp) {
        return isFeatureEnabled(context, stamp);
    }

    /** Same as {@link #isFeatureEnabled}. */
    public static boolean supportsProtocolVersion(Context context, String stamp) {
        return isFeatureEnabled(context, stamp);
    }

    /** Throws NullPointerException with the message when value is null; else returns it. */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
