// Stand-in for the app's one back end, reached through the hud.server setting: accounts (codes, register, login, host token, password reset, logout), sessions and uploaded files here; the other parts mount on it.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Form POSTs in, {"code":1|0,"msg":...,"data":...} out. Accounts, codes and sessions live in
 * memory. An account is "+" country code + phone, or the email in lower case. A code is made by
 * /api/getCode (for a new account, as the profile part's change of phone or email) or /api/sms (for
 * an existing one), lasts 5 minutes and is used once; {@link #sentCode} reads it as the phone or
 * mailbox would. Requests signed with a session token (the Authorization header) are served one at
 * a time, under this object's lock. The other parts (team, profile, support, push relay) mount
 * their paths here and share the accounts.
 */
public final class AccountServer implements AutoCloseable {

    private static final long CODE_MILLIS = 5 * 60 * 1000L;

    static final class Account {
        int id;
        String email;
        String phone;
        String salt;
        String hash;
        String hostCode;
        /** What the profile shows: name, avatar and the fields the user edits. */
        final JSONObject info = new JSONObject();
    }

    /** A file part of a multipart request. */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A request's fields, url-encoded or multipart, and its file parts by field name. */
    static final class Form {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, List<Upload>> files = new HashMap<>();
    }

    private static final class Code {
        String value;
        boolean forNewAccount;
        long expires;
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final List<byte[]> files = new ArrayList<>();
    /** The parts that share the accounts: team and talkback, profile, support, and the push relay. */
    public final TalkbackServer teams;
    public final ProfileApi profiles;
    public final SupportApi support;
    public final PushRelay relay;

    /** Binds 127.0.0.1 on port (0 = a free one) and starts serving. */
    public AccountServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/files/", this::download);
        route("/api/getCode", ex -> sendCode(form(ex), true));
        route("/api/sms", ex -> sendCode(form(ex), false));
        route("/api/register", ex -> register(form(ex)));
        route("/api/login", ex -> login(form(ex)));
        route("/api/forgetTwo", ex -> resetPassword(form(ex)));
        route("/api/hostToken", this::hostToken);
        route("/api/logout", this::logout);
        teams = new TalkbackServer(this);
        profiles = new ProfileApi(this);
        support = new SupportApi(this);
        relay = new PushRelay(this);
        http.start();
    }

    interface Endpoint {
        JSONObject serve(HttpExchange ex) throws IOException;
    }

    /** An endpoint for a signed-in caller. */
    interface SignedEndpoint {
        JSONObject serve(Account caller, Form form) throws IOException;
    }

    /**
     * Serves the path to a caller with a live session, under this object's lock; others get
     * "token invalid".
     */
    void signed(String path, SignedEndpoint endpoint) {
        open(path, (caller, form) -> caller == null ? fail("token invalid") : endpoint.serve(caller, form));
    }

    /** Serves the path to anyone, under this object's lock; the caller is null without a live session. */
    void open(String path, SignedEndpoint endpoint) {
        route(path, ex -> {
            Form form = read(ex);
            synchronized (this) {
                return endpoint.serve(session(ex), form);
            }
        });
    }

    /** Serves the exact path only (a context alone would also take longer paths). */
    void route(String path, Endpoint endpoint) {
        http.createContext(path, ex -> {
            if (!path.equals(ex.getRequestURI().getPath())) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            answer(ex, endpoint.serve(ex));
        });
    }

    /** URL for the hud.push setting. */
    public String pushUrl() {
        return relay.url();
    }

    /** Base URL for the hud.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last code sent to the account, as its phone or mailbox shows it; null if none. */
    public String sentCode(String account) {
        Code code = codes.get(account);
        return code == null ? null : code.value;
    }

    /** The token of a session opened by login and not yet closed by logout. */
    public boolean isSession(String token) {
        return token != null && sessions.containsKey(token);
    }

    /** Logs the account in as /api/login does; gives back the session token, or null. */
    public String signIn(String account, String password) {
        Account user = accounts.get(account);
        if (user == null || !hash(user.salt, password).equals(user.hash)) {
            return null;
        }
        String token = newSecret();
        sessions.put(token, user);
        return token;
    }

    /** The numeric id of the account (the app's app_id), or null if there is none. */
    public String userId(String account) {
        Account user = accounts.get(account);
        return user == null ? null : String.valueOf(user.id);
    }

    /** Keeps the bytes and gives back the URL that serves them (with Range, as a download resumes). */
    String store(String fileName, byte[] bytes) {
        synchronized (files) {
            files.add(bytes);
            return url() + "/files/" + (files.size() - 1) + "/" + fileName;
        }
    }

    /** The bytes that {@link #store} keeps at the path /files/N/name, or null. */
    byte[] stored(String path) {
        String[] parts = path.split("/");
        synchronized (files) {
            return parts.length == 4 && parts[2].matches("\\d+") && Integer.parseInt(parts[2]) < files.size()
                    ? files.get(Integer.parseInt(parts[2])) : null;
        }
    }

    /** GET /files/N/name: the whole file (200), or from the first byte of "Range: bytes=a-" on (206). */
    private void download(HttpExchange ex) throws IOException {
        byte[] bytes = stored(ex.getRequestURI().getPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (bytes == null || from > bytes.length) {
            ex.sendResponseHeaders(bytes == null ? 404 : 416, -1);
            ex.close();
            return;
        }
        if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        ex.sendResponseHeaders(range == null ? 200 : 206, bytes.length - from == 0 ? -1 : bytes.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes, from, bytes.length - from);
        }
    }

    /** Creates the account; false if it exists. */
    public synchronized boolean register(String account, String password) {
        if (accounts.containsKey(account)) {
            return false;
        }
        Account user = new Account();
        user.id = ids.incrementAndGet();
        if (account.startsWith("+")) {
            user.phone = account;
        } else {
            user.email = account;
        }
        setPassword(user, password);
        user.info.put("name", user.email != null ? user.email.substring(0, user.email.indexOf('@')) : "user" + user.id);
        user.info.put("avatar", "");
        accounts.put(account, user);
        return true;
    }

    @Override
    public void close() {
        relay.close();
        http.stop(0);
    }

    JSONObject sendCode(Map<String, String> form, boolean forNewAccount) {
        String account = account(form);
        if (account == null) {
            return fail("手机号或邮箱不能为空");
        }
        if (forNewAccount == accounts.containsKey(account)) {
            return fail(forNewAccount ? "账号已注册" : "账号未注册");
        }
        Code code = new Code();
        code.value = String.format("%06d", random.nextInt(1000000));
        code.forNewAccount = forNewAccount;
        code.expires = System.currentTimeMillis() + CODE_MILLIS;
        codes.put(account, code);
        return ok(null);
    }

    /** Whether the code is the live one sent for that purpose; a right code is used up. */
    boolean useCode(String account, String value, boolean forNewAccount) {
        Code code = codes.get(account);
        if (code == null || value == null || code.forNewAccount != forNewAccount
                || code.expires < System.currentTimeMillis() || !code.value.equals(value)) {
            return false;
        }
        return codes.remove(account, code);
    }

    private JSONObject register(Map<String, String> form) {
        String account = account(form);
        String password = form.get("password");
        if (account == null || password == null || password.isEmpty()) {
            return fail("参数错误");
        }
        if (!useCode(account, form.get("code"), true)) {
            return fail("验证码错误");
        }
        return register(account, password) ? ok(null) : fail("账号已注册");
    }

    private JSONObject login(Map<String, String> form) {
        String account = account(form);
        String token = account == null ? null : signIn(account, form.get("password"));
        if (token == null) {
            return fail("账号或密码错误");
        }
        Account user = accounts.get(account);
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("id", user.id);
        data.put("name", user.info.getString("name"));
        data.put("avatar", user.info.getString("avatar"));
        data.put("email", user.email);
        data.put("phone", user.phone == null ? null : user.phone.substring(user.phone.indexOf(' ') + 1));
        return ok(data);
    }

    private JSONObject resetPassword(Map<String, String> form) {
        String account = account(form);
        Account user = account == null ? null : accounts.get(account);
        String password = form.get("password");
        if (user == null || password == null || password.isEmpty()) {
            return fail("参数错误");
        }
        if (!password.equals(form.get("password_confirmation"))) {
            return fail("两次密码不一致");
        }
        if (!useCode(account, form.get("code"), false)) {
            return fail("验证码错误");
        }
        setPassword(user, password);
        sessions.values().removeIf(u -> u == user);
        return ok(null);
    }

    private JSONObject hostToken(HttpExchange ex) throws IOException {
        form(ex);
        Account user = session(ex);
        if (user == null) {
            return fail("未登录");
        }
        synchronized (user) {
            if (user.hostCode == null) {
                user.hostCode = newSecret().substring(0, 12);
            }
        }
        JSONObject data = new JSONObject();
        data.put("token", user.hostCode);
        return ok(data);
    }

    private JSONObject logout(HttpExchange ex) throws IOException {
        form(ex);
        String token = ex.getRequestHeaders().getFirst("Authorization");
        return token != null && sessions.remove(token) != null ? ok(null) : fail("未登录");
    }

    Account session(HttpExchange ex) {
        return sessionAccount(ex.getRequestHeaders().getFirst("Authorization"));
    }

    /** The account of a live session token, or null. */
    Account sessionAccount(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** "+86 13800138000" for a phone (with country_code), the lower-case email, or null. */
    static String account(Map<String, String> form) {
        String phone = form.get("phone");
        if (phone != null && !phone.isEmpty()) {
            return "+" + form.getOrDefault("country_code", "") + " " + phone;
        }
        String email = form.get("email");
        return email == null || email.isEmpty() ? null : email.trim().toLowerCase();
    }

    void setPassword(Account user, String password) {
        user.salt = newSecret();
        user.hash = hash(user.salt, password);
    }

    static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            return hex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    /** The fields and files of a url-encoded or multipart/form-data body. */
    static Form read(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            Form form = new Form();
            form.fields.putAll(form(ex));
            return form;
        }
        return multipart(ex.getRequestBody().readAllBytes(), ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Splits a multipart body at the boundary; each part is headers, an empty line and content. */
    private static Form multipart(byte[] body, byte[] boundary) {
        Form form = new Form();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersAt = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersAt);
            int contentAt = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersAt);
            if (next < 0 || contentAt < 0 || contentAt > next) {
                break;
            }
            String headers = new String(body, headersAt, contentAt - headersAt, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, contentAt + 4, next - 2);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                form.files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(fileName, content));
            } else {
                form.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The url-encoded form of the request body. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static JSONObject ok(Object data) {
        return ok("success", data);
    }

    /** The success envelope {"code":1,"msg":msg,"data":data} (a null data is left out). */
    static JSONObject ok(String msg, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", 1);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    /** The failure envelope {"code":0,"msg":msg}. */
    static JSONObject fail(String msg) {
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("msg", msg);
        return reply;
    }

    /** Sends the envelope as JSON with status 200. */
    static void answer(HttpExchange ex, JSONObject reply) throws IOException {
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
