package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the feedback page (fragment_feedback) that the page keeps. The root is not kept.
 */
public final class FeedbackBinding {
  public final Button submitButton;
  public final EditText contentInput;
  public final EditText emailInput;
  /** "n/200" under the content field. */
  public final TextView counter;

  public FeedbackBinding(LinearLayout root, Button submitButton, EditText contentInput,
      EditText emailInput, TextView counter) {
    this.submitButton = submitButton;
    this.contentInput = contentInput;
    this.emailInput = emailInput;
    this.counter = counter;
  }
}
