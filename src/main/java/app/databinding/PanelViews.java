/*
 * Holds the floating key panel's views in final fields that the constructor fills once, and gives
 * three of them a second field name. Seventeen views come in as arguments. expandedPanel,
 * collapseButton and moreButton are copies of other parameters, so twenty fields point at no more
 * than seventeen distinct objects.
 */
package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The views of the floating key panel (layout 2131558469), in the order BleCommService looks them
 * up. FloatKeyPanel names three of them by their role: panelLayout is the expandedPanel that the
 * "more" button opens, closeButton the collapseButton, and dragHandle the moreButton.
 */
public final class PanelViews {
    public final RelativeLayout root;
    public final ImageView keyBack;
    public final ImageView keyCamera;
    public final ImageView keyDown;
    public final ImageView keyEnter;
    public final ImageView keyHome;
    public final ImageView dragHandle;
    public final ImageView closeButton;
    public final ImageView keyLeft;
    /**
     * The only key stored as a Button; every other key field is an ImageView, so code that handles
     * all keys alike must allow for the type.
     */
    public final Button keyMenu;
    public final ImageView keyMusic;
    public final ImageView keyOk;
    public final ImageView keyRight;
    public final ImageView keyUp;
    public final ImageView keyVoice;
    public final RelativeLayout panelLayout;
    /**
     * Gets its own argument, separate from root, though both are RelativeLayouts, so their order
     * in the call decides which is which.
     */
    public final RelativeLayout rootLayout;
    public final RelativeLayout expandedPanel;
    public final ImageView collapseButton;
    public final ImageView moreButton;

    public PanelViews(RelativeLayout root, ImageView keyBack, ImageView keyCamera, ImageView keyDown,
                      ImageView keyEnter, ImageView keyHome, ImageView dragHandle, ImageView closeButton,
                      ImageView keyLeft, Button keyMenu, ImageView keyMusic, ImageView keyOk,
                      ImageView keyRight, ImageView keyUp, ImageView keyVoice,
                      RelativeLayout panelLayout, RelativeLayout rootLayout) {
        this.root = root;
        this.keyBack = keyBack;
        this.keyCamera = keyCamera;
        this.keyDown = keyDown;
        this.keyEnter = keyEnter;
        this.keyHome = keyHome;
        this.dragHandle = dragHandle;
        this.closeButton = closeButton;
        this.keyLeft = keyLeft;
        this.keyMenu = keyMenu;
        this.keyMusic = keyMusic;
        this.keyOk = keyOk;
        this.keyRight = keyRight;
        this.keyUp = keyUp;
        this.keyVoice = keyVoice;
        this.panelLayout = panelLayout;
        this.rootLayout = rootLayout;
        // Set from the parameter rather than passed in, so changing the panelLayout argument also
        // changes expandedPanel. A visibility change through either name affects the same view.
        this.expandedPanel = panelLayout;
        this.collapseButton = closeButton;
        this.moreButton = dragHandle;
    }
}
