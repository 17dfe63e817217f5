// Part of the stand-in back end (server.AccountServer): WeChat binding, feedback, crash and HUD reports, app and firmware updates.
package server;

import app.api.ApiClient;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Mounts its paths on the back end and keeps what it is sent.
 * /api/wxiot/bindDevice (sn): a link that, opened in WeChat (/wxiot/confirm?ticket=..&nickname=..),
 * binds the HUD to the caller; /api/wxiot/bindInfoWithSn (sn) reports the binding;
 * /api/wxiot/unbindDevice (sn) ends it.
 * /api/uploads (file[]) and /api/uploadFile (file) keep files; /api/feedback and /api/reportBug
 * keep reports that name them. /api/reportHostLog keeps the last report of each HUD.
 * /api/version and /api/checkFirmwareVersion answer with what {@link #publishApp} and
 * {@link #publishFirmware} published.
 */
public final class SupportApi {
    private final AccountServer backend;
    /** WeChat bindings by HUD serial: uid, wx_name, bind_at. */
    public final Map<String, JSONObject> bindings = new HashMap<>();
    /** Bind links handed out and not yet opened: ticket -> {sn, uid}. */
    private final Map<String, JSONObject> tickets = new HashMap<>();
    /** The URLs of the files uploaded here. */
    private final Set<String> uploads = new HashSet<>();
    /** Feedback forms and crash reports as sent, plus the uid where known. */
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<Map<String, String>> bugReports = new ArrayList<>();
    /** The last report of each HUD by serial, plus the uid of the phone that sent it. */
    public final Map<String, Map<String, String>> hosts = new HashMap<>();
    /** The app version each account's phone last reported with a HUD. */
    private final Map<AccountServer.Account, String> appVersions = new HashMap<>();
    private JSONObject release;
    /** The newest firmware by HUD model. */
    private final Map<String, JSONObject> firmware = new HashMap<>();

    SupportApi(AccountServer backend) {
        this.backend = backend;
        backend.signed("/api/wxiot/bindDevice", (caller, form) -> bind(caller, form.fields.get("sn")));
        backend.signed("/api/wxiot/bindInfoWithSn", (caller, form) -> bindInfo(caller, form.fields.get("sn")));
        backend.signed("/api/wxiot/unbindDevice", (caller, form) -> unbind(form.fields.get("sn")));
        backend.route("/wxiot/confirm", this::confirm);
        backend.signed("/api/uploads", (caller, form) -> uploads(form));
        backend.signed("/api/feedback", (caller, form) -> report(feedback, caller, form.fields, "images", "content"));
        backend.open("/api/uploadFile", (caller, form) -> uploadFile(form));
        backend.open("/api/reportBug", (caller, form) -> report(bugReports, null, form.fields, "path", "path"));
        backend.signed("/api/reportHostLog", (caller, form) -> reportHost(caller, form.fields));
        backend.signed("/api/version", (caller, form) -> version(caller));
        backend.open("/api/checkFirmwareVersion", (caller, form) -> {
            JSONObject newest = firmware.get(form.fields.get("model"));
            return newest == null ? AccountServer.fail("暂无版本") : AccountServer.ok("ok", newest);
        });
    }

    /** Publishes an app release: the package is stored and /api/version names it. */
    public void publishApp(String name, int code, String content, byte[] apk) {
        synchronized (backend) {
            release = release(name, content, backend.store("app-" + name + ".apk", apk));
            release.put("code", code);
        }
    }

    /** Publishes a firmware for a HUD model; /api/checkFirmwareVersion names it. */
    public void publishFirmware(String model, String name, String content, byte[] image) {
        synchronized (backend) {
            JSONObject newest = release(name, content, backend.store("fw-" + name + ".bin", image));
            newest.put("package_size", image.length);
            firmware.put(model, newest);
        }
    }

    /** The bytes of an uploaded file by its URL, or null. */
    public byte[] file(String url) {
        synchronized (backend) {
            return uploads.contains(url) ? backend.stored(URI.create(url).getPath()) : null;
        }
    }

    private static JSONObject release(String name, String content, String url) {
        JSONObject release = new JSONObject();
        release.put("name", name);
        release.put("content", content);
        release.put("url", url);
        return release;
    }

    private JSONObject bind(AccountServer.Account caller, String sn) {
        JSONObject bound = sn == null ? null : bindings.get(sn);
        if (sn == null || sn.isEmpty() || bound != null && bound.getIntValue("uid") != caller.id) {
            return AccountServer.fail(sn == null || sn.isEmpty() ? "sn is required" : "已被其他用户绑定");
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        JSONObject pending = new JSONObject();
        pending.put("sn", sn);
        pending.put("uid", caller.id);
        tickets.put(ticket, pending);
        JSONObject data = new JSONObject();
        data.put("url", backend.url() + "/wxiot/confirm?ticket=" + ticket);
        return AccountServer.ok("ok", data);
    }

    /** GET of the bind link from WeChat, with the WeChat user's nickname: binds the HUD; the link is used up. */
    private JSONObject confirm(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        synchronized (backend) {
            JSONObject pending = tickets.remove(query.get("ticket"));
            if (pending == null || query.get("nickname") == null) {
                return AccountServer.fail("链接无效");
            }
            pending.put("wx_name", query.get("nickname"));
            pending.put("bind_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            bindings.put(pending.getString("sn"), pending);
            return AccountServer.ok("ok", null);
        }
    }

    private JSONObject bindInfo(AccountServer.Account caller, String sn) {
        JSONObject bound = sn == null ? null : bindings.get(sn);
        JSONObject data = new JSONObject();
        data.put("sn", sn);
        data.put("is_binded", bound != null && bound.getIntValue("uid") == caller.id ? 1 : 0);
        data.put("is_other_used", bound != null && bound.getIntValue("uid") != caller.id ? 1 : 0);
        Map<String, String> host = hosts.get(sn);
        data.put("model_name", host == null ? null : host.get("model-mame"));
        if (bound != null) {
            data.put("bind_at", bound.getString("bind_at"));
            data.put("wx_name", bound.getString("wx_name"));
        }
        return AccountServer.ok("ok", data);
    }

    private JSONObject unbind(String sn) {
        return sn != null && bindings.remove(sn) != null ? AccountServer.ok("ok", null) : AccountServer.fail("未绑定");
    }

    /** Keeps each part of file[]; data.url lists the URLs in the order sent. */
    private JSONObject uploads(AccountServer.Form form) {
        List<AccountServer.Upload> parts = form.files.get("file[]");
        if (parts == null) {
            return AccountServer.fail("no file");
        }
        JSONArray urls = new JSONArray();
        for (AccountServer.Upload part : parts) {
            urls.add(keep(part));
        }
        JSONObject data = new JSONObject();
        data.put("url", urls);
        return AccountServer.ok("ok", data);
    }

    /** A log or crash file (part "file"), from a signed-in caller or not; data.path serves it. */
    private JSONObject uploadFile(AccountServer.Form form) {
        List<AccountServer.Upload> parts = form.files.get("file");
        if (parts == null) {
            return AccountServer.fail("no file");
        }
        JSONObject data = new JSONObject();
        data.put("path", keep(parts.get(0)));
        return AccountServer.ok("ok", data);
    }

    private String keep(AccountServer.Upload part) {
        String url = backend.store(part.fileName, part.bytes);
        uploads.add(url);
        return url;
    }

    /** Keeps the form when the required field is there and every uploaded URL in the files field is one kept here. */
    private JSONObject report(List<Map<String, String>> into, AccountServer.Account caller, Map<String, String> fields, String files, String required) {
        if (fields.get(required) == null || fields.get(required).isEmpty()) {
            return AccountServer.fail(required + " is required");
        }
        for (String url : fields.getOrDefault(files, "").split(",")) {
            if (!url.isEmpty() && !uploads.contains(url)) {
                return AccountServer.fail("unknown file " + url);
            }
        }
        Map<String, String> record = new HashMap<>(fields);
        if (caller != null) {
            record.put("uid", String.valueOf(caller.id));
        }
        into.add(record);
        return AccountServer.ok("ok", null);
    }

    private JSONObject reportHost(AccountServer.Account caller, Map<String, String> fields) {
        if (fields.get("sn") == null || fields.get("sn").isEmpty()) {
            return AccountServer.fail("sn is required");
        }
        Map<String, String> record = new HashMap<>(fields);
        record.put("uid", String.valueOf(caller.id));
        hosts.put(fields.get("sn"), record);
        if (fields.get("phone-app-version") != null) {
            appVersions.put(caller, fields.get("phone-app-version"));
        }
        return AccountServer.ok("ok", null);
    }

    /** The release; is_update is 1 unless a HUD report from this caller names an app version at least as new. */
    private JSONObject version(AccountServer.Account caller) {
        if (release == null) {
            return AccountServer.fail("暂无版本");
        }
        String known = appVersions.get(caller);
        JSONObject data = new JSONObject(release);
        data.put("is_update", known != null && ApiClient.compareVersion(known, release.getString("name")) >= 0 ? 0 : 1);
        return AccountServer.ok("ok", data);
    }
}
