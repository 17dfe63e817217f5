package app.databinding;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

/**
 * Holds the views of more than one layout; each constructor fills the fields of its layout and
 * leaves the others null.
 */
public final class EmailBinding {
    public ViewGroup root;

    // Video player (layout 2131558447).
    /** The bottom bar with the play button and the seek bar. */
    public LinearLayout controlLayout;
    /** The big play button over the video. */
    public ImageView centerPlayButton;
    /** The play button of the bottom bar. */
    public ImageView playButton;
    public TextView durationText;
    /** The played time. */
    public TextView timeText;
    public TextView titleView;
    public SeekBar seekBar;
    /** The row of the time texts. */
    public LinearLayout timeLayout;
    public VideoView videoView;

    /** The video player. */
    public EmailBinding(RelativeLayout root, LinearLayout controlLayout, ImageView centerPlayButton,
            ImageView playButton, TextView durationText, TextView timeText, TextView titleView, SeekBar seekBar,
            LinearLayout timeLayout, VideoView videoView) {
        this.root = root;
        this.controlLayout = controlLayout;
        this.centerPlayButton = centerPlayButton;
        this.playButton = playButton;
        this.durationText = durationText;
        this.timeText = timeText;
        this.titleView = titleView;
        this.seekBar = seekBar;
        this.timeLayout = timeLayout;
        this.videoView = videoView;
    }

    // Email page (fragment_email): the flipper shows 0 the saved email, 1 the new email, 2 the code.
    public Button changeButton;
    public Button sendCodeButton;
    public Button confirmButton;
    public EditText emailInput;
    public EditText codeInput;
    public TextView resendButton;
    public TextView emailTipText;
    /** The saved email on child 0. */
    public TextView emailText;
    public ViewFlipper flipper;

    /** The email page. */
    public EmailBinding(LinearLayout root, Button changeButton, Button sendCodeButton, Button confirmButton,
            EditText emailInput, EditText codeInput, TextView resendButton, TextView emailTipText,
            TextView emailText, ViewFlipper flipper) {
        this.root = root;
        this.changeButton = changeButton;
        this.sendCodeButton = sendCodeButton;
        this.confirmButton = confirmButton;
        this.emailInput = emailInput;
        this.codeInput = codeInput;
        this.resendButton = resendButton;
        this.emailTipText = emailTipText;
        this.emailText = emailText;
        this.flipper = flipper;
    }
}
