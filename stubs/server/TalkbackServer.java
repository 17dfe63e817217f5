// Stand-in for the riding-team talkback back end (api.talkback.example and the team lookup of api.service.example): keeps accounts, teams and talk records, issues RTC tokens to team members.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Form POSTs answered with the envelope {"code":1|0,"msg":...,"data":...}. Every endpoint needs the
 * raw token of a known account in the Authorization header.
 * /api/teamInfo: the caller's team with its members (code 0 when in none).
 * /api/rtcToken (room_id): a fresh channel token, only for a member of that team.
 * /api/talkbackCreate (start_time, end_time, duration, team_name): stores the caller's talk record.
 */
public final class TalkbackServer {

    /** One account; id is numeric, as the app uses it as the RTC uid. */
    public static final class Account {
        public final String id;
        public final String name;
        public final String token;
        String teamId;

        Account(String id, String name, String token) {
            this.id = id;
            this.name = name;
            this.token = token;
        }
    }

    private final HttpServer http;
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, JSONObject> teams = new LinkedHashMap<>();
    /** Channel token -> "teamId/uid" it was issued for. */
    public final Map<String, String> rtcTokens = new HashMap<>();
    /** Stored talk records, each the form the app sent plus the uid. */
    public final List<Map<String, String>> talkRecords = new ArrayList<>();
    private int nextId = 10001;

    public TalkbackServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api/teamInfo", ex -> serve(ex, this::teamInfo));
        http.createContext("/api/rtcToken", ex -> serve(ex, this::rtcToken));
        http.createContext("/api/talkbackCreate", ex -> serve(ex, this::talkbackCreate));
        http.start();
    }

    /** Base URL for the hud.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Account addAccount(String name) {
        Account account = new Account(String.valueOf(nextId++), name, UUID.randomUUID().toString());
        byToken.put(account.token, account);
        return account;
    }

    /** Creates a team led by the account and puts it in; gives back the team as /api/teamInfo shows it. */
    public synchronized JSONObject createTeam(Account leader, String name) {
        JSONObject team = new JSONObject();
        team.put("id", String.valueOf(nextId++));
        team.put("name", name);
        team.put("created_uid", leader.id);
        team.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        team.put("code", Integer.toString(team.getString("id").hashCode() & 0xfffff, 36).toUpperCase());
        team.put("members", new JSONArray());
        teams.put(team.getString("id"), team);
        join(leader, team.getString("id"));
        return team;
    }

    public synchronized void join(Account account, String teamId) {
        JSONObject member = new JSONObject();
        member.put("uId", account.id);
        member.put("name", account.name);
        member.put("url", "");
        teams.get(teamId).getJSONArray("members").add(member);
        account.teamId = teamId;
    }

    private interface Endpoint {
        JSONObject answer(Account caller, Map<String, String> form);
    }

    /** Replies as AccountServer does: the same form reading, envelopes and JSON answer. */
    private void serve(HttpExchange ex, Endpoint endpoint) throws IOException {
        Map<String, String> form = AccountServer.form(ex);
        JSONObject reply;
        synchronized (this) {
            Account caller = byToken.get(ex.getRequestHeaders().getFirst("Authorization"));
            reply = caller == null ? AccountServer.fail("token invalid") : endpoint.answer(caller, form);
        }
        AccountServer.answer(ex, reply);
    }

    private JSONObject teamInfo(Account caller, Map<String, String> form) {
        JSONObject team = caller.teamId == null ? null : teams.get(caller.teamId);
        return team == null ? AccountServer.fail("not in a team") : AccountServer.ok("ok", team);
    }

    private JSONObject rtcToken(Account caller, Map<String, String> form) {
        String room = form.get("room_id");
        if (room == null || !room.equals(caller.teamId)) {
            return AccountServer.fail("not a member of this team");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        rtcTokens.put(token, room + "/" + caller.id);
        JSONObject data = new JSONObject();
        data.put("token", token);
        return AccountServer.ok("ok", data);
    }

    private JSONObject talkbackCreate(Account caller, Map<String, String> form) {
        for (String key : new String[]{"start_time", "end_time", "duration", "team_name"}) {
            if (form.get(key) == null || form.get(key).isEmpty()) {
                return AccountServer.fail(key + " is required");
            }
        }
        Map<String, String> record = new HashMap<>(form);
        record.put("uid", caller.id);
        talkRecords.add(record);
        return AccountServer.ok("ok", null);
    }
}
