package listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.quavitec.kaedear.view.Main2Activity;

/**
 * Buttons of the home screen's dialogs. Kind 0: exempt the app from battery optimization, so a
 * talk goes on in the background. Kind 1: grant the overlay permission (answered in
 * onActivityResult under 1010). Kinds 2 (a PAN device must be removed) and 3 (the BLE reconnect
 * failed): the system Bluetooth settings open.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final Main2Activity activity;
    public final int kind;

    public DialogActionListener(Main2Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri));
                return;
            case 1:
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri), 1010);
                return;
            default:
                activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                return;
        }
    }
}
