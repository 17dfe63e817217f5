// Stand-in for AndroidX DrawerLayout's private ViewDragCallback: the edge it serves, its drag helper and its layout.
package drawer;

public final class DrawerCallback {
    public final int gravity;
    public androidx.customview.widget.i_2 dragHelper;
    public DrawerLayout drawerLayout;

    public DrawerCallback(int gravity) {
        this.gravity = gravity;
    }
}
