/*
 * Logs the lifecycle of SurfaceActivity's surface and, once the surface is created, attaches it to
 * the activity's MediaPlayer as the video display.
 */
package app.listener;

import android.util.Log;
import android.view.SurfaceHolder;

import com.quavitec.kaedear.view.SurfaceActivity;

public final class SurfaceHolderCallback implements SurfaceHolder.Callback {
    public final SurfaceActivity activity;

    public SurfaceHolderCallback(SurfaceActivity surfaceActivity) {
        this.activity = surfaceActivity;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        int i4 = SurfaceActivity.initFlag;
        Log.i("SurfaceActivity", "surfaceHolder被改变了");
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        int i = SurfaceActivity.initFlag;
        Log.i("SurfaceActivity", "surfaceHolder被创建了");
        SurfaceActivity surfaceActivity = this.activity;
        // The display is set on creation because rendering needs a live surface. It uses the
        // activity's stored holder, not the argument passed in.
        surfaceActivity.mediaPlayer.setDisplay(surfaceActivity.surfaceHolder);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        int i = SurfaceActivity.initFlag;
        // Destruction is only logged here; nothing is detached from the player.
        Log.i("SurfaceActivity", "surfaceHolder被销毁了");
    }
}
