// Stands in for androidx.fragment.app.BackStackRecord as the shrunk build named it (a_2): one fragment transaction of a FragmentManager, built on the public FragmentTransaction.
package androidx.fragment.app;

public class a_2 {
    private final FragmentTransaction transaction;

    public a_2(FragmentManager manager) {
        this.transaction = manager.beginTransaction();
    }

    /** doAddOp: adds fragment into the container with this id; opcmd 1 is OP_ADD, the only one used. */
    public void d(int containerViewId, Fragment fragment, String tag, int opcmd) {
        transaction.add(containerViewId, fragment, tag);
    }

    public void doAddOp(int containerViewId, Fragment fragment, String tag, int opcmd) {
        d(containerViewId, fragment, tag, opcmd);
    }

    /** add(fragment) into the container with this id. */
    public void b(Fragment fragment, int containerViewId) {
        transaction.add(containerViewId, fragment);
    }

    /** hide */
    public void j(Fragment fragment) {
        transaction.hide(fragment);
    }

    /** show */
    public void k(Fragment fragment) {
        transaction.show(fragment);
    }

    /** commitInternal(allowStateLoss) */
    public int f(boolean allowStateLoss) {
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
