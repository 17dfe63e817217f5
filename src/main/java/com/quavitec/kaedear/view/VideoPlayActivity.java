/*
 * Plays one video file whose path arrives in the args bundle, with click-to-toggle play and pause
 * and a group of controls that are shown or hidden together. onArgs stores the path, initData
 * hands it to the VideoView, and initListener wires the prepare, completion, info, touch and
 * seek-bar callbacks to helper listener objects. The flags isPrepared, isPaused and
 * controlsVisible are shared with those listeners. Clicks only toggle playback once isPrepared is
 * true, and pausing cancels the pending handler message 1 that resuming schedules. Most lifecycle
 * callbacks only log under the VIDEO tag.
 */
package com.quavitec.kaedear.view;

import app.databinding.EmailBinding;

import app.listener.GestureListener;
import app.listener.MediaInfoListener;
import app.listener.PreparedListener;
import app.listener.SeekBarListener;
import app.listener.VideoCompletionListener;

import app.overlay.FloatTouchHandler;

import app.ui.handler.ActivityMessageHandler;

import app.util.AppLogger;

import app.util.view.ViewFinder;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.quavitec.base.BaseActivity;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only by createContentView; later methods reach the VideoView, buttons, seek bar and
     * layouts through it.
     */
    public EmailBinding binding = null;
    public String videoPath;
    /**
     * Read by onClick as the gate for play and pause; this class only reads it, so it stays false
     * until it is set from outside the class.
     */
    public boolean isPrepared = false;
    /**
     * False means playing; onClick flips it on each accepted click.
     */
    public boolean isPaused = false;
    public int lastPosition = 0;
    public GestureDetector gestureDetector;
    public final SeekBarListener seekBarListener = new SeekBarListener(this, 1);
    public final ActivityMessageHandler handler = new ActivityMessageHandler(16, this);
    /**
     * Mirrors the visibility last applied by setControlsVisible.
     */
    public boolean controlsVisible;
    public final GestureListener gestureListener = new GestureListener(this, 1);

    /**
     * Takes the activity as an argument, shows or hides the time bar, control bar and centre
     * button as one unit, and records the result in controlsVisible; GONE also removes the views
     * from layout.
     */
    public static void setControlsVisible(VideoPlayActivity videoPlayActivity, boolean visible) {
        if (visible) {
            ((LinearLayout) videoPlayActivity.binding.timeLayout).setVisibility(View.VISIBLE);
            ((LinearLayout) videoPlayActivity.binding.controlLayout).setVisibility(View.VISIBLE);
            ((ImageView) videoPlayActivity.binding.centerPlayButton).setVisibility(View.VISIBLE);
            videoPlayActivity.controlsVisible = true;
            return;
        }
        ((LinearLayout) videoPlayActivity.binding.timeLayout).setVisibility(View.GONE);
        ((LinearLayout) videoPlayActivity.binding.controlLayout).setVisibility(View.GONE);
        ((ImageView) videoPlayActivity.binding.centerPlayButton).setVisibility(View.GONE);
        videoPlayActivity.controlsVisible = false;
    }

    @Override
    public final void onBeforeInit() {
    }

    @Override
    public final View createContentView() {
        View inflate = getLayoutInflater().inflate(2131558447, null, false);
        // missingId tracks the ID being looked up, so the thrown message names the first view not
        // found; for example, if the seek bar 2131362978 is absent, the nesting stops there and
        // the message names it.
        int missingId = 2131361808;
        LinearLayout linearLayout = (LinearLayout) ViewFinder.find(2131361808, inflate);
        if (linearLayout != null) {
            // some views are only checked for presence, not kept in the binding
            missingId = 2131362674;
            if ((ImageView) ViewFinder.find(2131362674, inflate) != null) {
                missingId = 2131362676;
                if ((ImageView) ViewFinder.find(2131362676, inflate) != null) {
                    missingId = 2131362677;
                    ImageView imageView = (ImageView) ViewFinder.find(2131362677, inflate);
                    if (imageView != null) {
                        missingId = 2131362679;
                        ImageView imageView2 = (ImageView) ViewFinder.find(2131362679, inflate);
                        if (imageView2 != null) {
                            missingId = 2131362680;
                            if ((RelativeLayout) ViewFinder.find(2131362680, inflate) != null) {
                                missingId = 2131362684;
                                TextView textView = (TextView) ViewFinder.find(2131362684, inflate);
                                if (textView != null) {
                                    missingId = 2131362685;
                                    TextView textView2 = (TextView) ViewFinder.find(2131362685, inflate);
                                    if (textView2 != null) {
                                        missingId = 2131362686;
                                        TextView textView3 = (TextView) ViewFinder.find(2131362686, inflate);
                                        if (textView3 != null) {
                                            // The root is cast only after the children above are
                                            // found; a root that is not a RelativeLayout would
                                            // throw ClassCastException here.
                                            RelativeLayout relativeLayout = (RelativeLayout) inflate;
                                            missingId = 2131362978;
                                            SeekBar seekBar = (SeekBar) ViewFinder.find(2131362978, inflate);
                                            if (seekBar != null) {
                                                missingId = 2131362979;
                                                LinearLayout linearLayout2 = (LinearLayout) ViewFinder.find(2131362979, inflate);
                                                if (linearLayout2 != null) {
                                                    missingId = 2131362980;
                                                    VideoView videoView = (VideoView) ViewFinder.find(2131362980, inflate);
                                                    if (videoView != null) {
                                                        // Ten views go into the binding. The three that were
                                                        // only checked are not among them, so initListener
                                                        // looks the 2131362674 view up again by ID.
                                                        this.binding = new EmailBinding(relativeLayout, linearLayout, imageView, imageView2, textView, textView2, textView3, seekBar, linearLayout2, videoView);
                                                        return relativeLayout;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void applyCutoutMode() {
        // layoutInDisplayCutoutMode exists only from API 28; SHORT_EDGES lets the window draw into
        // a cutout on the screen's short edges, and older versions keep their default.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
    }

    @Override
    public final boolean onArgs(Bundle bundle) {
        AppLogger.info("VIDEO", "initArgs", false);
        // A null bundle returns false; otherwise true is returned even without VIDEO_PATH, in
        // which case videoPath is null.
        if (bundle == null) {
            return false;
        }
        this.videoPath = bundle.getString("VIDEO_PATH");
        this.videoPath = bundle.getString("VIDEO_PATH");
        bundle.getInt("VIDEO_TYPE", 0);
        return true;
    }

    @Override
    public final void initData() {
        AppLogger.info("VIDEO", "initData", false);
        if (TextUtils.isEmpty((CharSequence) null)) {
            this.binding.titleView.setText((CharSequence) null);
        }
        ((VideoView) this.binding.videoView).setVideoPath(this.videoPath);
        this.gestureDetector = new GestureDetector(this, this.gestureListener);
    }

    /**
     * This and the lifecycle overrides below only call through to super and then log the callback
     * name under the VIDEO tag; they change no state.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        AppLogger.info("VIDEO", "onConfigurationChanged", false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLogger.info("VIDEO", "onCreate", false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppLogger.info("VIDEO", "onDestroy", false);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.info("VIDEO", "onNewIntent", false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppLogger.info("VIDEO", "onPause", false);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        AppLogger.info("VIDEO", "onRestart", false);
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        AppLogger.info("VIDEO", "onRestoreInstanceState", false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppLogger.info("VIDEO", "onResume", false);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        super.onSaveInstanceState(bundle, persistableBundle);
        AppLogger.info("VIDEO", "onSaveInstanceState", false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppLogger.info("VIDEO", "onStart", false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppLogger.info("VIDEO", "onStop", false);
    }

    @Override
    public final void initListener() {
        AppLogger.info("VIDEO", "setListener", false);
        // This view is not kept in the binding, so it is found by ID; onClick treats it as the
        // back control.
        findViewById(2131362674).setOnClickListener(this);
        ((VideoView) this.binding.videoView).setOnPreparedListener(new PreparedListener(this, 1));
        ((VideoView) this.binding.videoView).setOnCompletionListener(new VideoCompletionListener(this));
        ((VideoView) this.binding.videoView).setOnInfoListener(new MediaInfoListener());
        ((VideoView) this.binding.videoView).setOnTouchListener(new FloatTouchHandler(this, 1));
        ((ImageView) this.binding.centerPlayButton).setOnClickListener(this);
        ((ImageView) this.binding.playButton).setOnClickListener(this);
        ((SeekBar) this.binding.seekBar).setOnSeekBarChangeListener(this.seekBarListener);
    }

    @Override
    public final void onBackPressed() {
        ((VideoView) this.binding.videoView).isPlaying();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // IDs other than the back view and the two play buttons do nothing, and the play buttons
        // do nothing until isPrepared is true.
        int id = view.getId();
        if (id != 2131362674) {
            if ((id == 2131362677 || id == 2131362679) && this.isPrepared) {
                // Trace: after a pause isPaused is true, so a click clears it, marks both buttons
                // selected, restarts playback and posts message 1 to the handler after 500 ms.
                if (this.isPaused) {
                    this.isPaused = false;
                    ((ImageView) this.binding.centerPlayButton).setSelected(true);
                    ((ImageView) this.binding.playButton).setSelected(true);
                    ((VideoView) this.binding.videoView).start();
                    this.handler.sendEmptyMessageDelayed(1, 500);
                    return;
                }
                // Removing pending message 1 means no queued message 1 reaches the handler while
                // paused; both buttons are deselected to match.
                this.isPaused = true;
                ((VideoView) this.binding.videoView).pause();
                this.handler.removeMessages(1);
                ((ImageView) this.binding.centerPlayButton).setSelected(false);
                ((ImageView) this.binding.playButton).setSelected(false);
            }
        } else {
            // The back view reuses onBackPressed, which calls super to leave the screen.
            onBackPressed();
        }
    }
}
