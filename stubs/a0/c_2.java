// Stand-in for AndroidX Lifecycle's CreationExtras as R8 renamed it.
package a0;

public abstract class c_2 {
}
