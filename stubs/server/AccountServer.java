// Stand-in for the account back end (verification codes, register, login, host token, password reset, logout) that the app reaches through the hud.server setting.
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Form POSTs in, {"code":1|0,"msg":...,"data":...} out. Accounts, codes and sessions live in
 * memory. An account is "+" country code + phone, or the email in lower case. A code is made by
 * /api/getCode (for a new account) or /api/sms (for an existing one), lasts 5 minutes and is used
 * once; {@link #sentCode} reads it as the phone or mailbox would.
 */
public final class AccountServer implements AutoCloseable {

    private static final long CODE_MILLIS = 5 * 60 * 1000L;

    private static final class Account {
        int id;
        String email;
        String phone;
        String salt;
        String hash;
        String hostCode;
    }

    private static final class Code {
        String value;
        boolean forNewAccount;
        long expires;
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();

    /** Binds 127.0.0.1 on port (0 = a free one) and starts serving. */
    public AccountServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/api/getCode", ex -> sendCode(form(ex), true));
        route("/api/sms", ex -> sendCode(form(ex), false));
        route("/api/register", ex -> register(form(ex)));
        route("/api/login", ex -> login(form(ex)));
        route("/api/forgetTwo", ex -> resetPassword(form(ex)));
        route("/api/hostToken", this::hostToken);
        route("/api/logout", this::logout);
        http.start();
    }

    private interface Endpoint {
        JSONObject serve(HttpExchange ex) throws IOException;
    }

    /** Serves the exact path only (a context alone would also take longer paths). */
    private void route(String path, Endpoint endpoint) {
        http.createContext(path, ex -> {
            if (!path.equals(ex.getRequestURI().getPath())) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            answer(ex, endpoint.serve(ex));
        });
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
        accounts.put(account, user);
        return true;
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private JSONObject sendCode(Map<String, String> form, boolean forNewAccount) {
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
    private boolean useCode(String account, String value, boolean forNewAccount) {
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
        Account user = account == null ? null : accounts.get(account);
        if (user == null || !hash(user.salt, form.get("password")).equals(user.hash)) {
            return fail("账号或密码错误");
        }
        String token = newSecret();
        sessions.put(token, user);
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("id", user.id);
        data.put("name", user.email != null ? user.email.substring(0, user.email.indexOf('@')) : "user" + user.id);
        data.put("avatar", "");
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

    private Account session(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        return token == null ? null : sessions.get(token);
    }

    /** "+86 13800138000" for a phone (with country_code), the lower-case email, or null. */
    private static String account(Map<String, String> form) {
        String phone = form.get("phone");
        if (phone != null && !phone.isEmpty()) {
            return "+" + form.getOrDefault("country_code", "") + " " + phone;
        }
        String email = form.get("email");
        return email == null || email.isEmpty() ? null : email.trim().toLowerCase();
    }

    private void setPassword(Account user, String password) {
        user.salt = newSecret();
        user.hash = hash(user.salt, password);
    }

    private static String hash(String salt, String password) {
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
