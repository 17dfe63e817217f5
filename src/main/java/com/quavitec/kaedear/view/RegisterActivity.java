/*
 * Drives a sign-up screen where the user picks phone or email as the account, asks for a
 * verification code, and then registers with that code and a password. createContentView checks
 * every required view and builds the binding that all later methods read, so it must succeed
 * before bindListeners or configStatusBar run. The accountType field is state shared across
 * methods: onClick switches it, updateAccountTypeUi redraws the account field and region controls
 * from it, and both request builders use it to choose between phone plus country code and email
 * parameters. Each request is queued with a callback that carries a Message obtained from handler.
 * A one-second Timer drives the code-button countdown; onResume starts it and onStop tears it
 * down.
 */
package com.quavitec.kaedear.view;

import app.log.Logger2;

import app.http.HttpRequest;

import app.databinding.ActivityRegisterBinding;

import app.api.callback.UserApiCallback;

import app.ui.handler.ActivityMessageHandler;

import app.ui.handler.WssTimerTask;

import runtime.AppRuntime;

import app.api.ApiClient;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.view.ViewFinder;

import com.quavitec.base.BaseActivity;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.RegionInfo;

import java.util.Locale;
import java.util.Timer;

import com.gyf.immersionbar.ImmersionBar;

import app.toast.ToastUtil;

import app.log.Logger2;

