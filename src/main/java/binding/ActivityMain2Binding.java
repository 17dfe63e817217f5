/*
 * Holds the views of the home screen: the toolbar with its link icons, the feature items in
 * primary and nav variants, and the drawer. The caller passes in the finder-found views. The
 * constructor then looks up the riding distance and time texts itself under root.
 * findDrawerWithGravity scans drawerLayout's children for the drawer on a given edge, after
 * resolving relative gravity for the current layout direction.
 */
package binding;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Views of the home screen (layout 2131558436): the toolbar with the link icons, the feature
 * items (each in a primary and a nav variant) and the drawer (headerBinding).
 */
public final class ActivityMain2Binding {
    /**
     * root and drawerLayout are separate parameters, so they may be the same view or one nested in
     * the other.
     */
    public final DrawerLayout root;
    public final DrawerLayout drawerLayout;
    public final ImageView menuButton;
    public final ImageView pushIcon;
    public final ImageView comIcon;
    public final ImageView hudIcon;
    public final ImageView intercomIcon;
    public final ImageView wifiIcon;
    public final DrawerHeaderBinding headerBinding;
    public final LinearLayout connectedLayout;
    public final LinearLayout disconnectedLayout;
    public final LinearLayout albumItem;
    public final LinearLayout albumNavItem;
    public final LinearLayout compassItem;
    public final RelativeLayout hudPanel;
    public final LinearLayout hudSettingItem;
    public final LinearLayout hudSettingNavItem;
    public final LinearLayout teamItem;
    public final LinearLayout teamNavItem;
    public final LinearLayout manualNavItem;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final TextView disconnectText;
    public final LinearLayout connectItem;
    /**
     * Riding distance and time of the user config, found by id in the layout.
     */
    public TextView distanceText;
    public TextView timeText;

    public ActivityMain2Binding(DrawerLayout root, DrawerLayout drawerLayout, ImageView menuButton,
            ImageView pushIcon, ImageView comIcon, ImageView hudIcon, ImageView intercomIcon, ImageView wifiIcon,
            DrawerHeaderBinding headerBinding, LinearLayout connectedLayout, LinearLayout disconnectedLayout,
            LinearLayout albumItem, LinearLayout albumNavItem, LinearLayout compassItem, RelativeLayout hudPanel,
            LinearLayout hudSettingItem, LinearLayout hudSettingNavItem, LinearLayout teamItem,
            LinearLayout teamNavItem, LinearLayout manualNavItem, Toolbar toolbar, TextView titleText,
            TextView disconnectText, LinearLayout connectItem) {
        this.root = root;
        this.drawerLayout = drawerLayout;
        this.menuButton = menuButton;
        this.pushIcon = pushIcon;
        this.comIcon = comIcon;
        this.hudIcon = hudIcon;
        this.intercomIcon = intercomIcon;
        this.wifiIcon = wifiIcon;
        this.headerBinding = headerBinding;
        this.connectedLayout = connectedLayout;
        this.disconnectedLayout = disconnectedLayout;
        this.albumItem = albumItem;
        this.albumNavItem = albumNavItem;
        this.compassItem = compassItem;
        this.hudPanel = hudPanel;
        this.hudSettingItem = hudSettingItem;
        this.hudSettingNavItem = hudSettingNavItem;
        this.teamItem = teamItem;
        this.teamNavItem = teamNavItem;
        this.manualNavItem = manualNavItem;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.disconnectText = disconnectText;
        this.connectItem = connectItem;
        // findViewById searches root and all its descendants. The result is null if the layout
        // lacks the id.
        this.distanceText = root.findViewById(com.quavitec.kaedear.R.id.riding_distance_text);
        this.timeText = root.findViewById(com.quavitec.kaedear.R.id.riding_time_text);
    }

    /**
     * The drawer child of drawerLayout whose layout gravity is on the given edge (START, END, LEFT
     * or RIGHT, resolved for the layout direction), or null.
     */
    public View findDrawerWithGravity(int gravity) {
        // The layout direction is read from drawerLayout, so START means left in LTR and right in
        // RTL.
        int layoutDirection = ViewCompat.getLayoutDirection(drawerLayout);
        // The mask keeps only the horizontal bits, so a requested START in RTL becomes RIGHT and
        // any vertical bits are ignored.
        int wanted = GravityCompat.getAbsoluteGravity(gravity, layoutDirection) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            View child = drawerLayout.getChildAt(i);
            // Children of a DrawerLayout carry its LayoutParams, which hold the drawer gravity set
            // in the layout.
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) child.getLayoutParams();
            // A child with no gravity (the content view) resolves to 0, so it never matches START,
            // END, LEFT or RIGHT.
            int childGravity = GravityCompat.getAbsoluteGravity(params.gravity, layoutDirection)
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (childGravity == wanted) {
                // The first child on that edge is returned; later ones are not checked.
                return child;
            }
        }
        // Returned when no child sits on the requested edge.
        return null;
    }
}
