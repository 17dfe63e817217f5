package app.permission;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** ContextCompat's checks and resources under the name the screens use. */
public class PermissionUtil extends ContextCompat {

    protected PermissionUtil() {
    }

    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
