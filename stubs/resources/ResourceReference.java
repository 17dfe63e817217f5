// Stand-in for Glide's package-private ActiveResources.ResourceWeakReference: a weak reference to an active resource with its key.
package resources;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ResourceReference extends WeakReference<Object> {
    public final Object key;

    public ResourceReference(Object key, Object resource, ReferenceQueue<? super Object> queue) {
        super(resource, queue);
        this.key = key;
    }
}
