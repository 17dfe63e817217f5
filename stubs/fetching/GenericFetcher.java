// Stand-in for two Glide 4.16 rewinders that R8 merged into one class: DataRewinderRegistry.DefaultRewinder (package-private) and ParcelFileDescriptorRewinder.
package fetching;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.IOException;

/**
 * (kind, data) hands the data back unchanged on every rewind (the default rewinder);
 * (descriptor) seeks the file descriptor back to its start before handing it back.
 */
public final class GenericFetcher implements DataRewinder {
    public final int kind;
    public final Object data;
    private final ParcelFileDescriptorRewinder descriptorRewinder;

    public GenericFetcher(int kind, Object data) {
        this.kind = kind;
        this.data = data;
        this.descriptorRewinder = null;
    }

    public GenericFetcher(ParcelFileDescriptor descriptor) {
        this.kind = -1;
        this.data = descriptor;
        this.descriptorRewinder = new ParcelFileDescriptorRewinder(descriptor);
    }

    @Override
    public Object rewindAndGet() throws IOException {
        return descriptorRewinder != null ? descriptorRewinder.rewindAndGet() : data;
    }

    @Override
    public void cleanup() {
        if (descriptorRewinder != null) {
            descriptorRewinder.cleanup();
        }
    }
}
