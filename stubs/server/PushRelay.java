// Stand-in for the push relay (the WebSocket server the app's push link signs in to), on Java-WebSocket's server; the back end (server.AccountServer) pushes team changes through it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/** Keeps each signed-in user's link, by uid, and pushes to it. */
public final class PushRelay extends WebSocketServer {
    private final AccountServer backend;
    private final CountDownLatch started = new CountDownLatch(1);
    final Map<String, WebSocket> users = new ConcurrentHashMap<>();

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
            users.put(frame.getString("uid"), conn);
        }
    }
}
