// Stand-in for AndroidX DrawerLayout.LayoutParams as R8 renamed it, with its package-private isPeeking flag.
package drawer;

public class DrawerParams extends androidx.drawerlayout.widget.DrawerLayout.LayoutParams {
    public boolean peeking;

    public DrawerParams(int width, int height) {
        super(width, height);
    }
}
