package app.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.api.callback.AppStore;
import app.push.PushClient;
import app.settings.LoadMoreFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavitec.base.widget.LoadMoreListView;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.IntercomBean;
import com.quavitec.kaedear.bean.TeamUser;
import com.quavitec.kaedear.service.BleCommService;
import com.quavitec.kaedear.view.JoinTeamActivity;
import com.quavitec.kaedear.view.SettingActivity;
import com.quavitec.kaedear.view.TeamActivity;
import com.quavitec.kaedear.view.TeamSettingActivity;

import host.StartApp;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;

/**
 * The riding team through its pages: create, join with a code, rename, remove, quit, dissolve. The
 * phone under test is one rider; the other riders' phones send the requests their pages send, and
 * their changes reach this phone through the push link. Then the call records page.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    private AccountServer server;
    private ServiceController<BleCommService> service;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new AccountServer(0);
        System.setProperty("hud.server", server.url());
        System.setProperty("hud.push", server.pushUrl());
        AppStore.prefsInstance = null; // as in a fresh process: the session store of this test's app
        for (String rider : new String[]{"leader@example.com", "rider@example.com", "pillion@example.com"}) {
            server.register(rider, "secret12");
        }
    }

    @After
    public void stopServer() throws Exception {
        if (service != null) {
            service.destroy();
            await(() -> PushClient.wssClient == null);
        }
        System.clearProperty("hud.server");
        System.clearProperty("hud.push");
        server.close();
    }

    /** What another rider's phone sends: the form POST with its session token; the reply envelope. */
    public static JSONObject post(AccountServer server, String token, String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + path).header("Authorization", token).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    private JSONObject post(String account, String path, String... fields) throws IOException {
        return post(server, server.signIn(account, "secret12"), path, fields);
    }

    /** This phone logs in as the account (the session as the login stores it); its service signs in to the push relay. */
    private String phoneOf(String account, boolean pushLink) throws InterruptedException {
        String uid = server.userId(account);
        app.getSharedPreferences("info_person", 0).edit().putString("app_token", server.signIn(account, "secret12"))
                .putString("app_id", uid).putString("info_name", account.substring(0, account.indexOf('@'))).commit();
        if (pushLink) {
            service = Robolectric.buildService(BleCommService.class).create();
            await(() -> server.relay.users.containsKey(uid));
        }
        return uid;
    }

    /** Runs the main looper (its clock 100 ms a step) until done holds or 10 s pass. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(StartApp.until(10000, Duration.ofMillis(100), done));
    }

    /** Opens the activity the page started, with its intent. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The leader creates a team on the join page and shares its code; two riders join with it and
     * the leader's phone gets each join pushed (4156), storing and showing the new members. The
     * leader renames the team and removes a rider in the team settings; a rider's quit on their
     * phone is pushed (4158) and the team page reloads. The leader dissolves the team.
     */
    @Test
    public void leaderCreatesRenamesRemovesAndDissolvesAndSeesRidersJoinAndQuit() throws Exception {
        String leaderId = phoneOf("leader@example.com", true);
        JoinTeamActivity join = Robolectric.buildActivity(JoinTeamActivity.class).setup().get();
        join.findViewById(2131361915).performClick(); // Create team
        TeamActivity team = opened(join, TeamActivity.class);
        JSONObject served = server.teams.teamOf("leader@example.com");
        assertEquals(leaderId, served.getString("created_uid"));
        await(() -> TeamStorage.getTeam(app) != null);
        assertEquals(served.getString("id"), TeamStorage.getTeam(app).teamId);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the join page's invite check has run
        await(() -> team.teamCode != null); // the team page has the created team's reply
        team.findViewById(R.id.teamcode_line).performClick(); // share the invite
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(team).getNextStartedActivity().getAction());
        String invite = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        String code = served.getString("code");
        assertTrue(invite, invite.startsWith("MotoEye//:") && invite.contains(code));
        assertEquals(1, post("rider@example.com", "/api/joinTeam", "code", code.toLowerCase()).getIntValue("code"));
        assertEquals(1, post("pillion@example.com", "/api/joinTeam", "code", code).getIntValue("code"));
        await(() -> TeamStorage.getTeam(app).members.size() == 3);
        await(() -> text(team, 2131362865).equals("Members: 3"));

        team.findViewById(R.id.setting_btn).performClick();
        TeamSettingActivity settings = opened(team, TeamSettingActivity.class);
        settings.findViewById(2131362914).performClick(); // the team name: the leader edits it
        SettingActivity rename = opened(settings, SettingActivity.class);
        ((EditText) rename.findViewById(R.id.edit)).setText("Alps");
        rename.findViewById(R.id.title_view).performClick();
        await(rename::isFinishing);
        assertEquals("Alps", server.teams.teamOf("rider@example.com").getString("name"));
        assertEquals("Alps", TeamStorage.getTeam(app).name);

        String riderId = server.userId("rider@example.com");
        GridView grid = settings.findViewById(2131362129);
        await(() -> grid.getChildCount() == 4); // the add tile, then the members as the server lists them
        assertEquals(riderId, ((TeamUser) settings.adapter.members.get(1)).uId);
        grid.getChildAt(2).findViewById(2131361951).performClick(); // remove the rider
        confirm();
        await(() -> server.teams.teamOf("rider@example.com") == null);
        assertEquals(2, server.teams.teamOf("leader@example.com").getJSONArray("members").size());

        assertEquals(1, post("pillion@example.com", "/api/quitTeam").getIntValue("code"));
        await(() -> text(team, 2131362865).equals("Members: 1"));
        assertEquals(1, TeamStorage.getTeam(app).members.size());

        settings.findViewById(2131362913).performClick(); // Dissolve the team
        confirm();
        await(settings::isFinishing);
        assertNull(server.teams.teamOf("leader@example.com"));
        assertNull(TeamStorage.getTeam(app));
        assertTrue(team.isFinishing());
    }

    /** With no stored session, create and join send nothing and close their progress. */
    @Test
    public void withoutASessionCreateAndJoinCloseTheirProgress() {
        JoinTeamActivity join = Robolectric.buildActivity(JoinTeamActivity.class).setup().get();
        join.findViewById(2131361915).performClick(); // Create team
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) join.findViewById(2131362083)).setText("ab12");
        join.findViewById(2131361952).performClick(); // Join
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A rider types a code no team has and is told so, then joins from the copied invite text. The
     * leader's rename is pushed (4160) and the rider's team page shows and stores the new name. The
     * rider quits in the team settings; back in, the leader's removal is pushed (4157) and the team
     * page, finding no team, closes.
     */
    @Test
    public void riderJoinsWithTheCodeSeesTheRenameQuitsAndIsRemoved() throws Exception {
        JSONObject served = server.teams.createTeam("leader@example.com", "Alps");
        String riderId = phoneOf("rider@example.com", true);
        JoinTeamActivity join = Robolectric.buildActivity(JoinTeamActivity.class).setup().get();
        ((EditText) join.findViewById(2131362083)).setText("zz9");
        int shown = ShadowToast.shownToastCount();
        join.findViewById(2131361952).performClick(); // Join
        assertTrue(StartApp.until(10000, Duration.ZERO, () -> ShadowToast.shownToastCount() > shown)); // before the invite check at 1.5 s
        assertEquals(join.getString(2131821330) + "没有队伍数据", ShadowToast.getTextOfLatestToast());
        assertNull(server.teams.teamOf("rider@example.com"));

        String invite = String.format(TeamActivity.buildShareMessage(app), "leader", served.getString("code"));
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText(invite);
        TeamActivity team = opened(join, TeamActivity.class);
        assertEquals(served.getString("id"), server.teams.teamOf("rider@example.com").getString("id"));
        await(() -> TeamStorage.getTeam(app) != null && TeamStorage.getTeam(app).members.size() == 2);

        assertEquals(1, post("leader@example.com", "/api/updateTeam", "name", "Dolomites").getIntValue("code"));
        await(() -> text(team, 2131362730).equals("Dolomites"));
        assertEquals("Dolomites", TeamStorage.getTeam(app).name);

        team.findViewById(R.id.setting_btn).performClick();
        TeamSettingActivity settings = opened(team, TeamSettingActivity.class);
        settings.findViewById(2131362913).performClick(); // Quit the team
        confirm();
        await(settings::isFinishing);
        assertNull(server.teams.teamOf("rider@example.com"));
        assertNull(TeamStorage.getTeam(app));
        assertTrue(team.isFinishing());

        server.teams.join("rider@example.com", served.getString("id"));
        TeamActivity back = Robolectric.buildActivity(TeamActivity.class).setup().get();
        await(() -> TeamStorage.getTeam(app) != null);
        assertEquals(1, post("leader@example.com", "/api/deleteUser", "uid", riderId).getIntValue("code"));
        await(back::isFinishing);
        assertEquals(back.getString(2131821339), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.teams.teamOf("leader@example.com").getJSONArray("members").size());
    }

    /** The call records page (the home screen's records entry) lists the rider's stored talks, newest first, a page at a time. */
    @Test
    public void callRecordsListTheStoredTalksPageByPage() throws Exception {
        phoneOf("rider@example.com", false);
        for (int day = 1; day <= 12; day++) {
            String start = String.format("2024-05-%02d 08:00:00", day);
            post("rider@example.com", "/api/talkbackCreate", "start_time", start, "end_time", start.replace("08:", "09:"),
                    "duration", String.valueOf(day), "team_name", "Alps", "device_type", "1");
        }
        post("leader@example.com", "/api/talkbackCreate", "start_time", "2024-06-01 08:00:00", "end_time",
                "2024-06-01 09:00:00", "duration", "60", "team_name", "Other", "device_type", "1");
        Intent page = new Intent(app, SettingActivity.class).putExtra("title", "Records").putExtra("id", 1022);
        SettingActivity records = Robolectric.buildActivity(SettingActivity.class, page).setup().get();
        LoadMoreFragment list = records.accountFragment;
        await(() -> list.items != null);
        assertEquals(10, list.items.size());
        IntercomBean newest = (IntercomBean) list.items.get(0);
        assertEquals("Alps 2024-05-12 08:00:00 12", newest.teamName + " " + newest.date + " " + newest.time);

        LoadMoreListView view = (LoadMoreListView) list.binding.listView;
        view.setSelection(view.getCount() - 2); // scrolled to the last record, the footer below it
        await(() -> view.getLastVisiblePosition() == view.getCount() - 1);
        view.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // the scroll comes to rest
        await(() -> list.items.size() == 12);
        assertEquals(2, list.page);
        assertEquals(1, ((IntercomBean) list.items.get(11)).time);
    }
}
