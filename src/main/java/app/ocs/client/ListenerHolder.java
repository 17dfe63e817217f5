package app.ocs.client;

import android.os.Looper;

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
}
