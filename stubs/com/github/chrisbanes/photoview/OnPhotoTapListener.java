// Stand-in for PhotoView's OnPhotoTapListener (com.github.chrisbanes:PhotoView is not served here).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /**
     * A tap inside the shown photo; x and y are fractions (0..1) of the photo's width and height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
