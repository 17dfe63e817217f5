package app.listener;

import android.content.DialogInterface;

/**
 * The "cancel" or "OK" button of an information dialog: it only closes the dialog. kind tells the
 * dialogs apart in logs and has no effect.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
