/*
 * Shows the bind state for the device and lets the user bind or unbind it through the server API,
 * but only while the BLE link is up. initData wires both buttons, starts requestBindInfo and sets
 * the link state text. Each request carries a message from handler, using what codes 0 for bind
 * info, 1 for bind and 2 for unbind. The device serial and user token are read from AppStore
 * preferences each time they are needed.
 */
package app.settings;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.callback.AppStore;
import app.api.callback.UserApiCallback;
import app.settings.BaseFragment;
import app.bluetooth.BleCommandSender;
import app.bluetooth.ServiceNotStartedException;
import app.databinding.WxBindBinding;
import app.http.HttpRequest;
import app.toast.ToastUtil;
import app.transform.Headers;
import app.util.AppLogger;
import app.util.view.ViewFinder;

import com.quavitec.kaedear.R;

/**
 * 微信绑定
 */
public class WxBindFragment extends BaseFragment implements View.OnClickListener {

    public WxBindBinding binding = null;
    /**
     * Built on the main looper, so its messages are dispatched on the UI thread.
     */
    public final SettingsHandler handler = new SettingsHandler(this, Looper.getMainLooper(), 2);

    @Override
    public final View createView() {
        View view = getLayoutInflater().inflate(2131558543, null, false);
        int id;
        // All ten child views must exist. id follows the current lookup so that the thrown message
        // names the one that is missing.
        missingId: {
            id = R.id.ble_call_helper;
            Button bindButton = (Button) ViewFinder.findChildViewById(id, view);
            if (bindButton == null) break missingId;

            id = R.id.ble_call_helper_release;
            Button unbindButton = (Button) ViewFinder.findChildViewById(id, view);
            if (unbindButton == null) break missingId;

            id = 2131362798;
            TextView textView1 = (TextView) ViewFinder.findChildViewById(id, view);
            if (textView1 == null) break missingId;

            id = 2131362799;
            TextView textView2 = (TextView) ViewFinder.findChildViewById(id, view);
            if (textView2 == null) break missingId;

            id = 2131362800;
            TextView textView3 = (TextView) ViewFinder.findChildViewById(id, view);
            if (textView3 == null) break missingId;

            id = 2131362801;
            TextView textView4 = (TextView) ViewFinder.findChildViewById(id, view);
            if (textView4 == null) break missingId;

            id = 2131362856;
            TextView textView5 = (TextView) ViewFinder.findChildViewById(id, view);
            if (textView5 == null) break missingId;

            id = 2131362859;
            TextView textView6 = (TextView) ViewFinder.findChildViewById(id, view);
            if (textView6 == null) break missingId;

            id = 2131362953;
            TextView textView7 = (TextView) ViewFinder.findChildViewById(id, view);
            if (textView7 == null) break missingId;

            id = 2131362959;
            TextView textView8 = (TextView) ViewFinder.findChildViewById(id, view);
            if (textView8 == null) break missingId;

            LinearLayout root = (LinearLayout) view;
            this.binding = new WxBindBinding(root, bindButton, unbindButton, textView1, textView2, textView3,
                    textView4, textView5, textView6, textView7, textView8);
            return root;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void initData() {
        ((Button) binding.bindButton).setOnClickListener(this);
        ((Button) binding.unbindButton).setOnClickListener(this);

        // The bind info request is started before the BLE check. If isBleReady throws
        // ServiceNotStartedException, the state text keeps its value from the layout.
        requestBindInfo();
        try {
            if(BleCommandSender.isBleReady()){
                ((TextView) this.binding.bleStateText).setText(R.string.wx_bind_ble_connected);
            }else{
                ((TextView) this.binding.bleStateText).setText(R.string.wx_bind_ble_disconnect);
            }
        }catch (ServiceNotStartedException e1){
            e1.printStackTrace();
        }
    }

    public final void requestBindInfo(){
        // This method closes the loading view itself only on the empty-token path below.
        showLoading(getString(R.string.wifi_connected_wait));
        String sn = AppStore.getPrefsInstance(getContext()).getDeviceSn();
        Context context = getContext();
        // Message what 0 is handed to the callback together with 9 when the request is sent.
        Message message = handler.obtainMessage(0);
        AppLogger.info("UserController", "开始生成参数 ,URL = https://api.example/api/wxiot/bindInfoWithSn", true);
        String token = AppStore.getPrefsInstance(context).getUserToken();
        // With an empty token no request is sent; the failure is logged and the loading view
        // closed.
        if (TextUtils.isEmpty(token)) {
            AppLogger.error("UserController", "getWXBondInfo , user token is null", false);
            hideLoading();
        } else {
            HttpRequest request = new HttpRequest("https://api.example/api/wxiot/bindInfoWithSn");
            Headers headers = (Headers) request.headers;
            // checkNameAndValue runs before addLenient, so the header pair is checked before it
            // joins the request headers.
            Headers.checkNameAndValue("Authorization", token);
            headers.addLenient("Authorization", token);
            // sn is sent as read from preferences, with no check for null.
            request.addParam("sn", sn);
            ApiClient.execute(request, new UserApiCallback(9, message));
        }
    }

    @Override
    public final void onClick(View v) {
        // isBleReady can throw ServiceNotStartedException before the switch. When the service is
        // not started, a click on either button only prints the stack trace.
        try {
            // Link state and serial are read once per click and used for both the log line and the
            // request.
            boolean bleReady = BleCommandSender.isBleReady();
            String sn = AppStore.getPrefsInstance(getContext()).getDeviceSn();
            switch (v.getId()){
                case R.id.ble_call_helper://绑定
                    AppLogger.info("WxBind", "当前主机连接状态："+(bleReady ? "已连接" : "未连接")+" , 设备SN:"+sn, false);
                    if(bleReady){
                        showLoading(getString(R.string.wait));
                        // A null return is treated as no request started, so the loading view is
                        // closed at once. Message what 1 goes with the bind request.
                        if (ApiClient.bindDevice(getContext(), sn, handler.obtainMessage(1)) == null) {
                            hideLoading();
                        }
                    }else{
                        // Without a BLE link no request is sent, and the user gets a warning
                        // toast.
                        ToastUtil.showTextRes(getActivity(), R.string.wx_bind_no_ble_warning_tips);
                    }
                    break;
                case R.id.ble_call_helper_release://解绑
                    AppLogger.info("WxBind", "解除绑定：当前主机连接状态："+(bleReady ? "已连接" : "未连接")+" , 设备SN:"+sn, false);
                    if(bleReady){
                        showLoading(getString(R.string.wait));
                        // Follows the bind flow with message what 2. unbindDevice takes the
                        // message first and no context.
                        if (ApiClient.unbindDevice(handler.obtainMessage(2), sn) == null) {
                            hideLoading();
                        }
                    }else{
                        ToastUtil.showTextRes(getActivity(), R.string.wx_bind_no_ble_warning_tips);
                    }
                    break;
            }
        } catch (ServiceNotStartedException e) {
            e.printStackTrace();
        }
    }
}
