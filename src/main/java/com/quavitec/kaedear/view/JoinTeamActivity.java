/*
 * Lets a signed-in user create a team, or join one by code, by sending a request that carries the
 * stored token as the Authorization header. The reply is handed to a callback along with a handler
 * message: CREATE_TEAM for creating and JOIN_TEAM for joining. initView and bindListeners read
 * views through the binding that createContentView builds, so they depend on it having run first.
 * initView registers with EventBus and queues a delayed REFRESH_TEAM message, and onDestroy
 * unregisters. A TeamChangeEvent with one of two type values closes the page, and the back and
 * close paths hide the soft keyboard first.
 */
package com.quavitec.kaedear.view;

import app.api.ApiClient;
import app.api.callback.AppStore;
import app.api.callback.ProfileApiCallback;
import app.api.callback.UserApiCallback;
import app.databinding.TintHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.http.HttpRequest;
import app.log.Logger2;
import app.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import app.transform.Headers;
import app.ui.handler.ActivityMessageHandler;
import app.util.AppLogger;
import app.util.view.ViewFinder;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quavitec.base.BaseActivity;
import com.quavitec.kaedear.event.TeamChangeEvent;

import org.greenrobot.eventbus.ThreadMode;

public class JoinTeamActivity extends BaseActivity implements android.view.View.OnClickListener {

    /**
     * Codes the handler receives. CREATE_TEAM and JOIN_TEAM travel on the request messages, while
     * SHOW_KEYBOARD and REFRESH_TEAM are sent as delayed empty messages from onClick and initView.
     */
    private static final int SHOW_KEYBOARD = 5;
    private static final int CREATE_TEAM = 1;
    private static final int JOIN_TEAM = 2;
    private static final int REFRESH_TEAM = 3;

