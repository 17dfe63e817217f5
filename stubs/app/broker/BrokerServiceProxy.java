// Stand-in for the binder proxy of the IServiceBroker AIDL interface of the OPPO OCS SDK, which no registry serves.
package app.broker;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.parcel.ParcelState;

/** Sends BrokerService calls over the broker's binder, which is stored in remote. */
public final class BrokerServiceProxy implements BrokerService {
    public IBinder remote;

    @Override
    public ParcelState authenticate(String packageName, String clientName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            data.writeString(clientName);
            remote.transact(TRANSACTION_AUTHENTICATE, data, reply, 0);
            reply.readException();
            // A parcelable result is preceded by 1, and a null result is a lone 0.
            return (reply.readInt() != 0) ? ParcelState.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
