// Stand-in for Glide 4.16's GifDrawable as the first commit's GifFrameLoader copy drives it (Glide's own keeps state, loopCount and maxLoopCount private and runs Glide's frame loader).
package app.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Draws the current frame of its GifFrameLoader. While running it is one of the loader's
 * callbacks; the loader counts its loops and stops it at maxLoopCount (-1: no limit).
 */
public final class GifDrawable extends Drawable implements Animatable {
    public final GifState state;
    public int loopCount;
    public int maxLoopCount = -1;
    private boolean running;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifDrawable(GifFrameLoader frameLoader) {
        this(new GifState(frameLoader));
    }

    GifDrawable(GifState state) {
        this.state = state;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        loopCount = 0;
        GifFrameLoader loader = state.frameLoader;
        if (!loader.callbacks.contains(this)) {
            boolean wasEmpty = loader.callbacks.isEmpty();
            loader.callbacks.add(this);
            // The first subscriber starts the loader.
            if (wasEmpty && !loader.isRunning) {
                loader.isRunning = true;
                loader.isCleared = false;
                loader.loadNextFrame();
            }
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        GifFrameLoader loader = state.frameLoader;
        loader.callbacks.remove(this);
        // The last subscriber to leave stops the loader.
        if (loader.callbacks.isEmpty()) {
            loader.isRunning = false;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        GifFrameLoader loader = state.frameLoader;
        Bitmap frame = loader.currentFrame != null && loader.currentFrame.resource != null
                ? loader.currentFrame.resource : loader.firstFrame;
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return state.frameLoader.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return state.frameLoader.height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    /**
     * Shared by every drawable made from it; they all draw the same loader's frames.
     */
    public static final class GifState extends ConstantState {
        public final GifFrameLoader frameLoader;

        public GifState(GifFrameLoader frameLoader) {
            this.frameLoader = frameLoader;
        }

        @Override
        public Drawable newDrawable() {
            return new GifDrawable(this);
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
