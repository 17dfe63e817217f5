/*
 * Holds two text views for a layout as final public fields; the LinearLayout argument is not
 * stored.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class DualTextViews {
  public final TextView leftText;
  public final TextView rightText;

  public DualTextViews(LinearLayout layout, TextView leftText, TextView rightText) {
    this.leftText = leftText;
    this.rightText = rightText;
  }
}
