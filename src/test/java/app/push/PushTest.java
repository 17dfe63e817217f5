package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavitec.kaedear.service.BleCommService;
import com.quavitec.kaedear.view.TeamActivity;

import host.StartApp;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The push relay link: the BLE service connects the stored user to the relay, signs in with uid
 * and token, a team push reaches the team screen, and a dropped link is opened and signed in again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The relay: keeps each signed-in user's link, by uid, and pushes to it. */
    static final class Relay extends WebSocketServer {
        final List<JSONObject> signIns = new CopyOnWriteArrayList<>();
        final Map<String, WebSocket> users = new ConcurrentHashMap<>();
        volatile boolean started;

        Relay() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            users.values().remove(conn);
        }
        @Override public void onMessage(WebSocket conn, ByteBuffer message) { }
        @Override public void onError(WebSocket conn, Exception ex) { ex.printStackTrace(); }
        @Override public void onStart() { started = true; }

        @Override public void onMessage(WebSocket conn, String text) {
            JSONObject frame = JSON.parseObject(text);
            if (frame.getIntValue("type") == 2000) {
                signIns.add(frame);
                users.put(frame.getString("uid"), conn);
            }
        }
    }

    /** Runs the main looper until the condition holds or 10 s have passed. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        StartApp.until(10000, Duration.ofMillis(100), condition);
    }

    @Test
    public void serviceSignsInTeamPushReachesTeamScreenAndDropReconnects() throws Exception {
        Relay relay = new Relay();
        relay.start();
        until(() -> relay.started);
        System.setProperty("hud.push", "ws://127.0.0.1:" + relay.getPort() + "/push");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("info_person", 0).edit()
                .putString("app_id", "7").putString("app_token", "tok-7").commit();
        Activity team = Robolectric.buildActivity(TeamActivity.class).setup().get();
        ServiceController<BleCommService> service = Robolectric.buildService(BleCommService.class).create();
        try {
            until(() -> relay.users.containsKey("7"));
            assertEquals(1, relay.signIns.size());
            JSONObject signIn = relay.signIns.get(0);
            assertEquals("tok-7", signIn.getString("token"));
            assertEquals(3, signIn.getIntValue("device_type"));

            // The team was dissolved: the relay pushes 4159 and the team screen closes.
            relay.users.get("7").send("{\"type\":4000,\"message_push_type\":\"4159\","
                    + "\"message\":{\"message_push_type\":\"4159\"}}");
            until(team::isFinishing);
            assertTrue(team.isFinishing());

            // The relay drops the link: 3 s later the app connects again and signs in again.
            relay.users.get("7").close();
            until(() -> relay.signIns.size() == 2);
            assertEquals(2, relay.signIns.size());
        } finally {
            service.destroy();
            until(() -> relay.getConnections().isEmpty());
            relay.stop(1000);
        }
    }
}
