/*
 * Holds a device row's name and index text views for reuse across binds.
 */
package app.album;

import android.widget.TextView;

public final class DeviceViewHolder {
    public TextView nameView;
    public TextView indexView;
}
