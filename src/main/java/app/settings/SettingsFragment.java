/*
 * Shows the settings screen for a connected host device, filling its rows from saved preferences
 * and sending changes over Bluetooth LE. createView inflates the layout, checks that every
 * required child view exists and builds the binding; initPage asks the host for its settings, arms
 * a ten-second timeout message and subscribes to EventBus; bindListeners needs the viewIds array
 * that initPage fills. Tapping a row opens SettingItemActivity with an item id (and sometimes a
 * type), shows a confirmation dialog, or sends a command directly, while the two switches store
 * their value and send a command at once. Main-thread EventBus subscribers redraw the texts from
 * preferences or from the event itself, and onDestroy unsubscribes.
 */
package app.settings;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.event.ChioceSettingEvent;
import com.quavitec.kaedear.event.DisplayEvent;
import com.quavitec.kaedear.event.HostSettingEvent;
import com.quavitec.kaedear.event.RemovePanDevEvent;
import com.quavitec.kaedear.event.RenameDeviceEvent;
import com.quavitec.kaedear.event.SpeedEvent;
import com.quavitec.kaedear.view.SettingItemActivity;

import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiClient;
import app.settings.BaseFragment;
import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.databinding.SettingsBinding;
import app.dialog.AlertBuilder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.ui.handler.ActivityMessageHandler;
import app.listener.CancelClickListener;
import app.util.AppLogger;
import app.api.callback.AppStore;
import app.toast.ToastUtil;
import app.util.view.ViewFinder;

