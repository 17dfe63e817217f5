/*
 * Drives GIF playback one frame at a time. It advances a GifDecoder, has Glide decode the current
 * frame into a FrameTarget, and when a frame arrives it becomes the current frame and each
 * registered GifDrawable is invalidated. loadNextFrame and onFrameAvailable form a loop in which
 * each delivered frame starts the next load, stamped with a target time of now plus the previous
 * frame's delay. isRunning, isLoading and isCleared gate the loop: a frame that arrives while
 * stopped waits in pendingFrame, and a frame that is replaced or arrives after clearing is posted
 * to the main-looper handler as message 2.
 */
package app.gif;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.util.Util;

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
      BitmapPool bitmapPool = glide.getBitmapPool();
      ContextWrapper contextWrapper = new ContextWrapper(glide.getContext());
      RequestManager requestManager = Glide.with(contextWrapper.getBaseContext());
      RequestManager requestManager1 = Glide.with(contextWrapper.getBaseContext());
      RequestBuilder requestBuilder = requestManager1
         .asBitmap();
      DiskCacheStrategy strategy = DiskCacheStrategy.NONE;
      RequestOptions options = (RequestOptions)new RequestOptions().diskCacheStrategy(strategy);
      RequestOptions options1 = (RequestOptions)options.useAnimationPool(true);
      // Each frame is decoded fresh at the given width and height, with disk and memory caching
      // turned off and the animation pool in use.
      requestBuilder = requestBuilder.apply(((RequestOptions)options1.skipMemoryCache(true)).override(width, height));
      Handler handler = new Handler(Looper.getMainLooper(), new FrameLoaderCallback(this));
      this.requestManager = requestManager;
      this.handler = handler;
      this.requestBuilder = requestBuilder;
      this.frameDecoder = gifDecoder;
      this.bitmapPool = bitmapPool;
      // The loader starts with the identity transformation, which also stores the first frame and
      // records its size and dimensions.
      this.setFrameTransform(UnitTransformation.get(), firstFrame);
   }

   public final void onFrameAvailable(FrameTarget gifFrame) {
      // isLoading is cleared first so the loadNextFrame call at the end may start another request.
      this.isLoading = false;
      // After clearing, the frame goes straight to the handler and the loop stops, because
      // loadNextFrame is not reached.
      if (this.isCleared) {
         this.handler.obtainMessage(2, gifFrame).sendToTarget();
         return;
      }
      // While stopped, the frame is parked instead of shown, and loadNextFrame delivers it first
      // once running resumes.
      if (!this.isRunning) {
         pendingFrame = gifFrame;
         return;
      }
      // A frame without a bitmap is not shown, but the loop still moves on to the next load.
      if (gifFrame.resource != null) {
         // The initial frame bitmap goes back to the bitmap pool as soon as a decoded frame takes
         // its place.
         if (firstFrame != null) {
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
               int index = current != null ? current.index : -1;
               // Showing the last frame index counts one completed loop. For example, with 10
               // frames index 9 adds one, and with maxLoopCount 3 the drawable stops after its
               // third pass. A maxLoopCount of -1 never stops.
               if (index == frameLoader.frameDecoder.getFrameCount() - 1) {
                  cb.loopCount++;
               }
               int loopCount = cb.maxLoopCount;
               if (loopCount != -1 && cb.loopCount >= loopCount) {
                  cb.stop();
               }
            }
         }
         // The replaced frame is handed off only after every callback has been redrawn against the
         // new one.
         if (oldCurrent != null) {
            handler.obtainMessage(2, oldCurrent).sendToTarget();
         }
      }
      loadNextFrame();
   }

   /**
    * Both arguments must be non-null, otherwise Preconditions throws. The transformation is
    * layered onto the request builder, and frameSize comes from the bitmap: a 100x50 ARGB_8888
    * bitmap gives 100*50*4 = 20000 bytes.
    */
   public final void setFrameTransform(Transformation transformation, Bitmap firstFrame) {
      Preconditions.checkNotNull(transformation, "Argument must not be null");
      Preconditions.checkNotNull(firstFrame, "Argument must not be null");
      this.firstFrame = firstFrame;
      requestBuilder = requestBuilder.apply(new RequestOptions().transform(transformation));
      frameSize = Util.getBitmapByteSize(firstFrame);
      width = firstFrame.getWidth();
      height = firstFrame.getHeight();
   }

   public final void loadNextFrame() {
      // At most one frame request is in flight, and none start while stopped.
      if (!isRunning || isLoading) {
         return;
      }
      // A frame parked while stopped is delivered before anything new is decoded.
      if (pendingFrame != null) {
         FrameTarget pending = pendingFrame;
         pendingFrame = null;
         onFrameAvailable(pending);
         return;
      }

      isLoading = true;
      GifDecoder decoder = frameDecoder;
      int frameCount = decoder.getFrameCount();
      int delay = 0;
      // The delay belongs to the frame before advance. It is 0 when there are no frames or no
      // current frame yet, -1 when the index is past the end, and otherwise that frame's delay.
      // For example, a 100 ms delay at uptime 5000 gives target time 5100.
      if (frameCount > 0 && decoder.getCurrentFrameIndex() >= 0) {
         if (decoder.getCurrentFrameIndex() >= 0 && decoder.getCurrentFrameIndex() < frameCount) {
            delay = decoder.getDelay(decoder.getCurrentFrameIndex());
         } else {
            delay = -1;
         }
      }
      long targetTime = SystemClock.uptimeMillis() + (long)delay;
      // Advancing after the delay is read means nextFrame carries the new index together with the
      // old frame's delay.
      decoder.advance();

      nextFrame = new FrameTarget(handler, decoder.getCurrentFrameIndex(), targetTime);

      // A random signature gives each request its own key, so Glide does not return an earlier
      // result for the same decoder model.
      ObjectKey key = new ObjectKey(Math.random());
      RequestBuilder rb = requestBuilder.apply(
            (RequestOptions) (new RequestOptions()).signature(key)
         );

      rb = rb.load(decoder);
      rb.into(nextFrame);
   }
}
