package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the home screen's drawer (the ScrollView 2131362283): the avatar and name, and the menu
 * rows. wxBondItem and wxBondDivider are shown only while a WeChat account is bound.
 */
public final class DrawerHeaderBinding {
    public final ImageView avatarImage;
    public final View wxBondDivider;
    public final LinearLayout moduleItem;
    public final LinearLayout settingItem;
    public final LinearLayout versionItem;
    public final LinearLayout galleryItem;
    public final LinearLayout systemItem;
    public final LinearLayout wxBondItem;
    public final TextView nicknameText;

    public DrawerHeaderBinding(ImageView avatarImage, View wxBondDivider, LinearLayout moduleItem,
            LinearLayout settingItem, LinearLayout versionItem, LinearLayout galleryItem, LinearLayout systemItem,
            LinearLayout wxBondItem, TextView nicknameText) {
        this.avatarImage = avatarImage;
        this.wxBondDivider = wxBondDivider;
        this.moduleItem = moduleItem;
        this.settingItem = settingItem;
        this.versionItem = versionItem;
        this.galleryItem = galleryItem;
        this.systemItem = systemItem;
        this.wxBondItem = wxBondItem;
        this.nicknameText = nicknameText;
    }
}
