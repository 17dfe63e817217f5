/*
 * A Glide resource decoder that accepts an InputStream only when the stream is a GIF and animation
 * is not disabled. It reads the whole stream into a byte array and passes it, wrapped as a
 * ByteBuffer, to the ByteBufferGifDecoder given at construction. handles only sniffs the header,
 * and decode does the full read.
 */
package app.gif;

import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class StreamGifDecoder implements ResourceDecoder {
   public final List parsers;
   public final ResourceDecoder gifDecoder;
   public final ArrayPool byteArrayPool;

   public StreamGifDecoder(ArrayList parsers, ByteBufferGifDecoder gifDecoder, ArrayPool byteArrayPool) {
      this.parsers = parsers;
      this.gifDecoder = gifDecoder;
      this.byteArrayPool = byteArrayPool;
   }

   @Override
   public final Resource decode(Object source, int width, int height, Options options) throws IOException {
      InputStream is = (InputStream)source;
      // The stream is copied in 16 KB chunks into a buffer that starts at 16 KB and grows, so the
      // whole image is in memory before decoding.
      ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
      byte[] imageData = null;
      try {
         byte[] data = new byte[16384];
         int count;
         while ((count = is.read(data)) != -1) {
            baos.write(data, 0, count);
         }
         baos.flush();
      } catch (IOException e) {
         // A read failure logs at level 5 (warning) when that level is enabled and discards the
         // partial data, so decode returns null instead of throwing.
         if (Log.isLoggable("StreamGifDecoder", 5)) {
            Log.w("StreamGifDecoder", "Error reading data from stream", e);
         }
         baos = null;
      }
      if (baos != null) {
         imageData = baos.toByteArray();
      }

      if (imageData == null) {
         return null;
      }
      ByteBuffer buffer = ByteBuffer.wrap(imageData);
      // Width, height and options are passed unchanged to the wrapped decoder.
      return this.gifDecoder.decode(buffer, width, height, options);
   }

   @Override
   public final boolean handles(Object source, Options options) throws IOException {
      InputStream is = (InputStream)source;
      // With disableAnimation set, the stream is declined without reading its header, so Glide
      // falls back to other decoders. PhotoPagerAdapter's requests take this path.
      if ((Boolean)options.get(GifOptions.disableAnimation)) {
         return false;
      } else {
         ImageType type 
            = ImageHeaderParserUtils.getType(parsers, is, byteArrayPool);
         return type == ImageType.GIF;
      }
   }
}
