/*
 * Keeps a header's icon, toolbar, title and subtitle views in final fields, set once in the
 * constructor, so callers reach them directly without searching the view tree.
 */
package app.databinding;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public final class HeaderHolder {
    public final ImageView iconView;
    public final Toolbar toolbar;
    public final TextView titleView;
    public final TextView subtitleView;

    public HeaderHolder(ViewGroup root, ImageView iconView, Toolbar toolbar, TextView titleView, TextView subtitleView){
        super();
        this.iconView = iconView;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;

    }
}
