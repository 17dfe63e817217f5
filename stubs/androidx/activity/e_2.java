// Stand-in for an obfuscated AndroidX Activity class: the ActivityResultRegistry of ComponentActivity, with its private maps (b request code to key, e launched keys, f key to callback, g parsed pending results, h raw pending results) and a = dispatchResult.
package androidx.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class e_2 {
    public final Map<Integer, String> b = new HashMap<>();
    public final ArrayList<String> e = new ArrayList<>();
    public final Map<String, f> f = new HashMap<>();
    public final Map<String, Object> g = new HashMap<>();
    public final Bundle h = new Bundle();

    /**
     * Delivers a result to the callback registered for this request code. Returns false when no
     * key is registered for the code. Without a live callback the result waits in h.
     */
    public final boolean a(int requestCode, int resultCode, Intent data) {
        String key = b.get(requestCode);
        if (key == null) {
            return false;
        }
        f entry = f.get(key);
        if (entry != null && entry.a != null && e.contains(key)) {
            Object result = entry.b == null ? new ActivityResult(resultCode, data) : entry.b.parseResult(resultCode, data);
            entry.a.a(result);
            e.remove(key);
        } else {
            g.remove(key);
            h.putParcelable(key, new ActivityResult(resultCode, data));
        }
        return true;
    }
}
