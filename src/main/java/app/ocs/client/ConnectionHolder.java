package app.ocs.client;

import java.util.concurrent.locks.ReentrantLock;

import app.ocs.ConnectionState;

/**
 * Connection holder, which has two field
 */
public final class ConnectionHolder {

	/**
	 * Stored per request key in connectedMap and errorMap.
	 */
	public ConnectionState connection;
	public ReentrantLock lock;
}
