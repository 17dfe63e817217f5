/*
 * Holds the trip recording settings page's views in final fields that the constructor fills once
 * from 47 arguments taken in id order. Two more fields, mirrorRow and mirrorHint, are not
 * parameters but second names for logoMarkLayout and logoMarkDivider, so 49 fields point at views
 * passed as 47 arguments. Nothing in the class wires listeners or changes a field after
 * construction.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Views of the trip recording settings page (layout 2131558540), in id order. The rows 2131362204
 * and 205 pick the recording type, 2131362782 to 786 the modes 0 to 4 and 2131362787 to 790 the
 * times 1, 3, 5 and off; each has its check mark. mirrorRow and mirrorHint are the logo-mark row and
 * its divider, which the hide-all-marks switch shows and hides.
 */
public final class TripRecBindings {
    /**
     * Passed first and kept as is. Like every field except the two aliases, it comes from its own
     * argument.
     */
    public final RelativeLayout root;
    /** 2131362168 */
    public final RelativeLayout backMirrorLayout;
    /** 2131362171 */
    public final ImageView modeZeroCheck;
    /** 2131362172 */
    public final ImageView modeOneCheck;
    /** 2131362173 */
    public final ImageView modeTwoCheck;
    /** 2131362174 */
    public final ImageView modeThreeCheck;
    /** 2131362175 */
    public final ImageView modeFourCheck;
    /** 2131362184 */
    public final ImageView oneSecondCheck;
    /** 2131362186 */
    public final ImageView threeSecondCheck;
    /** 2131362188 */
    public final ImageView fiveSecondCheck;
    /** 2131362189 */
    public final ImageView timeOffCheck;
    /** 2131362192 */
    public final RelativeLayout extraSettingLayout;
    /** 2131362197 */
    public final RelativeLayout logoMarkLayout;
    /** 2131362204 */
    public final RelativeLayout hostTypeZeroLayout;
    /** 2131362205 */
    public final RelativeLayout hostTypeOneLayout;
    /** 2131362252 */
    public final ImageView hostTypeZeroCheck;
    /** 2131362253 */
    public final ImageView hostTypeOneCheck;
    /** 2131362264 */
    public final LinearLayout hostTypeLayout;
    /** 2131362289 */
    public final View backMirrorDivider;
    /** 2131362290 */
    public final View bottomDivider;
    /** 2131362293 */
    public final View extraSettingDivider;
    /** 2131362296 */
    public final View logoMarkDivider;
    /** 2131362297 */
    public final View modeOneDivider;
    /** 2131362298 */
    public final View modeThreeDivider;
    /** 2131362299 */
    public final View modeTwoDivider;
    /** 2131362300 */
    public final View modeZeroDivider;
    /** 2131362331 */
    public final LinearLayout modeLayout;
    /** 2131362336 */
    public final LinearLayout timeLayout;
    /** 2131362688 */
    public final Switch autoStartSwitch;
    /** 2131362689 */
    public final Switch backMirrorSwitch;
    /** 2131362690 */
    public final Switch frontMirrorSwitch;
    /** 2131362691 */
    public final Switch hideAllMarksSwitch;
    /** 2131362693 */
    public final Switch logoMarkSwitch;
    /** 2131362697 */
    public final Switch muteSwitch;
    /** 2131362782 */
    public final RelativeLayout modeZeroLayout;
    /** 2131362783 */
    public final RelativeLayout modeOneLayout;
    /** 2131362784 */
    public final RelativeLayout modeTwoLayout;
    /** 2131362785 */
    public final RelativeLayout modeThreeLayout;
    /** 2131362786 */
    public final RelativeLayout modeFourLayout;
    /** 2131362787 */
    public final RelativeLayout oneSecondLayout;
    /** 2131362788 */
    public final RelativeLayout threeSecondLayout;
    /** 2131362789 */
    public final RelativeLayout fiveSecondLayout;
    /** 2131362790 */
    public final RelativeLayout timeOffLayout;
    /** 2131362945 */
    public final TextView oneSecondText;
    /** 2131362946 */
    public final TextView threeSecondText;
    /** 2131362947 */
    public final TextView fiveSecondText;
    /** 2131362948 */
    public final TextView timeTitle;
    /**
     * Set by the constructor to the same object as logoMarkLayout, so showing or hiding it through
     * one name shows or hides it through the other.
     */
    public final RelativeLayout mirrorRow;
    /**
     * Same object as logoMarkDivider. The two names can never refer to different views, since both
     * fields are final.
     */
    public final View mirrorHint;

