/*
 * Holds a row's title and detail text views and its icon image view as final public fields, set
 * once at construction; the LinearLayout argument is not stored.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StatusRowViews {
  public final TextView titleText;
  public final TextView detailText;
  public final ImageView iconView;

  public StatusRowViews(LinearLayout layout, TextView titleText, TextView detailText, ImageView iconView) {
    this.titleText = titleText;
    this.detailText = detailText;
    this.iconView = iconView;
  }
}
