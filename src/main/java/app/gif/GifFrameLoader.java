package app.gif;

import app.api.ApiClient;
import app.image.engine.CacheStrategy;
import app.image.gifdecoder.GifDecoder;
import app.image.gifdecoder.GifFrame;
import app.image.gifdecoder.GifHeader;
import app.image.load.Transformation;
import app.image.pool.BitmapPool;
import app.image.request.RequestOptions;
import app.image.signature.ObjectKey;
import app.image.transform.UnitTransformation;
import app.image.util.BitmapUtil;
import app.image.util.CallbackExecutors;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

/**
 * Loads GIF frames one at a time through bitmap requests against the shared decoder and hands each
 * finished frame to the registered GifDrawables on the main looper.
 */
public final class GifFrameLoader {
   public final GifDecoder frameDecoder;
   public final Handler handler;
   public final ArrayList callbacks;
   public final BitmapPool bitmapPool;
   public final RequestManager requestManager;
   public RequestBuilder requestBuilder;
   public boolean isRunning;
   public boolean isLoading;
   public boolean isCleared;
   public Bitmap firstFrame;
   public FrameTarget currentFrame;
   public FrameTarget nextFrame;
   public FrameTarget pendingFrame;
   public int width;
   public int height;
   public int frameSize;

   public GifFrameLoader(Glide glide, GifDecoder gifDecoder, int width, int height, Bitmap firstFrame) {
      this.callbacks = new ArrayList();
      BitmapPool bitmapPool = glide.a;
      ContextWrapper contextWrapper = glide.c;
      RequestManager requestManager = Glide.with(contextWrapper.getBaseContext());
      RequestManager requestManager1 = Glide.with(contextWrapper.getBaseContext());
      RequestBuilder requestBuilder = (new RequestBuilder(requestManager1.a, requestManager1, Bitmap.class, requestManager1.b))
         .apply(RequestManager.l);
      // Frames are transient and come from the decoder's current position, so no disk cache, no
      // memory cache and a fixed size of the GIF's dimensions.
      CacheStrategy strategy = CacheStrategy.NONE;
      RequestOptions options = (RequestOptions)new RequestOptions().diskCacheStrategy(strategy);
      RequestOptions options1 = (RequestOptions)options.useAnimationPool();
      requestBuilder = requestBuilder.apply(((RequestOptions)options1.skipMemoryCache()).override(width, height));
      // Frame messages are handled on the main looper, so drawables are updated on the UI thread.
      Handler handler = new Handler(Looper.getMainLooper(), new FrameLoaderCallback(this));
      this.requestManager = requestManager;
      this.handler = handler;
      this.requestBuilder = requestBuilder;
      this.frameDecoder = gifDecoder;
      this.bitmapPool = bitmapPool;
      // Starts with an identity transform; this also takes width, height and frameSize from
      // firstFrame, replacing the constructor's width and height.
      this.setFrameTransform(UnitTransformation.INSTANCE, firstFrame);
   }

