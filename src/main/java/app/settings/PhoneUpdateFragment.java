/*
 * Runs the change-phone-number screen, a ViewFlipper whose page 0 shows the saved number and whose
 * page 1 takes a new number and requests a code. setupLabels picks the start page from the stored
 * "app_phone" value, onClick drives the flipper and the network calls, and onBackPressed walks the
 * pages backwards. Code requests reply as message 0 and the save request as message 1 on the
 * shared handler. The country code is shown in titleOne with a leading "+" and is sent with that
 * "+" removed.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.RegionInfo;
import com.quavitec.kaedear.view.RegionChioceActivity;
import com.quavitec.kaedear.view.SettingActivity;

import app.api.callback.AppStore;
import app.api.callback.ProfileApiCallback;
import app.log.Logger2;
import app.databinding.PhoneUpdateBinding;
import app.http.HttpRequest;
import app.api.ApiClient;
import app.toast.ToastUtil;
import app.transform.Headers;
import app.ui.handler.ActivityMessageHandler;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.view.ViewFinder;
import download.DownloadThread;

public class PhoneUpdateFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Assigned only by createView; every other method reads views through it, so they can run only
     * after createView.
     */
    public PhoneUpdateBinding binding = null;
    /**
     * Sent as the "phone" parameter on save and as the number for the et_country resend; the local
     * read from etPhone in the send-code branch does not change this field.
     */
    public String phone = "";
    /**
     * 1 when no phone is stored: page 0 is skipped, and back on page 1 leaves the screen. 0
     * otherwise.
     */
    public int phoneState = 0;

    /**
     * Target for request replies: code requests attach message 0, the save request attaches
     * message 1.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 29);

    @Override
    public final View createView() {
        // Looks up each required view in turn, and id always holds the ID of the lookup in
        // progress, so the exception at the end names the first view that was missing;
        // iv_toggle_country must exist but is not kept in the binding.
        View root = getLayoutInflater().inflate(R.layout.phone_update, null, false);
        int id;
        id = R.id.btn_next;
        Button btnNext = (Button) ViewFinder.find(R.id.btn_next, root);
        if (btnNext != null) {
            id = R.id.btn_send_code;
            Button btnSendCode = (Button) ViewFinder.find(R.id.btn_send_code, root);
            if (btnSendCode != null) {
                id = R.id.btn_save;
                Button btnSave = (Button) ViewFinder.find(R.id.btn_save, root);
                if (btnSave != null) {
                    id = R.id.et_phone;
                    EditText etPhone = (EditText) ViewFinder.find(R.id.et_phone, root);
                    if (etPhone != null) {
                        id = R.id.et_code;
                        EditText etCode = (EditText) ViewFinder.find(R.id.et_code, root);
                        if (etCode != null) {
                            id = R.id.et_country;
                            TextView etCountry = (TextView) ViewFinder.find(R.id.et_country, root);
                            if (etCountry != null) {
                                id = R.id.iv_toggle_country;
                                if ((ImageView) ViewFinder.find(R.id.iv_toggle_country, root) != null) {
                                    id = R.id.ll_country;
                                    LinearLayout llCountry = (LinearLayout) ViewFinder.find(R.id.ll_country, root);
                                    if (llCountry != null) {
                                        id = R.id.title_one;
                                        TextView titleOne = (TextView) ViewFinder.find(R.id.title_one, root);
                                        if (titleOne != null) {
                                            id = R.id.title_three;
                                            TextView titleThree = (TextView) ViewFinder.find(R.id.title_three, root);
                                            if (titleThree != null) {
                                                id = R.id.title_two;
                                                TextView titleTwo = (TextView) ViewFinder.find(R.id.title_two, root);
                                                if (titleTwo != null) {
                                                    id = R.id.title_update_phone_info;
                                                    TextView titleUpdatePhoneInfo = (TextView) ViewFinder.find(R.id.title_update_phone_info, root);
                                                    if (titleUpdatePhoneInfo != null) {
                                                        id = R.id.vf_phone;
                                                        ViewFlipper vfPhone = (ViewFlipper) ViewFinder.find(R.id.vf_phone, root);
                                                        if (vfPhone != null) {
                                                            // The cast requires the layout's root to be a
                                                            // LinearLayout.
                                                            LinearLayout rootLayout = (LinearLayout) root;
                                                            binding = new PhoneUpdateBinding(rootLayout, btnNext, btnSendCode, btnSave, etPhone, etCode, etCountry, llCountry, titleOne, titleThree, titleTwo, titleUpdatePhoneInfo, vfPhone);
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
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the int ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void setupLabels() {
        // Listeners go on the views held by binding, so this needs createView to have run first.
        binding.btnNext.setOnClickListener(this);
        binding.btnSendCode.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.etCountry.setOnClickListener(this);
        binding.llCountry.setOnClickListener(this);
        String savedPhone = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getString("app_phone", null);
        // A missing or empty stored number starts on page 1, the new-number form, with phoneState
        // 1; otherwise page 0 shows the current number in titleTwo.
        if (TextUtils.isEmpty(savedPhone)) {
            phoneState = 1;
            binding.vfPhone.setDisplayedChild(1);
        } else {
            phoneState = 0;
            binding.titleTwo.setText(savedPhone);
        }
        String countryCode = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getString("country_code", null);
        if (!TextUtils.isEmpty(countryCode)) {
            // A stored code without "+" gets one for display, so "86" shows as "+86" and "+86"
            // stays as is; DownloadThread receives the stored value unchanged.
            binding.titleOne.setText("" + (countryCode.startsWith("+") ? countryCode : "+".concat(countryCode)));
            new DownloadThread(this, countryCode).start();
        }
    }

    @Override
    public final boolean onBackPressed() {
        // On page 0 the method returns false so the host handles back.
        if (binding.vfPhone.getDisplayedChild() != 0) {
            int displayedChild = binding.vfPhone.getDisplayedChild();
            int stringResId;
            // Page 2 goes back to page 1 and page 1 goes back to page 0, each restoring its
            // subtitle; any other page index consumes the key without moving.
            if (displayedChild != 1) {
                if (displayedChild != 2) {
                    return true;
                }
                binding.vfPhone.setDisplayedChild(1);
                stringResId = R.string.title_send_code_update_phone;
            } else {
                // With no stored number there is no page 0 to return to, so back is passed to the
                // host.
                if (phoneState == 1) {
                    return false;
                }
                binding.vfPhone.setDisplayedChild(0);
                stringResId = R.string.title_update_phone;
            }
            showTitle(stringResId);
            return true;
        }
        return false;
    }

    @Override
    public final void onContentClick(View view) {
    }

    public final void showTitle(int title) {
        // Only a SettingActivity host has this subtitle view; under any other activity the call
        // does nothing.
        if (getActivity() instanceof SettingActivity) {
            ((SettingActivity) getActivity()).binding.subtitleView.setText(title);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request started by the ll_country click; other request codes and non-OK
        // results leave the fields unchanged.
        if (requestCode == 1001) {
            AppLogger.info("PhoneUpdate", "Select Region Result = " + resultCode, false);
            if (resultCode == Activity.RESULT_OK) {
                RegionInfo region = data.getParcelableExtra("data");
                if (region != null) {
                    binding.titleThree.setText(region.name + "");
                    // Same "+" rule as setupLabels: a region code "44" is shown as "+44".
                    binding.titleOne.setText("" + (region.code.startsWith("+") ? region.code : "+" + region.code));
                }
            }
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        ActivityMessageHandler activityMessageHandler = this.handler;
        // ll_country opens the region list, the et_country click falls to the final branch to
        // resend a code, and every other ID goes through the switch.
        if (id == R.id.ll_country) {
            startActivityForResult(new Intent(getContext(), RegionChioceActivity.class), 1001);
        } else if (id != R.id.et_country) {
            switch (id) {
                case R.id.btn_next:
                    binding.vfPhone.setDisplayedChild(1);
                    showTitle(R.string.title_send_code_update_phone);
                    return;
                case R.id.btn_send_code:
                    // This local is read from etPhone and hides the phone field, which stays
                    // unchanged.
                    String phone = Logger2.readText(binding.etPhone);
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.show(getContext(), R.string.tip_phone_empty);
                        return;
                    } else if (!StringUtils.isPhoneNumber(phone)) {
                        ToastUtil.show(getContext(), R.string.tip_phone_valid);
                        return;
                    } else {
                        showLoading(getString(R.string.toast_wait));
                        // The displayed code loses one leading "+" before sending, so "+86" is
                        // sent as "86".
                        String country = binding.titleOne.getText().toString().trim();
                        if (country != null && country.startsWith("+")) {
                            country = country.substring(1);
                        }
                        // The reply is delivered as message 0 on the handler; a null return means
                        // nothing was sent, so the loading view is hidden.
                        if (ApiClient.requestPhoneCode(getContext(), country, phone, activityMessageHandler.obtainMessage(0)) == null) {
                            hideLoading();
                        }
                        return;
                    }
                case R.id.btn_save:
                    String code = Logger2.readText(binding.etCode);
                    // An empty code stops here, before the loading view is shown.
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.show(getContext(), R.string.tip_code_empty);
                        return;
                    }
                    String country2 = binding.titleOne.getText().toString().trim();
                    if (country2 != null && country2.startsWith("+")) {
                        country2 = country2.substring(1);
                    }
                    showLoading(getString(R.string.toast_wait));
                    Context context = getContext();
                    // Obtained before the token check, so it goes unused when the token is
                    // missing.
                    Message message = activityMessageHandler.obtainMessage(1);
                    AppLogger.info("UserController",
                            "\u5f00\u59cb\u751f\u6210\u53c2\u6570 ,URL = https://api.example/api/updatePhone",
                            false);
                    String token = AppStore.getPrefsInstance(context).getAppToken();
                    // Without a token no request is made: an error is logged and the loading
                    // view is closed.
                    if (TextUtils.isEmpty(token)) {
                        AppLogger.error("UserController", "updateUserPhone , user token is null", false);
                        hideLoading();
                        return;
                    }
                    HttpRequest request = new HttpRequest("https://api.example/api/updatePhone");
                    // Authorization carries the stored token as is, with no prefix added here.
                    Headers headers = (Headers) request.headers;
                    Headers.check("Authorization", token);
                    headers.add("Authorization", token);
                    // The request sends the phone field, not the etPhone text, with the entered
                    // code and the country code stripped of "+".
                    request.addParam("phone", this.phone);
                    request.addParam("code", code);
                    request.addParam("country_code", country2);
                    // The callback gets message 1 from the shared handler, so the reply to the
                    // save is matched by that message rather than by the code-request message 0.
                    ApiClient.enqueue(request, new ProfileApiCallback(12, message));
                    return;
                default:
                    return;
            }
        } else {
            // Resend path: shows loading, strips "+" the same way and requests a code for the
            // phone field; a null return hides the loading view again.
            showLoading(getString(R.string.toast_wait));
            String country = this.binding.titleOne.getText().toString().trim();
            if (country != null && country.startsWith("+")) {
                country = country.substring(1);
            }
            if (ApiClient.requestPhoneCode(getContext(), country, this.phone, activityMessageHandler.obtainMessage(0)) == null) {
                hideLoading();
            }
        }
    }


}
