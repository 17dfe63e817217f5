// Stand-in for AndroidX DrawerLayout as R8 renamed its members: d = findDrawerWithGravity, g = getDrawerLockMode, b = closeDrawer, r = mChildrenCanceledTouch.
package drawer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {
    /** True once the children were sent a cancel event for the current peek. */
    public boolean r;

    public DrawerLayout(Context context) {
        super(context);
    }

    /** The drawer child placed at that edge (3 left, 5 right), or null. */
    public View d(int gravity) {
        int absHorizGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childGravity = ((androidx.drawerlayout.widget.DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            if ((Gravity.getAbsoluteGravity(childGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == absHorizGravity) {
                return child;
            }
        }
        return null;
    }

    public int g(View drawer) {
        return getDrawerLockMode(drawer);
    }

    public void b(View drawer) {
        closeDrawer(drawer);
    }
}
