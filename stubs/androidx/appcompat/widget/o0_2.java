// Stand-in for an obfuscated internal class of AndroidX AppCompat (DrawableUtils' state sets) whose field TintHelper reads; the served fields are private.
package androidx.appcompat.widget;

public final class o0_2 {
    /** The checked state set. */
    public static final int[] a = new int[] { android.R.attr.state_checked };

    private o0_2() {
    }
}
