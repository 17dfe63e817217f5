// Part of the stand-in back end (server.AccountServer): the riding team and its talkback (api.talkback.example and the team paths): keeps teams and talk records, issues RTC tokens to team members, pushes team changes.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The team part of the back end (server.AccountServer), whose accounts and sessions it shares.
 * /api/teamInfo: the caller's team with its members (code 0 when in none).
 * /api/createTeam, /api/joinTeam (code): the team the caller now leads or is in, as teamInfo shows it.
 * /api/updateTeam (name), /api/deleteUser (uid), /api/dissolveTeam: for the leader (created_uid) only.
 * /api/quitTeam: a member leaves. Each change is pushed (server.PushRelay) to the other members
 * and to a removed one: 4156 joined, 4157 removed, 4158 quit, 4159 dissolved, 4160 renamed.
 * /api/rtcToken (room_id): a fresh channel token, only for a member of that team.
 * /api/talkbackCreate (start_time, end_time, duration, team_name): stores the caller's talk record.
 * /api/talkbackList (page): the caller's records, newest first, a page of PER_PAGE (total, current_page, data).
 */
public final class TalkbackServer {

    private final AccountServer backend;
    private final Map<String, JSONObject> teams = new LinkedHashMap<>();
    /** The team each account is in, by team id. */
    private final Map<AccountServer.Account, String> teamOf = new HashMap<>();
    /** Channel token -> "teamId/uid" it was issued for. */
    public final Map<String, String> rtcTokens = new HashMap<>();
    /** Stored talk records, each the form the app sent plus the uid. */
    public final List<Map<String, String>> talkRecords = new ArrayList<>();
    private int nextId = 10001;
    static final int PER_PAGE = 10;

    TalkbackServer(AccountServer backend) {
        this.backend = backend;
        backend.signed("/api/teamInfo", (caller, form) -> teamInfo(caller));
        backend.signed("/api/createTeam", (caller, form) -> createTeam(caller));
        backend.signed("/api/joinTeam", (caller, form) -> joinTeam(caller, form.fields.get("code")));
        backend.signed("/api/updateTeam", (caller, form) -> updateTeam(caller, form.fields.get("name")));
        backend.signed("/api/deleteUser", (caller, form) -> deleteUser(caller, form.fields.get("uid")));
        backend.signed("/api/dissolveTeam", (caller, form) -> dissolveTeam(caller));
        backend.signed("/api/quitTeam", (caller, form) -> quitTeam(caller));
        backend.signed("/api/rtcToken", (caller, form) -> rtcToken(caller, form.fields));
        backend.signed("/api/talkbackCreate", (caller, form) -> talkbackCreate(caller, form.fields));
        backend.signed("/api/talkbackList", (caller, form) -> talkbackList(caller, form.fields.get("page")));
    }

    /** Creates a team led by the account (as registered) and puts it in; gives back the team as /api/teamInfo shows it. */
    public JSONObject createTeam(String leader, String name) {
        synchronized (backend) {
            return create(backend.accounts.get(leader), name);
        }
    }

    /** Puts the account (as registered) in the team. */
    public void join(String account, String teamId) {
        synchronized (backend) {
            add(backend.accounts.get(account), teams.get(teamId));
        }
    }

    /** The team the account (as registered) is in, as /api/teamInfo shows it; null if none. */
    public JSONObject teamOf(String account) {
        synchronized (backend) {
            return teams.get(teamOf.get(backend.accounts.get(account)));
        }
    }

    private JSONObject create(AccountServer.Account leader, String name) {
        JSONObject team = new JSONObject();
        team.put("id", String.valueOf(nextId++));
        team.put("name", name);
        team.put("created_uid", String.valueOf(leader.id));
        team.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        team.put("code", Integer.toString(team.getString("id").hashCode() & 0xfffff, 36).toUpperCase());
        team.put("members", new JSONArray());
        teams.put(team.getString("id"), team);
        add(leader, team);
        return team;
    }

    private void add(AccountServer.Account user, JSONObject team) {
        JSONObject member = new JSONObject();
        member.put("uId", String.valueOf(user.id));
        member.put("name", user.info.getString("name"));
        member.put("url", user.info.getString("avatar"));
        team.getJSONArray("members").add(member);
        teamOf.put(user, team.getString("id"));
    }

    private void remove(AccountServer.Account user, JSONObject team) {
        team.getJSONArray("members").removeIf(m -> ((JSONObject) m).getString("uId").equals(String.valueOf(user.id)));
        teamOf.remove(user);
    }

    /** The caller's team if the caller leads it, else null. */
    private JSONObject led(AccountServer.Account caller) {
        JSONObject team = teams.get(teamOf.get(caller));
        return team != null && team.getString("created_uid").equals(String.valueOf(caller.id)) ? team : null;
    }

