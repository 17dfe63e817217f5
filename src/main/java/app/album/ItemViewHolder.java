/*
 * Caches an icon and two text views so a recycled row can skip view lookups.
 */
package app.album;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
}
