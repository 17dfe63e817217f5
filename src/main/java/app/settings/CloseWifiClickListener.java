/*
 * Handles a dialog button for AlbumHomeFragment, with privateIndex choosing the action. Indexes 0
 * and 1 do the same thing: cancel the fragment's pending update, send a BLE status query whose
 * reply comes back to the fragment's handler as message 7, set loaded, and post
 * CloseWifiEvent(true). Any other index sends the same query and then finishes the host activity.
 */
package app.settings;

import android.content.DialogInterface;

import com.quavitec.kaedear.event.CloseWifiEvent;

import org.greenrobot.eventbus.EventBus;

import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;

public final class CloseWifiClickListener implements DialogInterface.OnClickListener {

    public final AlbumHomeFragment aFragment;

    /**
     * Chooses the branch in onClick; 0 and 1 behave alike.
     */
    public final int privateIndex;

    public CloseWifiClickListener(AlbumHomeFragment fragment, int index) {
        super();
        privateIndex = index;
        aFragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (privateIndex) {
            case 0:
                aFragment.cancelPendingUpdate();
                try {
                    BleCommandSender.sendStatusQuery(aFragment.handler.obtainMessage(7));
                    // loaded is set only when the query was sent without an exception.
                    aFragment.loaded = true;
                } catch (ServiceNotStartedException e) {
                    e.printStackTrace();
                } catch (RemoteDisconnectedException e) {
                    e.printStackTrace();
                }
                // The event is posted even when the query failed.
                EventBus.getDefault().post(new CloseWifiEvent(true));
                break;
            case 1:
                aFragment.cancelPendingUpdate();
                try {
                    BleCommandSender.sendStatusQuery(aFragment.handler.obtainMessage(7));
                    aFragment.loaded = true;
                } catch (ServiceNotStartedException e) {
                    e.printStackTrace();
                } catch (RemoteDisconnectedException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new CloseWifiEvent(true));
                break;
            default:
                try {
                    // No update is cancelled on this path; the activity closes after the query.
                    BleCommandSender.sendStatusQuery(aFragment.handler.obtainMessage(7));
                } catch (ServiceNotStartedException e) {
                    e.printStackTrace();
                } catch (RemoteDisconnectedException e) {
                    e.printStackTrace();
                }
                aFragment.getActivity().finish();
                break;
        }
    }
}
