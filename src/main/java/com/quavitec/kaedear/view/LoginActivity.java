/*
 * Signs a user in with either a phone number plus country code or an email, chosen by
 * curAccountType (0 for phone, 1 for email). It also handles the account-type tabs, the links to
 * the register, reset-password and region screens, and a double-back exit. The login button checks
 * that both fields are filled, shows progress and calls login, which builds the request and passes
 * it to ApiClient along with handler message 1. A region picked on RegionChioceActivity returns
 * through onActivityResult under request code 1001 and fills in the country name and code.
 * onResume posts a ViewShowingEvent tagged "login".
 */
package com.quavitec.kaedear.view;

import app.api.ApiClient;
import app.base.ActivityStack;
import app.databinding.LoginBinding;
import org.greenrobot.eventbus.EventBus;
import app.http.HttpRequest;
import app.listener.EditorActionHandler;
import com.gyf.immersionbar.ImmersionBar;
import app.toast.ToastUtil;
import app.ui.handler.ActivityMessageHandler;
import app.util.AppLogger;
import app.util.view.ViewFinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitec.base.BaseActivity;
import com.quavitec.kaedear.bean.RegionInfo;
import com.quavitec.kaedear.event.ViewExitEvent;
import com.quavitec.kaedear.event.ViewShowingEvent;

public class LoginActivity extends BaseActivity implements android.view.View.OnClickListener {

    public LoginBinding binding = null;

    /**
     * 0 selects phone login and 1 selects email; it starts as email. After changing it,
     * updateAccountTypeViews must run so the fields and tabs match.
     */
    public int curAccountType = 1;

    /**
     * Main-looper handler; message 1 from it is passed along with the login request.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 7);

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * is always more than two seconds later and only shows the toast.
     */
    public long firstTime = 0;

    @Override
    public final void initData() {
    }

