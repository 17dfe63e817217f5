package com.quavitec.kaedear.view;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavitec.base.BaseActivity;

import app.listener.GestureListener;
import app.listener.PreparedListener;
import app.listener.SurfaceHolderCallback;
import app.ui.handler.ActivityMessageHandler;
import app.util.AppLogger;

/**
 * A video player screen that plays on a SurfaceView through a MediaPlayer. Nothing starts it.
 * Extras: "VIDEO_PATH" (the file), "PLAY_MODE" (1 shows the total duration once prepared).
 * Once prepared, PreparedListener kind 0 fits the surface to the video, starts playing and the
 * poll; the handler (ActivityMessageHandler kind 13) then shows the position every 500 ms (what 1)
 * while playing is true. GestureListener kind 0 toggles the controls on a touch, and
 * hideControlsRunnable hides them 3 s after playback starts or the screen is touched.
 */
public class SurfaceActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static int initFlag;
    /** Player state: 0 idle, 1 playing, 2 paused, 3 completed. */
    public static int state;
    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;

    /** The player whose position the handler polls; the same object as mediaPlayer. */
    public MediaPlayer videoView;
    public SurfaceView surfaceView;
    public TextView timeText;
    public TextView durationText;
    public SeekBar seekBar;
    public ImageView playButton;
    public ImageView centerPlayButton;
    public LinearLayout controlLayout;

    public final ActivityMessageHandler handler = new ActivityMessageHandler(13, this);
    public final Runnable hideControlsRunnable = () -> setControlsVisible(false);
    public GestureDetector gestureDetector;

    public String videoPath;
    public int playMode;
    /**
     * Set when playback is requested (prepareAsync or play), cleared on pause, completion and
     * destroy; the position poll runs while it is true.
     */
    public boolean playing;
    public boolean isPlaying;
    public boolean isPrepared;
    public boolean controlsVisible = true;

    public double videoWidth;
    public double videoHeight;
    public double surfaceWidth;
    public double surfaceHeight;

    @Override
    public boolean onArgs(Bundle extras) {
        if (extras == null) {
            return false;
        }
        videoPath = extras.getString("VIDEO_PATH");
        playMode = extras.getInt("PLAY_MODE", 1);
        return !TextUtils.isEmpty(videoPath);
    }

    @Override
    public View createContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        centerPlayButton = new ImageView(this);
        centerPlayButton.setImageResource(android.R.drawable.ic_media_play);
        root.addView(centerPlayButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controlLayout = new LinearLayout(this);
        controlLayout.setOrientation(LinearLayout.HORIZONTAL);
        controlLayout.setGravity(Gravity.CENTER_VERTICAL);
        controlLayout.setBackgroundColor(0x80000000);
        playButton = new ImageView(this);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        controlLayout.addView(playButton);
        timeText = new TextView(this);
        timeText.setTextColor(Color.WHITE);
        timeText.setText("00:00");
        controlLayout.addView(timeText);
        seekBar = new SeekBar(this);
        controlLayout.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        durationText = new TextView(this);
        durationText.setTextColor(Color.WHITE);
        durationText.setText("00:00");
        controlLayout.addView(durationText);
        root.addView(controlLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    public void initData() {
        mediaPlayer = new MediaPlayer();
        videoView = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new PreparedListener(this, 0));
        mediaPlayer.setOnCompletionListener(mp -> {
            playing = false;
            isPlaying = false;
            state = 3;
            playButton.setSelected(false);
            centerPlayButton.setSelected(false);
            setControlsVisible(true);
        });
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolderCallback(this));
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepareAsync();
            // PreparedListener starts playing and sends the first poll message once prepared.
            playing = true;
            state = 1;
        } catch (Exception e) {
            AppLogger.error("SurfaceActivity", "cannot play " + videoPath + " : " + e, false);
            finish();
        }
        gestureDetector = new GestureDetector(this, new GestureListener(this, 0));
    }

    @Override
    public void bindListeners() {
        playButton.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Shows or hides the control bar and the centre button together. */
    public void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        controlLayout.setVisibility(visibility);
        centerPlayButton.setVisibility(visibility);
        controlsVisible = visible;
    }

    /** Same as setControlsVisible; the repeating hide task calls it with false. */
    public void updateControls(boolean visible) {
        setControlsVisible(visible);
    }

    @Override
    public void onClick(View v) {
        if (!isPrepared) {
            return;
        }
        if (isPlaying) {
            mediaPlayer.pause();
            isPlaying = false;
            playing = false;
            state = 2;
        } else {
            mediaPlayer.start();
            isPlaying = true;
            playing = true;
            state = 1;
            handler.sendEmptyMessage(1);
        }
        playButton.setSelected(isPlaying);
        centerPlayButton.setSelected(isPlaying);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && isPrepared) {
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        handler.removeCallbacks(hideControlsRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        handler.postDelayed(hideControlsRunnable, 3000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isPlaying) {
            onClick(playButton);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        isPlaying = false;
        state = 0;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            videoView = null;
        }
        super.onDestroy();
    }
}
