// Stand-in for AndroidX core's ViewCompat static state as R8 renamed it (the per-view map its static initialiser builds).
package viewcompat;

import java.util.WeakHashMap;

public final class ViewCompatState {
    public static final WeakHashMap views = new WeakHashMap();

    private ViewCompatState() {
    }
}
