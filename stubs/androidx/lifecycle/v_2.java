// Stand-in for AndroidX Lifecycle's LifecycleRegistry as R8 renamed it: e = handleLifecycleEvent.
package androidx.lifecycle;

public class v_2 {
    /** The last event handled. */
    public Lifecycle.Event state;

    public void e(Lifecycle.Event event) {
        this.state = event;
    }
}
