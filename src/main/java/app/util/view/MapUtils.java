/*
 * Turns a list of kotlin Pairs into a map, choosing an empty map, a single-entry map or a
 * LinkedHashMap presized by hashCapacity.
 */
package app.util.view;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapUtils extends ViewFinder {
    // Initial capacity that holds i entries under the default 0.75 load factor.
    public static int hashCapacity(int i) {
        // Negative sizes come back unchanged, and sizes below 3 just add one, so 2 gives 3.
        if (i < 0) {
            return i;
        }
        if (i < 3) {
            return i + 1;
        }
        if (i < 1073741824) {
            // For example, 6 gives (int)(6 / 0.75 + 1) = 9.
            return (int) ((i / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static Map toMap(ArrayList arrayList) {
        int size = arrayList.size();
        if (size == 0) {
            return MapsKt.emptyMap();
        }
        if (size != 1) {
            LinkedHashMap linkedHashMap = new LinkedHashMap(hashCapacity(arrayList.size()));
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Pair pair = (Pair) it.next();
                // A repeated first value overwrites the earlier value but keeps that key's
                // original insertion position.
                linkedHashMap.put(pair.getFirst(), pair.getSecond());
            }
            return linkedHashMap;
        }
        Pair pair2 = (Pair) arrayList.get(0);
        Intrinsics.checkNotNullParameter(pair2, "pair");
        // Unlike the LinkedHashMap of the multi-pair branch, this one-pair result cannot be
        // modified.
        Map<Object, Object> singletonMap = Collections.singletonMap(pair2.getFirst(), pair2.getSecond());
        Intrinsics.checkNotNullExpressionValue(singletonMap, "singletonMap(pair.first, pair.second)");
        return singletonMap;
    }
}
