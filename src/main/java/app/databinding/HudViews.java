package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavitec.base.widget.TouchMouseView;

/**
 * The views of the HUD input test page (HudControlFragment), in the order its layout is looked
 * up. Its listeners name some views by their role: the touchpad is touchMouseView, the
 * absolute-touch area is testView, the two inputs are the password and phone test fields,
 * debugText shows the test result and undocumentText the last speed chosen on either seek bar.
 */
public final class HudViews {
    public final LinearLayout root;
    public final RelativeLayout actionBack;
    public final Button buttonF3;
    public final Button buttonF4;
    public final Button buttonF6;
    public final Button buttonF7;
    public final Button buttonF8;
    public final Button buttonF9;
    public final Button buttonF10;
    public final Button buttonF11;
    public final Button buttonF12;
    public final Button buttonTab;
    public final Button buttonTick;
    public final EditText inputXPos;
    public final EditText inputYPos;
    public final View sensitivityLayout;
    public final SeekBar sensitivityPickerA;
    public final View sensitivityPickerB;
    public final SeekBar sensitivityPickerC;
    public final TouchMouseView touchpad;
    public final TextView touchpadText;
    public final TextView undocumentText;
    public final TextView debugText;

    /** The touchpad, under the name the touch listener uses. */
    public final TouchMouseView touchMouseView;
    /** The absolute-touch area (actionBack). */
    public final RelativeLayout testView;
    /** The password rule test input (inputXPos). */
    public final EditText passwordInput;
    /** The phone number rule test input (inputYPos). */
    public final EditText phoneInput;
    /** Shows the result of the rule test (debugText). */
    public final TextView resultView;
    /** Shows the mouse speed (undocumentText). */
    public final TextView mouseSpeedText;
    /** Shows the wheel speed (undocumentText). */
    public final TextView wheelSpeedText;

    public HudViews(LinearLayout root, RelativeLayout actionBack, Button buttonF3, Button buttonF4, Button buttonF6,
                    Button buttonF7, Button buttonF8, Button buttonF9, Button buttonF10, Button buttonF11,
                    Button buttonF12, Button buttonTab, Button buttonTick, EditText inputXPos, EditText inputYPos,
                    View sensitivityLayout, SeekBar sensitivityPickerA, View sensitivityPickerB,
                    SeekBar sensitivityPickerC, TouchMouseView touchpad, TextView touchpadText,
                    TextView undocumentText, TextView debugText) {
        this.root = root;
        this.actionBack = actionBack;
        this.buttonF3 = buttonF3;
        this.buttonF4 = buttonF4;
        this.buttonF6 = buttonF6;
        this.buttonF7 = buttonF7;
        this.buttonF8 = buttonF8;
        this.buttonF9 = buttonF9;
        this.buttonF10 = buttonF10;
        this.buttonF11 = buttonF11;
        this.buttonF12 = buttonF12;
        this.buttonTab = buttonTab;
        this.buttonTick = buttonTick;
        this.inputXPos = inputXPos;
        this.inputYPos = inputYPos;
        this.sensitivityLayout = sensitivityLayout;
        this.sensitivityPickerA = sensitivityPickerA;
        this.sensitivityPickerB = sensitivityPickerB;
        this.sensitivityPickerC = sensitivityPickerC;
        this.touchpad = touchpad;
        this.touchpadText = touchpadText;
        this.undocumentText = undocumentText;
        this.debugText = debugText;
        this.touchMouseView = touchpad;
        this.testView = actionBack;
        this.passwordInput = inputXPos;
        this.phoneInput = inputYPos;
        this.resultView = debugText;
        this.mouseSpeedText = undocumentText;
        this.wheelSpeedText = undocumentText;
    }
}
