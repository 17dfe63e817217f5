package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.databinding.WifiConnector;

/**
 * Builds the app's confirm dialogs: a title, a message, up to two buttons and an optional check
 * box. Set the public fields or call the setters, then create() and show() the dialog.
 */
public class AlertBuilder {

    public final Context context;
    public int titleId;
    /** Message text, used when messageId is 0 and useTextMessage is false. */
    public String message;
    public int messageId;
    /** Message text that wins over message and messageId while useTextMessage is true. */
    public String textMessage;
    public boolean useTextMessage;
    /** Back and a touch outside close the dialog only when this is true. */
    public boolean cancelable;
    public boolean hasCheckBox;
    public String checkBoxText;
    public boolean checkBoxChecked;
    public int positiveTextId;
    public DialogInterface.OnClickListener positiveListener;
    public int negativeTextId;
    public DialogInterface.OnClickListener negativeListener;

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public AlertBuilder setTitle(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public AlertBuilder setMessage(int messageId) {
        this.messageId = messageId;
        return this;
    }

    /** A button that only closes the dialog when listener is null. */
    public AlertBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        this.positiveTextId = textId;
        this.positiveListener = listener;
        return this;
    }

    public AlertBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        this.negativeTextId = textId;
        this.negativeListener = listener;
        return this;
    }

    /** The dialog, not yet shown. Each call builds a new one. */
    public CustomAlertDialog create() {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        if (titleId != 0) {
            dialog.setTitle(titleId);
        }
        if (useTextMessage) {
            dialog.setMessage(textMessage);
        } else if (messageId != 0) {
            dialog.setMessage(context.getString(messageId));
        } else if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        if (positiveTextId != 0) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(positiveTextId), positiveListener);
        }
        if (negativeTextId != 0) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(negativeTextId), negativeListener);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (hasCheckBox) {
            LinearLayout root = new LinearLayout(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    context.getResources().getDisplayMetrics());
            root.setPadding(padding, 0, padding, 0);
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(checkBoxText);
            checkBox.setChecked(checkBoxChecked);
            root.addView(checkBox);
            dialog.setView(root);
            dialog.binding = new WifiConnector(root, checkBox, (Object) null, (View) null, (View) null, (View) null, 1);
        }
        return dialog;
    }
}
