// Stand-in for Glide 4.16's ViewTarget.SizeDeterminer (package-private in Glide), whose pre-draw listener the first commit copies as PreDrawSizeListener.
package app.target;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.bumptech.glide.request.target.SizeReadyCallback;

import java.util.ArrayList;

/**
 * Works out the size a view will load at; callbacks wait in sizeCallbacks until the view has one.
 */
public final class ViewSizeTarget {
    /**
     * Returned while the size is not known yet.
     */
    private static final int PENDING_SIZE = 0;
    private static Integer maxDisplayLength;

    public final View view;
    public final ArrayList<SizeReadyCallback> sizeCallbacks = new ArrayList<>();
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    public boolean waitForLayout;

    public ViewSizeTarget(View view) {
        this.view = view;
    }

    /**
     * The layout-params size less padding when set, otherwise the measured size less padding;
     * a wrap_content view that is laid out gets the screen's longer side.
     */
    public int resolveDimension(int viewSize, int paramSize, int paddingSize) {
        int adjustedParamSize = paramSize - paddingSize;
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }
        if (waitForLayout && view.isLayoutRequested()) {
            return PENDING_SIZE;
        }
        int adjustedViewSize = viewSize - paddingSize;
        if (adjustedViewSize > 0) {
            return adjustedViewSize;
        }
        if (!view.isLayoutRequested() && paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return getMaxDisplayLength(view.getContext());
        }
        return PENDING_SIZE;
    }

    private static int getMaxDisplayLength(Context context) {
        if (maxDisplayLength == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point displayDimens = new Point();
            display.getSize(displayDimens);
            maxDisplayLength = Math.max(displayDimens.x, displayDimens.y);
        }
        return maxDisplayLength;
    }
}
