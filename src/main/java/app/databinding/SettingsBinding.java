/*
 * Gives the device settings page typed, final handles on its views, set once by the constructor
 * from arguments in the same order as the fields. The class has no other behaviour.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Views of the HUD device settings page (layout 2131558534). The constructor takes them in id
 * order: six dividers (2131362291, 294, 295, 301, 302, 304), the 24 h switch (2131362695), the
 * key-sound switch (2131362696), then the value texts 2131362813, 826, 827, 828, 829, 830, 896,
 * 899, 902, 905, 906 and 909.
 */
public final class SettingsBinding {
    public final LinearLayout root;
    /**
     * The six dividers are held as plain Views, so only View methods such as visibility are
     * reachable through them without a cast.
     */
    public final View divider1;
    public final View divider2;
    public final View divider3;
    public final View divider4;
    public final View divider5;
    public final View divider6;
    /**
     * timeFormatSwitch is the first Switch argument and buttonVoiceSwitch the second. Both share a
     * type, so their order in the call matters.
     */
    public final Switch timeFormatSwitch;
    public final Switch buttonVoiceSwitch;
    /**
     * The twelve value texts are declared in alphabetical order of their field names, and the
     * constructor takes them in that same order.
     */
    public final TextView autoCallText;
    public final TextView displayText;
    public final TextView hostNameText;
    public final TextView languageText;
    public final TextView musicModeText;
    public final TextView pictureTypeText;
    public final TextView speedText;
    public final TextView speedUnitText;
    public final TextView systemVersionText;
    public final TextView themeText;
    public final TextView tripRecText;
    public final TextView videoTypeText;

    /**
     * Takes twenty-one parameters with no checks. Twelve TextViews follow one another, so a
     * swapped pair compiles and shows a value in the wrong row.
     */
    public SettingsBinding(LinearLayout root, View divider1, View divider2, View divider3, View divider4, View divider5, View divider6, Switch timeFormatSwitch, Switch buttonVoiceSwitch, TextView autoCallText, TextView displayText, TextView hostNameText, TextView languageText, TextView musicModeText, TextView pictureTypeText, TextView speedText, TextView speedUnitText, TextView systemVersionText, TextView themeText, TextView tripRecText, TextView videoTypeText) {
        this.root = root;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.timeFormatSwitch = timeFormatSwitch;
        this.buttonVoiceSwitch = buttonVoiceSwitch;
        this.autoCallText = autoCallText;
        this.displayText = displayText;
        this.hostNameText = hostNameText;
        this.languageText = languageText;
        this.musicModeText = musicModeText;
        this.pictureTypeText = pictureTypeText;
        this.speedText = speedText;
        this.speedUnitText = speedUnitText;
        this.systemVersionText = systemVersionText;
        this.themeText = themeText;
        this.tripRecText = tripRecText;
        this.videoTypeText = videoTypeText;
    }
}
