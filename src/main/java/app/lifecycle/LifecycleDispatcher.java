/*
 * Fans Glide lifecycle callbacks out to a set of image targets held through weak keys, so a target
 * no longer referenced elsewhere drops out without explicit removal. Each callback iterates a
 * snapshot of the set, so targets may be added or removed while the loop runs without disturbing
 * it.
 */
package app.lifecycle;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;

import app.target.ImageTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleDispatcher implements LifecycleListener {
    public final Set<ImageTarget> listeners = Collections.newSetFromMap(new WeakHashMap<ImageTarget, Boolean>());

    @Override
    public final void onStart() {
        for (ImageTarget target : (ArrayList<ImageTarget>) Util.getSnapshot(this.listeners)) {
            target.onStart();
        }
    }

    @Override
    public final void onStop() {
        for (ImageTarget target : (ArrayList<ImageTarget>) Util.getSnapshot(this.listeners)) {
            target.onStop();
        }
    }

    @Override
    public final void onDestroy() {
        for (ImageTarget target : (ArrayList<ImageTarget>) Util.getSnapshot(this.listeners)) {
            target.onDestroy();
        }
    }
}
