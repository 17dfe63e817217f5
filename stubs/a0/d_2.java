// Stand-in for AndroidX Lifecycle's ViewModelInitializer as R8 renamed it: a = the ViewModel class, b = the initializer.
package a0;

public final class d_2 {
    /** The function that makes the ViewModel from the creation extras. */
    public interface Initializer {
        Object a(c_2 extras);
    }

    public final Class a;
    public final Initializer b;

    public d_2(Class a, Initializer b) {
        this.a = a;
        this.b = b;
    }
}
