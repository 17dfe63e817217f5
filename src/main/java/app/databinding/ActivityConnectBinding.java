package app.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * Views of the connection screen (layout 2131558430): the bottom tab bar (content), the back and
 * close icons and the toolbar. The fragment container 2131362341 is not kept.
 */
public final class ActivityConnectBinding {
    public final RelativeLayout root;
    public final ConnectContentBinding content;
    public final ImageView backButton;
    public final ImageView closeButton;
    public final Toolbar toolbar;

    public ActivityConnectBinding(RelativeLayout root, ConnectContentBinding content, ImageView backButton,
            ImageView closeButton, Toolbar toolbar) {
        this.root = root;
        this.content = content;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.toolbar = toolbar;
    }
}
