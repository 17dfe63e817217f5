package app.target;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.SizeReadyCallback;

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
    void requestSize(SizeReadyCallback cb);

    void removeSizeCallback(SizeReadyCallback cb);

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    Request getRequest();

    /**
     * After clearing, the target should stop using the previous resource.
     */
    void onLoadCleared(Drawable placeholder);

    void onResourceReady(Object resource);

    void setRequest(SingleRequest request);
}
