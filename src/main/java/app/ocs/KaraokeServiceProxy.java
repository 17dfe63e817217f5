/*
 * Client-side binder proxy: requestKaraoke writes the interface token, the caller's binder and a
 * request id into a parcel, sends transaction 1 to the remote object and returns the int it
 * replies with.
 */
package app.ocs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class KaraokeServiceProxy implements KaraokeInterface {
    public IBinder remote;

    public final int requestKaraoke(IBinder clientBinder, String requestId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.coloros.ocs.mediaunit.IKaraokeService");
            data.writeStrongBinder(clientBinder);
            data.writeString(requestId);
            if (!remote.transact(1, data, reply, 0)) {
                // The call was not handled remotely; only the stub class is touched.
                int unhandled = KaraokeStub.unhandledCode;
            }
            // A failure reported by the remote side is rethrown here before the int result is
            // read; both parcels are recycled in finally either way.
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
