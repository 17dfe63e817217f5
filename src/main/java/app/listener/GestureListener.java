/*
 * Routes gesture callbacks for two video screens: activityType 0 selects SurfaceActivity, any
 * other value selects VideoPlayActivity. Only a touch-down does real work, toggling the playback
 * controls. When it shows them, it restarts a 3-second auto-hide: SurfaceActivity uses a posted
 * Runnable, VideoPlayActivity uses handler message 0. Each callback that returns a boolean returns
 * false.
 */
package app.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppLogger;

import com.quavitec.kaedear.view.SurfaceActivity;
import com.quavitec.kaedear.view.VideoPlayActivity;

public final class GestureListener implements GestureDetector.OnGestureListener {
    /**
     * 0 casts activity to SurfaceActivity and any other value casts it to VideoPlayActivity, so a
     * mismatched pair throws ClassCastException on the first gesture.
     */
    public final int activityType;
    public final AppCompatActivity activity;

    public GestureListener(AppCompatActivity appCompatActivity, int i) {
        this.activityType = i;
        this.activity = appCompatActivity;
    }

    private final void handleDownEvent(MotionEvent motionEvent) {
    }

    private final void handleMoveEvent(MotionEvent motionEvent) {
    }

    private final void handleUpEvent(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        switch (activityType) {
            case 0:
                SurfaceActivity surfaceActivity = (SurfaceActivity) activity;
                // A tap while the controls are showing hides them and schedules nothing.
                if (surfaceActivity.controlsVisible) {
                    surfaceActivity.setControlsVisible(false);
                    return false;
                }
                surfaceActivity.setControlsVisible(true);
                // Removing the earlier Runnable before posting keeps a single hide pending, so the
                // 3000 ms always counts from the latest tap.
                surfaceActivity.handler.removeCallbacks(surfaceActivity.hideControlsRunnable);
                surfaceActivity.handler.postDelayed(surfaceActivity.hideControlsRunnable, 3000L);
                return false;
            default:
                VideoPlayActivity videoPlayActivity = (VideoPlayActivity) activity;
                if (videoPlayActivity.controlsVisible) {
                    VideoPlayActivity.setControlsVisible(videoPlayActivity, false);
                    return false;
                }
                VideoPlayActivity.setControlsVisible(videoPlayActivity, true);
                // Clearing any queued message 0 before sending a new one leaves one delayed
                // message, timed from this tap.
                videoPlayActivity.handler.removeMessages(0);
                videoPlayActivity.handler.sendEmptyMessageDelayed(0, 3000L);
                return false;
        }
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f2, float f3) {
        switch (activityType) {
            case 0:
            default:
                return false;
        }
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        switch (activityType) {
            case 0:
                return;
            default:
                // Long presses are only logged, and only for the video player; the surface screen
                // ignores them.
                AppLogger.info("VIDEO", "onLongPress", false);
                return;
        }
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f2, float f3) {
        switch (activityType) {
            case 0:
            default:
                return false;
        }
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
        switch (activityType) {
            case 0:
            default:
                return;
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        switch (activityType) {
            case 0:
            default:
                return false;
        }
    }
}
