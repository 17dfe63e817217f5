package app.permission;

import android.content.Context;

/**
 * A pending request told apart by kind. Kind 11 is the splash screen's runtime-permission request:
 * context is the activity that asks, callback the object told about the result.
 */
public final class ApiRequest {
    public final int kind;
    public Context context;
    public Object callback;

    public ApiRequest(int kind, boolean unused) {
        this.kind = kind;
    }
}
