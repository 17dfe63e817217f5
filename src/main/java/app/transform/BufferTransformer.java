/*
 * Glide transcoder with two modes chosen by kind: kind 0 passes the resource through, and any
 * other kind turns a GIF drawable's frame decoder data into a byte-array resource.
 */
package app.transform;

import app.gif.GifDrawable;
import app.gif.GifFrameLoader;

import buffers.ArraySlice;
import buffers.BufferUtil;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public final class BufferTransformer implements Transformer {

    public static final BufferTransformer IDENTITY = new BufferTransformer(0);
    /**
     * 0 returns the input unchanged. Any other value requires the resource to hold a GifDrawable.
     */
    public final int kind;

    public BufferTransformer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Resource transform(Resource resource, Options options) {
        switch (this.kind) {
            case 0:
                return resource;
            default:
                GifDrawable drawable = (GifDrawable) resource.get();
                GifFrameLoader gifFrameLoader = (GifFrameLoader) drawable.state.frameLoader;
                ByteBuffer asReadOnlyBuffer = gifFrameLoader.frameDecoder.getData().asReadOnlyBuffer();
                // Touches BufferUtil so its static state is initialised.
                int i = BufferUtil.bufferSize;
                // A slice is built only for a writable, array-backed buffer. Otherwise it is null
                // and the bytes are copied below.
                ArraySlice slice = (asReadOnlyBuffer.isReadOnly() || !asReadOnlyBuffer.hasArray()) ? null : new ArraySlice(asReadOnlyBuffer.arrayOffset(), asReadOnlyBuffer.limit(), asReadOnlyBuffer.array());

                // The backing array is only shared when it covers the whole buffer; otherwise the bytes are copied.
                byte[] bytes;
                if (slice == null || slice.offset != 0 || ((byte[]) slice.data).length != slice.limit) {
                    // A second view is positioned so the source buffer's position is left
                    // untouched. All bytes up to limit are copied, e.g. limit 1024 gives a
                    // 1024-byte array.
                    ByteBuffer copy = asReadOnlyBuffer.asReadOnlyBuffer();
                    bytes = new byte[copy.limit()];
                    ((Buffer) copy).position(0);
                    copy.get(bytes);
                } else {
                    bytes = asReadOnlyBuffer.array();
                }
                return new BytesResource(bytes);
        }

    }
}
