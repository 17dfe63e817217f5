/*
 * A ServiceConnection shared by two kinds of target, chosen by type. Type 0 treats target as a
 * ConnectionState: it wraps the binder as a broker service, links the death listener, and posts
 * message 3 for a first authentication or 4 when a parcel state already exists. Any other type
 * treats target as a ColorApiClient and requests karaoke access with the client's binder and
 * package name. On disconnection the service reference is cleared; for type 0 the state is also
 * set to 13 and the connection cleared.
 */
package app.ocs.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import app.broker.BrokerService;
import app.broker.BrokerServiceProxy;
import app.log.OcsLog;
import app.ocs.ColorApiClient;
import app.ocs.ConnectionState;
import app.ocs.KaraokeInterface;
import app.ocs.KaraokeServiceProxy;

public final class ServiceConnector implements ServiceConnection {

	public final int type;
	public final Object target;

	public ServiceConnector(int what, Object target) {
		type = what;
		this.target = target;
	}

	public final void onServiceConnected(ComponentName name, IBinder binder) {
		switch (type) {
		default: {
			KaraokeInterface service = null;
			if (binder != null) {
				// If the binder lives in this process, its local interface is used directly;
				// otherwise a proxy forwards calls over the binder.
				IInterface iInterface = binder
						.queryLocalInterface("com.coloros.ocs.mediaunit.IKaraokeService");
				if (iInterface != null
						&& iInterface instanceof KaraokeInterface)
					service = (KaraokeInterface) iInterface;
				else {
					KaraokeServiceProxy proxy = new KaraokeServiceProxy();
					service = proxy;
					proxy.remote = binder;
				}
			}
			((ColorApiClient) target).service = service;
			try {
				((KaraokeServiceProxy) service).requestKaraoke(
						((ColorApiClient) target).binder, ((ColorApiClient) target).context.getPackageName());
			} catch (RemoteException localRemoteException1) {
				localRemoteException1.printStackTrace();
			}
			break;
		}
		case 0: {
			OcsLog.log("d", "onServiceConnected");

			BrokerService service = null;
			if (binder != null) {
				IInterface iInterface = binder
						.queryLocalInterface("com.coloros.ocs.base.IServiceBroker");
				if (iInterface != null
						&& iInterface instanceof BrokerService)
					service = (BrokerService) iInterface;
				else {
					BrokerServiceProxy proxy = new BrokerServiceProxy();
					service = proxy;
					proxy.remote = binder;
				}
			}
			((ConnectionState) target).service = service;
			try {
				((BrokerServiceProxy) ((ConnectionState) target).service).remote.linkToDeath(
						((ConnectionState) target).deathListener, 0);
			} catch (RemoteException localRemoteException) {
				localRemoteException.printStackTrace();
			}
			// A null parcelState means no earlier session, so authentication (3) is requested;
			// otherwise a reconnect (4) is posted.
			if (((ConnectionState) target).parcelState == null) {
				OcsLog.log("d", "handle authenticate");
				((ConnectionState) target).handler
						.sendEmptyMessage(3);
			} else {
				OcsLog.log("d", "handle reconnect");
				Message message = Message.obtain();
				message.what = 4;
				((ConnectionState) target).handler.sendMessage(message);
			}
		}
		}
	}

	public final void onServiceDisconnected(ComponentName name) {
		switch (type) {
		default:
			((ColorApiClient) target).service = null;
			return;
		case 0:
			Log.e("OcsBase.".concat("d"), "onServiceDisconnected()");
			((ConnectionState) target).state = 13;
			((ConnectionState) target).connection = null;
			((ConnectionState) target).service = null;
			return;
		}
	}
}
