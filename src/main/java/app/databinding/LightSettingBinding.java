/*
 * Passes the light schedule page's views from layout inflation to the fragment as final references
 * set once in the constructor. The auto rows and their check marks are numbered pairs. Code that
 * picks one auto option must use the same index for the row and its mark.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * The views of the light schedule page (LightSettingFragment): the three auto rows with their
 * check marks, the two time rows, the mode list, the time range block, the on/off switch and the
 * two time texts.
 */
public final class LightSettingBinding {
    public final LinearLayout root;
    public final RelativeLayout autoItem1;
    public final RelativeLayout autoItem2;
    public final RelativeLayout autoItem3;
    public final ImageView autoSelect1;
    public final ImageView autoSelect2;
    public final ImageView autoSelect3;
    /**
     * autoSettingLayout and endSettingLayout are both RelativeLayouts passed side by side, so
     * swapping these two arguments would mix them up without any compile error.
     */
    public final RelativeLayout autoSettingLayout;
    public final RelativeLayout endSettingLayout;
    public final ListView modeListView;
    public final LinearLayout settingLayout;
    public final Switch statusSwitch;
    public final TextView tvEndTime;
    public final TextView tvStartTime;

    /**
     * In this positional constructor the time texts come end before start, tvEndTime then
     * tvStartTime. A caller that passes them start first would swap the two times without a
     * compile error.
     */
    public LightSettingBinding(LinearLayout root, RelativeLayout autoItem1, RelativeLayout autoItem2,
                               RelativeLayout autoItem3, ImageView autoSelect1, ImageView autoSelect2,
                               ImageView autoSelect3, RelativeLayout autoSettingLayout,
                               RelativeLayout endSettingLayout, ListView modeListView, LinearLayout settingLayout,
                               Switch statusSwitch, TextView tvEndTime, TextView tvStartTime) {
        this.root = root;
        this.autoItem1 = autoItem1;
        this.autoItem2 = autoItem2;
        this.autoItem3 = autoItem3;
        this.autoSelect1 = autoSelect1;
        this.autoSelect2 = autoSelect2;
        this.autoSelect3 = autoSelect3;
        this.autoSettingLayout = autoSettingLayout;
        this.endSettingLayout = endSettingLayout;
        this.modeListView = modeListView;
        this.settingLayout = settingLayout;
        this.statusSwitch = statusSwitch;
        this.tvEndTime = tvEndTime;
        this.tvStartTime = tvStartTime;
    }
}
