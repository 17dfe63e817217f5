package app.common;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of the one-field edit page (InfoEditFragment): the input and the title above it.
 * kind records which layout built it.
 */
public final class ApiRequest {
    public final int kind;
    public final LinearLayout root;
    /** The text being edited. */
    public final EditText first;
    /** The title above the input. */
    public final TextView second;

    public ApiRequest(LinearLayout root, EditText first, TextView second, int kind) {
        this.kind = kind;
        this.root = root;
        this.first = first;
        this.second = second;
    }
}
