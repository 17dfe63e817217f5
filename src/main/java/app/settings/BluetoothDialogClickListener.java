/*
 * Runs one of three actions when a dialog button is tapped, chosen by the action type fixed at
 * construction. Two actions send a Bluetooth command through BleCommandSender, with a message
 * taken from the owner's handler, and the third opens the system Bluetooth settings. A command is
 * sent only when the link reports ready; otherwise a connection-failure line is logged and nothing
 * is sent.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.util.AppLogger;

public final class BluetoothDialogClickListener implements DialogInterface.OnClickListener {
    public final int actionType;
    public final SettingsFragment owner;

    public BluetoothDialogClickListener(SettingsFragment owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    /**
     * Runs the action chosen by {@link #actionType}: 0 sends command 1006, 1 sends command 1020,
     * any other value opens the Bluetooth settings.
     *
     * @param dialog the dialog
     * @param whichButton the button
     */
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        switch (this.actionType) {
            case 0:
                SettingsFragment fragment = this.owner;
                try {
                    // The message comes from the owner fragment's handler. It is built before the
                    // readiness check and is simply dropped when nothing is sent.
                    Message message = fragment.handler.obtainMessage( 0 );
                    if (BleCommandSender.isBleReady()) {
                        BleCommandSender.sendCommand( 1006, null, message );
                    } else {
                        AppLogger.info( "MotoEye XBMg", "蓝牙连接失败", false );
                    }
                } catch (ServiceNotStartedException | RemoteDisconnectedException e) {
                    e.printStackTrace();
                }
                break;
            case 1:

                fragment = this.owner;
                try {
                    Message message = fragment.handler.obtainMessage( 0 );
                    if (BleCommandSender.isBleReady()) {
                        BleCommandSender.sendCommand( 1020, null, message );
                    } else {
                        AppLogger.info( "MotoEye XBMg", "蓝牙连接失败", false );
                    }
                } catch (ServiceNotStartedException | RemoteDisconnectedException e) {
                    e.printStackTrace();
                }
                break;
            default:
                fragment = this.owner;
                fragment.startActivity( new Intent( "android.settings.BLUETOOTH_SETTINGS" ) );
                break;
        }
    }
}
