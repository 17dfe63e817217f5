/*
 * Dispatches one dialog button press to one of four actions, chosen by kind, and casts target to
 * the type that action needs. Kind 0 opens the overlay-permission settings, 1 calls the customer
 * number, 2 dismisses a Bluetooth progress dialog, and any other value starts a Bluetooth
 * connection from the Wi-Fi list.
 */
package app.listener;

import app.settings.AboutFragment;
import app.settings.BluetoothFragment;
import app.settings.WifiListFragment;
import app.ui.handler.ActivityMessageHandler;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.view.TeamActivity;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Must match kind, otherwise the cast in onClick throws ClassCastException. For kind 2 it is a
     * handler whose own target is the Bluetooth fragment.
     */
    public final Object target;

    public DialogClickListener2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                TeamActivity teamActivity = (TeamActivity) target;
                Uri parse = Uri.parse("package:" + teamActivity.getPackageName());
                // Request code 1010 is what TeamActivity receives back when the overlay permission
                // screen returns.
                teamActivity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", parse), 1010);
                return;
            case 1:
                Fragment fragment = (AboutFragment) target;
                String string = fragment.getString(R.string.customer_number);
                fragment.getClass();
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only with the CALL_PHONE permission granted.
                Intent intent = new Intent("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + string));
                fragment.startActivity(intent);
                return;
            case 2:
                ((BluetoothFragment) ((ActivityMessageHandler) target).target).dismissProgress();
                return;
            // Any kind other than 0, 1 or 2 ends up here.
            default:
                ((WifiListFragment) target).connectBluetooth();
                return;
        }
    }
}
