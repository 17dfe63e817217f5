/*
 * A handler on a given looper that reacts to two message codes. Code 100 notifies the optional
 * listener of a successful connection, and both 100 and 101 then post message 5 to the connection
 * handler.
 */
package app.ocs.client;

import android.os.Looper;
import android.os.Message;

import app.dialog.TypedHandler;
import app.log.OcsLog;

public final class BusinessHandler extends TypedHandler {

	/** The label name */
	public final String tag = BusinessHandler.class.getSimpleName();

	public final ConnectionHandler handler;
	public ConnectionListener listener;

	public BusinessHandler(Looper looper, ConnectionHandler handler) {
		super(looper, 14);
		this.handler = handler;
	}

	/**
	 * Codes other than 100 and 101 are logged and otherwise ignored.
	 */
	public final void handleMessage(Message msg) {
		String text = "business handler what " + msg.what;
		OcsLog.log(tag, text);
		switch (msg.what) {
		case 100: {
			if (listener != null) {
				listener.onConnectionSucceed();
			}
			Message message = Message.obtain();
			message.what = 5;
			handler.sendMessage(message);
			break;
		}
		case 101: {
			Message message = Message.obtain();
			message.what = 5;
			handler.sendMessage(message);
			break;
		}
		}
	}
}
