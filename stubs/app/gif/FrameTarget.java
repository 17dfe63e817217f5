// Stand-in for Glide 4.16's GifFrameLoader.DelayTarget (package-private in Glide), the frame target of the first commit's GifFrameLoader copy.
package app.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives one decoded frame and hands it to the loader's handler (message 1) at the frame's
 * target time.
 */
public final class FrameTarget extends CustomTarget<Bitmap> {
    public final Handler handler;
    public final int index;
    public final long targetTime;
    public Bitmap resource;

    public FrameTarget(Handler handler, int index, long targetTime) {
        this.handler = handler;
        this.index = index;
        this.targetTime = targetTime;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        this.resource = resource;
        handler.sendMessageAtTime(handler.obtainMessage(FrameLoaderCallback.MSG_DELAY, this), targetTime);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        this.resource = null;
    }
}
