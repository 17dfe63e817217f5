package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.quavitec.kaedear.view.ConnectActivity;

/**
 * Buttons of the connection screen's Bluetooth dialogs. Kind 0: the Bluetooth restart failed; the
 * system Bluetooth settings open and the screen closes, so the user can switch Bluetooth off and on.
 * Kind 1: a PAN device must be removed; the system Bluetooth settings open.
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final ConnectActivity activity;
    public final int kind;

    public ExitDialogListener(ConnectActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        if (kind == 0) {
            activity.finish();
        }
    }
}
