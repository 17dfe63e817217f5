/*
 * Handles the confirm button of a remove-member dialog on the team settings screen. It shows a
 * loading indicator and sends an authorized deleteUser request with the chosen member's uid.
 * Without waiting for the reply, it removes the member from the local list and refreshes the grid
 * and the member count. The request result goes back to the activity as handler message 2, wrapped
 * in a UserApiCallback. Each removed index is also recorded in the activity's resultList.
 */
package app.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.TextView;

import app.api.callback.AppStore;
import app.api.callback.UserApiCallback;
import app.http.HttpRequest;
import app.api.ApiClient;
import app.task.CallTask;
import app.transform.Headers;
import app.util.AppLogger;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.TeamUser;
import com.quavitec.kaedear.view.TeamSettingActivity;

import java.util.List;

public final class DeleteUserClickListener implements DialogInterface.OnClickListener {
    public final TeamSettingActivity activity;
    /**
     * Index into the activity's members list, fixed when the dialog is built; it must still point
     * at the intended member when the button is pressed.
     */
    public final int position;

    public DeleteUserClickListener(TeamSettingActivity teamSettingActivity, int i) {
        this.activity = teamSettingActivity;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TeamSettingActivity teamSettingActivity = this.activity;
        teamSettingActivity.showLoading(teamSettingActivity.getString(R.string.loading));
        Context baseContext = teamSettingActivity.getBaseContext();
        List<TeamUser> list = teamSettingActivity.members;
        int i2 = this.position;
        String str = list.get(i2).uId;
        // The message is obtained before the request is built so the callback can deliver it to
        // the activity's handler once the call finishes.
        Message message = teamSettingActivity.handler.obtainMessage(2);
        AppLogger.info("d", "开始生成参数 ,URL = https://api.service.example/api/deleteUser", false);
        String appToken = AppStore.getPrefsInstance(baseContext).getAppToken();
        CallTask A2;
        // With no stored token, no request is made and A2 stays null, so the loading indicator is
        // hidden at once. The local removal below still runs.
        if (TextUtils.isEmpty(appToken)) {
            AppLogger.error("d", "dissolveTeam , user token is null", false);
            A2 = null;
        } else {
            HttpRequest httpRequest = new HttpRequest("https://api.service.example/api/deleteUser");
            Headers headers = (Headers) httpRequest.headers;
            headers.getClass();
            Headers.checkHeader("Authorization", appToken);
            headers.add("Authorization", appToken);
            httpRequest.addParam("uid", str);
            A2 = ApiClient.enqueue(httpRequest, new UserApiCallback(4, message));
        }
        if (A2 == null) {
            teamSettingActivity.hideLoading();
        }
        // Removal runs on every path, whatever the request outcome. For example, removing index 1
        // from three members leaves two, and the count text is formatted with 2.
        list.remove(i2);
        ((GridView) teamSettingActivity.binding.memberGrid).setAdapter(teamSettingActivity.adapter);
        teamSettingActivity.adapter.notifyDataSetChanged();
        ((TextView) teamSettingActivity.binding.memberCountText).setText(String.format(teamSettingActivity.getString(R.string.team_numbers), Integer.valueOf(list.size())));
        // The stored value is the position at removal time, so two removals at position 0 record 0
        // twice.
        teamSettingActivity.resultList.add(Integer.valueOf(i2));
    }
}
