// Stand-in for AndroidX DrawerLayout.LayoutParams as R8 renamed it, with its package-private isPeeking flag.
package drawer;

import android.view.ViewGroup;

public class DrawerParams extends ViewGroup.MarginLayoutParams {
    public int gravity;
    public boolean peeking;

    public DrawerParams(int width, int height) {
        super(width, height);
    }
}
