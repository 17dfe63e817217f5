/*
 * Shows and changes the user's email address on a page built from a ViewFlipper. Child 0 shows the
 * saved address, child 1 is the modify page that the change button opens, and back from child 2
 * returns to child 1. createView builds the binding, and setupViews wires the buttons and picks
 * the starting child from the stored address. onClick starts the network calls, whose replies
 * reach handler on the main thread. onBackPressed walks the flipper backwards and updates the host
 * activity's subtitle through showMessage.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.view.SettingActivity;

import app.api.ApiClient;
import app.http.HttpRequest;
import app.api.callback.AppStore;
import app.api.callback.UserApiCallback;
import app.databinding.EmailBinding;
import app.ui.handler.ActivityMessageHandler;
import app.log.Logger2;
import app.transform.Headers;
import app.toast.ToastUtil;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.view.ViewFinder;

public class EmailFragment extends BaseFragment implements View.OnClickListener {
    public EmailBinding binding = null;
    /**
     * Address reused by the resend button and the confirm request; it starts as an empty string.
     */
    public String email = "";
    /**
     * onBackPressed reads this value: in state 1 the modify page is the first page shown, so back
     * leaves the fragment.
     */
    public int flowState = 0;// 0：本地已保存邮箱  1：本地未保存邮箱，直接显示修改页

    /**
     * Routes replies back to this fragment on the main looper; what 0 comes from the send-code
     * calls and what 1 from the email update.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 21);

    @Override
    public final View createView() {
        View view = getLayoutInflater().inflate(R.layout.fragment_email, null, false);
        // missingId always holds the id of the view about to be looked up, so a null lookup makes
        // the thrown message name that view; for example, a missing codeInput leaves missingId at
        // R.id.codeInput.
        int missingId = R.id.changeButton;
        Button changeButton = (Button) ViewFinder.findView(R.id.changeButton, view);
        if (changeButton != null) {
            missingId = R.id.sendCodeButton;
            Button sendCodeButton = (Button) ViewFinder.findView(R.id.sendCodeButton, view);
            if (sendCodeButton != null) {
                missingId = R.id.confirmButton;
                Button confirmButton = (Button) ViewFinder.findView(R.id.confirmButton, view);
                if (confirmButton != null) {
                    missingId = R.id.emailInput;
                    EditText emailInput = (EditText) ViewFinder.findView(R.id.emailInput, view);
                    if (emailInput != null) {
                        missingId = R.id.codeInput;
                        EditText codeInput = (EditText) ViewFinder.findView(R.id.codeInput, view);
                        if (codeInput != null) {
                            missingId = R.id.resendButton;
                            TextView resendButton = (TextView) ViewFinder.findView(R.id.resendButton, view);
                            if (resendButton != null) {
                                missingId = R.id.emailTipText;
                                TextView emailTipText = (TextView) ViewFinder.findView(R.id.emailTipText, view);
                                if (emailTipText != null) {
                                    missingId = R.id.emailText;
                                    TextView emailText = (TextView) ViewFinder.findView(R.id.emailText, view);
                                    if (emailText != null) {
                                        missingId = R.id.flipper;
                                        ViewFlipper flipper = (ViewFlipper) ViewFinder.findView(R.id.flipper, view);
                                        if (flipper != null) {
                                            // The inflated root is cast to LinearLayout, so the
                                            // layout's root must be one.
                                            LinearLayout rootLayout = (LinearLayout) view;
                                            binding = new EmailBinding(rootLayout, changeButton, sendCodeButton,
                                                    confirmButton, emailInput, codeInput, resendButton, emailTipText,
                                                    emailText, flipper);
                                            return rootLayout;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void setupViews() {
        ((Button) binding.changeButton).setOnClickListener(this);
        ((Button) binding.sendCodeButton).setOnClickListener(this);
        ((Button) binding.confirmButton).setOnClickListener(this);
        binding.resendButton.setOnClickListener(this);

        // The stored address is read straight from the SharedPreferences held in the store's
        // payload; null and empty are treated alike.
        String savedEmail = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getString("user_email", null);
        if (TextUtils.isEmpty(savedEmail)) {
            flowState = 1;
            ((ViewFlipper) binding.flipper).setDisplayedChild(1);
        } else {
            flowState = 0;
            ((TextView) binding.emailText).setText(savedEmail);
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Returns true when the key was handled here and false to let the host handle it; on child
        // 0 there is nothing to step back from, so false is returned.
        if (((ViewFlipper) binding.flipper).getDisplayedChild() != 0) {
            if (((ViewFlipper) binding.flipper).getDisplayedChild() == 1) {
                // With no saved address there is no earlier page to return to, so back is left to
                // the host.
                if (flowState == 1) return false;
                ((ViewFlipper) binding.flipper).setDisplayedChild(0);
                showMessage(R.string.email_settings_title);
                return true;
            } else if (((ViewFlipper) binding.flipper).getDisplayedChild() == 2) {
                ((ViewFlipper) binding.flipper).setDisplayedChild(1);
                showMessage(R.string.modify_email_title);
                return true;
            }
            // Any child past 2 consumes the key without moving.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onContentClick(View view) {

    }

    public final void showMessage(int id) {
        // The subtitle is set only when the host is a SettingActivity; otherwise the call does
        // nothing.
        if (getActivity() instanceof SettingActivity) {
            ((SettingActivity) getActivity()).binding.subtitleView.setText(id);
        }
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.sendCodeButton) {
            String email = Logger2.getText((EditText) binding.emailInput);

            // The address must be non-empty and must match EMAIL_PATTERN before any request is
            // made; each failure shows its own toast and sends nothing.
            if (TextUtils.isEmpty(email)) {
                ToastUtil.showToast(getContext(), R.string.error_input_email_null);
            } else if (!StringUtils.EMAIL_PATTERN.matcher(email).matches()) {
                ToastUtil.showToast(getContext(), R.string.error_email_format);
            } else {
                showLoading(getString(R.string.send_code_loading));

                // The reply arrives on handler with what 0, the same message used by the resend
                // button. A null return means nothing was sent, so the loading view is hidden.
                if (ApiClient.sendCode(getContext(), email, handler.obtainMessage(0)) == null) {
                    hideLoading();
                }
            }

        } else if (viewId == R.id.confirmButton) {
            String code = Logger2.getText((EditText) binding.codeInput);

            // Only an empty code is rejected here; no other check on the code is made.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast(getContext(), R.string.checkCodeNull);
            } else {
                showLoading(getString(R.string.binding));

                Context context = getContext();
                // The address sent is the email field, not the text in emailInput.
                String email = this.email;
                Message message = handler.obtainMessage(1);
                AppLogger.info("UserController", "开始生成参数 ,URL = https://api.service.example/api/updateEmail", false);
                String token = AppStore.getPrefsInstance(context).getAppToken();
                // Without a token nothing is sent: an error is logged, the loading view is closed
                // and the method returns.
                if (TextUtils.isEmpty(token)) {
                    AppLogger.error("UserController", "updateUserEmail , user token is null", false);
                    hideLoading();
                    return;
                }
                HttpRequest request = new HttpRequest("https://api.service.example/api/updateEmail");
                Headers headers = (Headers) request.headers;
                // The raw token becomes the Authorization header value, and the email and the code
                // go as request parameters.
                Headers.validate("Authorization", token);
                headers.add("Authorization", token);
                request.addParam("email", email);
                request.addParam("code", code);
                // UserApiCallback carries message, which targets handler with what 1.
                ApiClient.sendRequest(request, new UserApiCallback(13, message));
            }

        } else if (viewId == R.id.changeButton) {
            ((ViewFlipper) binding.flipper).setDisplayedChild(1);

            showMessage(R.string.modify_email_title);

        } else if (viewId == R.id.resendButton) {
            showLoading(getString(R.string.send_code_loading));

            // Resending uses the email field with no format check, and the same what-0 message as
            // the send button.
            if (ApiClient.sendCode(getContext(), email, handler.obtainMessage(0)) == null) {
                hideLoading();
            }
        }
    }
}
