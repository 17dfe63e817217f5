/*
 * Holds three text views as final public fields in argument order; the LinearLayout argument is
 * accepted but not stored.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class TripleTextViews {
  public final TextView firstText;
  public final TextView secondText;
  public final TextView thirdText;

  public TripleTextViews(LinearLayout layout, TextView firstText, TextView secondText, TextView thirdText) {
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
}
