package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.team.TeamTest;

import com.alibaba.fastjson.JSONObject;
import com.quavitec.kaedear.service.BleCommService;
import com.quavitec.kaedear.view.TeamActivity;

import host.StartApp;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.java_websocket.WebSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import server.AccountServer;

/**
 * The push relay link of the back end: the BLE service connects the stored user and signs in with
 * uid and token, taken only with that account's live session; a dropped link is opened and signed
 * in again; the leader dissolving the team reaches the rider's team screen, which closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Runs the main looper until the condition holds or 10 s have passed. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        assertTrue(StartApp.until(10000, Duration.ofMillis(100), condition));
    }

    @Test
    public void serviceSignsInWithTheSessionReconnectsAndATeamPushReachesTheTeamScreen() throws Exception {
        try (AccountServer server = new AccountServer(0)) {
            System.setProperty("hud.server", server.url());
            System.setProperty("hud.push", server.pushUrl());
            server.register("rider@example.com", "secret12");
            server.register("leader@example.com", "secret12");
            String riderId = server.userId("rider@example.com");
            JSONObject team = server.teams.createTeam("leader@example.com", "Alps");
            server.teams.join("rider@example.com", team.getString("id"));

            // The stored token is a live session, but the leader's: the relay refuses the sign-in and
            // answers 1000, which marks the link down.
            Context app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("info_person", 0).edit().putString("app_id", riderId)
                    .putString("app_token", server.signIn("leader@example.com", "secret12")).commit();
            ServiceController<BleCommService> service = Robolectric.buildService(BleCommService.class).create();
            try {
                until(() -> PushClient.state == 2 && !PushClient.connected);
                assertTrue(server.relay.users.isEmpty());

                // With the rider's own session stored, the relay drops the link: 3 s later the app
                // connects again and signs in.
                app.getSharedPreferences("info_person", 0).edit()
                        .putString("app_token", server.signIn("rider@example.com", "secret12")).commit();
                WebSocket first = server.relay.getConnections().iterator().next();
                first.close();
                until(() -> server.relay.users.containsKey(riderId));
                assertNotSame(first, server.relay.users.get(riderId));
                assertTrue(PushClient.connected);

                // The leader dissolves the team on their phone: 4159 reaches the rider's team screen.
                TeamActivity screen = Robolectric.buildActivity(TeamActivity.class).setup().get();
                JSONObject reply = TeamTest.post(server, server.signIn("leader@example.com", "secret12"), "/api/dissolveTeam");
                assertEquals(1, reply.getIntValue("code"));
                until(screen::isFinishing);
            } finally {
                service.destroy();
                until(() -> server.relay.getConnections().isEmpty());
                System.clearProperty("hud.server");
                System.clearProperty("hud.push");
            }
        }
    }
}
