package app.ocs.client;

import android.os.Looper;
import android.os.Message;

import app.task.CallTask;

public final class ListenerHolder {

	/** tag name */
	public final String tag = ListenerHolder.class.getSimpleName();

	/** ResultNotifier */
	public final ResultNotifier notifier;
	/** ErrorCallback */
	public final CallTask callback;
	public final ErrorHandler handler;

	public int resultCode;

	/**
	 * The handler is built last and gets this holder, so its looper decides where results are
	 * delivered.
	 */
	public ListenerHolder(Looper looper, CallTask hander,
			ResultNotifier notifier, CallTask callback) {
		this.notifier = notifier;
		this.callback = callback;
		this.handler = new ErrorHandler(this, looper);
	}

	/**
	 * Keeps the broker's result code, 1001 (granted) as 0, and sends it to the handler as
	 * CALLBACK_ERROR_ID with the code in arg1.
	 */
	public void deliver(int brokerResultCode) {
		resultCode = (brokerResultCode == 1001) ? 0 : brokerResultCode;
		Message message = Message.obtain();
		message.what = ErrorHandler.CALLBACK_ERROR_ID;
		message.arg1 = resultCode;
		handler.sendMessage(message);
	}
}
