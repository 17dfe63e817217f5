package app.state;

import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;

import app.dialog.PhotoPagerAdapter;

/**
 * One listener class for several screens; the kind says whose job it does:
 * 5, a tap on a photo of the photo viewer closes the viewer.
 * With a root and a list view it holds the views of a list layout.
 */
public final class ListBinding implements OnPhotoTapListener {
    public final int kind;
    public final Object owner;
    public final View root;
    public final View listView;

    public ListBinding(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.root = null;
        this.listView = null;
    }

    public ListBinding(View root, View listView, int kind) {
        this.kind = kind;
        this.owner = null;
        this.root = root;
        this.listView = listView;
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        if (kind == 5) {
            ((PhotoPagerAdapter) owner).viewer.dismiss();
        }
    }
}
