package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import app.databinding.WifiConnector;

/**
 * The dialog that AlertBuilder.create returns. Its buttons hand this dialog to their listeners, so
 * a listener can read the optional check box through binding.
 */
public class CustomAlertDialog extends AlertDialog {

    /**
     * The views of the check box row: url is the CheckBox. Null when the builder had no check box.
     */
    public WifiConnector binding;

    public CustomAlertDialog(Context context) {
        super(context);
    }
}
