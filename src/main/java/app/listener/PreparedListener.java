/*
 * Reacts to a prepared MediaPlayer by starting playback and putting the player screen into its
 * playing state. activityType 0 serves SurfaceActivity: it records the video and surface sizes,
 * resizes the surface, and sets the duration and seek bar. It then sends progress message 1 and
 * restarts the control auto-hide. Any other value serves VideoPlayActivity: it fills the bound
 * views and queues handler messages 1 and 0 after 500 ms and 3000 ms.
 */
package app.listener;

import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppLogger;
import app.util.StringUtils;

import com.quavitec.kaedear.view.SurfaceActivity;
import com.quavitec.kaedear.view.VideoPlayActivity;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * 0 selects SurfaceActivity and anything else VideoPlayActivity; the stored activity must be
     * of the matching class.
     */
    public final int activityType;
    public final AppCompatActivity activity;

    public PreparedListener(AppCompatActivity appCompatActivity, int i) {
        this.activityType = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (activityType) {
            case 0:
                SurfaceActivity surfaceActivity = (SurfaceActivity) activity;
                surfaceActivity.isPrepared = true;
                surfaceActivity.videoWidth = mediaPlayer.getVideoWidth();
                surfaceActivity.videoHeight = mediaPlayer.getVideoHeight();
                surfaceActivity.surfaceWidth = surfaceActivity.surfaceView.getWidth();
                surfaceActivity.surfaceHeight = surfaceActivity.surfaceView.getHeight();
                // Scale the surface to fit the view while keeping the video's aspect ratio
                double min = Math.min(surfaceActivity.surfaceWidth / surfaceActivity.videoWidth, surfaceActivity.surfaceHeight / surfaceActivity.videoHeight);
                double d2 = surfaceActivity.videoWidth;
                double d3 = surfaceActivity.videoHeight;
                ViewGroup.LayoutParams layoutParams = surfaceActivity.surfaceView.getLayoutParams();
                // Example: a 640x360 video in a 1280x1080 surface gives factors 2 and 3. The
                // smaller, 2, sizes the surface to 1280x720, which fits both dimensions.
                layoutParams.width = (int) (d2 * min);
                layoutParams.height = (int) (d3 * min);
                surfaceActivity.surfaceView.setLayoutParams(layoutParams);
                mediaPlayer.start();
                if (surfaceActivity.playMode == 1) {
                    // Only play mode 1 shows a duration text. It is formatted as mm:ss in UTC so
                    // the millisecond count is not shifted by the local offset; for example, 95000
                    // ms shows 01:35. Hours are not shown, so 3700000 ms displays as 01:40.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    surfaceActivity.durationText.setText(simpleDateFormat.format(Long.valueOf(mediaPlayer.getDuration())));
                }
                // The seek bar maximum is the duration in milliseconds.
                surfaceActivity.seekBar.setMax(mediaPlayer.getDuration());
                surfaceActivity.playButton.setSelected(true);
                surfaceActivity.centerPlayButton.setSelected(true);
                surfaceActivity.isPlaying = true;
                // Message 1 is sent immediately here, while the video player path delays it by 500
                // ms. The auto-hide Runnable is removed before being reposted, so only one stays
                // pending.
                surfaceActivity.handler.sendEmptyMessage(1);
                surfaceActivity.handler.removeCallbacks(surfaceActivity.hideControlsRunnable);
                surfaceActivity.handler.postDelayed(surfaceActivity.hideControlsRunnable, 3000L);
                return;
            default:
                VideoPlayActivity videoPlayActivity = (VideoPlayActivity) activity;
                AppLogger.info("VIDEO", "onPrepared", false);
                // Start and all view updates share one try block. If any of them throws, the rest
                // are skipped and only the stack trace is printed; a failing start also leaves
                // isPrepared unset.
                try {
                    mediaPlayer.start();
                    videoPlayActivity.isPrepared = true;
                    ((SeekBar) videoPlayActivity.binding.seekBar).setMax(mediaPlayer.getDuration());
                    ((TextView) videoPlayActivity.binding.durationText).setText(StringUtils.formatDuration(mediaPlayer.getDuration()));
                    ((ImageView) videoPlayActivity.binding.playButton).setSelected(true);
                    ((ImageView) videoPlayActivity.binding.centerPlayButton).setSelected(true);
                    // Message 0 after 3000 ms is the same message the gesture listener sends to
                    // time the auto-hide.
                    videoPlayActivity.handler.sendEmptyMessageDelayed(1, 500L);
                    videoPlayActivity.handler.sendEmptyMessageDelayed(0, 3000L);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
