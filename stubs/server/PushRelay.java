// Stand-in for the push relay (the WebSocket server the app's push link signs in to), on Java-WebSocket's server; the back end (server.AccountServer) pushes team changes through it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Keeps each signed-in user's link, by uid, and pushes to it. A link signs in with
 * {"type":2000,"uid":..,"token":..}, taken only with a live session token of that uid's account.
 * A signed-in link's heartbeat ({"type":1001}) and other frames keep it; any frame on a link that is
 * not signed in is answered {"type":1000}, which the app reads as its push link being down.
 */
public final class PushRelay extends WebSocketServer {
    private final AccountServer backend;
    private final CountDownLatch started = new CountDownLatch(1);
    /** The signed-in links by uid. */
    public final Map<String, WebSocket> users = new ConcurrentHashMap<>();

    /** Starts on a free loopback port and waits until it listens. */
    PushRelay(AccountServer backend) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.backend = backend;
        setReuseAddr(true);
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** URL for the hud.push setting. */
    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/push";
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override public void onStart() {
        started.countDown();
    }

    @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }

    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.values().remove(conn);
    }

    @Override public void onMessage(WebSocket conn, ByteBuffer message) { }

    @Override public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override public void onMessage(WebSocket conn, String text) {
        JSONObject frame = JSON.parseObject(text);
        if (frame.getIntValue("type") == 2000) {
            AccountServer.Account user = backend.sessionAccount(frame.getString("token"));
            users.values().remove(conn);
            if (user != null && String.valueOf(user.id).equals(frame.getString("uid"))) {
                users.put(frame.getString("uid"), conn);
            }
        }
        if (!users.containsValue(conn)) {
            conn.send("{\"type\":1000}");
        }
    }

    /** Sends the team change to each uid's open link as the frame {"type":4000,"message_push_type":type,"message":{..}}. */
    void push(List<String> uids, String type, JSONObject message) {
        message.put("message_push_type", type);
        JSONObject frame = new JSONObject();
        frame.put("type", 4000);
        frame.put("message_push_type", type);
        frame.put("message", message);
        for (String uid : uids) {
            WebSocket conn = users.get(uid);
            if (conn != null && conn.isOpen()) {
                conn.send(frame.toJSONString());
            }
        }
    }
}
