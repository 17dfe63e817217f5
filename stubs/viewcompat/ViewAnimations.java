// Stand-in for AndroidX core's ViewCompat.postOnAnimation as R8 renamed it.
package viewcompat;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewAnimations {
    private ViewAnimations() {
    }

    public static void postOnAnimation(View view, Runnable action) {
        ViewCompat.postOnAnimation(view, action);
    }
}
