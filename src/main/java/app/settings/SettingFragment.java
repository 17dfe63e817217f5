/*
 * Shows one host-device setting as a single-choice list and sends the confirmed choice to the
 * device over BLE. settingType, read from the arguments, picks which setting is shown. It defaults
 * to 0, so the picture list is shown unless restoreArguments has set it before loadItems runs;
 * createView must also have filled views before then. loadItems fills a fresh adapter's items,
 * optional subtitles and selected position from string arrays and SharedPreferences.
 * onContentClick writes adapter.selectedPosition back under the same preference keys, sends the
 * matching command, posts an event and finishes the activity. For trip recording, onClick and
 * updateTripRecVisibility keep tripRecTime at 1, 3 or 5.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.event.ChioceSettingEvent;

import java.util.ArrayList;

import app.album.NameListAdapter;
import app.log.Logger2;
import app.api.callback.AppStore;
import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.databinding.WifiSettingsViews;
import app.dialog.ItemClickHandler;
import app.dialog.TypedHandler;
import org.greenrobot.eventbus.EventBus;
import app.util.view.ViewFinder;

public class SettingFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Indexed by the list position for setting type 3, so positions 0, 1 and 2 send 3, 5 and 10. A
     * position above 2 would fall outside this array.
     */
    public static final int[] AUTO_CALL_DELAYS = new int[]{3, 5, 10};
    public NameListAdapter adapter;
    public WifiSettingsViews views = null;
    /**
     * Chooses the branch in both loadItems and onContentClick. Values 0 to 9 have cases; any other
     * value shows an empty list, and a confirm then only posts the event and finishes.
     */
    public int settingType = 0;
    /**
     * Holds 1, 3 or 5 for the trip recording type. It is loaded from host_type_triprec_time
     * (default 1), changed by onClick and saved only in onContentClick.
     */
    public int tripRecTime = 1;
    /**
     * Maps list positions to codes for type 6, both when loading and when saving: position 0 is zh
     * and position 1 is ja, in the same order the two language entries are added.
     */
    public final String[] languageCodes = {"zh", "ja"};

    /**
     * Every command sent in onContentClick takes a message from this handler with what 1.
     */
    public final TypedHandler handler = new TypedHandler(Looper.getMainLooper(), 3);

    /**
     * Inflates the layout and looks up each required child in turn. i is set to each ID just
     * before its lookup, so that when a lookup returns null the exception names that exact
     * resource. Only when every lookup succeeds are the views wrapped into bindings and kept in
     * views. contentView and footerView are checked for presence but are not passed to the
     * bindings.
     */
    @Override
    public final View createView() {
        View inflate = getLayoutInflater().inflate(R.layout.fragment_setting, null,false);
        int i = R.id.content;
        TextView textView = (TextView) ViewFinder.find(R.id.content, inflate);
        if (textView != null) {
            i = R.id.contentView;
            RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.find(R.id.contentView, inflate);
            if (relativeLayout != null) {
                i = R.id.footerView;
                RelativeLayout relativeLayout2 = (RelativeLayout) ViewFinder.find(R.id.footerView, inflate);
                if (relativeLayout2 != null) {
                    i = R.id.headerView;
                    ListView listView = (ListView) ViewFinder.find(R.id.headerView, inflate);
                    if (listView != null) {
                        i = R.id.iconImage;
                        ImageView imageView = (ImageView) ViewFinder.find(R.id.iconImage, inflate);
                        if (imageView != null) {
                            i = R.id.logoImage;
                            ImageView imageView2 = (ImageView) ViewFinder.find(R.id.logoImage, inflate);
                            if (imageView2 != null) {
                                i = R.id.arrowImage;
                                ImageView imageView3 = (ImageView) ViewFinder.find(R.id.arrowImage, inflate);
                                if (imageView3 != null) {
                                    i = R.id.rootLayout;
                                    LinearLayout linearLayout = (LinearLayout) ViewFinder.find(R.id.rootLayout, inflate);
                                    if (linearLayout != null) {
                                        i = R.id.switchBtn;
                                        Switch r16 = (Switch) ViewFinder.find(R.id.switchBtn, inflate);
                                        if (r16 != null) {
                                            i = R.id.switchBtn2;
                                            Switch r17 = (Switch) ViewFinder.find(R.id.switchBtn2, inflate);
                                            if (r17 != null) {
                                                i = R.id.switchBtn3;
                                                Switch r18 = (Switch) ViewFinder.find(R.id.switchBtn3, inflate);
                                                if (r18 != null) {
                                                    i = R.id.switchLayout;
                                                    RelativeLayout relativeLayout3 = (RelativeLayout) ViewFinder.find(R.id.switchLayout, inflate);
                                                    if (relativeLayout3 != null) {
                                                        i = R.id.switchLayout2;
                                                        RelativeLayout relativeLayout4 = (RelativeLayout) ViewFinder.find(R.id.switchLayout2, inflate);
                                                        if (relativeLayout4 != null) {
                                                            i = R.id.switchLayout3;
                                                            RelativeLayout relativeLayout5 = (RelativeLayout) ViewFinder.find(R.id.switchLayout3, inflate);
                                                            if (relativeLayout5 != null) {
                                                                i = R.id.switchLayout4;
                                                                RelativeLayout relativeLayout6 = (RelativeLayout) ViewFinder.find(R.id.switchLayout4, inflate);
                                                                if (relativeLayout6 != null) {
                                                                    i = R.id.textValue1;
                                                                    TextView textView2 = (TextView) ViewFinder.find(R.id.textValue1, inflate);
                                                                    if (textView2 != null) {
                                                                        i = R.id.textValue2;
                                                                        TextView textView3 = (TextView) ViewFinder.find(R.id.textValue2, inflate);
                                                                        if (textView3 != null) {
                                                                            i = R.id.textValue3;
                                                                            TextView textView4 = (TextView) ViewFinder.find(R.id.textValue3, inflate);
                                                                            if (textView4 != null) {
                                                                                i = R.id.textValue4;
                                                                                TextView textView5 = (TextView) ViewFinder.find(R.id.textValue4, inflate);
                                                                                if (textView5 != null) {
                                                                                    WifiSettingsViews bindings = new WifiSettingsViews((LinearLayout) inflate, textView, listView, imageView, imageView2, imageView3, (LinearLayout) linearLayout, (Switch) r16, (Switch) r17, (Switch) r18, (RelativeLayout) relativeLayout3, (RelativeLayout) relativeLayout4, (RelativeLayout) relativeLayout5, (RelativeLayout) relativeLayout6, (TextView) textView2, (TextView) textView3, (TextView) textView4, (TextView) textView5);
                                                                                    views = bindings;
                                                                                    return inflate;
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
        // Reached only after a failed lookup; getResourceName turns the failing ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * A null bundle leaves settingType unchanged, and a bundle without setting_type makes getInt
     * return 0.
     */
    @Override
    public final void restoreArguments(Bundle bundle) {
        if (bundle != null) {
            settingType = bundle.getInt("setting_type");
        }
    }

    /**
     * Builds a new adapter on each call and fills its items from resources or fixed strings. Types
     * 1 and 2 also fill a subtitle list from a second string array. The saved selection is read
     * from preferences, defaulting to position 0. rootLayout is shown only for type 2.
     * switchLayout and subtitleText are shown for types 3 and 9. Types 0, 1 and 4 to 8 hide all
     * three, and type 2 hides switchLayout.
     */
    @Override
    public final void loadItems() {
        int selectedPosition;
        adapter = new NameListAdapter(getContext());
        ArrayList<String> arrayList = new ArrayList();
        ArrayList<String> arrayList2 = null;
        int i = settingType;
        switch (i) {
            case 0:
                views.rootLayout.setVisibility(8);
                ((RelativeLayout) views.switchLayout).setVisibility(8);

                views.subtitleText.setVisibility(8);
                String[] stringArray = getResources().getStringArray(R.array.host_type_pictures);
                for (String dd : stringArray) {
                    arrayList.add(dd);
                }
                // The stored index is used as is; when nothing has been saved, the default 0
                // selects the first entry.
                selectedPosition = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_type_picture", 0);
                break;
            case 1:
                views.rootLayout.setVisibility(8);
                ((RelativeLayout) views.switchLayout).setVisibility(8);

                views.subtitleText.setVisibility(8);
                String[] stringArray2 = getResources().getStringArray(R.array.host_type_videos);
                for (String str : stringArray2) {
                    arrayList.add(str);

                }
                // Subtitles come from a separate array read here, and only the video and trip
                // record types build one.
                arrayList2 = new ArrayList();
                String[] stringArray3 = getResources().getStringArray(R.array.host_type_video_bitrates);
                for (String str2 : stringArray3) {
                    arrayList2.add(str2);
                }
                selectedPosition = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_type_video", 0);
                break;
            case 2:
                views.rootLayout.setVisibility(View.VISIBLE);
                ((RelativeLayout) views.switchLayout).setVisibility(View.GONE);

                // The same label format is filled with 1, 3 and 5, the only values onClick can
                // store in tripRecTime.
                views.timeText1.setText(String.format(getString(R.string.host_triprec_time_1min_label), 1));
                views.timeText3.setText(String.format(getString(R.string.host_triprec_time_1min_label), 3));
                ((TextView) views.timeText5).setText(String.format(getString(R.string.host_triprec_time_1min_label), 5));

                String[] stringArray4 = getResources().getStringArray(R.array.host_trip_records);
                for (String str3 : stringArray4) {
                    arrayList.add(str3);
                }
                arrayList2 = new ArrayList();
                String[] stringArray5 = getResources().getStringArray(R.array.hostTripRecBitrates);
                for (String str4 : stringArray5) {
                    arrayList2.add(str4);
                }
                selectedPosition = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_type_triprec", 0);
                // When never saved, mute defaults to on and auto start defaults to off; these two
                // values set the nextButton and backButton switches below.
                boolean booleanValue = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getBoolean("host_type_triprec_mute", true);
                boolean booleanValue2 = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getBoolean("host_triprec_auto_start", false);
                ((RelativeLayout) views.timeOptionLayout).setOnClickListener(this);
                ((RelativeLayout) views.statusView).setOnClickListener(this);
                ((RelativeLayout) views.switchContainer).setOnClickListener(this);
                // The saved trip time, default 1, decides which of the three option rows
                // updateTripRecVisibility marks. The rows' clicks go to onClick.
                tripRecTime = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_type_triprec_time", 1);

                updateTripRecVisibility();
                ((Switch) views.nextButton).setChecked(booleanValue);
                ((Switch) views.backButton).setChecked(booleanValue2);
                break;
            case 3:
                // Type 3 reuses the switch row: titleText is cast to a Switch, and its checked
                // state is the enable flag, read below with default true.
                views.summaryText.setText(R.string.action_delay_photo_title);
                views.subtitleText.setText(R.string.action_delay_photo_summary);
                String[] stringArray6 = getResources().getStringArray(R.array.delay_photo_times);
                for (String str5 : stringArray6) {
                    arrayList.add(str5);
                }
                selectedPosition = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_autocall_time", 0);
                boolean booleanValue3 = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getBoolean("host_autocall_enable", true);
                ((Switch) views.titleText).setChecked(booleanValue3);

                views.rootLayout.setVisibility(View.GONE);
                ((RelativeLayout) views.switchLayout).setVisibility(View.VISIBLE);

                views.subtitleText.setVisibility(View.VISIBLE);
                break;
            case 4:
                views.subtitleText.setVisibility(8);
                views.rootLayout.setVisibility(8);

                ((RelativeLayout) views.switchLayout).setVisibility(8);
                String[] stringArray7 = getResources().getStringArray(R.array.host_music_modes);
                for (String str6 : stringArray7) {
                    arrayList.add(str6);
                }
                selectedPosition = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_music_mode", 0);
                break;
            case 5:
                views.subtitleText.setVisibility(8);
                views.rootLayout.setVisibility(8);

                ((RelativeLayout) views.switchLayout).setVisibility(8);

                // Position 0 is kph and position 1 is mph; sendPlayMode in onContentClick receives
                // that same position.
                arrayList.add(getString(R.string.unit_kph));
                arrayList.add(getString(R.string.unit_mph));
                selectedPosition = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_speed_unit", 0);
                break;
            case 6:
                views.subtitleText.setVisibility(8);
                views.rootLayout.setVisibility(8);

                ((RelativeLayout) views.switchLayout).setVisibility(8);

                arrayList.add(getString(R.string.lang_zh));
                arrayList.add(getString(R.string.lang_ja));
                // The language is stored as a code rather than a position, so the position is
                // recovered by searching languageCodes. The default zh gives position 0.
                String string = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getString("host_sys_language", "zh");
                selectedPosition = 0;
                int i3 = 0;
                // If more than one code matches, the last match wins. A stored code found in no
                // entry leaves position 0.
                while (true) {
                    String[] strArr = languageCodes;
                    if (i3 >= strArr.length) {
                        break;
                    }
                    if (strArr[i3].equals(string)) {
                        selectedPosition = i3;
                    }
                    i3++;
                }
                break;
            case 7:
                views.rootLayout.setVisibility(8);
                ((RelativeLayout) views.switchLayout).setVisibility(8);

                views.subtitleText.setVisibility(8);
                arrayList.add(getString(R.string.theme_outside));
                arrayList.add(getString(R.string.theme_inside));
                selectedPosition = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_home_theme", 0);
                break;
            case 8:
                views.rootLayout.setVisibility(8);
                ((RelativeLayout) views.switchLayout).setVisibility(8);

                views.subtitleText.setVisibility(8);
                arrayList.add(getString(R.string.camera_mode_code));
                arrayList.add(getString(R.string.camera_life_code));
                selectedPosition = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_camera_key", 0);
                break;
            case 9:
                // Type 9 uses the same switch row as type 3, with the wake-up enable flag (default
                // true), and also makes the headerView list visible.
                views.summaryText.setText(R.string.host_wakeup_summary);
                views.subtitleText.setText(R.string.host_wakeup_description);
                String[] stringArray8 = getResources().getStringArray(R.array.host_wakeup_levels);
                for (String str7 : stringArray8) {
                    arrayList.add(str7);
                }
                selectedPosition = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_wakeup_level", 0);
                boolean booleanValue4 = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getBoolean("host_wakeup_enable", true);
                ((Switch) views.titleText).setChecked(booleanValue4);

                views.rootLayout.setVisibility(View.GONE);
                ((RelativeLayout) views.switchLayout).setVisibility(View.VISIBLE);

                views.subtitleText.setVisibility(View.VISIBLE);
                ((ListView) views.headerView).setVisibility(View.VISIBLE);
                break;
            default:
                // A type without a case leaves the list empty and the selection at 0.
                selectedPosition = 0;
                break;
        }
        // Subtitles are assigned only when the type built them; for other types the new adapter
        // keeps whatever it starts with.
        adapter.items = arrayList;
        if (arrayList2 != null) {
            adapter.subtitles = arrayList2;
        }
        // Set before the adapter is attached. onContentClick later reads this same field as the
        // value to save and send.
        adapter.selectedPosition = selectedPosition;
        ((ListView) views.headerView).setAdapter(adapter);
        ((ListView) views.headerView).setOnItemClickListener(new ItemClickHandler(this, 2));
    }

    /**
     * Each type saves under the same key loadItems read, then sends its command. Several types
     * send the position as a decimal string, e.g. position 2 becomes "2". A
     * ServiceNotStartedException or RemoteDisconnectedException is only printed: the preference
     * write comes before the send in every case, so it has already happened, and the event is
     * still posted and the activity finished.
     */
    @Override
    public final void onContentClick(View view) {
        int selectedPosition = adapter.selectedPosition;
        try {
            switch (settingType) {
                case 0:
                    Logger2.putInt((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_type_picture", selectedPosition);
                    BleCommandSender.setPhotoQuality(handler.obtainMessage(1), "" + selectedPosition);
                    break;
                case 1:
                    Logger2.putInt((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_type_video", selectedPosition);
                    BleCommandSender.setVideoQuality(handler.obtainMessage(1), "" + selectedPosition);
                    break;
                case 2:
                    ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).edit().putBoolean("host_type_triprec_mute", ((Switch) views.nextButton).isChecked()).commit();
                    ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).edit().putInt("host_type_triprec", selectedPosition).commit();
                    // The trip time comes from the field, so a row tapped in onClick takes effect
                    // only here, on confirm.
                    Logger2.putInt((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_type_triprec_time", tripRecTime);
                    Logger2.putBoolean((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_triprec_auto_start", ((Switch) views.backButton).isChecked());
                    // The mute switch is inverted here, so a checked mute switch sends false. The
                    // auto start switch is sent as it is.
                    BleCommandSender.sendVideoSettings("" + selectedPosition, !((Switch) views.nextButton).isChecked(), tripRecTime, ((Switch) views.backButton).isChecked(), 0, false, true, -1, -1, handler.obtainMessage(1));
                    break;
                case 3:
                    ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).edit().putBoolean("host_autocall_enable", ((Switch) views.titleText).isChecked()).commit();
                    Logger2.putInt((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_autocall_time", selectedPosition);
                    // Sends the entry of AUTO_CALL_DELAYS, not the position itself, e.g. position
                    // 2 sends 10.
                    BleCommandSender.sendTimedOn(((Switch) views.titleText).isChecked(), AUTO_CALL_DELAYS[selectedPosition], handler.obtainMessage(1));
                    break;
                case 4:
                    Logger2.putInt((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_music_mode", selectedPosition);
                    Message message = handler.obtainMessage(1);
                    BleCommandSender.sendMode(message, "" + selectedPosition);
                    break;
                case 5:
                    Logger2.putInt((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_speed_unit", selectedPosition);
                    BleCommandSender.sendPlayMode(selectedPosition, handler.obtainMessage(1));
                    break;
                case 6:
                    // Saves and sends the code string, e.g. position 1 stores ja, the form
                    // loadItems searches for.
                    Logger2.putString((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_sys_language", languageCodes[selectedPosition]);
                    BleCommandSender.sendLanguage(handler.obtainMessage(1), languageCodes[selectedPosition]);
                    break;
                case 7:
                    Logger2.putInt((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_home_theme", selectedPosition);
                    BleCommandSender.sendTheme(selectedPosition, handler.obtainMessage(1));
                    break;
                case 8:
                    Logger2.putInt((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_camera_key", selectedPosition);
                    BleCommandSender.sendModeCode(selectedPosition, handler.obtainMessage(1));
                    break;
                case 9:
                    ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).edit().putBoolean("host_wakeup_enable", ((Switch) views.titleText).isChecked()).commit();
                    Logger2.putInt((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_wakeup_level", selectedPosition);
                    // The enable flag and the level position go in one command, after both have
                    // been saved.
                    BleCommandSender.sendLevel(((Switch) views.titleText).isChecked(), selectedPosition, handler.obtainMessage(1));
                    break;
            }
        } catch (ServiceNotStartedException | RemoteDisconnectedException email) {
            email.printStackTrace();
        }
        // Let subscribers know a setting was chosen
        EventBus.getDefault().post(new ChioceSettingEvent());
        // Runs after every confirm, whether or not a command was sent.
        getActivity().finish();
    }


    /**
     * Shows exactly one of the three marker images for 1, 3 or 5 (0 is VISIBLE, 8 is GONE); any
     * other value hides all three.
     */
    public final void updateTripRecVisibility() {
        views.iconImage.setVisibility(tripRecTime == 1 ? 0 : 8);
        views.logoImage.setVisibility(tripRecTime == 3 ? 0 : 8);
        views.arrowImage.setVisibility(tripRecTime == 5 ? 0 : 8);
    }

    /**
     * Maps the three trip time rows to 1, 3 and 5 and ignores clicks from any other view. The
     * value stays in memory until onContentClick saves it.
     */
    @Override
    public final void onClick(View view) {
        int i;
        switch (view.getId()) {
            case R.id.switchLayout2 /* 2131362787 */:
                i = 1;
                break;
            case R.id.switchLayout3 /* 2131362788 */:
                i = 3;
                break;
            case R.id.switchLayout4 /* 2131362789 */:
                i = 5;
                break;
            default:
                return;
        }
        tripRecTime = i;
        updateTripRecVisibility();
    }

}
