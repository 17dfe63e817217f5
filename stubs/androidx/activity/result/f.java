// Stand-in for an obfuscated AndroidX Activity class: ActivityResultRegistry.CallbackAndContract, a registered callback (a) with its contract (b).
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContract;

public final class f {
    public final b_2 a;
    public final ActivityResultContract b;

    public f(b_2 callback, ActivityResultContract contract) {
        this.a = callback;
        this.b = contract;
    }
}
