// Stand-in for Glide's package-private ActiveResources as R8 renamed it: the active resources by key and the queue their cleared references arrive on.
package engine;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

import resources.ResourceReference;

public final class HttpRequest {
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    public final Map<Object, ResourceReference> activeEngineResources = new HashMap<>();

    /** Drops the entry of a reference the collector cleared. */
    public synchronized void release(ResourceReference reference) {
        if (activeEngineResources.get(reference.key) == reference) {
            activeEngineResources.remove(reference.key);
        }
    }
}
