// Stand-in for Glide 4.16's GifFrameLoader.FrameLoaderCallback (package-private in Glide), the handler callback of the first commit's GifFrameLoader copy.
package app.gif;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 shows a frame whose delay has passed; message 2 clears a frame that is no longer
 * shown, so its bitmap goes back to Glide.
 */
public final class FrameLoaderCallback implements Handler.Callback {
    public static final int MSG_DELAY = 1;
    public static final int MSG_CLEAR = 2;

    public final GifFrameLoader loader;

    public FrameLoaderCallback(GifFrameLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_DELAY) {
            loader.onFrameAvailable((FrameTarget) msg.obj);
            return true;
        } else if (msg.what == MSG_CLEAR) {
            loader.requestManager.clear((FrameTarget) msg.obj);
        }
        return false;
    }
}