    /**
     * Pushes the change to the team's members but the caller, and to uid (the member it concerns)
     * when no longer in it.
     */
    private void push(JSONObject team, String type, AccountServer.Account caller, String uid) {
        List<String> to = new ArrayList<>();
        for (Object member : team.getJSONArray("members")) {
            to.add(((JSONObject) member).getString("uId"));
        }
        if (!to.contains(uid)) {
            to.add(uid);
        }
        to.remove(String.valueOf(caller.id));
        JSONObject message = new JSONObject();
        message.put("team_id", team.getString("id"));
        message.put("team_name", team.getString("name"));
        message.put("uid", uid);
        backend.relay.push(to, type, message);
    }

    private JSONObject createTeam(AccountServer.Account caller) {
        if (teamOf.containsKey(caller)) {
            return AccountServer.fail("already in a team");
        }
        return AccountServer.ok("ok", create(caller, caller.info.getString("name")));
    }

    private JSONObject joinTeam(AccountServer.Account caller, String code) {
        if (teamOf.containsKey(caller)) {
            return AccountServer.fail("already in a team");
        }
        for (JSONObject team : teams.values()) {
            if (team.getString("code").equalsIgnoreCase(code)) {
                add(caller, team);
                push(team, "4156", caller, String.valueOf(caller.id));
                return AccountServer.ok("ok", team);
            }
        }
        return AccountServer.fail("no team has this code");
    }

    private JSONObject updateTeam(AccountServer.Account caller, String name) {
        JSONObject team = led(caller);
        if (team == null || name == null || name.trim().isEmpty()) {
            return AccountServer.fail(team == null ? "only the team leader may rename the team" : "name is required");
        }
        team.put("name", name.trim());
        push(team, "4160", caller, String.valueOf(caller.id));
        return AccountServer.ok("ok", null);
    }

    private JSONObject deleteUser(AccountServer.Account caller, String uid) {
        JSONObject team = led(caller);
        if (team == null) {
            return AccountServer.fail("only the team leader may remove a member");
        }
        for (Map.Entry<AccountServer.Account, String> entry : teamOf.entrySet()) {
            AccountServer.Account member = entry.getKey();
            if (member != caller && String.valueOf(member.id).equals(uid) && entry.getValue().equals(team.getString("id"))) {
                remove(member, team);
                push(team, "4157", caller, uid);
                return AccountServer.ok("ok", null);
            }
        }
        return AccountServer.fail("not a member of this team");
    }

    private JSONObject dissolveTeam(AccountServer.Account caller) {
        JSONObject team = led(caller);
        if (team == null) {
            return AccountServer.fail("only the team leader may dissolve the team");
        }
        push(team, "4159", caller, String.valueOf(caller.id));
        teams.remove(team.getString("id"));
        teamOf.values().removeIf(team.getString("id")::equals);
        return AccountServer.ok("ok", null);
    }

    private JSONObject quitTeam(AccountServer.Account caller) {
        JSONObject team = teams.get(teamOf.get(caller));
        if (team == null || led(caller) != null) {
            return AccountServer.fail(team == null ? "not in a team" : "the team leader dissolves the team instead");
        }
        remove(caller, team);
        push(team, "4158", caller, String.valueOf(caller.id));
        return AccountServer.ok("ok", null);
    }

    private JSONObject teamInfo(AccountServer.Account caller) {
        JSONObject team = teams.get(teamOf.get(caller));
        return team == null ? AccountServer.fail("not in a team") : AccountServer.ok("ok", team);
    }

    private JSONObject rtcToken(AccountServer.Account caller, Map<String, String> form) {
        String room = form.get("room_id");
        if (room == null || !room.equals(teamOf.get(caller))) {
            return AccountServer.fail("not a member of this team");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        rtcTokens.put(token, room + "/" + caller.id);
        JSONObject data = new JSONObject();
        data.put("token", token);
        return AccountServer.ok("ok", data);
    }

    private JSONObject talkbackCreate(AccountServer.Account caller, Map<String, String> form) {
        for (String key : new String[]{"start_time", "end_time", "duration", "team_name"}) {
            if (form.get(key) == null || form.get(key).isEmpty()) {
                return AccountServer.fail(key + " is required");
            }
        }
        Map<String, String> record = new HashMap<>(form);
        record.put("uid", String.valueOf(caller.id));
        talkRecords.add(record);
        return AccountServer.ok("ok", null);
    }

    /** The caller's records, newest first, as a paginator page; a page past the last is empty. */
    private JSONObject talkbackList(AccountServer.Account caller, String page) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> record : talkRecords) {
            if (record.get("uid").equals(String.valueOf(caller.id))) {
                mine.add(0, record);
            }
        }
        int current = page != null && page.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(page)) : 1;
        JSONArray data = new JSONArray();
        for (int i = (current - 1) * PER_PAGE; i < Math.min(mine.size(), current * PER_PAGE); i++) {
            data.add(new JSONObject(new HashMap<>(mine.get(i))));
        }
        JSONObject reply = new JSONObject();
        reply.put("total", mine.size());
        reply.put("per_page", PER_PAGE);
        reply.put("current_page", current);
        reply.put("last_page", Math.max(1, (mine.size() + PER_PAGE - 1) / PER_PAGE));
        reply.put("data", data);
        return AccountServer.ok("ok", reply);
    }
}
