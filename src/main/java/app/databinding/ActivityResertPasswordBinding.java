/*
 * Stores the reset-password screen's views for the screen code, one final field per view. The
 * screen moves between its two steps by changing which child viewFlipper displays. That is why the
 * account, code and new-password inputs all live in one holder, even though a ViewFlipper shows
 * only one page at a time.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

/**
 * Views of the reset-password screen (layout 2131558441): page 0 of viewFlipper asks for the
 * account and code, page 1 for the new password. sendCodeButton and btnGetCode are btnSendCode
 * under the names the countdown code uses.
 */
public final class ActivityResertPasswordBinding {
    public final LinearLayout root;
    public final Button btnSendCode;
    /**
     * The same Button object as btnSendCode. btnGetCode below is a third name for it, so a
     * countdown shown through any one name appears on all three.
     */
    public final Button sendCodeButton;
    public final Button btnGetCode;
    public final Button btnVerifyCode;
    public final Button btnConfirm;
    public final EditText editVerifyCode;
    public final EditText editPassword;
    public final EditText editConfirmPassword;
    public final EditText editAccount;
    public final ViewFlipper viewFlipper;
    public final LinearLayout btnRegionChoice;
    public final ImageView txtEmail;
    public final ImageView txtPhone;
    public final ImageView btnBack;
    public final Toolbar toolbar;
    public final TextView txtAccountLabel;
    public final TextView txtCountryCode;
    public final TextView txtRegionName;
    public final TextView txtTitle;

    /**
     * One Button argument fills the send-code role and is copied into three fields. The other
     * arguments are positional, so same-typed neighbours such as editPassword and
     * editConfirmPassword must not be swapped.
     */
    public ActivityResertPasswordBinding(LinearLayout root, Button btnSendCode, Button btnVerifyCode,
            Button btnConfirm, EditText editVerifyCode, EditText editPassword, EditText editConfirmPassword,
            EditText editAccount, ViewFlipper viewFlipper, LinearLayout btnRegionChoice, ImageView txtEmail,
            ImageView txtPhone, ImageView btnBack, Toolbar toolbar, TextView txtAccountLabel,
            TextView txtCountryCode, TextView txtRegionName, TextView txtTitle) {
        this.root = root;
        this.btnSendCode = btnSendCode;
        // Both aliases copy the btnSendCode argument, so no extra parameters exist for them.
        this.sendCodeButton = btnSendCode;
        this.btnGetCode = btnSendCode;
        this.btnVerifyCode = btnVerifyCode;
        this.btnConfirm = btnConfirm;
        this.editVerifyCode = editVerifyCode;
        this.editPassword = editPassword;
        this.editConfirmPassword = editConfirmPassword;
        this.editAccount = editAccount;
        this.viewFlipper = viewFlipper;
        this.btnRegionChoice = btnRegionChoice;
        this.txtEmail = txtEmail;
        this.txtPhone = txtPhone;
        this.btnBack = btnBack;
        this.toolbar = toolbar;
        this.txtAccountLabel = txtAccountLabel;
        this.txtCountryCode = txtCountryCode;
        this.txtRegionName = txtRegionName;
        this.txtTitle = txtTitle;
    }
}
