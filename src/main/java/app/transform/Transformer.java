package app.transform;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public interface Transformer extends ResourceTranscoder {

    /**
     * Returns the resource to use in place of the given one; an implementation may return the same
     * instance unchanged.
     */
    Resource transform(Resource resource, Options options);

    /**
     * Glide asks a transcoder for transcode; it is the same step as transform.
     */
    @Override
    default Resource transcode(Resource resource, Options options) {
        return transform(resource, options);
    }
}
