/*
 * Carries the register screen's views from the code that inflates the layout to the screen, which
 * reads them through these final fields. Each field is set once in the constructor and never
 * reassigned, so every name refers to the same view for the life of the holder.
 */
package app.databinding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Views of the register screen (layout 2131558440). codeButton is btnGetIdentityCode under the
 * name the countdown handler uses.
 */
public final class ActivityRegisterBinding {
    public final RelativeLayout root;
    public final Button btnGetIdentityCode;
    /**
     * The same Button object as btnGetIdentityCode. Enabling, disabling or relabelling it through
     * either name changes the one view.
     */
    public final Button codeButton;
    public final Button btnLogin;
    public final EditText editVerifyCode;
    public final EditText editPassword;
    public final EditText editAccount;
    public final LinearLayout btnRegionChoice;
    public final ImageView txtEmail;
    public final ImageView txtPhone;
    public final ImageView btnExit;
    public final CheckBox checkAgree;
    public final Toolbar toolbar;
    public final TextView txtCountryCode;
    public final TextView btnPrivacyPolicy;
    public final TextView txtRegionName;
    public final TextView btnServiceTerms;

    /**
     * Arguments are positional. Swapping two of the same type, such as the three EditTexts or the
     * four TextViews, still compiles but wires the wrong views.
     */
    public ActivityRegisterBinding(RelativeLayout root, Button btnGetIdentityCode, Button btnLogin,
            EditText editVerifyCode, EditText editPassword, EditText editAccount, LinearLayout btnRegionChoice,
            ImageView txtEmail, ImageView txtPhone, ImageView btnExit, CheckBox checkAgree, Toolbar toolbar,
            TextView txtCountryCode, TextView btnPrivacyPolicy, TextView txtRegionName, TextView btnServiceTerms) {
        this.root = root;
        this.btnGetIdentityCode = btnGetIdentityCode;
        // Reuses the btnGetIdentityCode argument, because the constructor has no separate
        // parameter for codeButton.
        this.codeButton = btnGetIdentityCode;
        this.btnLogin = btnLogin;
        this.editVerifyCode = editVerifyCode;
        this.editPassword = editPassword;
        this.editAccount = editAccount;
        this.btnRegionChoice = btnRegionChoice;
        this.txtEmail = txtEmail;
        this.txtPhone = txtPhone;
        this.btnExit = btnExit;
        this.checkAgree = checkAgree;
        this.toolbar = toolbar;
        this.txtCountryCode = txtCountryCode;
        this.btnPrivacyPolicy = btnPrivacyPolicy;
        this.txtRegionName = txtRegionName;
        this.btnServiceTerms = btnServiceTerms;
    }
}
