/*
 * Handles the two buttons of the photo-source popup: action 0 calls FeedbackFragment.pickPhoto,
 * any other value calls takePhoto, and the dialog is dismissed after either call.
 */
package app.settings;

import android.view.View;

import app.dialog.PopupDialog;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final FeedbackFragment owner;
    public final PopupDialog dialog;

    public ActionClickListener(FeedbackFragment owner, PopupDialog dialog, int action) {
        this.action = action;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The owner's action is started before dismiss, so the permission request or activity
        // launch has already begun when the popup closes.
        switch (action) {
            case 0:
                owner.pickPhoto();
                dialog.dismiss();
                break;
            default:
                owner.takePhoto();
                dialog.dismiss();
                break;
        }

    }
}
