/*
 * Handles the confirm button of a team settings dialog by sending one of two authorized requests:
 * action 0 dissolves the team, any other value quits it. Both paths first show a loading indicator
 * and read the stored app token. The result goes to the activity's handler as message 3 for
 * dissolving or 4 for quitting, delivered through the callback. If no request is enqueued, the
 * indicator is hidden at once; otherwise it stays up after onClick returns.
 */
package app.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import app.api.callback.AppStore;
import app.api.callback.ProfileApiCallback;
import app.api.callback.UserApiCallback;
import app.http.HttpRequest;
import app.api.ApiClient;
import app.task.CallTask;
import app.transform.Headers;
import app.util.AppLogger;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.view.TeamSettingActivity;

public final class TeamActionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final TeamSettingActivity activity;

    public TeamActionClickListener(TeamSettingActivity teamSettingActivity, int i) {
        this.action = i;
        this.activity = teamSettingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Starts as null, so a missing token leaves it null and the indicator is hidden below.
        CallTask A2 = null;
        TeamSettingActivity teamSettingActivity = this.activity;
        int i2 = this.action;
        teamSettingActivity.showLoading(teamSettingActivity.getString(R.string.loading));
        Context baseContext = teamSettingActivity.getBaseContext();
        switch (i2) {
            case 0:
                Message message = teamSettingActivity.handler.obtainMessage(3);
                AppLogger.info("d", "开始生成参数 ,URL = https://api.service.example/api/dissolveTeam", false);
                String appToken = AppStore.getPrefsInstance(baseContext).getAppToken();
                // An empty or null token skips the request entirely. Only an error is logged, and
                // the indicator just disappears.
                if (TextUtils.isEmpty(appToken)) {
                    AppLogger.error("d", "dissolveTeam , user token is null", false);
                } else {
                    HttpRequest httpRequest = new HttpRequest("https://api.service.example/api/dissolveTeam");
                    Headers headers = (Headers) httpRequest.headers;
                    // getClass() only dereferences headers, so a null headers object fails here
                    // with a NullPointerException.
                    headers.getClass();
                    Headers.checkHeader("Authorization", appToken);
                    headers.add("Authorization", appToken);
                    // Dissolving uses ProfileApiCallback and quitting uses UserApiCallback; both
                    // get code 3 together with the message.
                    A2 = ApiClient.enqueue(httpRequest, new ProfileApiCallback(3, message));
                }
                if (A2 == null) {
                    teamSettingActivity.hideLoading();
                }
                return;
            default:
                Message message2 = teamSettingActivity.handler.obtainMessage(4);
                AppLogger.info("d", "开始生成参数 ,URL = https://api.service.example/api/quitTeam", false);
                String appToken2 = AppStore.getPrefsInstance(baseContext).getAppToken();
                if (TextUtils.isEmpty(appToken2)) {
                    AppLogger.error("d", "leaveTeam , user token is null", false);
                } else {
                    HttpRequest httpRequest2 = new HttpRequest("https://api.service.example/api/quitTeam");
                    Headers headers2 = (Headers) httpRequest2.headers;
                    headers2.getClass();
                    Headers.checkHeader("Authorization", appToken2);
                    headers2.add("Authorization", appToken2);
                    A2 = ApiClient.enqueue(httpRequest2, new UserApiCallback(3, message2));
                }
                if (A2 == null) {
                    teamSettingActivity.hideLoading();
                }
                return;
        }
    }
}
