/*
 * Edits one of two stored light schedules picked by the setting_type argument: 0 uses the
 * preference key host_light_am with the mode names, and 1 uses host_light_st with the device
 * names. initView parses the saved LightSetting JSON and restores the switch, the auto state, the
 * start and end times and the selected list row. Later clicks change autoState,
 * adapter.selectedPosition and the time texts in place. onContentClick gathers those values,
 * writes them back as JSON, sends them through BleCommandSender with a message from handler, and
 * finishes the activity. createView must run first, since every later method reads binding.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.LightSetting;

import java.util.ArrayList;
import java.util.List;

import app.album.NameListAdapter;
import app.api.callback.AppStore;
import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.databinding.LightSettingBinding;
import app.dialog.ItemClickHandler;
import app.dialog.TimeWheelDialog;
import app.dialog.TypedHandler;
import app.picker.DismissCallback;
import app.log.Logger2;
import app.util.view.ViewFinder;

public class LightSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * 0 or 1 selects the preference key, the name list and the send command; any other value
     * leaves the list empty and makes onContentClick save and send nothing.
     */
    public int settingType = 0;
    /**
     * Null until initView parses a saved setting; onContentClick creates one if it is still null.
     */
    public LightSetting lightSetting = null;
    /**
     * Auto mode index 0–2, kept in step with the three check marks by setAutoState; this field is
     * what gets saved, not any view state.
     */
    public int autoState = 0;
    public NameListAdapter adapter;
    public final TypedHandler handler = new TypedHandler(Looper.getMainLooper(),6);
    public LightSettingBinding binding;

    @Override
    public final View createView() {
        View rootView = getLayoutInflater().inflate(R.layout.light_setting, null, false);
        // i tracks the id being looked up, so the exception names the first missing view; for
        // example, if every view before mode_list_view exists but that one does not, the message
        // names mode_list_view.
        int i = R.id.auto_item1;
        RelativeLayout layout1 = ViewFinder.findChildViewById(R.id.auto_item1, rootView);
        if (layout1 != null) {
            i = R.id.auto_item2;
            RelativeLayout layout2 = ViewFinder.findChildViewById(R.id.auto_item2, rootView);
            if (layout2 != null) {
                i = R.id.auto_item3;
                RelativeLayout layout3 = ViewFinder.findChildViewById(R.id.auto_item3, rootView);
                if (layout3 != null) {
                    i = R.id.auto_select1;
                    ImageView img1 = ViewFinder.findChildViewById(R.id.auto_select1, rootView);
                    if (img1 != null) {
                        i = R.id.auto_select2;
                        ImageView img2 = ViewFinder.findChildViewById(R.id.auto_select2, rootView);
                        if (img2 != null) {
                            i = R.id.auto_select3;
                            ImageView img3 = ViewFinder.findChildViewById(R.id.auto_select3, rootView);
                            if (img3 != null) {
                                i = R.id.auto_setting_layout;
                                RelativeLayout layout4 = ViewFinder.findChildViewById(R.id.auto_setting_layout, rootView);
                                if (layout4 != null) {
                                    i = R.id.end_setting_layout;
                                    RelativeLayout layout5 = ViewFinder.findChildViewById(R.id.end_setting_layout, rootView);
                                    if (layout5 != null) {
                                        i = R.id.mode_list_view;
                                        ListView listView = ViewFinder.findChildViewById(R.id.mode_list_view, rootView);
                                        if (listView != null) {
                                            i = R.id.setting_layout;
                                            LinearLayout layout6 = ViewFinder.findChildViewById(R.id.setting_layout, rootView);
                                            if (layout6 != null) {
                                                i = R.id.status_switch;
                                                Switch swit = ViewFinder.findChildViewById(R.id.status_switch, rootView);
                                                if (swit != null) {
                                                    i = R.id.tv_end_time;
                                                    TextView tv1 = ViewFinder.findChildViewById(R.id.tv_end_time, rootView);
                                                    if (tv1 != null) {
                                                        i = R.id.tv_start_time;
                                                        TextView tv2 = ViewFinder.findChildViewById(R.id.tv_start_time, rootView);
                                                        if (tv2 != null) {
                                                            binding = new LightSettingBinding(
                                                                    (LinearLayout) rootView,
                                                                    layout1,
                                                                    layout2,
                                                                    layout3,
                                                                    img1,
                                                                    img2,
                                                                    img3,
                                                                    layout4,
                                                                    layout5,
                                                                    listView,
                                                                    layout6,
                                                                    swit,
                                                                    tv1,
                                                                    tv2
                                                            );
                                                            return rootView;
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
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(i))
        );
    }

    @Override
    public final void readArguments(Bundle b) {
        if (b != null) {
            settingType = b.getInt("setting_type");
        }
    }

    @Override
    public final void initView() {
        adapter = new NameListAdapter(getContext());
        List<String> items = new ArrayList<>();
        // Starts empty, so an unknown settingType skips the parse below and keeps the defaults.
        String value = "";
        if (settingType == 0) {
            String[] strArr = getResources().getStringArray(R.array.host_light_mode_names);
            for (String str : strArr) {
                items.add(str);
            }

            // A missing key returns null, which TextUtils.isEmpty treats like an empty string, so
            // nothing is parsed.
            value = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getString("host_light_am", null);
        }
        else if (settingType == 1) {
            String[] strArr = getResources().getStringArray(R.array.host_light_device_names);
            for (String str : strArr) {
                items.add(str);
            }

            value = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getString("host_light_st", null);
        }
        if (!TextUtils.isEmpty(value)) {
            // The stored text is parsed without a guard, so it must be JSON that fastjson can map
            // to LightSetting.
            lightSetting = JSON.parseObject(value, LightSetting.class);
        }
        if (lightSetting != null) {
            binding.statusSwitch.setChecked(lightSetting.enable);
            // Goes through setAutoState rather than assigning the field, so the check marks and
            // the time-range layout match the restored state.
            setAutoState(lightSetting.autoState);
            binding.tvStartTime.setText(lightSetting.startTime);
            binding.tvEndTime.setText(lightSetting.endTime);
            // mode is the index of the selected row; with mode 1, the second name in the list is
            // marked.
            adapter.selectedPosition = lightSetting.mode;
        }

        adapter.items = items;
        binding.modeListView.setAdapter(adapter);
    }

    @Override
    public final void bindListeners() {
        binding.autoItem1.setOnClickListener(this);
        binding.autoItem2.setOnClickListener(this);
        binding.autoItem3.setOnClickListener(this);
        binding.endSettingLayout.setOnClickListener(this);
        binding.autoSettingLayout.setOnClickListener(this);
        binding.modeListView.setOnItemClickListener(new ItemClickHandler(this,5));
    }

    @Override
    public final void onContentClick(View v) {
        // The saved and sent values come from the views and fields, not from lightSetting, so
        // edits made since initView take effect.
        boolean enable = binding.statusSwitch.isChecked();
        int mode = adapter.selectedPosition;
        String startTime = binding.tvStartTime.getText().toString();
        String endTime = binding.tvEndTime.getText().toString();
        if (lightSetting == null) {
            lightSetting = new LightSetting();
        }
        if (settingType == 0) {
            lightSetting.enable = enable;
            lightSetting.startTime = startTime;
            lightSetting.endTime = endTime;
            lightSetting.autoState = autoState;
            lightSetting.mode = mode;
            // The setting is stored before the Bluetooth send, so it is kept even when the send
            // throws because the service has not started or the remote is disconnected.
            Logger2.putString((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload, "host_light_am", JSON.toJSONString(lightSetting));
            try {
                // Both exceptions are caught and only printed, so the activity still finishes
                // below whether or not the command went out.
                BleCommandSender.sendAutoSchedule(enable, autoState, mode, startTime, endTime, handler.obtainMessage(1));
            } catch (ServiceNotStartedException | RemoteDisconnectedException e) {
                e.printStackTrace();
            }
        }
        else if (settingType == 1) {
            lightSetting.enable = enable;
            lightSetting.startTime = startTime;
            lightSetting.endTime = endTime;
            lightSetting.autoState = autoState;
            lightSetting.mode = mode;
            // Copies the same fields as the settingType 0 branch; only the preference key and the
            // command, sendScheduleOn, differ.
            Logger2.putString((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload, "host_light_st", JSON.toJSONString(lightSetting));

            try {
                BleCommandSender.sendScheduleOn(enable, autoState, mode, startTime, endTime, handler.obtainMessage(1));
            } catch (ServiceNotStartedException | RemoteDisconnectedException e) {
                e.printStackTrace();
            }
        }
        // Reached for every settingType, so the screen closes even when nothing was saved.
        getActivity().finish();
    }

    /**
     * Shows only the check mark that matches state, using 0 (View.VISIBLE) and 8 (View.GONE), and
     * shows the time-range layout only for state 2. For example, state 1 shows autoSelect2 and
     * hides the other marks and the time range, while a value outside 0–2 hides all four.
     */
    public final void setAutoState(int state) {
        autoState = state;
        binding.autoSelect1.setVisibility(state == 0 ? 0 : 8);
        binding.autoSelect2.setVisibility(state == 1 ? 0 : 8);
        binding.autoSelect3.setVisibility(state == 2 ? 0 : 8);
        binding.settingLayout.setVisibility(state == 2 ? 0 : 8);
    }

    public final void showTimePicker(int type) {
        // A new dialog is built on each call, and its hour and minute lists and selection are
        // reset before being seeded from the current text.
        TimeWheelDialog dlg = new TimeWheelDialog(getActivity(), R.style.MyDialogStyleBottom);
        dlg.hourItems = null;
        dlg.minuteItems = null;
        dlg.selectedHour = 0;
        dlg.selectedMinute = 0;

        TextView timeTv = null;
        // Type 0 reads tvStartTime and type 1 reads tvEndTime; any other type leaves the selection
        // at hour 0 and minute 0.
        if (type == 0) {
            timeTv = binding.tvStartTime;
            dlg.setTimeFromString(timeTv.getText().toString());
        }
        else if (type == 1) {
            timeTv = binding.tvEndTime;
            dlg.setTimeFromString(timeTv.getText().toString());
        }

        // The type and this fragment are passed to the dismiss callback, since no TextView is
        // handed to the dialog.
        dlg.dismissCallback = new DismissCallback(type,this);

        dlg.show();
    }

    public final void onCheckedChanged(CompoundButton b0, boolean b1) {
    }

    public final void onClick(View v) {
        // The three auto rows set states 0–2, and the two time rows open the picker with type 0 or
        // 1; any other id is ignored.
        switch (v.getId()) {
            case R.id.auto_item1: {
                setAutoState(0);
                break;
            }
            case R.id.auto_item2: {
                setAutoState(1);
                break;
            }
            case R.id.auto_item3: {
                setAutoState(2);
                break;
            }
            case R.id.end_setting_layout : {
                showTimePicker(0);
                break;
            }
            case R.id.auto_setting_layout : {
                showTimePicker(1);
                break;
            }
            default:
                break;
        }
    }
}
