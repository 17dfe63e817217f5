package app.ocs.client;

/**
 * connect depiction.
 */
public abstract interface ConnectionListener {
	/**
	 * on connection succeed.
	 */
	abstract void onConnectionSucceed();
}
