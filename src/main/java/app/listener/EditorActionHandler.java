/*
 * Runs the login screen's own click handling with the login button as the clicked view, and
 * consumes the editor action only when it triggers a login; any other action is left to the
 * default handling.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quavitec.kaedear.view.LoginActivity;

/**
 * The "done" key of the login password field logs in, like a tap on the login button.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final LoginActivity activity;

    public EditorActionHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter counts only on its key-down, so one key press does not log in twice (down and up);
        // event can be null for soft-keyboard actions.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || enter) {
            activity.onClick(activity.binding.loginButton);
            return true;
        }
        return false;
    }
}