/**
 * @Fun 用户注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until createContentView succeeds. Every other method dereferences it without a check,
     * so none of them may run before the content view exists.
     */
    public ActivityRegisterBinding binding = null;

    public static final int TYPE_PHONE = 0x00;

    /**
     * Starts at 1, so the screen opens in email mode, and the China/+86 default in bindListeners
     * is skipped unless this starting value changes.
     */
    public int accountType = 1; // 0: 手机号, 1: 邮箱

    /**
     * Bound to the main looper, so messages delivered to it are handled on the UI thread, where
     * view updates are allowed.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 10);

    public Timer countdownTimer; // 计时按钮的Timer

    /**
     * Shown as the leading number on the code button by startCountdown, and set by onResume from
     * the time elapsed since the last send.
     */
    public int secondsLeft = 0; // 剩余的秒数
    /**
     * Compared with the current time in onResume. With the initial 0 the difference is far above
     * 60000 ms, so no countdown starts on a fresh screen.
     */
    public long lastSendTimeMillis = 0; // 最后一次发送时间戳

    @Override
    public final View createContentView() {
        // Inflated with no parent and without attaching, so the returned view is the layout's own
        // root. That root later becomes the binding's root and the content view.
        View view = getLayoutInflater().inflate(2131558440, null, false);
        // Set just before each lookup, so after a break it holds the id of exactly the view that
        // was not found.
        int missingId;
        // 任一必需视图缺失时跳出并抛出异常
        findViews:
        {
            // Some views are looked up only to prove they exist and are not passed to the binding;
            // a missing one still aborts creation.
            missingId = 2131361810;
            if ((LinearLayout) ViewFinder.findById(2131361810, view) == null) {
                break findViews;
            }
            missingId = R.id.btn_get_identity_code;
            Button btnGetIdentityCode = (Button) ViewFinder.findById(R.id.btn_get_identity_code, view);
            if (btnGetIdentityCode == null) {
                break findViews;
            }
            missingId = R.id.btn_login;
            Button btnLogin = (Button) ViewFinder.findById(R.id.btn_login, view);
            if (btnLogin == null) {
                break findViews;
            }
            missingId = 2131362068;
            EditText editVerifyCode = (EditText) ViewFinder.findById(2131362068, view);
            if (editVerifyCode == null) {
                break findViews;
            }
            missingId = 2131362069;
            EditText editPassword = (EditText) ViewFinder.findById(2131362069, view);
            if (editPassword == null) {
                break findViews;
            }
            missingId = 2131362070;
            EditText editAccount = (EditText) ViewFinder.findById(2131362070, view);
            if (editAccount == null) {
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
            missingId = R.id.btn_exit;
            ImageView btnExit = (ImageView) ViewFinder.findById(R.id.btn_exit, view);
            if (btnExit == null) {
                break findViews;
            }
            missingId = 2131362315;
            if ((LinearLayout) ViewFinder.findById(2131362315, view) == null) {
                break findViews;
            }
            missingId = 2131362508;
            CheckBox checkAgree = (CheckBox) ViewFinder.findById(2131362508, view);
            if (checkAgree == null) {
                break findViews;
            }
            missingId = 2131362722;
            Toolbar toolbar = (Toolbar) ViewFinder.findById(2131362722, view);
            if (toolbar == null) {
                break findViews;
            }
            missingId = 2131362809;
            TextView txtCountryCode = (TextView) ViewFinder.findById(2131362809, view);
            if (txtCountryCode == null) {
                break findViews;
            }
            missingId = R.id.btn_privacy_policy;
            TextView btnPrivacyPolicy = (TextView) ViewFinder.findById(R.id.btn_privacy_policy, view);
            if (btnPrivacyPolicy == null) {
                break findViews;
            }
            missingId = 2131362874;
            TextView txtRegionName = (TextView) ViewFinder.findById(2131362874, view);
            if (txtRegionName == null) {
                break findViews;
            }
            missingId = R.id.btn_service_terms;
            TextView btnServiceTerms = (TextView) ViewFinder.findById(R.id.btn_service_terms, view);
            if (btnServiceTerms == null) {
                break findViews;
            }
            missingId = 2131362876;
            if ((TextView) ViewFinder.findById(2131362876, view) == null) {
                break findViews;
            }
            // The cast assumes the layout root is a RelativeLayout; any other root type would
            // throw ClassCastException here.
            RelativeLayout root = (RelativeLayout) view;
            binding = new ActivityRegisterBinding(root, btnGetIdentityCode, btnLogin, editVerifyCode, editPassword,
                    editAccount, btnRegionChoice, txtEmail, txtPhone, btnExit, checkAgree,
                    toolbar, txtCountryCode, btnPrivacyPolicy, txtRegionName, btnServiceTerms);
            return root;
        }
        // Reached only through a break. getResourceName turns the saved id into its resource name,
        // so a missing btn_login is reported by that name rather than as a raw number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void configStatusBar() {
        // Dark status-bar icons suit a light background. titleBar offsets the toolbar so it is not
        // drawn under the status bar, and nothing takes effect until init is called.
        ImmersionBar helper = ImmersionBar.with(this);
        helper.statusBarDarkFont(true);
        helper.titleBar(binding.toolbar);
        helper.init();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the region picker, which onClick starts with request code 1001; results for
        // other codes are ignored.
        if (requestCode == 1001) {
            AppLogger.info("Register", "Select Region Result = " + resultCode, false);
            if (resultCode == RESULT_OK) {
                // data is read only after RESULT_OK, and a null region leaves both labels
                // unchanged.
                RegionInfo region = data.getParcelableExtra("data");
                if (region != null) {
                    binding.txtRegionName.setText("" + region.name);
                    // Normalises the dialling code to start with '+': "44" becomes "+44", while
                    // "+44" stays as it is. onClick strips the sign again before sending.
                    String code = region.code.startsWith("+") ? region.code : "+" + region.code;
                    binding.txtCountryCode.setText("" + code);
                }
            }
        }
    }

    @Override
    public final void bindListeners() {
        // Every tappable view is routed to this activity's onClick, which tells them apart by view
        // id.
        binding.btnLogin.setOnClickListener(this);
        binding.btnGetIdentityCode.setOnClickListener(this);
        binding.btnExit.setOnClickListener(this);
        binding.btnServiceTerms.setOnClickListener(this);
        binding.btnPrivacyPolicy.setOnClickListener(this);
        binding.btnRegionChoice.setOnClickListener(this);
        binding.txtPhone.setOnClickListener(this);
        binding.txtEmail.setOnClickListener(this);
        // Applies the starting accountType to the tabs, hint, keyboard and region controls before
        // any click happens.
        updateAccountTypeUi();

        // In phone mode, seeds the region as China with +86. The name follows the device language:
        // "zh" shows Chinese text, and any other language shows English.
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
     * Redraws everything that depends on accountType. Both tabs and the field are set on every
     * call, so calling it again after a switch leaves no stale state behind.
     */
    public final void updateAccountTypeUi() {
        binding.txtPhone.setSelected(accountType == TYPE_PHONE);
        binding.txtEmail.setSelected(accountType == 1);
        if (accountType == 1) {
            binding.txtCountryCode.setVisibility(View.GONE);
            binding.editAccount.setHint(R.string.account_email);
            // Email mode hides the country code and region picker and asks for an email-address
            // keyboard. The else branch shows them and restricts input to digits.
            binding.editAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            binding.btnRegionChoice.setVisibility(View.GONE);
        } else {
            binding.txtCountryCode.setVisibility(View.VISIBLE);
            binding.editAccount.setHint(R.string.account_phone);
            binding.editAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
            binding.btnRegionChoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        // The two tab icons only switch mode and return early; every other id falls through to the
        // action chain below.
        if (viewId == R.id.txt_email) {
            accountType = 1;
            updateAccountTypeUi();
            return;
        } else if (viewId == R.id.txt_phone) {
            accountType = TYPE_PHONE;
            updateAccountTypeUi();
            return;
        }

        if (viewId == R.id.btn_get_identity_code) {
            // The account text is validated before any request is built: first for emptiness, then
            // for format. Each failure shows a toast and sends nothing.
            final String account = Logger2.textOf(binding.editAccount);
            Logger2.log("Vaild Account ：", account, "RegisterActivity", false);
            if (accountType == TYPE_PHONE) {
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast(this, R.string.account_phone);
                    return;
                }
                // 验证手机号的合法性
                if (!StringUtils.isPhoneNumber(account)) {
                    ToastUtil.showToast(this, R.string.register_version_account_phone_correct_error);
                    return;
                }
            } else {
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast(this, R.string.account_email);
                    return;
                }
                if (!StringUtils.EMAIL_PATTERN.matcher(account).matches()) {
                    ToastUtil.showToast(this, R.string.register_version_account_email_correct_error);
                    return;
                }
            }
            // The label is read in both modes, but its value is only added to the request in phone
            // mode. Stripping the sign turns "+86" into "86".
            String cc = binding.txtCountryCode.getText().toString();
            if (cc != null && cc.startsWith("+")) {
                cc = cc.substring(1);
            }
            final String countryCode = cc;
            // obtainMessage makes handler the message's target. The message travels with the
            // callback, which is given the number 11.
            Message msg = handler.obtainMessage(3);
            AppLogger.info("UserController",
                    "开始生成参数 ,URL = https://api.service.example/api/getCode", false);
            HttpRequest request = new HttpRequest("https://api.service.example/api/getCode");
            if (accountType == TYPE_PHONE) {
                request.addParam("phone", account);
                request.addParam("country_code", countryCode);
            } else {
                request.addParam("email", account);
            }
            // Queued asynchronously, so onClick returns at once and the outcome arrives through
            // the callback.
            ApiClient.enqueue(request, new UserApiCallback(11, msg));
        } else if (viewId == R.id.btn_login) {
            // The agreement box is checked before any field, so an unticked box blocks
            // registration even when every field is valid.
            final boolean isChecked = binding.checkAgree.isChecked();
            if (!isChecked) {
                ToastUtil.showToast(this, R.string.register_login_hint_agree_direction_error);
                return;
            }
            // Unlike the get-code branch, the fields here are read straight from the EditTexts.
            final String verifyCode = binding.editVerifyCode.getText().toString();
            final String password = binding.editPassword.getText().toString();
            final String account = binding.editAccount.getText().toString();
            // Stays empty for email accounts, which is why the log line shows a blank country code
            // in email mode.
            String cc = "";
            if (accountType == TYPE_PHONE) {
                cc = binding.txtCountryCode.getText().toString();
                if (cc != null && cc.startsWith("+")) {
                    cc = cc.substring(1);
                }
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast(this, R.string.account_phone);
                    return;
                }

                // 验证手机号的合法性
                if (!StringUtils.isPhoneNumber(account)) {
                    ToastUtil.showToast(this, R.string.register_version_account_phone_correct_error);
                    return;
                }
            } else {
                // 验证邮箱的合法性
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast(this, R.string.account_email);
                    return;
                }
                if (!StringUtils.EMAIL_PATTERN.matcher(account).matches()) {
                    ToastUtil.showToast(this, R.string.register_version_account_email_correct_error);
                    return;
                }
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
                ToastUtil.showToast(this, R.string.register_login_hint_password_correct_error);
                return;
            }

            final String countryCode = cc;
            Message msg = handler.obtainMessage(2);
            // The password is masked in this log line, while the account and country code are
            // written in full.
            AppLogger.info("UserController",
                    "开始生成参数 ,URL = https://api.service.example/api/register , Account Type = "
                    + accountType + " , CountryCode = " + countryCode + " , Account = " + account
                    + " , Password = ******", false);
            HttpRequest request = new HttpRequest("https://api.service.example/api/register");
            if (accountType == TYPE_PHONE) {
                request.addParam("phone", account);
                request.addParam("country_code", countryCode);
            } else {
                request.addParam("email", account);
            }
            // The code and password are sent for both account types, after the account-specific
            // parameters.
            request.addParam("code", verifyCode);
            request.addParam("password", password);
            ApiClient.enqueue(request, new UserApiCallback(8, msg));
        } else if (viewId == R.id.btn_exit) {
            finish();
        } else if (viewId == R.id.btn_region_choice) {
            // The request code 1001 must match the check in onActivityResult, or the chosen region
            // will be ignored.
            startActivityForResult(new Intent(this, RegionChioceActivity.class), 1001);
        } else if (viewId == R.id.btn_privacy_policy) {
            // Appends the current app language and a fixed brand value as query parameters;
            // WebViewActivity receives the address through the "url" extra.
            final String url = "https://api.service.example/article/ystk"
                    + "?language=" + AppRuntime.getLanguage()
                    + "&brand=kaedear";
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (viewId == R.id.btn_service_terms) {
            final String url = "https://api.service.example/article/fwtk"
                    + "?language=" + AppRuntime.getLanguage()
                    + "&brand=kaedear";
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Cancels and drops any previous timer first, so two tasks never tick at once. It then
     * disables the button, shows secondsLeft followed by the localized suffix, and schedules a
     * task that first runs after one second and then every second.
     */
    public final void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
        binding.btnGetIdentityCode.setEnabled(false);
        binding.btnGetIdentityCode.setText(secondsLeft + getString(R.string.register_login_hint_timer_can_clcik_text));

        countdownTimer = new Timer(); // 每隔一秒掉一次定时器
        countdownTimer.schedule(new WssTimerTask(2, this), 1000, 1000);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Integer division truncates the elapsed seconds. Example: a send 25000 ms ago gives 60 -
        // 25 = 35 seconds, and one 59999 ms ago gives 60 - 59 = 1.
        final long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastSendTimeMillis < 60000) {
            secondsLeft = 60 - (int) ((currentTimeMillis - lastSendTimeMillis) / 1000);
            if (secondsLeft > 0) {
                startCountdown();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
    }
}
