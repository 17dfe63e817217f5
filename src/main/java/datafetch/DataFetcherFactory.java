/*
 * Builds Glide data rewinders for one of three data kinds, chosen by the number fixed at
 * construction. build and getDataClass switch on that same number, and every value other than 0
 * and 1 is treated as the ParcelFileDescriptor kind.
 */
package datafetch;

import com.bumptech.glide.load.resource.bytes.ByteBufferRewinder;

import android.os.ParcelFileDescriptor;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.data.DataRewinder;
import fetching.GenericFetcher;

public final class DataFetcherFactory implements DataRewinder.Factory {
   public final int kind;
   public DataFetcherFactory(int tag) {
      kind = tag;
   }

   @Override
   public final DataRewinder build(Object data) {
      switch(this.kind) {
         case 0:
            // An argument that is not a ByteBuffer fails here with ClassCastException.
            ByteBuffer buffer = (ByteBuffer)data;
            return new ByteBufferRewinder(buffer);
         case 1:
            // Kind 1 passes the data on untyped, with no cast.
            return new GenericFetcher(1, data);
         default:
            ParcelFileDescriptor descriptor = (ParcelFileDescriptor)data;
            return new GenericFetcher(descriptor);
      }
   }

   @Override
   public final Class getDataClass() {
      switch(this.kind) {
         case 0:
            return ByteBuffer.class;
         case 1:
            // Kind 1 can build a rewinder but reports no data class.
            throw new UnsupportedOperationException("Not implemented");
         default:
            return ParcelFileDescriptor.class;
      }
   }
}