    /**
     * Same lookup pattern as the other screens: i holds the id being checked, so the exception
     * names the missing view. The views at 2131361810, 2131362140 and 2131362315 are checked for
     * presence only and are left out of the binding.
     */
    @Override
    public final View createContentView() {
        View inflate = getLayoutInflater().inflate(2131558434, null, false);
        int i = 2131361810;
        LinearLayout linearLayout = (LinearLayout) ViewFinder.find(2131361810, inflate);
        if (linearLayout != null) {
            i = 2131361928;
            Button button = (Button) ViewFinder.find(2131361928, inflate);
            if (button != null) {
                i = 2131361929;
                TextView textView = (TextView) ViewFinder.find(2131361929, inflate);
                if (textView != null) {
                    i = 2131362064;
                    EditText editText = (EditText) ViewFinder.find(2131362064, inflate);
                    if (editText != null) {
                        i = 2131362065;
                        EditText editText2 = (EditText) ViewFinder.find(2131362065, inflate);
                        if (editText2 != null) {
                            i = 2131362140;
                            ImageView imageView = (ImageView) ViewFinder.find(2131362140, inflate);
                            if (imageView != null) {
                                i = 2131362199;
                                LinearLayout linearLayout2 = (LinearLayout) ViewFinder.find(2131362199, inflate);
                                if (linearLayout2 != null) {
                                    i = 2131362206;
                                    ImageView imageView2 = (ImageView) ViewFinder.find(2131362206, inflate);
                                    if (imageView2 != null) {
                                        i = 2131362207;
                                        ImageView imageView3 = (ImageView) ViewFinder.find(2131362207, inflate);
                                        if (imageView3 != null) {
                                            i = 2131362315;
                                            LinearLayout linearLayout3 = (LinearLayout) ViewFinder.find(2131362315, inflate);
                                            if (linearLayout3 != null) {
                                                i = 2131362809;
                                                TextView textView2 = (TextView) ViewFinder.find(2131362809, inflate);
                                                if (textView2 != null) {
                                                    i = 2131362847;
                                                    TextView textView3 = (TextView) ViewFinder.find(2131362847, inflate);
                                                    if (textView3 != null) {
                                                        i = 2131362874;
                                                        TextView textView4 = (TextView) ViewFinder.find(2131362874, inflate);
                                                        if (textView4 != null) {
                                                            RelativeLayout relativeLayout = (RelativeLayout) inflate;
                                                            this.binding = new LoginBinding(
                                                                    relativeLayout,
                                                                    button,
                                                                    textView,
                                                                    editText,
                                                                    editText2,
                                                                    linearLayout2,
                                                                    imageView2,
                                                                    imageView3,
                                                                    textView2,
                                                                    textView3,
                                                                    textView4
                                                            );
                                                            return relativeLayout;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Only request 1001 (the region picker) is handled, and only with RESULT_OK and a non-null
     * RegionInfo under "data". The code is shown with a single leading plus: "86" becomes "+86",
     * while "+86" stays as it is.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            AppLogger.info("Login", "Select Region Result = " + resultCode, false);
            if (resultCode == Activity.RESULT_OK) {
                RegionInfo item = data.getParcelableExtra("data");
                if (item != null) {
                    ((TextView) binding.countryNameText).setText("" + item.name);
                    ((TextView) binding.countryCodeText).setText("" + (item.code.startsWith("+") ? item.code : "+" + item.code));
                }
            }
        }
    }

    /**
     * Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so only a released back key acts here.
     * The first press, or one more than 2000 ms after the last toast, shows a toast and records
     * the time. A second press within 2000 ms finishes every non-null activity in ActivityStack,
     * clears the stack and posts ViewExitEvent. The method returns true for every key, so key-ups
     * never reach the default handling.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (keyCode == 4 && keyEvent.getAction() == 1) {
            long currentTimeMillis = System.currentTimeMillis();
            // 两秒内再次按返回键则关闭所有界面
            if (currentTimeMillis - firstTime > 2000L) {
                ToastUtil.showLong(LoginActivity.this, 2131820635);
                firstTime = currentTimeMillis;
            } else {
                int size = ActivityStack.activities.size();
                for (int i = 0; i < size; i++) {
                    if (ActivityStack.activities.get(i) != null) {
                        ((Activity) ActivityStack.activities.get(i)).finish();
                    }
                }
                ActivityStack.activities.clear();
                EventBus.getDefault().post(new ViewExitEvent());
            }
        }
        return true;
    }

    /**
     * Attaches an EditorActionHandler, bound to this activity, to the password field for its
     * keyboard action.
     */
    @Override
    public final void initView() {
        ImmersionBar.with(this).init();
        ((EditText) binding.passwordInput).setOnEditorActionListener(new EditorActionHandler(LoginActivity.this));
    }

    /**
     * Routes the six clickable views to onClick and brings the fields in line with curAccountType.
     * When phone login is selected, the region defaults to China with +86. The name is shown in
     * Chinese if the device language is "zh" and in English otherwise.
     */
    @Override
    public final void bindListeners() {
        ((TextView) binding.registerText).setOnClickListener(this);
        ((Button) binding.loginButton).setOnClickListener(this);
        ((TextView) binding.forgotPasswordText).setOnClickListener(this);
        ((LinearLayout) binding.countryRow).setOnClickListener(this);
        ((ImageView) binding.phoneTab).setOnClickListener(this);
        ((ImageView) binding.emailTab).setOnClickListener(this);
        updateAccountTypeViews();
        if (curAccountType == 0) {
            if ("zh".equals(LoginActivity.this.getResources().getConfiguration().locale.getLanguage())) {
                ((TextView) binding.countryNameText).setText("中国");
            } else {
                ((TextView) binding.countryNameText).setText("China");
            }
            ((TextView) binding.countryCodeText).setText("+86");
        }

    }

    /**
     * str is the account and str2 the password. The country code loses its leading plus, so "+86"
     * becomes "86". Phone mode sends phone and country_code, while email mode sends only email;
     * password is sent in both. The request goes to ApiClient.execute with an HttpRequest built
     * from this activity, the account, message 1 and the value 7.
     */
    public final void login(String str, String str2) {
        String countryCode = ((TextView) binding.countryCodeText).getText().toString();
        if (countryCode != null && countryCode.startsWith("+")) {
            countryCode = countryCode.substring(1);
        }
        int accountType = this.curAccountType;
        Message message = handler.obtainMessage(1);
        // 开始请求登录
        AppLogger.info("UserController",
                "\u5f00\u59cb\u751f\u6210\u53c2\u6570 ,URL = https://server.example/api/login , Account Type = " + accountType
                + " , CountryCode = " + countryCode + " , Account = " + str, false);
        HttpRequest request = new HttpRequest("https://server.example/api/login");
        if (accountType == 0) {
            request.addParam("phone", str);
            request.addParam("country_code", countryCode);
        } else {
            request.addParam("email", str);
        }
        request.addParam("password", str2);
        ApiClient.execute(request, new HttpRequest(this, str, message, 7));
    }


    /**
     * Keeps the tabs and inputs in step with curAccountType. Type 1 marks the email tab selected,
     * hides the country code and region row, and switches the input to email text. Any other value
     * marks the phone tab, shows those views and switches the input to numbers.
     */
    public final void updateAccountTypeViews() {
        ((ImageView) binding.phoneTab).setSelected(curAccountType == 0);
        ((ImageView) binding.emailTab).setSelected(curAccountType == 1);
        if (curAccountType == 1) {
            ((TextView) binding.countryCodeText).setVisibility(View.GONE);
            ((EditText) binding.accountInput).setHint(2131820841);
            ((EditText) binding.accountInput).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            ((LinearLayout) binding.countryRow).setVisibility(View.GONE);

        } else {
            ((TextView) binding.countryCodeText).setVisibility(View.VISIBLE);
            ((EditText) binding.accountInput).setHint(2131820853);
            ((EditText) binding.accountInput).setInputType(InputType.TYPE_CLASS_NUMBER);
            ((LinearLayout) binding.countryRow).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each case either acts directly or picks an Intent. requestCode stays -1 for screens whose
     * result is not needed. Otherwise the screen is started for a result: 200 for register, and
     * 1001 for region, which onActivityResult handles.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        int requestCode = -1;
        switch (view.getId()) {
            case 2131361929:
                intent = new Intent(LoginActivity.this, RegisterActivity.class);
                requestCode = 200;
                break;
            case 2131361928:// 登录事件
                // 检查账号和密码是否为空
                String phone = ((EditText) binding.accountInput).getText().toString();
                String pwd = ((EditText) binding.passwordInput).getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
                    ToastUtil.showLong(LoginActivity.this, 2131820846);
                    return;
                } else {
                    // 登录
                    showProgress(getString(2131821038));
                    login(phone, pwd);
                }

                break;
            case 2131362847:
                intent = new Intent(LoginActivity.this, ResertPasswordActivity.class);
                break;
            case 2131362199:// 地区
                intent = new Intent(LoginActivity.this, RegionChioceActivity.class);
                requestCode = 1001;
                break;

            // These two ids switch to email (1) or phone (0) mode and refresh the views. No
            // navigation follows.
            case 2131362206:
                curAccountType = 1;
                updateAccountTypeViews();
                break;
            case 2131362207:
                curAccountType = 0;
                updateAccountTypeViews();
                break;

            default:
                break;
        }
        if (intent != null) {
            if (requestCode == -1) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Posts a ViewShowingEvent tagged "login" each time the page comes to the front.
     */
    @Override
    public final void onResume() {
        super.onResume();
        EventBus.getDefault().post(new ViewShowingEvent("login"));
    }
}
