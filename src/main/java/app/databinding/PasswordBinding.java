package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The views of the change-password page (PasswordFragment): the confirm button, the new
 * password, the current password and the repeated new password.
 */
public final class PasswordBinding {
    public final LinearLayout root;
    public final Button confirmButton;
    public final EditText newPasswordEdit;
    public final EditText oldPasswordEdit;
    public final EditText safePasswordEdit;

    public PasswordBinding(LinearLayout root, Button confirmButton, EditText newPasswordEdit, EditText oldPasswordEdit, EditText safePasswordEdit) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.newPasswordEdit = newPasswordEdit;
        this.oldPasswordEdit = oldPasswordEdit;
        this.safePasswordEdit = safePasswordEdit;
    }
}
