/*
 * Maps each triple of classes to a Glide LoadPath. Writes are guarded by the map's own lock, and a
 * null path is replaced with the shared default, so no stored value is null.
 */
package app.registry;

import com.bumptech.glide.util.MultiClassKey;

import app.transform.BufferTransformer;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

public final class ConverterCache {
    /**
     * This is the shared fallback built once in the static block. It has Object for all three
     * classes and a single DecodePath with an empty decoder list.
     */
    public static final LoadPath defaultConverter;
    public final ArrayMap entries = new ArrayMap();
    public final AtomicReference holder = new AtomicReference();

    static {
        defaultConverter = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new BufferTransformer(0), null)), null);
    }

    public final void register(Class cls, Class cls2, Class cls3, LoadPath converterSet) {
        synchronized (this.entries) {
            this.entries.put(new MultiClassKey(cls, cls2, cls3), converterSet == null ? defaultConverter : converterSet);
        }
    }
}
