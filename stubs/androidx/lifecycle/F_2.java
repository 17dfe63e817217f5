// Stand-in for AndroidX Lifecycle's ProcessLifecycleOwner as R8 renamed it: a started count, b resumed count, c pause sent, d stop sent, f its registry.
package androidx.lifecycle;

public class F_2 {
    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final v_2 f = new v_2();
}
