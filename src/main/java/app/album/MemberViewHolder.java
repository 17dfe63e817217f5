package app.album;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the five child views of one inflated member row.
 */
public final class MemberViewHolder {
    public TextView nameView;
    public TextView roleView;
    public ImageView avatarView;
    public ImageView statusIcon;
    public ImageView removeButton;
}
