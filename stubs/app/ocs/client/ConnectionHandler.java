// Stand-in for the connection handler of the OPPO OCS SDK base client, which no registry serves.
package app.ocs.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import app.ipc.parcel.ParcelState;
import app.log.OcsLog;
import app.ocs.ConnectionState;

/**
 * Runs a connection's broker calls on the client thread. 3 authenticates, 4 asks again after a
 * reconnect, 5 answers the queued requests with the stored result, and 6 fails them with arg1.
 */
public class ConnectionHandler extends Handler {
    public static final int MSG_AUTHENTICATE = 3;
    public static final int MSG_RECONNECT = 4;
    public static final int MSG_DELIVER = 5;
    public static final int MSG_FAIL_ALL = 6;
    /** The first message a new client's handler gets. */
    public static final int defaultWhat = MSG_AUTHENTICATE;

    /** The broker's result code for a granted capability; requests see it as 0. */
    public static final int RESULT_GRANTED = 1001;

    public final ConnectionState connection;

    public ConnectionHandler(Looper looper, ConnectionState connection) {
        super(looper);
        this.connection = connection;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTHENTICATE:
            case MSG_RECONNECT:
                authenticate(msg.what == MSG_RECONNECT);
                break;
            case MSG_DELIVER:
                answerAll(resultCode());
                break;
            case MSG_FAIL_ALL:
                answerAll(msg.arg1);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the broker and keeps its answer. The business handler then tells the listener (100 on
     * success, 101 otherwise) and sends MSG_DELIVER back; without one, MSG_DELIVER is sent here.
     */
    private void authenticate(boolean again) {
        ParcelState answer = null;
        if (connection.service != null) {
            Context context = connection.context;
            try {
                answer = connection.service.authenticate(context == null ? null : context.getPackageName(),
                        ConnectionState.CLIENT_NAME);
            } catch (RemoteException e) {
                OcsLog.log("d", "authenticate failed: " + e.getMessage());
            }
        }
        if (answer == null) {
            connection.state = ConnectionState.STATE_DISCONNECTED;
            answerAll(-1);
            return;
        }
        connection.parcelState = answer;
        connection.state = again ? ConnectionState.STATE_RECONNECTED : ConnectionState.STATE_CONNECTED;
        OcsLog.log("d", "authenticate result " + resultCode());
        if (connection.businessHandler != null) {
            connection.businessHandler.sendEmptyMessage(resultCode() == RESULT_GRANTED ? 100 : 101);
        } else {
            sendEmptyMessage(MSG_DELIVER);
        }
    }

    /** The result code of the stored answer, or -1 when there is none. */
    private int resultCode() {
        ParcelState answer = connection.parcelState;
        return (answer != null && answer.payload != null) ? answer.payload.resultCode : -1;
    }

    /** Sends each queued request its result on the request's own handler; 1001 goes out as 0. */
    private void answerAll(int resultCode) {
        ListenerHolder holder;
        while ((holder = connection.taskQueue.poll()) != null) {
            holder.deliver(resultCode);
        }
    }
}
