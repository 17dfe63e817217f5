// Stand-in for PhotoView's zoomable ImageView (com.github.chrisbanes:PhotoView is not served here): shows the image and reports photo taps; it does not zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private OnPhotoTapListener photoTapListener;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike PhotoView, which switches the view to the MATRIX scale type and draws through its own
     * zoom matrix, this stub keeps the scale type as set, so AppCompatImageView places the image
     * as usual and the image matrix only reflects that placement.
     */
    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return dispatchPhotoTap(e.getX(), e.getY());
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

    /**
     * Taps outside the drawn photo (in the letterbox around it) are not reported.
     */
    private boolean dispatchPhotoTap(float viewX, float viewY) {
        RectF displayRect = getDisplayRect();
        if (photoTapListener == null || displayRect == null || !displayRect.contains(viewX, viewY)) {
            return false;
        }
        float x = (viewX - displayRect.left) / displayRect.width();
        float y = (viewY - displayRect.top) / displayRect.height();
        photoTapListener.onPhotoTap(this, x, y);
        return true;
    }

    /**
     * Where the drawable is drawn, in view coordinates; null without a drawable.
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
