// Stand-in for AppCompat's androidx.appcompat.view.SupportActionModeWrapper with its wrapped mode readable (mWrappedObject is package-private there).
package actionmode;

import android.content.Context;

import androidx.appcompat.view.SupportActionModeWrapper;

public class ActionModeWrapper extends SupportActionModeWrapper {
    public final CompatActionMode wrappedMode;

    public ActionModeWrapper(Context context, CompatActionMode mode) {
        super(context, mode);
        this.wrappedMode = mode;
    }
}
