package app.listener;

import android.content.DialogInterface;

import com.quavitec.kaedear.event.SendHostUpdateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The "cancel" or "OK" button of an information dialog: it closes the dialog. Kinds 3, 5 and 21
 * are the "Update" buttons of the firmware update dialogs (connection screen, home screen, the HUD
 * settings' manual check): they also ask BleCommService to start the HUD's update. Other kinds
 * tell the dialogs apart in logs and have no effect.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 3 || kind == 5 || kind == 21) {
            EventBus.getDefault().post(new SendHostUpdateEvent());
        }
        dialog.dismiss();
    }
}
