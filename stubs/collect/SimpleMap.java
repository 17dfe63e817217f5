// Stand-in for androidx.collection.SimpleArrayMap with getOrDefault (collection 1.0.0, served here, lacks it).
package collect;

import androidx.collection.SimpleArrayMap;

public class SimpleMap<K, V> extends SimpleArrayMap<K, V> {
    public V getOrDefault(Object key, V defaultValue) {
        int index = indexOfKey(key);
        return index >= 0 ? valueAt(index) : defaultValue;
    }
}
