// Stand-in for AndroidX customview's ViewDragHelper as R8 renamed it: o = mEdgeSize, p = setDragState, s = smoothSlideViewTo.
package androidx.customview.widget;

import android.view.View;

public final class i_2 {
    public final ViewDragHelper helper;
    public int o;

    public i_2(ViewDragHelper helper) {
        this.helper = helper;
        this.o = helper.getEdgeSize();
    }

    /** Sets the drag state (0 idle, 1 dragging, 2 settling). */
    public void p(int state) {
        helper.setDragState(state);
    }

    public boolean s(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }
}