public class SettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Label arrays loaded from resources in refreshUi and indexed by stored integer preferences;
     * they stay null until refreshUi first runs, and onChioceSettingEvent indexes them too.
     */
    public String[] pictureTypes;
    public String[] videoTypes;
    public String[] tripRecTypes;
    public String[] autoCallTimes;
    public String[] musicModes;
    /**
     * Null until createView succeeds; every text and switch update in this class goes through it,
     * so none of them may run before the view is created.
     */
    public SettingsBinding binding = null;
    /**
     * Clickable row IDs, filled in initPage and read by bindListeners; while it is still null,
     * bindListeners would throw on the loop.
     */
    public int[] viewIds = null;
    /**
     * Bound to the main looper, so replies delivered through messages obtained from it are handled
     * on the UI thread; this class uses message codes 0, 1, 99, 100 and 1000 with it.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 24);

    @Override
    public final View createView() {
        // Inflated without a parent and not attached; the root is returned to the caller instead.
        View view = this.getLayoutInflater().inflate(2131558534, null, false);
        // Holds the ID being checked at each step; every successful lookup moves it to the next
        // ID, so when a lookup returns null the nesting falls through to the throw with this
        // variable naming exactly that view. For example, if 2131362200 is absent, the earlier
        // seven rows pass and the message names 2131362200.
        int id = 2131362170;
        if ((RelativeLayout)ViewFinder.findChildViewById(2131362170, view) != null) {
            id = 2131362190;
            if ((RelativeLayout)ViewFinder.findChildViewById(2131362190, view) != null) {
                id = 2131362193;
                if ((RelativeLayout)ViewFinder.findChildViewById(2131362193, view) != null) {
                    id = 2131362195;
                    if ((RelativeLayout)ViewFinder.findChildViewById(2131362195, view) != null) {
                        id = 2131362196;
                        if ((RelativeLayout)ViewFinder.findChildViewById(2131362196, view) != null) {
                            id = 2131362200;
                            if ((RelativeLayout)ViewFinder.findChildViewById(2131362200, view) != null) {
                                id = 2131362201;
                                if ((RelativeLayout)ViewFinder.findChildViewById(2131362201, view) != null) {
                                    id = 2131362213;
                                    // The check switches from rows to image views here; the cast
                                    // only fixes the expected type, and a view of another class
                                    // with this ID would fail the cast with ClassCastException.
                                    if ((ImageView)ViewFinder.findChildViewById(2131362213, view) != null) {
                                        id = 2131362222;
                                        if ((ImageView)ViewFinder.findChildViewById(2131362222, view) != null) {
                                            id = 2131362223;
                                            if ((ImageView)ViewFinder.findChildViewById(2131362223, view) != null) {
                                                id = 2131362231;
                                                if ((ImageView)ViewFinder.findChildViewById(2131362231, view) != null) {
                                                    id = 2131362246;
                                                    if ((ImageView)ViewFinder.findChildViewById(2131362246, view) != null) {
                                                        id = 2131362265;
                                                        if ((ImageView)ViewFinder.findChildViewById(2131362265, view) != null) {
                                                            id = 2131362269;
                                                            if ((ImageView)ViewFinder.findChildViewById(2131362269, view) != null) {
                                                                id = 2131362270;
                                                                if ((ImageView)ViewFinder.findChildViewById(2131362270, view) != null) {
                                                                    id = 2131362291;
                                                                    // Only the views passed to SettingsBinding are kept
                                                                    // in locals; the rest are looked up purely so that a
                                                                    // missing one stops creation.
                                                                    View divider = ViewFinder.findChildViewById(2131362291, view);
                                                                    if (divider != null) {
                                                                        id = 2131362294;
                                                                        View divider2 = ViewFinder.findChildViewById(2131362294, view);
                                                                        if (divider2 != null) {
                                                                            id = 2131362295;
                                                                            View divider3 = ViewFinder.findChildViewById(2131362295, view);
                                                                            if (divider3 != null) {
                                                                                id = 2131362301;
                                                                                View divider4 = ViewFinder.findChildViewById(2131362301, view);
                                                                                if (divider4 != null) {
                                                                                    id = 2131362302;
                                                                                    View divider5 = ViewFinder.findChildViewById(2131362302, view);
                                                                                    if (divider5 != null) {
                                                                                        id = 2131362304;
                                                                                        View divider6 = ViewFinder.findChildViewById(2131362304, view);
                                                                                        if (divider6 != null) {
                                                                                            id = 2131362368;
                                                                                            if ((LinearLayout)ViewFinder.findChildViewById(2131362368, view) != null) {
                                                                                                id = 2131362522;
                                                                                                if ((RelativeLayout)ViewFinder.findChildViewById(2131362522, view) != null) {
                                                                                                    id = 2131362523;
                                                                                                    if ((RelativeLayout)ViewFinder.findChildViewById(2131362523, view) != null) {
                                                                                                        id = 2131362524;
                                                                                                        if ((RelativeLayout)ViewFinder.findChildViewById(2131362524, view) != null) {
                                                                                                            id = 2131362525;
                                                                                                            if ((RelativeLayout)ViewFinder.findChildViewById(2131362525, view) != null) {
                                                                                                                id = 2131362526;
                                                                                                                if ((RelativeLayout)ViewFinder.findChildViewById(2131362526, view) != null) {
                                                                                                                    id = 2131362528;
                                                                                                                    if ((RelativeLayout)ViewFinder.findChildViewById(2131362528, view) != null) {
                                                                                                                        id = 2131362529;
                                                                                                                        if ((RelativeLayout)ViewFinder.findChildViewById(2131362529, view) != null) {
                                                                                                                            id = 2131362531;
                                                                                                                            if ((RelativeLayout)ViewFinder.findChildViewById(2131362531, view) != null) {
                                                                                                                                id = 2131362532;
                                                                                                                                if ((RelativeLayout)ViewFinder.findChildViewById(2131362532, view) != null) {
                                                                                                                                    id = 2131362533;
                                                                                                                                    if ((RelativeLayout)ViewFinder.findChildViewById(2131362533, view) != null) {
                                                                                                                                        id = 2131362535;
                                                                                                                                        if ((RelativeLayout)ViewFinder.findChildViewById(2131362535, view) != null) {
                                                                                                                                            id = 2131362537;
                                                                                                                                            if ((RelativeLayout)ViewFinder.findChildViewById(2131362537, view) != null) {
                                                                                                                                                id = 2131362549;
                                                                                                                                                if ((RelativeLayout)ViewFinder.findChildViewById(2131362549, view) != null) {
                                                                                                                                                    id = 2131362552;
                                                                                                                                                    if ((RelativeLayout)ViewFinder.findChildViewById(2131362552, view) != null) {
                                                                                                                                                        id = 2131362574;
                                                                                                                                                        if ((LinearLayout)ViewFinder.findChildViewById(2131362574, view) != null) {
                                                                                                                                                            id = 2131362695;
                                                                                                                                                            // The two switches kept here are the only
                                                                                                                                                            // CompoundButtons handed to the binding;
                                                                                                                                                            // onCheckedChanged tells them apart by view ID.
                                                                                                                                                            Switch switch1 = (Switch)ViewFinder.findChildViewById(2131362695, view);
                                                                                                                                                            if (switch1 != null) {
                                                                                                                                                                id = 2131362696;
                                                                                                                                                                Switch switch2 = (Switch)ViewFinder.findChildViewById(2131362696, view);
                                                                                                                                                                if (switch2 != null) {
                                                                                                                                                                    id = 2131362802;
                                                                                                                                                                    if ((TextView)ViewFinder.findChildViewById(2131362802, view) != null) {
                                                                                                                                                                        id = 2131362813;
                                                                                                                                                                        TextView tv1 = (TextView)ViewFinder.findChildViewById(2131362813, view);
                                                                                                                                                                        if (tv1 != null) {
                                                                                                                                                                            id = 2131362826;
                                                                                                                                                                            TextView tv2 = (TextView)ViewFinder.findChildViewById(2131362826, view);
                                                                                                                                                                            if (tv2 != null) {
                                                                                                                                                                                id = 2131362827;
                                                                                                                                                                                TextView tv3 = (TextView)ViewFinder.findChildViewById(2131362827, view);
                                                                                                                                                                                if (tv3 != null) {
                                                                                                                                                                                    id = 2131362828;
                                                                                                                                                                                    TextView tv4 = (TextView)ViewFinder.findChildViewById(2131362828, view);
                                                                                                                                                                                    if (tv4 != null) {
                                                                                                                                                                                        id = 2131362829;
                                                                                                                                                                                        TextView tv5 = (TextView)ViewFinder.findChildViewById(2131362829, view);
                                                                                                                                                                                        if (tv5 != null) {
                                                                                                                                                                                            id = 2131362830;
                                                                                                                                                                                            TextView tv6 = (TextView)ViewFinder.findChildViewById(2131362830, view);
                                                                                                                                                                                            if (tv6 != null) {
                                                                                                                                                                                                id = 2131362844;
                                                                                                                                                                                                if ((TextView)ViewFinder.findChildViewById(2131362844, view) != null) {
                                                                                                                                                                                                    id = 2131362845;
                                                                                                                                                                                                    if ((TextView)ViewFinder.findChildViewById(2131362845, view) != null) {
                                                                                                                                                                                                        id = 2131362896;
                                                                                                                                                                                                        TextView tv7 = (TextView)ViewFinder.findChildViewById(2131362896, view);
                                                                                                                                                                                                        if (tv7 != null) {
                                                                                                                                                                                                            id = 2131362899;
                                                                                                                                                                                                            TextView tv8 = (TextView)ViewFinder.findChildViewById(2131362899, view);
                                                                                                                                                                                                            if (tv8 != null) {
                                                                                                                                                                                                                id = 2131362902;
                                                                                                                                                                                                                TextView tv9 = (TextView)ViewFinder.findChildViewById(2131362902, view);
                                                                                                                                                                                                                if (tv9 != null) {
                                                                                                                                                                                                                    id = 2131362905;
                                                                                                                                                                                                                    TextView tv10 = (TextView)ViewFinder.findChildViewById(2131362905, view);
                                                                                                                                                                                                                    if (tv10 != null) {
                                                                                                                                                                                                                        id = 2131362906;
                                                                                                                                                                                                                        TextView tv11 = (TextView)ViewFinder.findChildViewById(2131362906, view);
                                                                                                                                                                                                                        if (tv11 != null) {
                                                                                                                                                                                                                            id = 2131362909;
                                                                                                                                                                                                                            TextView tv12 = (TextView)ViewFinder.findChildViewById(2131362909, view);
                                                                                                                                                                                                                            if (tv12 != null) {
                                                                                                                                                                                                                                // The layout root must itself be a LinearLayout or
                                                                                                                                                                                                                                // this cast throws ClassCastException.
                                                                                                                                                                                                                                LinearLayout root = (LinearLayout) view;
                                                                                                                                                                                                                                // Arguments go in a fixed order: root, six dividers,
                                                                                                                                                                                                                                // two switches, then twelve text views, matching the
                                                                                                                                                                                                                                // order of the lookups above; reordering lookups
                                                                                                                                                                                                                                // without reordering these would bind the wrong
                                                                                                                                                                                                                                // views.
                                                                                                                                                                                                                                binding = new SettingsBinding(root, divider, divider2, divider3, divider4, divider5, divider6,
                                                                                                                                                                                                                                        switch1, switch2, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11,
                                                                                                                                                                                                                                        tv12);
                                                                                                                                                                                                                                // Success is the only path that returns; every
                                                                                                                                                                                                                                // missing view leads to the exception below.
                                                                                                                                                                                                                                return root;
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
            }
        }

        // getResourceName gives the full package, type and entry form of the ID, and throws
        // Resources.NotFoundException if the ID is unknown to the resources.
        String missingId = view.getResources().getResourceName(id);
        // Failing hard here means no later method ever sees a partially built binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void initPage() {
        // Twenty row IDs; each one is also among the views createView requires, so none of these
        // lookups can be absent from that layout. 2131362535 is required there but is not in this
        // list, so it gets no click listener.
        viewIds = new int[]{2131362523, 2131362528, 2131362201, 2131362522, 2131362524, 2131362533, 2131362531, 2131362526, 2131362529, 2131362532, 2131362552, 2131362549, 2131362537, 2131362200, 2131362190, 2131362193, 2131362195, 2131362196, 2131362170, 2131362525};
        // The loading view is hidden by `onHostSettingInfoEvent` or by the catch block below. When
        // `connected` is false, it is hidden straight away in the else branch.
        showLoading(this.getString(2131821162));

        try {
            // Message 99 goes to the handler with the host's reply to command 2000.
            Message msg = this.handler.obtainMessage(99);
            if (BleCommandSender.connected) {
                BleCommandSender.sendCommand(2000, null, msg);
                // Message 100 is the timeout: if no HostSettingEvent arrives within 10000 ms it
                // reaches the handler; onHostSettingInfoEvent removes it when the reply comes
                // first.
                this.handler.sendEmptyMessageDelayed(100, 10000L);
            } else {
                AppLogger.info("MotoEye XBMg", "蓝牙连接失败", false);
                this.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.hideLoading();
        }

        // Registered here and unregistered in onDestroy. MAIN-mode events run on the main thread,
        // so none can run between this call and refreshUi below, and the label arrays are set
        // before any subscriber indexes them.
        EventBus.getDefault().register(this);
        // Draws the screen from whatever the preferences already hold, so the rows show the last
        // known values while the host request is pending.
        this.refreshUi();
    }

    @Override
    public final void bindListeners() {
        // One listener (this fragment) serves all rows; onClick switches on the view ID.
        for (int id : viewIds) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // This row is not among those createView checks, so a layout without it makes findViewById
        // return null and this line throw NullPointerException.
        rootView.findViewById(R.id.host_navi_strategy_item).setOnClickListener(this);
        // Listeners are attached after the initial refreshUi in initPage, but later refreshUi
        // calls (from onHostSettingInfoEvent) run with them attached: a setChecked that changes
        // state then calls onCheckedChanged, which stores the value again and resends the command.
        binding.buttonVoiceSwitch.setOnCheckedChangeListener(this);
        binding.timeFormatSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Sends the button-voice state ("1" or "0") to the host with a handler message of code 0 for
     * the reply.
     */
    public final void sendVoiceCommand(String state) {
        try {
            BleCommandSender.sendVoiceState(this.handler.obtainMessage(0), state);
        } catch (ServiceNotStartedException | RemoteDisconnectedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as sendVoiceCommand, for the time-format value.
     */
    public final void sendTimeFormatCommand(String format) {
        try {
            BleCommandSender.sendTime(this.handler.obtainMessage(0), format);
        } catch (ServiceNotStartedException | RemoteDisconnectedException e) {
            e.printStackTrace();
        }

    }

    public final void refreshUi() {
        // The name shows only when stored and non-empty; otherwise the text view keeps the
        // layout's default.
        String deviceName = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getString("host_name", null);
        if (!TextUtils.isEmpty(deviceName)) {
            this.binding.hostNameText.setText(deviceName);
        }

        // Speed and display rows have their own helpers because events and onStart redraw them
        // separately.
        this.updateSpeedText();
        this.updateDisplayText();
        String model = AppStore.getPrefsInstance(this.getActivity()).getDevModel();
        // Both flags compare the stored model with a string resource; equals on the resource
        // string is null-safe, so a missing model makes both false and skips the whole block.
        boolean isVs538v = this.getString(2131820906).equals(model);
        boolean isDvr538pro = this.getString(2131820907).equals(model);
        if (isVs538v || isDvr538pro) {
            // Visibility 8 is View.GONE: for both of these models two rows and two dividers are
            // removed from the layout, and two other sections are shown.
            this.rootView.findViewById(2131362524).setVisibility(8);
            this.rootView.findViewById(2131362301).setVisibility(8);
            this.rootView.findViewById(2131362533).setVisibility(8);
            this.rootView.findViewById(2131362304).setVisibility(8);
            this.rootView.findViewById(2131362574).setVisibility(View.VISIBLE);
            this.rootView.findViewById(2131362368).setVisibility(View.VISIBLE);
            // The protocol check gates which extra rows appear; its result is also logged.
            boolean hasNewFirmware = ApiClient.supportsProtocolVersion(this.getActivity(), "2404121501");
            AppLogger.info("MotoEye DevSet", "是否为最新版的主机端协议，" + hasNewFirmware, false);
            // The second model always shows row 2131362196 and its divider, whatever the protocol;
            // the first model shows row 2131362525 and its divider only when the protocol check
            // passes.
            if (this.getString(2131820907).equals(model)) {
                this.rootView.findViewById(2131362295).setVisibility(View.VISIBLE);
                this.rootView.findViewById(2131362196).setVisibility(View.VISIBLE);
            } else if (hasNewFirmware) {
                this.rootView.findViewById(2131362302).setVisibility(View.VISIBLE);
                this.rootView.findViewById(2131362525).setVisibility(View.VISIBLE);
            }

            // Independent of the model branch above: either model with the newer protocol also
            // gets row 2131362170 and its divider.
            if (hasNewFirmware) {
                this.rootView.findViewById(2131362291).setVisibility(View.VISIBLE);
                this.rootView.findViewById(2131362170).setVisibility(View.VISIBLE);
            }
        }

        // Both switch values default to 0 when absent, so a fresh install shows both switches off.
        int btnVoice = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("cmd_button_voice", 0);
        int timeFormat = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_time_format", 0);
        // Any nonzero stored value counts as on; for example a stored 2 checks the switch the same
        // as 1.
        if (btnVoice == 0) {
            this.binding.buttonVoiceSwitch.setChecked(false);
        } else {
            this.binding.buttonVoiceSwitch.setChecked(true);
        }

        if (timeFormat == 0) {
            this.binding.timeFormatSwitch.setChecked(false);
        } else {
            this.binding.timeFormatSwitch.setChecked(true);
        }

        // The arrays are reloaded on every refresh, so they follow the current locale's resources.
        this.pictureTypes = this.getResources().getStringArray(2130903044);
        this.videoTypes = this.getResources().getStringArray(2130903048);
        this.getResources().getStringArray(2130903050);
        this.tripRecTypes = this.getResources().getStringArray(2130903045);
        this.getResources().getStringArray(2130903047);
        this.autoCallTimes = this.getResources().getStringArray(2130903042);
        this.musicModes = this.getResources().getStringArray(2130903043);
        this.getString(2131821141);
        this.getString(2131821142);
        // Each stored index is used only when it lies in 0 to length minus one; an out-of-range
        // value leaves the row's previous text. For example, with three picture types, a stored 3
        // changes nothing.
        int picType = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_type_picture", 0);
        if (picType >= 0 && picType < this.pictureTypes.length) {
            this.binding.pictureTypeText.setText(this.pictureTypes[picType]);
        }

        int videoType = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_type_video", 0);
        if (videoType >= 0 && videoType < this.videoTypes.length) {
            this.binding.videoTypeText.setText(this.videoTypes[videoType]);
        }

        int tripRecType = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_type_triprec", 0);
        if (tripRecType >= 0 && tripRecType < this.tripRecTypes.length) {
            this.binding.tripRecText.setText(this.tripRecTypes[tripRecType]);
        }

        int musicMode = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_music_mode", 0);
        if (musicMode >= 0 && musicMode < this.musicModes.length) {
            this.binding.musicModeText.setText(this.musicModes[musicMode]);
        }

        // The autocall row shows the label for the stored time when enabled (enabled by default)
        // and the shared off text 2131821446 otherwise.
        int type = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_autocall_time", 0);
        boolean b = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getBoolean("host_autocall_enable", true);
        if (b) {
            this.binding.autoCallText.setText(this.autoCallTimes[type]);
        } else {
            this.binding.autoCallText.setText(2131821446);
        }

        ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_isupdata", 0);
        // The version text is set only when a version string has been saved; otherwise it keeps
        // the previous text.
        String systemCurrentVersion = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getString("app_system_version", null);
        if (systemCurrentVersion != null) {
            this.binding.systemVersionText.setText(systemCurrentVersion);
        }
    }


    /**
     * Starts the detail screen with the row's item code, title and right-side text; the receiving
     * activity reads them under "title", "right" and "id".
     */
    public final void startSettingItem(int item, String title, String right) {
        Intent intent = new Intent(this.getActivity(), SettingItemActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("right", right);
        intent.putExtra("id", item);
        this.startActivity(intent);
    }

    /**
     * The receiving activity gets "title", "right", "id" and "setting_type". The rows below share
     * id 4005 or 4007 and differ only by `type`.
     */
    public final void startSettingItemWithType(String title, String right, int item, int type) {
        // Unlike startSettingItem, this also passes "setting_type", which lets one item code serve
        // several rows.
        Intent intent = new Intent(this.getActivity(), SettingItemActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("right", right);
        intent.putExtra("id", item);
        intent.putExtra("setting_type", type);
        this.startActivity(intent);
    }

    public final void updateSpeedText() {
        // Speed display is on by default; when off, the row shows the same off text used for
        // autocall.
        boolean speedEnabled = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getBoolean("host_isspeed", true);
        if (speedEnabled) {
            int unit = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_speed_unit", 0);
            String unitStr;
            // Unit 0 and 1 each pick a suffix string; any other stored unit shows the number with
            // no suffix and no conversion.
            if (unit == 0) {
                unitStr = this.getString(2131821276);
            } else if (unit == 1) {
                unitStr = this.getString(2131821277);
            } else {
                unitStr = "";
            }

            // Defaults to 50 when absent. Worked example: speed 50 with unit 1 gives 50 × 0.613712
            // = 30.6856, rounded to 31 plus the unit-1 suffix; unit 0 shows 50 with the unit-0
            // suffix.
            int speed = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_speed", 50);
            TextView speedText = this.binding.speedText;
            StringBuilder builder = new StringBuilder();
            // unit 1 converts the stored value by the factor 0.613712
            int speed_correct = Math.round(unit == 1 ? speed * 0.613712F : (float) speed);
            // Math.round on a float returns an int, so the shown value never carries decimals.
            speedText.setText(builder.append(speed_correct).append(unitStr).toString());
        } else {
            this.binding.speedText.setText(2131821446);
        }

    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the two switches bound in bindListeners reach here; any other ID falls through and
        // does nothing.
        switch(buttonView.getId()) {
            case 2131362695:
                // Time-format switch: on stores 1 and sends "1", off stores 0 and sends "0";
                // refreshUi reads the same key back to set the switch.
                if (isChecked) {
                    SharedPreferences.Editor editor = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).edit();
                    editor.putInt("host_time_format", 1);
                    // commit writes synchronously, so the preference is saved before the command
                    // is sent and before any later read of the key.
                    editor.commit();
                    this.sendTimeFormatCommand("1");
                } else {
                    SharedPreferences.Editor editor = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).edit();
                    editor.putInt("host_time_format", 0);
                    editor.commit();
                    this.sendTimeFormatCommand("0");
                }
                break;
            // Button-voice switch, handled the same way under key "cmd_button_voice"; as the last
            // case it needs no break.
            case 2131362696:
                if (isChecked) {
                    SharedPreferences.Editor editor = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).edit();
                    editor.putInt("cmd_button_voice", 1);
                    editor.commit();
                    this.sendVoiceCommand("1");
                } else {
                    SharedPreferences.Editor editor = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).edit();
                    editor.putInt("cmd_button_voice", 0);
                    editor.commit();
                    this.sendVoiceCommand("0");
                }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onChioceSettingEvent(ChioceSettingEvent event) {
        // Redraws the rows a detail screen may have changed; it relies on refreshUi having loaded
        // the label arrays, and applies the same range checks.
        int type = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_type_picture", 0);
        if (type >= 0 && type < this.pictureTypes.length) {
            this.binding.pictureTypeText.setText(this.pictureTypes[type]);
        }

        type = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_type_video", 0);
        if (type >= 0 && type < this.videoTypes.length) {
            this.binding.videoTypeText.setText(this.videoTypes[type]);
        }

        type = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_type_triprec", 0);
        if (type >= 0 && type < this.tripRecTypes.length) {
            this.binding.tripRecText.setText(this.tripRecTypes[type]);
        }

        type = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_music_mode", 0);
        if (type >= 0 && type < this.musicModes.length) {
            this.binding.musicModeText.setText(this.musicModes[type]);
        }

        // The autocall time and enable flag are read together, so turning autocall off shows the
        // off text even if a time is still stored.
        type = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_autocall_time", 0);
        boolean enable = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getBoolean("host_autocall_enable", true);
        if (enable) {
            this.binding.autoCallText.setText(this.autoCallTimes[type]);
        } else {
            this.binding.autoCallText.setText(2131821446);
        }

        // Speed text is redrawn here too because a detail screen can change its unit or value.
        this.updateSpeedText();
        // Row visibility is not recomputed here; only texts of rows that refreshUi already shows
        // for these models are updated.
        String model = AppStore.getPrefsInstance(this.getActivity()).getDevModel();
        boolean isVs538v = this.getString(2131820906).equals(model);
        boolean isDvr538pro = this.getString(2131820907).equals(model);
        // Speed unit, language and theme rows are filled only for the two models that show those
        // sections.
        if (isVs538v || isDvr538pro) {
            String language = "";
            // Unit values other than 0 and 1 leave the unit text empty rather than unchanged.
            type = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_speed_unit", 0);
            if (type == 0) {
                language = this.getString(2131821276);
            } else if (type == 1) {
                language = this.getString(2131821277);
            }

            this.binding.speedUnitText.setText(language);
            // Language falls back to "zh" when nothing has been saved.
            String save_lan = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getString("host_sys_language", "zh");
            this.updateLanguageText(save_lan);
            // Themes other than 0 and 1 leave the theme text as it was.
            type = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_home_theme", 0);
            if (type == 0) {
                this.binding.themeText.setText(2131821390);
            } else if (type == 1) {
                this.binding.themeText.setText(2131821391);
            }
        }

    }

    @Override
    public final void onClick(View v) {
        String title;
        AlertBuilder alertBuilder;
        BluetoothDialogClickListener listener;
        String str;
        int type;
        String title2;
        String right2;
        // Each case is one of the rows registered in `bindListeners`. An ID that has no case here
        // does nothing on click.
        switch(v.getId()) {
            // Typed rows all open item 4007 with a different type value; for example this row
            // passes type 8, so the detail screen knows which setting to edit.
            case 2131362170:
                title = this.getString(2131821140);
                str = this.getString(2131821160);
                type = 8;
                this.startSettingItemWithType(title, str, 4007, type);
                break;
            case 2131362190:
                title = this.getString(2131821254);
                str = this.getString(2131821160);
                type = 6;
                this.startSettingItemWithType(title, str, 4007, type);
                break;
            case 2131362193:
                title = this.getString(2131821182);
                str = this.getString(2131821160);
                type = 7;
                this.startSettingItemWithType(title, str, 4007, type);
                break;
            // The typed rows use item 4007 (SettingFragment). Only the two light rows use 4005.
            case 2131362195:
                String titlePhoto = this.getString(2131821189);
                String right = this.getString(2131821160);
                this.startSettingItemWithType(titlePhoto, right, 4007, 0);
                break;
            case 2131362196:
                title2 = this.getString(2131821192);
                right2 = this.getString(2131821160);
                this.startSettingItemWithType(title2, right2, 4007, 1);
                break;
            case 2131362200:
                title = this.getString(2131821249);
                str = this.getString(2131821160);
                type = 9;
                this.startSettingItemWithType(title, str, 4007, type);
                break;
            case 2131362201:
                title = this.getString(2131821251);
                str = this.getString(2131821160);
                type = 5;
                this.startSettingItemWithType(title, str, 4007, type);
                break;
            // Rows opened with startSettingItem use their own item codes (4001, 4002, 4009, 4010,
            // 4008) and send no type.
            case 2131362522:
                title2 = this.getString(2131821243);
                right2 = this.getString(2131821160);
                this.startSettingItem(4002, title2, right2);
                break;
            // This row and 2131362552 use the same title string but open different screens: item
            // 4005 type 0 here, item 4007 type 3 there.
            case 2131362524:
                title2 = this.getString(2131821223);
                right2 = this.getString(2131821160);
                this.startSettingItemWithType(title2, right2, 4005, 0);
                break;
            // For the first model this row is visible only when the protocol check in refreshUi
            // passes.
            case 2131362525:
                title2 = this.getString(2131821133);
                right2 = this.getString(2131821160);
                this.startSettingItem(4009, title2, right2);
                break;
            case 2131362526:
                // Confirmation rows do nothing until the positive button is pressed; the action
                // then belongs to BluetoothDialogClickListener, selected by mode 0 here and mode 1
                // for row 2131362549.
                alertBuilder = new AlertBuilder(this.getActivity());
                alertBuilder.setTitle(2131821238);
                alertBuilder.setMessage(2131821237);
                alertBuilder.setNegativeButton(2131820662, new CancelClickListener(18));
                listener = new BluetoothDialogClickListener(this, 0);
                alertBuilder.setPositiveButton(2131820702, listener);
                alertBuilder.create().show();
                break;
            case 2131362528:
                title2 = this.getString(2131821245);
                right2 = this.getString(2131821160);
                this.startSettingItem(4001, title2, right2);
                break;
            case 2131362529:
                // Sends command 0x3F8 (1016) only when the link reports ready, with message code 1
                // for the reply; when not ready it only logs.
                try {
                    Message msg = this.handler.obtainMessage(1);
                    if (BleCommandSender.isBleReady()) {
                        BleCommandSender.sendCommand(0x3F8, null, msg);
                    } else {
                        AppLogger.info("MotoEye XBMg", "蓝牙连接失败", false);
                    }

                    // The toast follows the send attempt; the catch below is reached only when the
                    // sender throws.
                    ToastUtil.showToast(this.getActivity(), 2131821159);
                } catch (ServiceNotStartedException | RemoteDisconnectedException e) {
                    e.printStackTrace();
                }
                break;
            case 2131362531:
                title2 = this.getString(2131821267);
                right2 = this.getString(2131821160);
                this.startSettingItem(4010, title2, right2);
                break;
            case 2131362532:
                // The firmware check needs both the host serial number and the model; if either is
                // missing or empty, only an error is logged.
                String mSn = AppStore.getPrefsInstance(this.getActivity()).getHostSn();
                String mModel = AppStore.getPrefsInstance(this.getActivity()).getDevModel();
                if (!TextUtils.isEmpty(mSn) && !TextUtils.isEmpty(mModel)) {
                    this.getContext();
                    // The check's result comes back to the handler as message 1000.
                    ApiClient.checkFwVersion(mSn, mModel, this.handler.obtainMessage(1000));
                } else {
                    String msg = "checkFwVersion , 设备类型为：" + mModel + " , 序列号：" + mSn;
                    AppLogger.error("MotoEye DevSet", msg, false);
                }
                break;
            // The second 4005 row, passing type 1; refreshUi hides this row and its divider for
            // both special models.
            case 2131362533:
                title2 = this.getString(2131821270);
                right2 = this.getString(2131821160);
                this.startSettingItemWithType(title2, right2, 4005, 1);
                break;
            case 2131362537:
                title = this.getString(2131821198);
                str = this.getString(2131821160);
                type = 4;
                this.startSettingItemWithType(title, str, 4007, type);
                break;
            case 2131362549:
                alertBuilder = new AlertBuilder(this.getActivity());
                alertBuilder.setTitle(2131821033);
                alertBuilder.setMessage(2131821256);
                alertBuilder.setNegativeButton(2131820662, new CancelClickListener(19));
                listener = new BluetoothDialogClickListener(this, 1);
                alertBuilder.setPositiveButton(2131820702, listener);
                alertBuilder.create().show();
                break;
            // Same title string as row 2131362524, but this one opens item 4007 with type 3.
            case 2131362552:
                title2 = this.getString(2131821223);
                right2 = this.getString(2131821160);
                this.startSettingItemWithType(title2, right2, 4007, 3);
                break;
            // The only row whose right-side text is null; its title comes from a named string
            // resource.
            case R.id.host_navi_strategy_item:
                this.startSettingItem(4008, this.getString(R.string.navi_strategy_title), null);
        }

    }

    @Override
    public final void onDestroy() {
        // Unregistering here pairs with the registration in initPage, so events stop reaching this
        // fragment once it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onDisplayEvent(DisplayEvent event) {
        // Redraws only the display row, reading the updated preferences.
        this.updateDisplayText();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onHostSettingInfoEvent(HostSettingEvent event) {
        // Cancels the pending timeout so message 100 does not reach the handler after the reply
        // has arrived.
        this.handler.removeMessages(100);
        this.hideLoading();
        // refreshUi runs first, then the rows below are overwritten with values taken from the
        // event.
        this.refreshUi();
        // Uses the model carried by the event rather than the stored one, so the check matches the
        // host that just replied.
        String model = event.model;
        boolean isVs538v = this.getString(2131820906).equals(model);
        boolean isDvr538pro = this.getString(2131820907).equals(model);
        if (isVs538v || isDvr538pro) {
            String language = "";
            // Speed unit, language and theme come from the event fields, not from preferences;
            // unit and theme values other than 0 and 1 are handled as in onChioceSettingEvent.
            int type = event.speedUnit;
            if (type == 0) {
                language = this.getString(2131821276);
            } else if (type == 1) {
                language = this.getString(2131821277);
            }

            this.binding.speedUnitText.setText(language);
            this.updateLanguageText(event.lan);
            type = event.theme;
            if (type == 0) {
                this.binding.themeText.setText(2131821390);
            } else if (type == 1) {
                this.binding.themeText.setText(2131821391);
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRemovePanDevEvent(RemovePanDevEvent event) {
        // When the event has no device, an empty name is formatted into the message.
        BluetoothDevice device = event.device;
        String name = "";
        if (device != null) {
            name = device.getName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        String messages = this.getString(2131820724);
        // The dialog cannot be dismissed by back or outside touch; its single button, with
        // BluetoothDialogClickListener in mode 2, is the only way to close it.
        builder.setTitle(2131820744).setMessage(String.format(messages, name)).setCancelable(false).setNegativeButton(2131820702, new BluetoothDialogClickListener(this, 2));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRenameDeviceEvent(RenameDeviceEvent event) {
        // Only logs the result flag; no text on this screen is changed by a rename.
        AppLogger.info("", "Rename Device result = " + event.success + " , new Name is null", false);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onSpeedEvent(SpeedEvent event) {
        // Redraws the speed row alone, so a speed change does not re-run the whole refresh.
        this.updateSpeedText();
    }

    @Override
    public final void onStart() {
        // Runs every time the fragment becomes visible, such as on return from
        // SettingItemActivity.
        super.onStart();
        // Only the name and speed rows are redrawn here; other rows wait for refreshUi or an
        // event.
        String deviceName = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getString("host_name", null);
        if (!TextUtils.isEmpty(deviceName)) {
            this.binding.hostNameText.setText(deviceName);
        }

        this.updateSpeedText();
    }

    public final void updateDisplayText() {
        // Brightness defaults to 50 when nothing is stored; the automatic flag defaults to off.
        int display = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getInt("host_display", 50);
        boolean isDisplayAuto = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getBoolean("info_setting_display_auto", false);
        // The automatic flag wins over the number: when it is true the stored value is not shown
        // at all.
        if (isDisplayAuto) {
            this.binding.displayText.setText(2131821127);
        } else {
            // Concatenation with an empty string turns the int into its decimal text, for example
            // 50 becomes "50".
            this.binding.displayText.setText("" + display);
        }
    }

    public final void updateLanguageText(String save_lan) {
        // Four codes map to label strings; each comparison calls equals on the literal, so a null
        // code matches none.
        if ("zh".equals(save_lan)) {
            this.binding.languageText.setText(2131820827);
        } else if ("zh-TW".equals(save_lan)) {
            this.binding.languageText.setText(2131820830);
        } else if ("en".equals(save_lan)) {
            this.binding.languageText.setText(2131820828);
        } else if ("ja".equals(save_lan)) {
            this.binding.languageText.setText(2131820829);
        } else {
            // Any other code, such as "fr", leaves the language text as it was.
            return;
        }

    }
}
