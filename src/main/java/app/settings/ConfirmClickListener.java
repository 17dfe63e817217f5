/*
 * Handles the positive click of a confirmation dialog by showing a progress indicator on the host
 * fragment and sending a BLE request that carries a message from the host's handler. The action
 * type fixed at construction picks the request. Type 0 sends command 1014 with a message whose
 * what is 1. Any other value sends an init query with a message whose what is 0, and calls the
 * host's resetState when that query returns true.
 */
package app.settings;

import android.content.DialogInterface;
import android.os.Message;

import com.quavitec.kaedear.R;

import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.util.AppLogger;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick: 0 sends the reset command, and every other value takes the
     * default branch.
     */
    public final int actionType;
    public final BluetoothFragment host;

    public ConfirmClickListener(BluetoothFragment host, int actionType) {
        this.actionType = actionType;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (actionType) {
            case 0:
                this.host.showProgress(this.host.getString(R.string.reset_progress_label));
                try {
                    // The message is passed to the command sender together with command code 1014.
                    Message obtainMessage = this.host.handler.obtainMessage(1);
                    // When BLE is not ready, the code logs and dismisses the progress shown
                    // above.
                    if (BleCommandSender.isBleReady()) {
                        BleCommandSender.sendCommand(1014, null, obtainMessage);
                    } else {
                        AppLogger.info("MotoEye XBMg", "蓝牙连接失败", false);
                        this.host.dismissProgress();
                    }
                    return;
                } catch (ServiceNotStartedException | RemoteDisconnectedException email) {
                    email.printStackTrace();
                    return;
                }
            default:
                try {
                    this.host.showProgress(this.host.getString(R.string.bluetooth_action_clear_data_progress));
                    // On false the progress is dismissed at once. On true it stays showing and the
                    // host's state is reset.
                    if (BleCommandSender.sendInitQuery(host.handler.obtainMessage(0))) {
                        host.resetState();
                    } else {
                        host.dismissProgress();
                    }

                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
