// Stand-in for an obfuscated AndroidX Activity interface: ActivityResultCallback (a = onActivityResult), used by DispatchRunnable kind 1.
package androidx.activity.result;

public interface b_2 {
    void a(Object result);
}
