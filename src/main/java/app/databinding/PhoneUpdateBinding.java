package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * The views of the change-phone page (PhoneUpdateFragment). The flipper holds the steps: 0 the
 * stored number (titleTwo), 1 the new number with its country code (titleOne) and region name
 * (titleThree), 2 the code sent to the number shown in titleUpdatePhoneInfo.
 */
public final class PhoneUpdateBinding {
    public final LinearLayout root;
    public final Button btnNext;
    public final Button btnSendCode;
    public final Button btnSave;
    public final EditText etPhone;
    public final EditText etCode;
    public final TextView etCountry;
    public final LinearLayout llCountry;
    public final TextView titleOne;
    public final TextView titleThree;
    public final TextView titleTwo;
    public final TextView titleUpdatePhoneInfo;
    public final ViewFlipper vfPhone;

    /** The new number input (etPhone). */
    public final EditText phoneInput;
    /** The step flipper (vfPhone). */
    public final ViewFlipper flipper;
    /** The region name (titleThree). */
    public final TextView phoneText;
    /** The number the code was sent to, on step 2 (titleUpdatePhoneInfo). */
    public final TextView phoneLabel;

    public PhoneUpdateBinding(LinearLayout root, Button btnNext, Button btnSendCode, Button btnSave, EditText etPhone, EditText etCode, TextView etCountry, LinearLayout llCountry, TextView titleOne, TextView titleThree, TextView titleTwo, TextView titleUpdatePhoneInfo, ViewFlipper vfPhone) {
        this.root = root;
        this.btnNext = btnNext;
        this.btnSendCode = btnSendCode;
        this.btnSave = btnSave;
        this.etPhone = etPhone;
        this.etCode = etCode;
        this.etCountry = etCountry;
        this.llCountry = llCountry;
        this.titleOne = titleOne;
        this.titleThree = titleThree;
        this.titleTwo = titleTwo;
        this.titleUpdatePhoneInfo = titleUpdatePhoneInfo;
        this.vfPhone = vfPhone;
        this.phoneInput = etPhone;
        this.flipper = vfPhone;
        this.phoneText = titleThree;
        this.phoneLabel = titleUpdatePhoneInfo;
    }
}