    public static final int defaultValue;
    public TintHelper binding = null;
    /**
     * Bound to the main looper, so the request messages and the delayed sends are handled on the
     * UI thread.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(JoinTeamActivity.this, Looper.getMainLooper(), 6);

    static {
        defaultValue = 0;
    }

    @Override
    public final void initData() {
    }

    /**
     * Inflates the layout and looks up each required view in turn. i always holds the id being
     * checked, so when a lookup returns null the exception names that view; for example, a missing
     * 2131361952 leaves i = 2131361952. The three text views are checked for presence only and are
     * not passed to the binding.
     */
    @Override
    public final View createContentView() {
        View inflate = getLayoutInflater().inflate(2131558433, null, false);
        int i = 2131361915;
        Button button = (Button) ViewFinder.find(2131361915, inflate);
        if (button != null) {
            i = 2131361926;
            ImageView imageView = (ImageView) ViewFinder.find(2131361926, inflate);
            if (imageView != null) {
                i = 2131361952;
                Button button2 = (Button) ViewFinder.find(2131361952, inflate);
                if (button2 != null) {
                    i = 2131361954;
                    ImageView imageView2 = (ImageView) ViewFinder.find(2131361954, inflate);
                    if (imageView2 != null) {
                        i = 2131362083;
                        EditText editText = (EditText) ViewFinder.find(2131362083, inflate);
                        if (editText != null) {
                            i = 2131362575;
                            ScrollView scrollView = (ScrollView) ViewFinder.find(2131362575, inflate);
                            if (scrollView != null) {
                                i = 2131362721;
                                Toolbar toolbar = (Toolbar) ViewFinder.find(2131362721, inflate);
                                if (toolbar != null) {
                                    i = 2131362739;
                                    TextView textView = (TextView) ViewFinder.find(2131362739, inflate);
                                    if (textView != null) {
                                        i = 2131362740;
                                        TextView textView2 = (TextView) ViewFinder.find(2131362740, inflate);
                                        if (textView2 != null) {
                                            i = 2131362918;
                                            TextView textView3 = (TextView) ViewFinder.find(2131362918, inflate);
                                            if (textView3 != null) {
                                                this.binding = new TintHelper((LinearLayout) inflate, button, imageView, button2, editText, scrollView, toolbar);
                                                return (LinearLayout) inflate;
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
        // Reached only when a lookup failed. getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Hides the soft keyboard before the normal back handling. peekDecorView returns null when the
     * window has no decor view yet, and then there is no token to hide from.
     */
    @Override
    public final void onBackPressed() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View peekDecorView = getWindow().peekDecorView();
        if (peekDecorView != null) {
            inputMethodManager.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id. Ids not listed here are ignored.
        switch (view.getId()) {
            case 2131361915: {
                showProgress(getString(2131821312));
                // The message is obtained before the token check. With an empty token it is never
                // sent, no callback will deliver it, and the progress is hidden here.
                Message message = handler.obtainMessage(CREATE_TEAM);
                AppLogger.info("d", "\u5f00\u59cb\u751f\u6210\u53c2\u6570 ,URL = https://server.example/api/createTeam", false);
                String token = AppStore.getInstance(this).getToken();
                if (TextUtils.isEmpty(token)) {
                    AppLogger.error("d", "creatTeam , user token is null", false);
                    hideLoading();
                    return;
                }
                // This request carries only the Authorization header, with no parameters. The
                // reply goes to a ProfileApiCallback that holds the CREATE_TEAM message.
                HttpRequest request = new HttpRequest("https://server.example/api/createTeam");
                Headers headers = (Headers) request.headers;
                Headers.check("Authorization", token);
                headers.add("Authorization", token);
                ApiClient.execute(request, new ProfileApiCallback(2, message));
                return;
            }
            // Close button. It hides the keyboard the same way onBackPressed does, then calls
            // finish directly instead of going through onBackPressed.
            case 2131361926: {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View peekDecorView = getWindow().peekDecorView();
                if (peekDecorView != null) {
                    inputMethodManager.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
                }
                finish();
                return;
            }
            case 2131361952:
                joinTeam();
                return;
            // Tapping the code field focuses it, asks for the keyboard at once, and queues
            // SHOW_KEYBOARD on the handler one second later.
            case 2131362083: {
                ((EditText) binding.tertiaryIds).requestFocus();
                EditText editText = (EditText) binding.tertiaryIds;
                editText.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                handler.sendEmptyMessageDelayed(SHOW_KEYBOARD, 1000L);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Gives the status bar dark icons and fits the toolbar below it. It then registers for
     * EventBus events and queues REFRESH_TEAM 1.5 seconds later.
     */
    @Override
    public final void initView() {
        ImmersionBar toolbarHelper = ImmersionBar.with(this);
        toolbarHelper.statusBarDarkFont(true);
        toolbarHelper.titleBar((Toolbar) binding.sliderIds);
        toolbarHelper.init();
        EventBus.getDefault().register(this);
        handler.sendEmptyMessageDelayed(REFRESH_TEAM, 1500L);
    }

    /**
     * Shows the keyboard when the window opens. The window pans instead of resizing, so the
     * focused field stays in view while typing.
     */
    @Override
    public final void configWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * The code field is included so that taps on it reach the focus case in onClick.
     */
    @Override
    public final void bindListeners() {

        ((ImageView) binding.secondaryIds).setOnClickListener(this);
        ((Button) binding.accentIds).setOnClickListener(this);
        ((Button) binding.primaryIds).setOnClickListener(this);

        ((EditText) binding.tertiaryIds).setOnClickListener(this);
    }

    /**
     * Reads the code field and refuses an empty value with a toast, sending no request. The code
     * is upper-cased before sending; for example, "ab12x" is sent as "AB12X". With an empty token,
     * the message is obtained but never sent and the progress is hidden. Otherwise the code goes
     * as the "code" parameter and the reply is handed to a UserApiCallback holding the JOIN_TEAM
     * message.
     */
    public final void joinTeam() {
        // 通过自己的接口, 使用token加入团队
        String positionText = Logger2.getText((EditText) binding.tertiaryIds);
        if (TextUtils.isEmpty(positionText)) {
            ToastUtil.showShort(JoinTeamActivity.this, 2131821328);
            return;
        }
        String code = positionText.toUpperCase();
        showProgress(getString(2131821332));
        Message message = handler.obtainMessage(JOIN_TEAM);
        AppLogger.info("d", "\u5f00\u59cb\u751f\u6210\u53c2\u6570 ,URL = https://server.example/api/joinTeam", false);
        String token = AppStore.getInstance(this).getToken();
        if (TextUtils.isEmpty(token)) {
            AppLogger.error("d", "joinTeam , user token is null", false);
            hideLoading();
        } else {
            HttpRequest request = new HttpRequest("https://server.example/api/joinTeam");
            Headers headers = (Headers) request.headers;
            Headers.check("Authorization", token);
            headers.add("Authorization", token);
            request.addParam("code", code);
            ApiClient.execute(request, new UserApiCallback(2, message));
        }
    }

    /**
     * Unregisters from EventBus to match the registration in initView, so no events reach the
     * destroyed activity.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only the two type values below close the page; any other type
     * leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamChangeEvent(TeamChangeEvent teamChangeEvent) {
        String type = teamChangeEvent.type;
        if (type.equals("4156") || type.equals("4000")) {
            finish();
        }

    }
}
