package app.ocs.client;

/**
 * ResultNotifier info notification
 */
public abstract interface ResultNotifier {
	/**
	 * notify result callback
	 */
	abstract void onResult();
}