    /**
     * Takes forty-seven parameters with no checks. Long runs share a type: nine check ImageViews,
     * eight divider Views, six Switches and nine row RelativeLayouts, so only position tells them
     * apart and a swapped pair compiles.
     */
    public TripRecBindings(RelativeLayout root, RelativeLayout backMirrorLayout, ImageView modeZeroCheck, ImageView modeOneCheck, ImageView modeTwoCheck, ImageView modeThreeCheck, ImageView modeFourCheck, ImageView oneSecondCheck, ImageView threeSecondCheck, ImageView fiveSecondCheck, ImageView timeOffCheck, RelativeLayout extraSettingLayout, RelativeLayout logoMarkLayout, RelativeLayout hostTypeZeroLayout, RelativeLayout hostTypeOneLayout, ImageView hostTypeZeroCheck, ImageView hostTypeOneCheck, LinearLayout hostTypeLayout, View backMirrorDivider, View bottomDivider, View extraSettingDivider, View logoMarkDivider, View modeOneDivider, View modeThreeDivider, View modeTwoDivider, View modeZeroDivider, LinearLayout modeLayout, LinearLayout timeLayout, Switch autoStartSwitch, Switch backMirrorSwitch, Switch frontMirrorSwitch, Switch hideAllMarksSwitch, Switch logoMarkSwitch, Switch muteSwitch, RelativeLayout modeZeroLayout, RelativeLayout modeOneLayout, RelativeLayout modeTwoLayout, RelativeLayout modeThreeLayout, RelativeLayout modeFourLayout, RelativeLayout oneSecondLayout, RelativeLayout threeSecondLayout, RelativeLayout fiveSecondLayout, RelativeLayout timeOffLayout, TextView oneSecondText, TextView threeSecondText, TextView fiveSecondText, TextView timeTitle) {
        this.root = root;
        this.backMirrorLayout = backMirrorLayout;
        // Nine check marks in a row: modes zero to four, then times one, three, five and off. This
        // is the same order as the row layouts further down.
        this.modeZeroCheck = modeZeroCheck;
        this.modeOneCheck = modeOneCheck;
        this.modeTwoCheck = modeTwoCheck;
        this.modeThreeCheck = modeThreeCheck;
        this.modeFourCheck = modeFourCheck;
        this.oneSecondCheck = oneSecondCheck;
        this.threeSecondCheck = threeSecondCheck;
        this.fiveSecondCheck = fiveSecondCheck;
        this.timeOffCheck = timeOffCheck;
        // Four RelativeLayouts in a row, from extraSettingLayout to hostTypeOneLayout.
        // logoMarkLayout, the second of them, also feeds the mirrorRow alias.
        this.extraSettingLayout = extraSettingLayout;
        this.logoMarkLayout = logoMarkLayout;
        this.hostTypeZeroLayout = hostTypeZeroLayout;
        this.hostTypeOneLayout = hostTypeOneLayout;
        // The two host type checks match the two host type rows above, in order: zero, then one.
        this.hostTypeZeroCheck = hostTypeZeroCheck;
        this.hostTypeOneCheck = hostTypeOneCheck;
        this.hostTypeLayout = hostTypeLayout;
        // Eight divider Views. The mode dividers come as one, three, two, zero, following their
        // ids rather than mode number.
        this.backMirrorDivider = backMirrorDivider;
        this.bottomDivider = bottomDivider;
        this.extraSettingDivider = extraSettingDivider;
        this.logoMarkDivider = logoMarkDivider;
        this.modeOneDivider = modeOneDivider;
        this.modeThreeDivider = modeThreeDivider;
        this.modeTwoDivider = modeTwoDivider;
        this.modeZeroDivider = modeZeroDivider;
        this.modeLayout = modeLayout;
        this.timeLayout = timeLayout;
        // Six switches in id order. This class only stores them and ties none to another.
        this.autoStartSwitch = autoStartSwitch;
        this.backMirrorSwitch = backMirrorSwitch;
        this.frontMirrorSwitch = frontMirrorSwitch;
        this.hideAllMarksSwitch = hideAllMarksSwitch;
        this.logoMarkSwitch = logoMarkSwitch;
        this.muteSwitch = muteSwitch;
        // Mode rows zero to four, then time rows one, three, five and off, in the same order as
        // the check marks.
        this.modeZeroLayout = modeZeroLayout;
        this.modeOneLayout = modeOneLayout;
        this.modeTwoLayout = modeTwoLayout;
        this.modeThreeLayout = modeThreeLayout;
        this.modeFourLayout = modeFourLayout;
        this.oneSecondLayout = oneSecondLayout;
        this.threeSecondLayout = threeSecondLayout;
        this.fiveSecondLayout = fiveSecondLayout;
        this.timeOffLayout = timeOffLayout;
        // Only the three timed options have a text. timeTitle, the fourth TextView, closes the
        // parameter list.
        this.oneSecondText = oneSecondText;
        this.threeSecondText = threeSecondText;
        this.fiveSecondText = fiveSecondText;
        this.timeTitle = timeTitle;
        // Aliases are assigned last, from the parameters, so mirrorRow == logoMarkLayout and
        // mirrorHint == logoMarkDivider hold for the object's whole life.
        this.mirrorRow = logoMarkLayout;
        this.mirrorHint = logoMarkDivider;
    }
}