   /**
    * Cleared before any branch, so loadNextFrame may start another request even when this frame is
    * parked or not shown.
    */
   public final void onFrameAvailable(FrameTarget gifFrame) {
      this.isLoading = false;
      if (this.isCleared) {
         // After clearing, the frame is never shown; it goes to the handler as message 2.
         this.handler.obtainMessage(2, gifFrame).sendToTarget();
         return;
      }
      if (!this.isRunning) {
         // While stopped, the finished frame is parked and delivered first by the next
         // loadNextFrame, so no decoded frame is dropped.
         pendingFrame = gifFrame;
         return;
      }
      // A frame with no bitmap is not shown, but the next load is still scheduled below.
      if (gifFrame.resource != null) {
         if (firstFrame != null) {
            // The initial bitmap goes back to the pool once a real frame replaces it, and only
            // once.
            bitmapPool.put(firstFrame);
            firstFrame = null;
         }
         FrameTarget oldCurrent = currentFrame;
         currentFrame = gifFrame;
         ArrayList arrayList = callbacks;
         for (int i = arrayList.size() - 1; i >= 0; i--) {
            GifDrawable cb = (GifDrawable)arrayList.get(i);
            // walk up to the outermost callback; none means the drawable is no longer attached
            Drawable.Callback d;
            for (d = cb.getCallback(); d instanceof Drawable; d = ((Drawable)d).getCallback()) {
            }
            if (d == null) {
               cb.stop();
               cb.invalidateSelf();
            } else {
               cb.invalidateSelf();
               GifFrameLoader frameLoader = (GifFrameLoader) cb.state.frameLoader;
               FrameTarget current = frameLoader.currentFrame;
               // Index -1 when there is no current frame, so that case never counts as a finished
               // loop.
               int index = current != null ? current.index : -1;
               // With frameCount 10, showing index 9 completes one loop.
               if (index == frameLoader.frameDecoder.header.frameCount - 1) {
                  cb.loopCount++;
               }
               int loopCount = cb.maxLoopCount;
               // A maxLoopCount of -1 means no limit; otherwise the drawable stops once its loop
               // count reaches the limit.
               if (loopCount != -1 && cb.loopCount >= loopCount) {
                  cb.stop();
               }
            }
         }
         if (oldCurrent != null) {
            // The previous frame is handed to the handler only after every callback has moved to
            // the new one.
            handler.obtainMessage(2, oldCurrent).sendToTarget();
         }
      }
      loadNextFrame();
   }

   public final void setFrameTransform(Transformation transformation, Bitmap firstFrame) {
      ApiClient.requireNonNull(transformation, "Argument must not be null");
      ApiClient.requireNonNull(firstFrame, "Argument must not be null");
      this.firstFrame = firstFrame;
      requestBuilder = requestBuilder.apply(new RequestOptions().transform(transformation, true));
      // Byte size of the first frame.
      frameSize = BitmapUtil.getByteSize(firstFrame);
      width = firstFrame.getWidth();
      height = firstFrame.getHeight();
   }

   public final void loadNextFrame() {
      // At most one request is in flight, and none while stopped.
      if (!isRunning || isLoading) {
         return;
      }
      // A parked frame is shown before any new decode starts.
      if (pendingFrame != null) {
         FrameTarget pending = pendingFrame;
         pendingFrame = null;
         onFrameAvailable(pending);
         return;
      }

      isLoading = true;
      GifDecoder decoder = frameDecoder;
      GifHeader gifHeader = decoder.header;
      int delay = 0;
      // The delay used is that of the frame at the current index, the one just shown. Before the
      // first advance the index is negative and the delay stays 0; an index past the end gives -1.
      if (gifHeader.frameCount > 0 && decoder.frameIndex >= 0) {
         if (decoder.frameIndex >= 0 && decoder.frameIndex < gifHeader.frameCount) {
            delay = ((GifFrame)gifHeader.frames.get(decoder.frameIndex)).delay;
         } else {
            delay = -1;
         }
      }
      // Example: delay 100 at uptime 5000 gives a target time of 5100.
      long targetTime = SystemClock.uptimeMillis() + (long)delay;
      // Wraps around: with frameCount 4, index 3 becomes 0.
      decoder.frameIndex = (decoder.frameIndex + 1) % decoder.header.frameCount;

      nextFrame = new FrameTarget(handler, decoder.frameIndex, targetTime);

      // A fresh random signature for every request keeps consecutive frames from sharing a key.
      ObjectKey key = new ObjectKey(Math.random());
      RequestBuilder rb = requestBuilder.apply(
            (RequestOptions) (new RequestOptions()).signature(key)
         );

      rb.F = decoder;
      rb.G = true;
      rb.u(nextFrame, rb, CallbackExecutors.DIRECT);
   }
}
