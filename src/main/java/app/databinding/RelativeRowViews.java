/*
 * Holds a RelativeLayout row and its label TextView as final public fields, set once at
 * construction.
 */
package app.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RelativeRowViews {
  public final RelativeLayout rowLayout;
  public final TextView labelText;

  public RelativeRowViews(RelativeLayout rowLayout, TextView labelText) {
    this.rowLayout = rowLayout;
    this.labelText = labelText;
  }
}
