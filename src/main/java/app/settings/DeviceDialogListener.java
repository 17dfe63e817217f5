/*
 * Answers the buttons of dialogs shown by HostFragment, with the action fixed at construction.
 * Action 0 opens the system location settings and action 1 finishes the host activity. Any other
 * value tries to send a Bluetooth command whose reply goes to the fragment's handler as message 4.
 * When that cannot be done, the saved device address is cleared.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import com.quavitec.kaedear.R;

import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.api.callback.AppStore;
import app.toast.ToastUtil;
import app.util.AppLogger;

public final class DeviceDialogListener implements DialogInterface.OnClickListener {

    public final int action;
    public final HostFragment owner;

    public DeviceDialogListener(HostFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        final HostFragment context = owner;
        switch (action) {
            case 0:
                // If no activity accepts the location-settings intent, startActivity throws and a
                // toast is shown instead.
                try {
                    context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                } catch (Exception e) {
                    ToastUtil.showToast(context.getContext(), R.string.no_opened_settings);
                }

                break;
            case 1:
                context.getActivity().finish();
                break;
            default:
                try {
                    final Message message = context.handler.obtainMessage(4);
                    // When the link is ready, the command is sent with the message as its reply
                    // target and the method returns, so the saved address is kept.
                    if (BleCommandSender.isBleReady()) {
                        BleCommandSender.sendCommand(1015, null, message);
                        return;
                    }
                    AppLogger.info("MotoEye XBMg", "蓝牙连接失败", false);
                } catch (ServiceNotStartedException | RemoteDisconnectedException e) {
                    e.printStackTrace();
                }

                // Reached when the link is not ready or either exception was thrown: the stored
                // address is set to null and the fragment's connection UI is reset.
                AppStore.getPrefsInstance(context.getContext()).setBleAddress((String) null);
                context.resetConnectionUi();
                break;
        }

    }
}
