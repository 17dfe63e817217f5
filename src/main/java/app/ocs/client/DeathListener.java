/*
 * A death recipient for the broker binder. When the remote process dies, it clears the owner's
 * connection. If the binder still reports alive, it also unlinks itself and drops the service
 * reference.
 */
package app.ocs.client;

import android.os.IBinder;
import android.util.Log;

import app.broker.BrokerServiceProxy;
import app.ocs.ConnectionState;

public final class DeathListener implements IBinder.DeathRecipient {

	public final ConnectionState owner;

	public DeathListener(ConnectionState connection) {
		owner = connection;
	}

	public final void binderDied() {
		Log.e("OcsBase.".concat("d"), "binderDied()");

		owner.connection = null;
		if (owner.service != null
				&& ((BrokerServiceProxy) owner.service).remote != null 
				&& ((BrokerServiceProxy) owner.service).remote.isBinderAlive()) {
			((BrokerServiceProxy) owner.service).remote.unlinkToDeath(
					owner.deathListener, 0);
			owner.service = null;
		}
	}
}
