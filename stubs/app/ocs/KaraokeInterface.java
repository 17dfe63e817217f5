// Stand-in for the IKaraokeService AIDL interface (com.coloros.ocs.mediaunit) of the OPPO OCS SDK, which no registry serves.
package app.ocs;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The ColorOS karaoke service. requestKaraoke asks for the in-ear audio loopback on behalf of the
 * client binder; transaction 1 on the wire.
 */
public interface KaraokeInterface extends IInterface {

    int requestKaraoke(IBinder clientBinder, String requestId) throws RemoteException;
}
