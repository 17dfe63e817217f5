package app.request;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Holds two child views of a layout. The constructor decides what firstView and secondView are;
 * kind records which layout built it.
 */
public final class ApiRequest {
    public final int kind;
    public final View root;
    public final View firstView;
    public final View secondView;

    /** Settings entry page: the button and the setting row. */
    public ApiRequest(LinearLayout root, Button firstView, RelativeLayout secondView, int kind) {
        this.kind = kind;
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    /** A row and the progress bar shown over it; there is no root. */
    public ApiRequest(int kind, RelativeLayout firstView, ProgressBar secondView) {
        this.kind = kind;
        this.root = null;
        this.firstView = firstView;
        this.secondView = secondView;
    }
}
