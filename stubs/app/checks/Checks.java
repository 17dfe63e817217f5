// Stand-in for kotlin.jvm.internal.Intrinsics as R8 renamed it for AndroidX Lifecycle's InitializerViewModelFactory (areEqual).
package app.checks;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
