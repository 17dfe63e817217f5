package app.transform;

import options.LoadOptions;

import resources.Resource;

public interface Transformer {

    /**
     * Returns the resource to use in place of the given one; an implementation may return the same
     * instance unchanged.
     */
    Resource transform(Resource resource, LoadOptions options);
}
