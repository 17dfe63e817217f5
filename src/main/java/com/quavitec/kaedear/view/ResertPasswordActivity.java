/*
 * Runs a two-page password reset inside a ViewFlipper. The first page takes the account and a
 * verification code and can request a code; the second takes the new password twice and submits
 * everything in one request. As on the sign-up screen, createContentView builds the binding that
 * every other method reads, and accountType decides both how the account field looks and whether
 * phone plus country code or email is sent. Moving to the second page only checks locally that
 * both fields are non-empty; the code reaches the server only in the final request. onBackPressed
 * returns to the first page before letting the activity close.
 */
package com.quavitec.kaedear.view;

import app.state.ListBinding;

import app.databinding.ActivityResertPasswordBinding;

import app.ui.handler.ActivityMessageHandler;

import app.util.view.ViewFinder;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import app.api.callback.AppStore;

import app.util.StringUtils;

import com.quavitec.base.BaseActivity;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.RegionInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

import com.gyf.immersionbar.ImmersionBar;

import app.toast.ToastUtil;

import app.util.AppLogger;

/**
 * @Fun 重置密码
 */
public class ResertPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until createContentView succeeds, and dereferenced without a check by every later
     * method.
     */
    public ActivityResertPasswordBinding binding = null;

    /**
     * Starts at 1, so the screen opens in email mode and the China/+86 default in bindListeners is
     * skipped.
     */
    public int accountType = 1; // 0: 手机号, 1: 邮箱
    public static final int TYPE_PHONE = 0x00;
    /**
     * Bound to the main looper, so messages it handles run on the UI thread.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 11);

    public Timer countdownTimer;

    public int secondsLeft = 0;

    @Override
    public final View createContentView() {
        // Inflated with no parent and without attaching, so the layout's own root is what the
        // binding wraps and the activity shows.
        View view = getLayoutInflater().inflate(2131558441, null, false);
        // Updated before each lookup, so a break leaves it naming exactly the view that was not
        // found.
        int missingId;
        // 任一必需视图缺失时跳出并抛出异常
        findViews:
        {
            missingId = 2131361810;
            if ((LinearLayout) ViewFinder.findById(2131361810, view) == null) {
                break findViews;
            }
            missingId = R.id.btn_send_identity_code;
            Button btnSendCode = (Button) ViewFinder.findById(R.id.btn_send_identity_code, view);
            if (btnSendCode == null) {
                break findViews;
            }
            missingId = R.id.btn_verify_identity_code;
            Button btnVerifyCode = (Button) ViewFinder.findById(R.id.btn_verify_identity_code, view);
            if (btnVerifyCode == null) {
                break findViews;
            }
            missingId = R.id.btn_confirm_get;
            Button btnConfirm = (Button) ViewFinder.findById(R.id.btn_confirm_get, view);
            if (btnConfirm == null) {
                break findViews;
            }
            missingId = 2131362060;
            EditText editVerifyCode = (EditText) ViewFinder.findById(2131362060, view);
            if (editVerifyCode == null) {
                break findViews;
            }
            missingId = 2131362061;
            EditText editPassword = (EditText) ViewFinder.findById(2131362061, view);
            if (editPassword == null) {
                break findViews;
            }
            missingId = 2131362062;
            EditText editConfirmPassword = (EditText) ViewFinder.findById(2131362062, view);
            if (editConfirmPassword == null) {
                break findViews;
            }
            missingId = 2131362063;
            EditText editAccount = (EditText) ViewFinder.findById(2131362063, view);
            if (editAccount == null) {
                break findViews;
            }
            missingId = 2131362113;
            ViewFlipper viewFlipper = (ViewFlipper) ViewFinder.findById(2131362113, view);
            if (viewFlipper == null) {
                break findViews;
            }
            missingId = 2131362140;
            if ((ImageView) ViewFinder.findById(2131362140, view) == null) {
                break findViews;
            }
            missingId = R.id.btn_region_choice;
            LinearLayout btnRegionChoice = (LinearLayout) ViewFinder.findById(R.id.btn_region_choice, view);
            if (btnRegionChoice == null) {
                break findViews;
            }
            missingId = R.id.txt_email;
            ImageView txtEmail = (ImageView) ViewFinder.findById(R.id.txt_email, view);
            if (txtEmail == null) {
                break findViews;
            }
            missingId = R.id.txt_phone;
            ImageView txtPhone = (ImageView) ViewFinder.findById(R.id.txt_phone, view);
            if (txtPhone == null) {
                break findViews;
            }
            missingId = R.id.btn_repaired;
            ImageView btnBack = (ImageView) ViewFinder.findById(R.id.btn_repaired, view);
            if (btnBack == null) {
                break findViews;
            }
            missingId = 2131362315;
            if ((LinearLayout) ViewFinder.findById(2131362315, view) == null) {
                break findViews;
            }
            missingId = 2131362719;
            Toolbar toolbar = (Toolbar) ViewFinder.findById(2131362719, view);
            if (toolbar == null) {
                break findViews;
            }
            missingId = 2131362792;
            TextView txtAccountLabel = (TextView) ViewFinder.findById(2131362792, view);
            if (txtAccountLabel == null) {
                break findViews;
            }
            missingId = 2131362809;
            TextView txtCountryCode = (TextView) ViewFinder.findById(2131362809, view);
            if (txtCountryCode == null) {
                break findViews;
            }
            missingId = 2131362874;
            TextView txtRegionName = (TextView) ViewFinder.findById(2131362874, view);
            if (txtRegionName == null) {
                break findViews;
            }
            missingId = 2131362904;
            TextView txtTitle = (TextView) ViewFinder.findById(2131362904, view);
            if (txtTitle == null) {
                break findViews;
            }
            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException.
            LinearLayout root = (LinearLayout) view;
            binding = new ActivityResertPasswordBinding(root, btnSendCode, btnVerifyCode, btnConfirm,
                    editVerifyCode, editPassword, editConfirmPassword, editAccount, viewFlipper,
                    btnRegionChoice, txtEmail, txtPhone, btnBack, toolbar,
                    txtAccountLabel, txtCountryCode, txtRegionName, txtTitle);
            return root;
        }
        // Reached only through a break. The resource name of the saved id makes the message name
        // the missing view rather than a number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void configStatusBar() {
        // Dark status-bar icons, and titleBar keeps the toolbar clear of the status bar once init
        // is applied.
        ImmersionBar helper = ImmersionBar.with(this);
        helper.statusBarDarkFont(true);
        helper.titleBar((Toolbar) binding.toolbar);
        helper.init();
    }

    @Override
    public final void bindListeners() {
        // All tappable views share onClick. The back icon goes through onClick into onBackPressed,
        // so it steps back through pages the same way the system back button does.
        binding.btnConfirm.setOnClickListener(this);
        binding.btnVerifyCode.setOnClickListener(this);
        ((Button) binding.btnSendCode).setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.btnRegionChoice.setOnClickListener(this);
        binding.txtPhone.setOnClickListener(this);
        binding.txtEmail.setOnClickListener(this);

        // Applies the starting accountType before any click, so the tabs, label and keyboard match
        // from the first frame.
        updateAccountTypeUi();

        // In phone mode, seeds the region as China/+86, with the region name in Chinese only when
        // the device language is "zh".
        if (accountType == TYPE_PHONE) {
            final Locale locale = getResources().getConfiguration().locale;
            String arg = locale.getLanguage();
            if ("zh".equals(arg)) {
                binding.txtRegionName.setText("中国");
            } else {
                binding.txtRegionName.setText("China");
            }
            binding.txtCountryCode.setText("+86");
        }
    }

    /**
     * Besides the hint, this also rewrites the label above the field with the same string, so
     * label and hint always name the same account type.
     */
    public final void updateAccountTypeUi() {
        binding.txtPhone.setSelected(accountType == TYPE_PHONE);
        binding.txtEmail.setSelected(accountType == 1);
        if (accountType == 1) {
            binding.txtCountryCode.setVisibility(View.GONE);
            ((EditText) binding.editAccount).setHint(R.string.account_email);
            binding.txtAccountLabel.setText(R.string.account_email);
            ((EditText) binding.editAccount).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            binding.btnRegionChoice.setVisibility(View.GONE);
        } else {
            binding.txtCountryCode.setVisibility(View.VISIBLE);
            ((EditText) binding.editAccount).setHint(R.string.account_phone);
            binding.txtAccountLabel.setText(R.string.account_phone);
            ((EditText) binding.editAccount).setInputType(InputType.TYPE_CLASS_NUMBER);
            binding.btnRegionChoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the region picker started with request code 1001, and reads data only after
        // RESULT_OK.
        if (requestCode == 1001) {
            AppLogger.info("Register", "Select Region Result = " + resultCode, false);
            if (resultCode == RESULT_OK) {
                RegionInfo region = data.getParcelableExtra("data");
                if (region != null) {
                    binding.txtRegionName.setText("" + region.name);
                    // Makes the shown code start with '+': "852" becomes "+852", while "+852" is
                    // kept. The request builders strip the sign again.
                    String code = region.code.startsWith("+") ? region.code : "+" + region.code;
                    binding.txtCountryCode.setText("" + code);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        // The tab icons switch mode and return early; any other id goes to the action chain below.
        if (viewId == R.id.txt_email) {
            accountType = 1;
            updateAccountTypeUi();
            return;
        } else if (viewId == R.id.txt_phone) {
            accountType = TYPE_PHONE;
            updateAccountTypeUi();
            return;
        }

        // This branch checks only that the account is non-empty, not its format. The toast reuses
        // the account-type string as the prompt.
        if (viewId == R.id.btn_send_identity_code) {
            String account = ((EditText) binding.editAccount).getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showToast(this, accountType == TYPE_PHONE ? R.string.account_phone : R.string.account_email);
                return;
            }
            // Trimmed before the sign is stripped, so " +86 " becomes "86". The value is only
            // added to the parameters in phone mode.
            String cc = binding.txtCountryCode.getText().toString().trim();
            if (cc != null && cc.startsWith("+")) {
                cc = cc.substring(1);
            }
            HashMap<String, String> params = new HashMap<>();
            if (accountType == TYPE_PHONE) {
                params.put("phone", account);
                params.put("country_code", cc);
            } else {
                params.put("email", account);
            }
            // The loading indicator is shown before posting. The AppStore callback is given this
            // activity together with the number 10.
            showLoading(getString(R.string.standby_wait));
            AppStore.getMainInstance().postRequest(
                    "https://api.service.example/api/sms",
                    params,
                    null,
                    new AppStore(10, this));
        } else if (viewId == R.id.btn_verify_identity_code) {
            // Passing this step needs only a non-empty account and code. It then shows the second
            // page and swaps the title to the new-password text.
            String verifyCode = ((EditText) binding.editVerifyCode).getText().toString();
            final String account = ((EditText) binding.editAccount).getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showToast(this, accountType == TYPE_PHONE ? R.string.account_phone : R.string.account_email);
                return;
            }

            // 验证验证码的合法性
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.showToast(this, R.string.register_login_hint_verify_code_empty);
                return;
            }
            ((ViewFlipper) binding.viewFlipper).setDisplayedChild(1);
            binding.txtTitle.setText(R.string.password1);
        } else if (viewId == R.id.btn_confirm_get) {
            // Account and code are checked again here, even though page one already checked them,
            // so this submit cannot send an empty account or code.
            String verifyCode = ((EditText) binding.editVerifyCode).getText().toString();
            final String password = ((EditText) binding.editPassword).getText().toString();
            final String confirm = ((EditText) binding.editConfirmPassword).getText().toString();
            final String account = ((EditText) binding.editAccount).getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showToast(this, accountType == TYPE_PHONE ? R.string.account_phone : R.string.account_email);
                return;
            }

            // 验证验证码的合法性
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.showToast(this, R.string.register_login_hint_verify_code_empty);
                return;
            }

            // 验证密码的合法性
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast(this, R.string.register_login_hint_password_empty);
                return;
            }

            if (!StringUtils.isValidPassword(password)) {
                ToastUtil.showMessage(this, R.string.register_login_hint_password_correct_error);
                return;
            }

            // Runs after the rule check, so a mismatch is reported only once the first password is
            // valid. Both values are then sent, with the second as password_confirmation.
            if (!password.equals(confirm)) {
                ToastUtil.showToast(this, R.string.register_login_hint_inconsistent_passwords_error);
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            if (accountType == TYPE_PHONE) {
                // The country code is read and stripped only for phone accounts; email requests
                // carry no country_code key.
                String cc = binding.txtCountryCode.getText().toString().trim();
                if (cc != null && cc.startsWith("+")) {
                    cc = cc.substring(1);
                }
                params.put("phone", account);
                params.put("country_code", cc);
            } else {
                params.put("email", account);
            }
            params.put("code", verifyCode);
            params.put("password", password);
            params.put("password_confirmation", confirm);
            showLoading(getString(R.string.standby_wait));
            // The final request goes to a different endpoint from the send-code step, with a
            // ListBinding callback given 12 and this activity.
            AppStore.getMainInstance().postRequest(
                    "https://api.service.example/api/forgetTwo",
                    params,
                    null,
                    new ListBinding(12, this));
        } else if (viewId == R.id.btn_region_choice) {
            // Request code 1001 ties this launch to the check in onActivityResult.
            startActivityForResult(new Intent(this, RegionChioceActivity.class), 1001);
        } else if (viewId == R.id.btn_repaired) {
            onBackPressed();
        }
    }

    @Override
    public final void onBackPressed() {
        // On the password page (index 1), back returns to page 0 and restores the reset title.
        // Only on page 0 does the default back behaviour close the activity.
        final int currentIndex = ((ViewFlipper) binding.viewFlipper).getDisplayedChild();
        if (currentIndex != 0) {
            ((ViewFlipper) binding.viewFlipper).setDisplayedChild(0);
            binding.txtTitle.setText(R.string.password_back);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cancels, purges and drops the timer when the screen stops being visible; the null check
        // makes repeated stops harmless.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
    }


}
