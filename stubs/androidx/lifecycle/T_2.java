// Stand-in for AndroidX Lifecycle's ViewModelProvider.Factory as R8 renamed it: b = create(Class), j = create(Class, CreationExtras).
package androidx.lifecycle;

public interface T_2 {
    P_2 b(Class cls);

    P_2 j(Class cls, a0.c_2 extras);
}
