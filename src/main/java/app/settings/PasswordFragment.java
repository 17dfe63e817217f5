/*
 * Changes the account password using three fields: the current password, the new one and the new
 * one repeated. Tapping the confirm button checks them in a fixed order and stops at the first
 * failure with a toast. Only when all checks pass does it show a loading view and send the three
 * values in one authorized request, whose reply reaches handler through message what 0. createView
 * must run before initView, which wires the button to this fragment.
 */
package app.settings;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavitec.kaedear.R;

import app.api.ApiClient;
import app.api.callback.AppStore;
import app.api.callback.UserApiCallback;
import app.databinding.PasswordBinding;
import app.transform.Headers;
import app.http.HttpRequest;
import app.log.Logger2;
import app.toast.ToastUtil;
import app.ui.handler.ActivityMessageHandler;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.view.ViewFinder;

public class PasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bound to the main looper; the message it hands out is passed to UserApiCallback.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this,Looper.getMainLooper(),28);
    public PasswordBinding binding =null;

    @Override
    public final View createView() {
        View rootView = getLayoutInflater().inflate(R.layout.setting_password,null,false);

        // i tracks the id being looked up, so the exception names the first missing view; for
        // example, it names old_pass_ed when the button and the new-password field exist but that
        // field does not.
        int i = R.id.cfm_btn;
        Button cfm = ViewFinder.findChildViewById(R.id.cfm_btn,rootView);
        if (cfm != null) {
            i = R.id.new_pass_ed;
            EditText newPwd = ViewFinder.findChildViewById(R.id.new_pass_ed,rootView);
            if (newPwd != null) {
                i = R.id.old_pass_ed;
                EditText oldPwd = ViewFinder.findChildViewById(R.id.old_pass_ed,rootView);
                if (oldPwd != null) {
                    i = R.id.safe_pass_ed;
                    EditText safePwd = (EditText) ViewFinder.findChildViewById(R.id.safe_pass_ed, rootView);
                    if (safePwd != null) {
                        binding = new PasswordBinding(
                                (LinearLayout) rootView,
                                cfm,
                                newPwd,
                                oldPwd,
                                safePwd
                        );
                        return rootView;
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(i))
        );
    }

    @Override
    public final void initView() {
        ((Button)binding.confirmButton).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Only the confirm button acts; a click from any other view is ignored.
        if (v.getId() == R.id.cfm_btn) {
            String oldPassword = Logger2.textOf((EditText)binding.oldPasswordEdit);
            String newPassword = Logger2.textOf((EditText)binding.newPasswordEdit);
            String safePassword = Logger2.textOf((EditText)binding.safePasswordEdit);
            // Checks run in this order, each with its own toast: current empty, new empty, new
            // failing StringUtils.isValidPassword, repeat empty, repeat different. For example, a
            // filled current field with an empty new one reports only new_pwd_not_empty, and the
            // repeat is never checked.
            if (TextUtils.isEmpty(oldPassword)) {
                ToastUtil.showToast(getActivity(), R.string.curr_pwd_not_empty);
            }
            else if (TextUtils.isEmpty(newPassword)) {
                ToastUtil.showToast(getActivity(), R.string.new_pwd_not_empty);
            }
            else if (!StringUtils.isValidPassword(newPassword)) {
                ToastUtil.showToast(getActivity(), R.string.pwd_req);
            }
            else if (TextUtils.isEmpty(safePassword)) {
                ToastUtil.showToast(getActivity(), R.string.safe_pwd_not_empty);
            }
            else if (!newPassword.equals(safePassword)) {
                ToastUtil.showToast(getActivity(), R.string.password_two_not_same);
            }
            else {
                showLoading(getString(R.string.request_gettting));
                Context context = getContext();
                // The message is obtained before the token check, so it is created even when no
                // request is sent.
                Message message = handler.obtainMessage(0);
                AppLogger.info("UserController",
                        "\u5f00\u59cb\u751f\u6210\u53c2\u6570 ,URL = https://m3.service.example/api/updatePwd", false);
                String token = AppStore.getPrefsInstance(context).getAppToken();
                // Without a service token nothing is sent and the loading view is closed.
                if (TextUtils.isEmpty(token)) {
                    AppLogger.error("UserController", "updateUserPassword , user token is null", false);
                    hideLoading();
                    return;
                }
                HttpRequest request = new HttpRequest("https://m3.service.example/api/updatePwd");
                Headers headers = (Headers) request.headers;
                Headers.validate("Authorization", token);
                // The raw token is used as the Authorization value and is checked by
                // Headers.validate before it is added.
                headers.add("Authorization", token);
                request.addParam("password", newPassword);
                request.addParam("password_confirmation", safePassword);
                // The current password goes under the key low_password, alongside the new one and
                // its repeat.
                request.addParam("low_password", oldPassword);
                ApiClient.execute(request, new UserApiCallback(6, message));
            }
        }
    }
}
