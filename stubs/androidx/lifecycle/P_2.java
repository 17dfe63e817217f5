// Stand-in for AndroidX Lifecycle's ViewModel as R8 renamed it.
package androidx.lifecycle;

public abstract class P_2 {
}
