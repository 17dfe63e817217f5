package app.target;

import app.lifecycle.LifecycleListener;
import app.request.ImageRequest;
import app.request.SizeCallback;

import android.graphics.drawable.Drawable;

/**
 * Target that receives the drawables and the loaded resource of an image request
 * and reports its size to pending size callbacks.
 */
public interface ImageTarget
    extends LifecycleListener {
    /**
     * Callbacks wait here until the target's size is known, and removeSizeCallback drops one still
     * pending.
     */
    void requestSize(PendingSizeCallback cb);

    void removeSizeCallback(PendingSizeCallback cb);

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    ImageRequest getRequest();

    /**
     * After clearing, the target should stop using the previous resource.
     */
    void onLoadCleared(Drawable placeholder);

    void onResourceReady(Object resource);

    void setRequest(SizeCallback request);
}
