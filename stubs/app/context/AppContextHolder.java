// Stand-in for an obfuscated AndroidX holder of a Context (AppStore kind 26).
package app.context;

import android.content.Context;

public final class AppContextHolder {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
