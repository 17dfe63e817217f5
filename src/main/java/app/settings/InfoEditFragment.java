/*
 * Lets the user edit one text value chosen by the name_type argument: 0 for the user name, 1 for
 * the team name and 2 for the weather city. createView builds the binding, readArguments sets
 * nameType, and initView then sets the hint and fills the field from stored data. All of these
 * must run before onContentClick, which reads binding.first. On submit, a non-empty value is sent
 * to the server, and the reply goes to handler with message what 1 for the team name and 0
 * otherwise.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.TeamInfo;

import app.api.ApiClient;
import app.api.callback.AppStore;
import app.api.callback.ProfileApiCallback;
import app.task.CallTask;
import app.common.ApiRequest;
import app.transform.Headers;
import app.http.HttpRequest;
import app.log.Logger2;
import app.team.TeamStorage;
import app.toast.ToastUtil;
import app.ui.handler.ActivityMessageHandler;
import app.util.AppLogger;
import app.util.view.ViewFinder;

public class InfoEditFragment extends BaseFragment {
    public int nameType = 0;
    /**
     * Created on the main looper; the messages it hands out are passed to the request callbacks in
     * onContentClick.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(),27);
    public ApiRequest binding = null;

    @Override
    public final View createView() {
        View rootView = getLayoutInflater().inflate(R.layout.info_edit,null,false);

        // i tracks the id being looked up, so the exception below names the first missing view;
        // for example, if edit is present but tv_title is absent, it names tv_title.
        int i = R.id.edit;
        EditText et = ViewFinder.findChildViewById(R.id.edit,rootView);
        if (et != null) {
            i = R.id.tv_title;
            TextView tit = ViewFinder.findChildViewById(R.id.tv_title, rootView);
            if (tit != null) {
                binding = new ApiRequest((LinearLayout)rootView,et,tit,6);
                return rootView;
            }
        }

        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(i))
        );
    }

    @Override
    public final void readArguments(Bundle b) {
        if (b != null) {
            // A missing key yields 0, the user-name mode, and so does a null bundle, since
            // nameType then keeps its default.
            nameType = b.getInt("name_type");
        }
    }

    @Override
    public final void initView() {
        // Values other than 0, 1 and 2 leave the field empty and without a hint.
        if (nameType == 0) {
            ((EditText)binding.first).setHint(R.string.not_empty_username);
            String userName = AppStore.getPrefsInstance(getContext()).getInfoName();
            if (!TextUtils.isEmpty(userName)) {
                ((EditText)binding.first).setText(userName);
            }
        }
        else if (nameType == 1) {
            ((EditText)binding.first).setHint(R.string.not_empty_teamname);
            TeamInfo team = TeamStorage.getTeam(getContext());
            if (!TextUtils.isEmpty(team.name)) {
                ((EditText)binding.first).setText(team.name);
            }
        }
        else if (nameType == 2) {
            ((EditText)binding.first).setHint(R.string.not_empty_weather_city);
            // The city mode caps input at 100 characters and hides the title view held in
            // binding.second.
            InputFilter[] filters = new InputFilter[]{
                    new InputFilter.LengthFilter(100)
            };
            ((EditText) binding.first).setFilters(filters);
            ((TextView)binding.second).setVisibility(View.GONE);
            String cityName = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getString("info_setting_city", null);
            if (!TextUtils.isEmpty(cityName)) {
                ((EditText)binding.first).setText(cityName);
            }
        }
    }

    @Override
    public final boolean onBackPressed() {
        return false;
    }

    @Override
    public final void onContentClick(View v) {
        String content = Logger2.textOf((EditText)binding.first);
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getContext(), R.string.some_data_not_empty);
            return;
        }

        showLoading(getString(R.string.request_gettting));
        CallTask task = null;
        if (nameType == 0) {
            task = ApiClient.updateUserInfo(getContext(), "name", content, handler.obtainMessage(0));
        }
        else if (nameType == 1) {
            Context context = getContext();
            Message message = handler.obtainMessage(1);
            AppLogger.info("d", " updateTeamName \u8fdb\u5165\u8bf7\u6c42\u2026\u2026 ", false);
            if (message == null) {
                AppLogger.error("d", " updateTeamName .recoed or callback is null!", false);
            }
            else {
                String token = AppStore.getPrefsInstance(context).getAppToken();
                if (!TextUtils.isEmpty(token)) {
                    AppLogger.info("d", "\u5f00\u59cb\u751f\u6210\u53c2\u6570 ,URL = https://m3.service.example/api/updateTeam",
                            false);
                    HttpRequest request = new HttpRequest("https://m3.service.example/api/updateTeam");
                    // The token is sent as the raw Authorization value, with no scheme prefix, and
                    // is checked by Headers.validate before it is added.
                    Headers headers = (Headers) request.headers;
                    Headers.validate("Authorization", token);
                    headers.add("Authorization", token);
                    request.addParam("name", content);
                    task = ApiClient.execute(request, new ProfileApiCallback(1, message));
                }
                else {
                    AppLogger.error("d", " updateTeamName ,serviceToken  is null!", false);
                }
            }
        }
        else if (nameType == 2) {
            task = ApiClient.updateUserInfo(getContext(), "address", content, handler.obtainMessage(0));
        }
        // task stays null when nameType is outside 0–2, when the team branch had no message or no
        // token, or when updateUserInfo returned null; no request is pending then, so the loading
        // view shown above is closed here.
        if ( task == null) {
            hideLoading();
        }
    }
}
