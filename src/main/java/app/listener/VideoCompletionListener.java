/*
 * Closes the video player screen as soon as playback reaches the end, after logging the
 * completion.
 */
package app.listener;

import android.media.MediaPlayer;

import app.util.AppLogger;

import com.quavitec.kaedear.view.VideoPlayActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPlayActivity activity;

    public VideoCompletionListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        AppLogger.info("VIDEO", "onCompletion", false);
        // Nothing replays or loops here; the activity is simply finished.
        this.activity.finish();
    }
}
