package app.listener;

import android.widget.SeekBar;
import android.widget.VideoView;

import app.util.StringUtils;

import com.quavitec.kaedear.view.VideoPlayActivity;

/**
 * The seek bar of the video player (kind 1): dragging it shows the chosen time, and letting go
 * seeks the video there.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayActivity activity;
    public final int kind;

    public SeekBarListener(VideoPlayActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && activity.binding != null) {
            activity.binding.timeText.setText(StringUtils.formatDuration(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The progress poll (handler message 1) would move the thumb under the finger.
        activity.handler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        VideoView videoView = activity.binding.videoView;
        videoView.seekTo(seekBar.getProgress());
        if (videoView.isPlaying()) {
            activity.handler.sendEmptyMessageDelayed(1, 500);
        }
    }
}
