// Stand-in for Java-WebSocket's lost-connection check (the anonymous task AbstractWebSocket schedules): each run pings the open connection, so a dead link fails and closes.
package socket;

import java.util.TimerTask;

import org.java_websocket.WebSocket;

public final class LostConnectionTask extends TimerTask {

    /** The client whose connection is checked. */
    public interface Host {
        /** The current connection; may be null. */
        WebSocket connection();

        void reportError(Exception exception);
    }

    public final Host client;

    public LostConnectionTask(Host client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            WebSocket connection = client.connection();
            if (connection != null && connection.isOpen()) {
                connection.sendPing();
            }
        } catch (Exception e) {
            client.reportError(e);
        }
    }
}
