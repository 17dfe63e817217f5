// Stand-in for an obfuscated name of AndroidX RecyclerView's SnapHelper; f() is its package-private snapToTargetExistingView.
package androidx.recyclerview.widget;

public abstract class E_2 extends SnapHelper {

    /** Scrolls so that the snap view of the attached list sits on its snap position. */
    public final void f() {
        snapToTargetExistingView();
    }
}
