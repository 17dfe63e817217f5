package app.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.ui.handler.WssTimerTask;

import com.alibaba.fastjson.JSONObject;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.TeamInfo;
import com.quavitec.kaedear.event.TalkbackStatechangeEvent;
import com.quavitec.kaedear.service.TalkbackService;
import com.quavitec.kaedear.view.TeamActivity;

import host.StartApp;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;

/** Team talkback: the talk button joins the team's voice channel; the minute timer ends the call at the limit. */
@RunWith(RobolectricTestRunner.class)
public class TalkbackTest {
    private AccountServer server;
    private final StateLog log = new StateLog();

    /** Collects the talk state changes the app posts, as "old>new". */
    public static class StateLog {
        public final List<String> changes = Collections.synchronizedList(new ArrayList<>());
        public volatile TalkError lastError;

        @Subscribe
        public void on(TalkbackStatechangeEvent event) {
            changes.add(event.pervState + ">" + event.newState);
            lastError = event.error;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new AccountServer(0);
        System.setProperty("hud.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("hud.server");
        server.close();
    }

    /**
     * The rider's stored team is one the server has since moved them out of (a team the server no
     * longer has for the rider would be cleared when the screen reloads it): the token is refused and
     * the talk goes back to idle without a join. Once back in, the talk button joins the team's channel,
     * and the minute timer ends the call when the minutes run out.
     */
    @Test
    public void talkButtonJoinsTheTeamChannelAndTheMinuteLimitEndsTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.register("rider@example.com", "secret12");
        server.register("leader@example.com", "secret12");
        server.register("other@example.com", "secret12");
        JSONObject served = server.teams.createTeam("leader@example.com", "Alps");
        server.teams.join("rider@example.com", served.getString("id"));
        String riderId = server.userId("rider@example.com");
        // The session as the login stores it, the team as TeamStorage keeps it.
        app.getSharedPreferences("info_person", 0).edit().putString("app_token", server.signIn("rider@example.com", "secret12"))
                .putString("app_id", riderId).putString("info_name", "rider").commit();
        TeamInfo team = served.toJavaObject(TeamInfo.class);
        team.teamId = served.getString("id");
        team.creatUId = served.getString("created_uid");
        TeamStorage.saveTeam(app, team);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        EventBus.getDefault().register(log);

        TeamActivity screen = Robolectric.buildActivity(TeamActivity.class).setup().get();
        await(() -> !screen.binding.swipeRefreshLayout.isRefreshing()); // the screen has reloaded the team
        server.teams.join("rider@example.com", server.teams.createTeam("other@example.com", "Dolomites").getString("id"));
        View talk = screen.findViewById(R.id.tv_talkback_txt);
        talk.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TalkbackService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(TalkbackService.class, started).create();
        await(() -> log.changes.size() == 2);
        assertEquals(Arrays.asList("STATE_STOPED>STATE_STARTING", "STATE_STARTING>STATE_STOPED"), log.changes);
        assertEquals(TalkError.ERROR_REQUEST_FAIL, log.lastError);
        assertEquals("not a member of this team", ShadowToast.getTextOfLatestToast());
        assertEquals(Constants.CONNECTION_STATE_DISCONNECTED, TalkbackManager.instance.rtcEngine.getConnectionState());

        server.teams.join("rider@example.com", team.teamId);
        Thread.sleep(1000); // the button ignores a second tap within a second
        log.changes.clear();
        talk.performClick();
        await(() -> TalkbackManager.state == TalkState.STATE_STARTED);
        TalkbackManager manager = TalkbackManager.instance;
        manager.timer.cancel(); // from here the test is the clock
        assertEquals(team.teamId, channel(manager.rtcEngine));
        assertEquals(Arrays.asList("STATE_STOPED>STATE_STARTING", "STATE_STARTING>STATE_STARTED"), log.changes);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_mic).getVisibility());

        // One tick a minute: the first minute keeps the call; it ends when the minutes talked reach the
        // minutes left (9999 as the app grants them; the minutes between are skipped, 4 ms a tick).
        WssTimerTask minute = new WssTimerTask(1, manager);
        minute.run();
        assertEquals(TalkState.STATE_STARTED, TalkbackManager.state);
        manager.retryCount = manager.pendingCount - 2;
        minute.run();
        assertEquals(TalkState.STATE_STARTED, TalkbackManager.state);
        minute.run();
        assertEquals(manager.pendingCount, manager.retryCount);
        await(() -> TalkbackManager.state == TalkState.STATE_STOPED && !server.teams.talkRecords.isEmpty());
        assertEquals(Arrays.asList("STATE_STOPED>STATE_STARTING", "STATE_STARTING>STATE_STARTED",
                "STATE_STARTED>STATE_STOPING", "STATE_STOPING>STATE_STOPED"), log.changes);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.img_mic).getVisibility());
        Map<String, String> record = server.teams.talkRecords.get(0);
        assertEquals(Arrays.asList("Alps", riderId), Arrays.asList(record.get("team_name"), record.get("uid")));
    }

    /** The channel the engine is in (the stand-in keeps it private, as the SDK does). */
    private static String channel(RtcEngine engine) throws Exception {
        Field field = RtcEngine.class.getDeclaredField("channelName");
        field.setAccessible(true);
        return (String) field.get(engine);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(StartApp.until(10000, Duration.ZERO, done));
    }
}
