/*
 * Holds the login screen's eleven views in final fields that the constructor sets once, so later
 * code reads each view through a named field and nothing here can reassign one.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the login screen (layout 2131558434).
 */
public final class LoginBinding {
    public final RelativeLayout root;
    public final Button loginButton;
    public final TextView registerText;
    public final EditText passwordInput;
    public final EditText accountInput;
    /** The country row that opens the region picker; shown in phone mode only. */
    public final LinearLayout countryRow;
    public final ImageView emailTab;
    public final ImageView phoneTab;
    public final TextView countryCodeText;
    public final TextView forgotPasswordText;
    public final TextView countryNameText;

    /**
     * Stores each argument in the field of the same name, with no null checks. passwordInput and
     * accountInput share EditText, emailTab and phoneTab share ImageView, and four parameters are
     * TextViews, so swapping two of a kind compiles but binds the wrong view.
     */
    public LoginBinding(RelativeLayout root, Button loginButton, TextView registerText, EditText passwordInput,
            EditText accountInput, LinearLayout countryRow, ImageView emailTab, ImageView phoneTab,
            TextView countryCodeText, TextView forgotPasswordText, TextView countryNameText) {
        this.root = root;
        this.loginButton = loginButton;
        this.registerText = registerText;
        this.passwordInput = passwordInput;
        this.accountInput = accountInput;
        this.countryRow = countryRow;
        this.emailTab = emailTab;
        this.phoneTab = phoneTab;
        this.countryCodeText = countryCodeText;
        this.forgotPasswordText = forgotPasswordText;
        this.countryNameText = countryNameText;
    }
}
