// Stand-in for the IServiceBroker AIDL interface (com.coloros.ocs.base) of the OPPO OCS SDK, which no registry serves.
package app.broker;

import android.os.IInterface;
import android.os.RemoteException;

import app.ipc.parcel.ParcelState;

/**
 * The ColorOS broker service that a client binds first. It answers an authentication with a
 * ParcelState whose payload carries the result code (1001 = the capability is granted).
 */
public interface BrokerService extends IInterface {

    String DESCRIPTOR = "com.coloros.ocs.base.IServiceBroker";

    /** Transaction code of authenticate. */
    int TRANSACTION_AUTHENTICATE = 1;

    /** Asks the broker whether packageName may use the capability of clientName. */
    ParcelState authenticate(String packageName, String clientName) throws RemoteException;
}
