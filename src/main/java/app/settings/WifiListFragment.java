/*
 * Shows the Wi-Fi state of a Bluetooth-linked device and lets the user scan for, join or drop a
 * network. `setupViews` registers with EventBus and `onDestroy` unregisters, and in between the
 * event handlers redraw the screen. When not connected, the button sends scan command 1007, and a
 * `WifiNameEvent` later fills the shared list. Tapping a row opens `SettingActivity` with request
 * code 1, and `onActivityResult` shows the joined network. `wifiConnected` decides what the button
 * does, while `updateWifiState` redraws from `BleCommandSender.lastStatus`.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitec.bluetooth.event.StateChangeEvent;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.WifiData;
import com.quavitec.kaedear.event.WifiDisconnectEvent;
import com.quavitec.kaedear.event.WifiEvent;
import com.quavitec.kaedear.event.WifiNameEvent;
import com.quavitec.kaedear.event.WifiStatueEvent;
import com.quavitec.kaedear.view.SettingActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.album.WifiAdapter;
import app.api.callback.AppStore;
import app.settings.BaseFragment;
import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.api.ApiClient;
import app.databinding.WifiListBinding;
import app.dialog.TypedHandler;
import app.listener.CancelClickListener;
import app.listener.DialogClickListener2;
import app.toast.ToastUtil;
import app.util.AppLogger;
import app.util.view.ViewFinder;

//显示Wifi列表界面
public class WifiListFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    public WifiListBinding binding = null;
    /**
     * Replies to the Bluetooth commands go back through messages obtained from this handler with
     * what = 0. It is bound to the main looper.
     */
    public final TypedHandler handler = new TypedHandler(Looper.getMainLooper(), 12);
    /**
     * Stays null until the first non-empty scan result, so the footer row is added only once.
     */
    public View footerView;
    /**
     * Chooses the button's role in `onClick`: scan when false, send the saved name when true.
     */
    public boolean wifiConnected;
    public String wifiName;
    /**
     * The adapter holds this same list, so clearing and refilling it here changes what the
     * ListView shows after `notifyDataSetChanged`.
     */
    public ArrayList wifiList;
    public WifiAdapter adapter;
    public ProgressDialog progressDialog;

    @Override
    public final View createContentView() {
        View view = getLayoutInflater().inflate(
                R.layout.fragment_wifi_list,
                null,
                false
        );
        int id;
        // Each step sets `id` before its lookup, so the exception names the first view missing.
        // For example, if `no_wifi_list` is absent, `id` holds `R.id.no_wifi_list` when the throw
        // runs. `binding` is assigned only once all five views are found.
        findId:{
            id = R.id.listView;
            ListView list = (ListView) ViewFinder.findView(R.id.listView, view);
            if(list != null) {
                id = R.id.no_list_view;
                RelativeLayout view_no_wifi_list = (RelativeLayout) ViewFinder.findView(R.id.no_list_view, view);
                if(view_no_wifi_list != null){
                    id = R.id.no_wifi_list;
                    TextView ccMusicOn = (TextView) ViewFinder.findView(R.id.no_wifi_list, view);
                    if(null != ccMusicOn) {
                        id = R.id.connectFailedText;
                        TextView connectButton = (TextView) ViewFinder.findView(R.id.connectFailedText, view);
                        if(connectButton != null) {
                            id = R.id.top_text;
                            TextView topText = (TextView) ViewFinder.findView(R.id.top_text, view);
                            if(topText != null){
                                binding = new WifiListBinding(
                                        (RelativeLayout) view, list,
                                        ccMusicOn,
                                        connectButton, topText
                                );
                                break findId;
                            }
                        }
                    }
                }

            }
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        return view;
    }

    @Override
    public final void setupViews() {
        // Registration comes first so that `onWifiEvent` and the other subscribers can run while
        // this fragment exists. It is undone in `onDestroy`.
        EventBus.getDefault().register(this);

        wifiList = new ArrayList<>();
        WifiAdapter wifiAdapter = new WifiAdapter(1);
        wifiAdapter.context = getActivity();
        wifiAdapter.items = this.wifiList;
        wifiAdapter.callback = this;
        adapter = wifiAdapter;
        ((ListView) binding.listView).setAdapter(adapter);

        // 扫描wifi对话框
        progressDialog = new ProgressDialog(getActivity());
        String message;
        message = getString(R.string.wifi_searching);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);

        try {
            // With no Bluetooth link, the screen shows a notice, hides the button and returns
            // before `updateWifiState`. If this check throws, the exception is printed and setup
            // continues to `updateWifiState`.
            if(!BleCommandSender.connected) {
                ((TextView) binding.noWifiList).setText(R.string.wifi_ble_not_connected);
                ((TextView) binding.connectButton).setVisibility(View.GONE);
                return;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        updateWifiState();
    }

    @Override
    public final void bindListeners() {
        ((TextView) binding.connectButton).setOnClickListener(this);
        ((ListView) binding.listView).setOnItemClickListener(this);
    }

    public final void connectBluetooth() {
        try {
            Message m = handler.obtainMessage(0);
            // When Bluetooth is not ready, only a log line is written and no command is sent. The
            // progress dialog is shown in both cases, but not if either exception below is thrown.
            // `onGetWifiNameEvent` dismisses it.
            if (BleCommandSender.isBleReady()) {
                BleCommandSender.sendCommand(1007, null, m);
            } else {
                //蓝牙没有连接上
                AppLogger.info("MotoEye XBMg", "蓝牙连接失败", false);
            }
            this.progressDialog.show();
        } catch (ServiceNotStartedException e) {
            e.printStackTrace();
        } catch (RemoteDisconnectedException e) {
            e.printStackTrace();
        }
    }

    public final void updateWifiState() {
        // A `lastStatus` of 1 means connected. The network name comes from the saved
        // `app_wifi_name` preference rather than from the device.
        if(BleCommandSender.lastStatus == 1) {
            wifiConnected = true;
            wifiName = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload)
                    .getString("app_wifi_name", null);
            ((ListView) binding.listView).setVisibility(View.GONE);
            ((TextView) binding.noWifiList).setVisibility(View.VISIBLE);
            ((TextView) binding.connectButton).setText(getString(R.string.disconnect_wifi));

            String contentFormat = getActivity().getResources().getString(R.string.connected_wifi);
            // A null or empty saved name falls back to the `other_wifi` string inside the
            // `connected_wifi` format.
            String message = !TextUtils.isEmpty(this.wifiName) ?
                    String.format(contentFormat, new Object[] { this.wifiName }) :
                    String.format(contentFormat, new Object[] { this.getString(R.string.other_wifi) });

            ((TextView) binding.noWifiList).setText(message);
        } else {
            wifiConnected = false;
            ((ListView) binding.listView).setVisibility(View.VISIBLE);
            ((TextView) binding.noWifiList).setText(R.string.wifi_list_heard);
            ((TextView) binding.connectButton).setText(getString(R.string.connect_wifi));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the one passed to `startActivityForResult` in `onItemClick`.
        // Nothing changes unless `wifiresult` is true and the returned name is non-empty.
        if (requestCode == 1) {
            if (data != null) {
                boolean isSuccess = data.getBooleanExtra("wifiresult", false);
                if (isSuccess) {
                    String wifiData = data.getStringExtra("name");
                    AppLogger.info("wifiData", wifiData, false);
                    if (!TextUtils.isEmpty(wifiData)) {
                        WifiEvent we = new WifiEvent();
                        ((ListView) binding.listView).setVisibility(View.GONE);
                        we.statue = 1;
                        // `onActivityResult` runs on the main thread, so this fragment's own
                        // `MAIN`-mode `onWifiEvent` runs during this `post` and calls
                        // `updateWifiState`. The lines below then overwrite that text with the
                        // returned name.
                        EventBus.getDefault().post(we);
                        ((TextView) binding.noWifiList).setVisibility(View.VISIBLE);
                        String stringFormat = getActivity().getResources().getString(R.string.connected_wifi);
                        String message = String.format(stringFormat, wifiData);
                        ((TextView) binding.noWifiList).setText(message);
                        ((TextView) binding.connectButton).setText(getString(R.string.disconnect_wifi));
                        ((TextView) binding.topText).setText(R.string.wifi_list_heard_one);
                        this.wifiConnected = true;
                    }
                }
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the connect button (`connectFailedText`) is handled.
        if(v.getId() == R.id.connectFailedText) {
            if (!this.wifiConnected) {
                short feedbackResult;
                readVersion:
                {
                    byte[] deviceVersion = BleCommandSender.deviceVersion;
                    if(deviceVersion != null) {
                        // Reads byte 2 of the stored device version, which needs an array of at
                        // least three bytes. A null array counts as 0.
                        feedbackResult = deviceVersion[2];
                        break readVersion;
                    }

                    feedbackResult = (short) 0;
                }

                // A value of 3 shows a dialog instead of scanning. Its message depends on whether
                // `ApiClient.isVersionSupported` accepts the fixed string.
                if (feedbackResult == 3) {
                    int toastStringId;
                    if (ApiClient.isVersionSupported(getActivity(), "2411270000")) {
                        toastStringId = R.string.al_out_attribute;
                    } else {
                        toastStringId = R.string.al_out_attribute_num;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                    builder.setTitle(R.string.dialog_commons_custom_add)
                            .setMessage(toastStringId)
                            .setCancelable(true)
                            .setNegativeButton(R.string.app_ok,
                                    new CancelClickListener(24))
                            .setPositiveButton(R.string.app_cancel,
                                    new DialogClickListener2(3, this));

                    builder.create().show();
                }
                else {
                    this.connectBluetooth();
                }
            } else {
                try {
                    // The name is reread from preferences and sent with a handler message. If
                    // sending throws, the exception is printed and the screen still switches to
                    // the disconnected state below.
                    String key = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload)
                            .getString("app_wifi_name", null);
                    this.wifiName = key;
                    Message message = this.handler.obtainMessage(0);

                    BleCommandSender.sendSsid(message, this.wifiName);
                } catch (ServiceNotStartedException e) {
                    e.printStackTrace();
                } catch (RemoteDisconnectedException e) {
                    e.printStackTrace();
                }

                ((TextView) binding.noWifiList).setVisibility(View.GONE);
                ((TextView) binding.connectButton).setText(this.getString(R.string.connect_wifi));
                // This branch runs only when `wifiConnected` is true, so the XOR always leaves it
                // false.
                this.wifiConnected = this.wifiConnected ^ true;
                WifiEvent we = new WifiEvent();
                we.statue = 0;
                // This event reaches `onWifiEvent` here too, and that method redraws from
                // `lastStatus` rather than from `wifiConnected`.
                EventBus.getDefault().post(we);
            }
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWifiNameEvent(WifiNameEvent event) {
        // Ends the dialog opened by `connectBluetooth`, whether or not networks were found.
        progressDialog.dismiss();
        ((TextView) binding.topText).setText(this.getString(R.string.wifi_list_heard_two));
        ((TextView) binding.connectButton).setText(this.getString(R.string.wifi_go_search));
        ((ListView) binding.listView).setVisibility(View.VISIBLE);
        // An empty result shows a toast and keeps the previous list contents.
        if (event.list.size() < 1) {
            ToastUtil.showToast(this.getContext(), R.string.wifi_go_search_none);
        } else {
            this.wifiList.clear();
            this.wifiList.addAll(event.list);
            if (this.footerView == null) {
                this.footerView = LayoutInflater.from(this.getContext()).inflate(R.layout.list_last_line, null);
                ((ListView) binding.listView).addFooterView(this.footerView);
            }

            this.adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiDisconnectEvent(WifiDisconnectEvent event) {
        // Only the string "1" triggers a reset. `lastStatus` is set to 0 first so that
        // `updateWifiState` takes its disconnected branch, and `commit` clears the saved name
        // synchronously before the redraw.
        if ("1".equals(event.statue)) {
            BleCommandSender.lastStatus = 0;
            SharedPreferences sp = (SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload;
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("app_wifi_name", null);
            editor.commit();
            AppLogger.info("WifiDisconnectEvent", event.statue + "", false);
            updateWifiState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiEvent(WifiEvent event) {
        this.updateWifiState();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row's position equals the list size, so this bounds check also ignores taps
        // on the footer.
        if (position >= 0 && position < this.wifiList.size()) {
            String ssid = ((WifiData) this.wifiList.get(position)).ssid;
            int level = ((WifiData) this.wifiList.get(position)).l;
            Intent intent = new Intent(this.getActivity(), SettingActivity.class);
            intent.putExtra("title", ssid);
            // 1005 and request code 1 are fixed values. Request code 1 is what `onActivityResult`
            // checks for.
            intent.putExtra("id", 1005);
            intent.putExtra("level", level);
            this.startActivityForResult(intent, 1);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent event) {
        // Only states 0 and 2 change the button's visibility; other states leave it as it is.
        switch(event.newState) {
            case 0:
                ((TextView) binding.connectButton).setVisibility(View.GONE);
                break;
            case 2:
                ((TextView) binding.connectButton).setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiStatueEvnet(WifiStatueEvent event) {
        this.updateWifiState();
    }

    @Override
    public final void onResume() {
        super.onResume();
        //重新获取HUD的状态
        if (!ApiClient.isVersionSupported(getActivity(), "2411270000")) {
            boolean isResult = false;
            try {
                isResult = BleCommandSender.requestDeviceStates();
            } catch (Exception e) {
            }
            AppLogger.info("HUD wifi", "重新获取HUD的状态数据，Result = " + isResult, true);
        }
    }
}
