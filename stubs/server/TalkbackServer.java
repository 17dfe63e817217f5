// Part of the stand-in back end (server.AccountServer): the riding team and its talkback (api.talkback.example and the team paths): keeps teams and talk records, issues RTC tokens to team members.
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
 * /api/rtcToken (room_id): a fresh channel token, only for a member of that team.
 * /api/talkbackCreate (start_time, end_time, duration, team_name): stores the caller's talk record.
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

    TalkbackServer(AccountServer backend) {
        this.backend = backend;
        backend.signed("/api/teamInfo", (caller, form) -> teamInfo(caller));
        backend.signed("/api/rtcToken", (caller, form) -> rtcToken(caller, form.fields));
        backend.signed("/api/talkbackCreate", (caller, form) -> talkbackCreate(caller, form.fields));
    }

    /** Creates a team led by the account (as registered) and puts it in; gives back the team as /api/teamInfo shows it. */
    public JSONObject createTeam(String leader, String name) {
        synchronized (backend) {
            AccountServer.Account account = backend.accounts.get(leader);
            JSONObject team = new JSONObject();
            team.put("id", String.valueOf(nextId++));
            team.put("name", name);
            team.put("created_uid", String.valueOf(account.id));
            team.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            team.put("code", Integer.toString(team.getString("id").hashCode() & 0xfffff, 36).toUpperCase());
            team.put("members", new JSONArray());
            teams.put(team.getString("id"), team);
            join(leader, team.getString("id"));
            return team;
        }
    }

    /** Puts the account (as registered) in the team. */
    public void join(String account, String teamId) {
        synchronized (backend) {
            AccountServer.Account user = backend.accounts.get(account);
            JSONObject member = new JSONObject();
            member.put("uId", String.valueOf(user.id));
            member.put("name", user.info.getString("name"));
            member.put("url", user.info.getString("avatar"));
            teams.get(teamId).getJSONArray("members").add(member);
            teamOf.put(user, teamId);
        }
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
}
