/*
 * Before each draw, measures the target's view and, once both sizes are usable, passes them to
 * every waiting callback and then unregisters itself. Each dimension goes through the target's
 * resolveDimension with the current size, the layout-param size (0 when there are no params) and
 * the total padding on that axis. Until both sizes are usable, the listener stays registered and
 * tries again on every pre-draw.
 */
package app.target;

import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.SizeReadyCallback;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Pre-draw listener that notifies the pending size callbacks of a {@link ViewSizeTarget}
 * once its view has a valid size.
 */
public final class PreDrawSizeListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Held weakly so this listener does not keep the target alive; once the target is collected,
     * onPreDraw does nothing.
     */
    public final WeakReference viewRef;

    public PreDrawSizeListener(ViewSizeTarget target) {
        viewRef = new WeakReference(target);
    }

    @Override
    public final boolean onPreDraw() {
        if (Log.isLoggable("ViewTarget", Log.VERBOSE)) {
            Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener=" + this);
        }
        final ViewSizeTarget target = (ViewSizeTarget)viewRef.get();
        if (target != null) {
            final ArrayList<SizeReadyCallback> sizeCallbacks = target.sizeCallbacks;
            if (!sizeCallbacks.isEmpty()) {
                final View view = target.view;
                int width = target.resolveDimension(view.getWidth(),
                    view.getLayoutParams() != null ? view.getLayoutParams().width : 0,
                    view.getPaddingLeft() + view.getPaddingRight());
                int height = target.resolveDimension(view.getHeight(),
                    view.getLayoutParams() != null ? view.getLayoutParams().height : 0,
                    view.getPaddingTop() + view.getPaddingBottom());
                // Integer.MIN_VALUE is accepted as a valid size as well
                if ((width > 0 || width == Integer.MIN_VALUE) && (height
                    > 0 || height == Integer.MIN_VALUE)) {
                    // A copy is iterated so callbacks can change the list without breaking the
                    // loop, and each entry must be a SingleRequest for the cast to succeed.
                    for (SizeReadyCallback cb : new ArrayList<>(sizeCallbacks)) {
                        ((SingleRequest) cb).onSizeReady(width, height);
                    }
                    // The listener is removed only from a live observer, since a dead one throws;
                    // the target's listener reference and the callbacks are cleared either way.
                    final ViewTreeObserver observer = view.getViewTreeObserver();
                    if (observer.isAlive()) {
                        observer.removeOnPreDrawListener(target.preDrawListener);
                    }
                    target.preDrawListener = null;
                    sizeCallbacks.clear();
                }
            }
        }
        // Always true, so the pending draw goes ahead.
        return true;
    }
}
