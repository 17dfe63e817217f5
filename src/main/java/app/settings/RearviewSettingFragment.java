/*
 * Lets the user pick a rearview time option (0 to 3), a position option (0 to 4) and a mirror
 * switch, then saves and sends them. loadSettings reads the three stored values, draws the markers
 * and registers listeners, and onClick only changes rearviewTime or rearviewPosition in memory and
 * redraws that marker group. onContentClick writes all three values to SharedPreferences, sends
 * them over Bluetooth, posts a ChioceSettingEvent and closes the activity, so a choice is lost
 * unless it runs. setupLabels fills the option labels from two string arrays, and createView must
 * run before all of these because it builds the binding.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.event.ChioceSettingEvent;

import org.greenrobot.eventbus.EventBus;

import app.album.CheckedChangeListener;
import app.api.callback.AppStore;
import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.log.Logger2;
import app.databinding.RearviewSettingBinding;
import app.dialog.TypedHandler;
import app.util.view.ViewFinder;

public class RearviewSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until createView; each method below dereferences it.
     */
    public RearviewSettingBinding binding = null;
    /**
     * Target for the Bluetooth send result: onContentClick attaches message 1 from it.
     */
    public final TypedHandler handler = new TypedHandler(Looper.getMainLooper(), 7);
    /**
     * Selected time option, 0 to 3 from the click handlers or any int read from preferences;
     * values 0 to 3 each show one left marker, and any other value shows none.
     */
    public int rearviewTime = 0;
    /**
     * Selected position option, 0 to 4 from clicks; each such value shows one marker, and any
     * other stored value shows none.
     */
    public int rearviewPosition = 0;

    @Override
    public final View createView() {
        // Checks every required view before building the binding; id tracks the lookup in progress
        // so the exception at the end names the first view that was missing.
        View root = getLayoutInflater().inflate(R.layout.rearview_setting, null, false);
        int id;
        id = R.id.iv_left_bottom;
        ImageView ivLeftBottom = (ImageView) ViewFinder.find(R.id.iv_left_bottom, root);
        if (ivLeftBottom != null) {
            id = R.id.iv_left_bottom_small;
            ImageView ivLeftBottomSmall = (ImageView) ViewFinder.find(R.id.iv_left_bottom_small, root);
            if (ivLeftBottomSmall != null) {
                id = R.id.iv_left_top;
                ImageView ivLeftTop = (ImageView) ViewFinder.find(R.id.iv_left_top, root);
                if (ivLeftTop != null) {
                    id = R.id.iv_left_top_small;
                    ImageView ivLeftTopSmall = (ImageView) ViewFinder.find(R.id.iv_left_top_small, root);
                    if (ivLeftTopSmall != null) {
                        id = R.id.iv_right_bottom;
                        ImageView ivRightBottom = (ImageView) ViewFinder.find(R.id.iv_right_bottom, root);
                        if (ivRightBottom != null) {
                            id = R.id.iv_right_bottom_small;
                            ImageView ivRightBottomSmall = (ImageView) ViewFinder.find(R.id.iv_right_bottom_small, root);
                            if (ivRightBottomSmall != null) {
                                id = R.id.iv_right_top;
                                ImageView ivRightTop = (ImageView) ViewFinder.find(R.id.iv_right_top, root);
                                if (ivRightTop != null) {
                                    id = R.id.iv_right_top_small;
                                    ImageView ivRightTopSmall = (ImageView) ViewFinder.find(R.id.iv_right_top_small, root);
                                    if (ivRightTopSmall != null) {
                                        id = R.id.iv_center;
                                        ImageView ivCenter = (ImageView) ViewFinder.find(R.id.iv_center, root);
                                        if (ivCenter != null) {
                                            id = R.id.rl_write_left_bottom;
                                            RelativeLayout rlWriteLeftBottom = (RelativeLayout) ViewFinder.find(R.id.rl_write_left_bottom, root);
                                            if (rlWriteLeftBottom != null) {
                                                id = R.id.rl_write_left_top;
                                                RelativeLayout rlWriteLeftTop = (RelativeLayout) ViewFinder.find(R.id.rl_write_left_top, root);
                                                if (rlWriteLeftTop != null) {
                                                    id = R.id.rl_write_right_bottom;
                                                    RelativeLayout rlWriteRightBottom = (RelativeLayout) ViewFinder.find(R.id.rl_write_right_bottom, root);
                                                    if (rlWriteRightBottom != null) {
                                                        id = R.id.rl_write_right_top;
                                                        RelativeLayout rlWriteRightTop = (RelativeLayout) ViewFinder.find(R.id.rl_write_right_top, root);
                                                        if (rlWriteRightTop != null) {
                                                            id = R.id.rl_write_time_five;
                                                            RelativeLayout rlWriteTimeFive = (RelativeLayout) ViewFinder.find(R.id.rl_write_time_five, root);
                                                            if (rlWriteTimeFive != null) {
                                                                id = R.id.tv_position_title;
                                                                // tv_position_title must exist but is not kept, as
                                                                // with tv_time_title and rl_mirror further down.
                                                                if ((TextView) ViewFinder.find(R.id.tv_position_title, root) != null) {
                                                                    id = R.id.rl_write_time_three;
                                                                    RelativeLayout rlWriteTimeThree = (RelativeLayout) ViewFinder.find(R.id.rl_write_time_three, root);
                                                                    if (rlWriteTimeThree != null) {
                                                                        id = R.id.rl_write_time_tow;
                                                                        RelativeLayout rlWriteTimeTow = (RelativeLayout) ViewFinder.find(R.id.rl_write_time_tow, root);
                                                                        if (rlWriteTimeTow != null) {
                                                                            id = R.id.rl_write_time_tw;
                                                                            RelativeLayout rlWriteTimeTw = (RelativeLayout) ViewFinder.find(R.id.rl_write_time_tw, root);
                                                                            if (rlWriteTimeTw != null) {
                                                                                id = R.id.rl_write_time_un;
                                                                                RelativeLayout rlWriteTimeUn = (RelativeLayout) ViewFinder.find(R.id.rl_write_time_un, root);
                                                                                if (rlWriteTimeUn != null) {
                                                                                    id = R.id.tv_time_title;
                                                                                    if ((TextView) ViewFinder.find(R.id.tv_time_title, root) != null) {
                                                                                        id = R.id.switch_mirror;
                                                                                        Switch switchMirror = (Switch) ViewFinder.find(R.id.switch_mirror, root);
                                                                                        if (switchMirror != null) {
                                                                                            id = R.id.rl_mirror;
                                                                                            if ((RelativeLayout) ViewFinder.find(R.id.rl_mirror, root) != null) {
                                                                                                id = R.id.write_seven;
                                                                                                TextView writeSeven = (TextView) ViewFinder.find(R.id.write_seven, root);
                                                                                                if (writeSeven != null) {
                                                                                                    id = R.id.write_six;
                                                                                                    TextView writeSix = (TextView) ViewFinder.find(R.id.write_six, root);
                                                                                                    if (writeSix != null) {
                                                                                                        id = R.id.write_three;
                                                                                                        TextView writeThree = (TextView) ViewFinder.find(R.id.write_three, root);
                                                                                                        if (writeThree != null) {
                                                                                                            id = R.id.write_twe;
                                                                                                            TextView writeTwe = (TextView) ViewFinder.find(R.id.write_twe, root);
                                                                                                            if (writeTwe != null) {
                                                                                                                id = R.id.write_tw;
                                                                                                                TextView writeTw = (TextView) ViewFinder.find(R.id.write_tw, root);
                                                                                                                if (writeTw != null) {
                                                                                                                    id = R.id.write_un;
                                                                                                                    TextView writeUn = (TextView) ViewFinder.find(R.id.write_un, root);
                                                                                                                    if (writeUn != null) {
                                                                                                                        id = R.id.write_un2;
                                                                                                                        TextView writeUn2 = (TextView) ViewFinder.find(R.id.write_un2, root);
                                                                                                                        if (writeUn2 != null) {
                                                                                                                            id = R.id.write_un3;
                                                                                                                            TextView writeUn3 = (TextView) ViewFinder.find(R.id.write_un3, root);
                                                                                                                            if (writeUn3 != null) {
                                                                                                                                id = R.id.write_un4;
                                                                                                                                TextView writeUn4 = (TextView) ViewFinder.find(R.id.write_un4, root);
                                                                                                                                if (writeUn4 != null) {
                                                                                                                                    // The cast requires the layout's root to be a
                                                                                                                                    // RelativeLayout.
                                                                                                                                    RelativeLayout rootLayout = (RelativeLayout) root;
                                                                                                                                    // Arguments are passed by position, so two
                                                                                                                                    // same-typed views given in swapped order would
                                                                                                                                    // still compile but bind the wrong view to each
                                                                                                                                    // field.
                                                                                                                                    binding = new RearviewSettingBinding(rootLayout, ivLeftBottom, ivLeftBottomSmall, ivLeftTop, ivLeftTopSmall, ivRightBottom, ivRightBottomSmall, ivRightTop, ivRightTopSmall, ivCenter, rlWriteLeftBottom, rlWriteLeftTop, rlWriteRightBottom, rlWriteRightTop, rlWriteTimeFive, rlWriteTimeThree, rlWriteTimeTow, rlWriteTimeTw, rlWriteTimeUn, switchMirror, writeSeven, writeSix, writeThree, writeTwe, writeTw, writeUn, writeUn2, writeUn3, writeUn4);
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
        // Reached only when a lookup returned null; getResourceName turns the int ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Arguments are ignored; all starting state comes from preferences in loadSettings.
     */
    @Override
    public final void handleBundle(Bundle bundle) {
    }

    @Override
    public final void setupLabels() {
        // The time array needs at least four entries and the position array at least five, or the
        // indexing below throws ArrayIndexOutOfBoundsException.
        String[] arr_timer = this.getResources().getStringArray(R.array.rearview_time_title);
        String[] arr_posi = this.getResources().getStringArray(R.array.rearview_position_title);
        // Time titles are assigned in array order: index 0 to writeUn, 1 to writeUn2, 2 to
        // writeUn3 and 3 to writeUn4.
        binding.writeUn.setText(arr_timer[0]);
        binding.writeUn2.setText(arr_timer[1]);
        binding.writeUn3.setText(arr_timer[2]);
        binding.writeUn4.setText(arr_timer[3]);

        // Position titles in array order: 0 writeSeven, 1 writeSix, 2 writeThree, 3 writeTwe, 4
        // writeTw.
        binding.writeSeven.setText(arr_posi[0]);
        binding.writeSix.setText(arr_posi[1]);
        binding.writeThree.setText(arr_posi[2]);
        binding.writeTwe.setText(arr_posi[3]);
        binding.writeTw.setText(arr_posi[4]);

    }

    @Override
    public final void loadSettings() {
        // Defaults when nothing is stored: mirror on, time 0 and position 0.
        boolean isOn = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getBoolean("host_rearview_mirror", true);
        binding.switchMirror.setChecked(isOn);

        rearviewTime = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getInt("host_rearview_time", 0);
        // Markers are drawn from the stored values before any listener is attached, so the first
        // screen matches preferences.
        updateTimeVisibility();

        rearviewPosition = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getInt("host_rearview_posi", 0);
        updatePositionVisibility();

        // Nine rows share this fragment as their listener, and onClick tells them apart by view
        // ID.
        binding.rlWriteTimeThree.setOnClickListener(this);
        binding.rlWriteTimeTow.setOnClickListener(this);
        binding.rlWriteTimeTw.setOnClickListener(this);
        binding.rlWriteTimeUn.setOnClickListener(this);
        binding.rlWriteLeftBottom.setOnClickListener(this);
        binding.rlWriteLeftTop.setOnClickListener(this);
        binding.rlWriteRightBottom.setOnClickListener(this);
        binding.rlWriteRightTop.setOnClickListener(this);
        binding.rlWriteTimeFive.setOnClickListener(this);
        // The mirror switch gets its own listener; onContentClick reads its current state directly
        // with isChecked.
        binding.switchMirror.setOnCheckedChangeListener(new CheckedChangeListener(1));
    }

    @Override
    public final void onContentClick(View view) {
        // Read at confirm time, so the saved and sent mirror value is whatever the switch shows
        // now.
        boolean isOn = binding.switchMirror.isChecked();
        // Position and time are committed in two separate edits; commit writes synchronously
        // before returning.
        SharedPreferences.Editor editor = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).edit();
        editor.putInt("host_rearview_posi", rearviewPosition);
        editor.commit();
        SharedPreferences.Editor editor2 = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).edit();
        editor2.putInt("host_rearview_time", rearviewTime);
        editor2.commit();
        // Stored under "host_rearview_mirror", the same key loadSettings reads back.
        Logger2.saveBoolean((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload, "host_rearview_mirror", isOn);
        // Preferences are written before the send, so a failed send still keeps the choice
        // locally. Example: position 3, time 1 and mirror on give sendPosition(3, 1, true, message
        // 1).
        try {
            BleCommandSender.sendPosition(rearviewPosition, rearviewTime, isOn, handler.obtainMessage(1));
        } catch (ServiceNotStartedException | RemoteDisconnectedException e) {
            e.printStackTrace();
        }
        // Posted after the send attempt whatever its outcome, and finish then closes the host
        // activity.
        EventBus.getDefault().post(new ChioceSettingEvent());
        getActivity().finish();
    }

    public final void updatePositionVisibility() {
        // Values 0 to 4 each show one of five markers: 0 ivRightBottom, 1 ivRightBottomSmall, 2
        // ivRightTop, 3 ivRightTopSmall, 4 ivCenter. Any other value hides them all.
        binding.ivRightBottom.setVisibility(rearviewPosition == 0 ? View.VISIBLE : View.GONE);
        binding.ivRightBottomSmall.setVisibility(rearviewPosition == 1 ? View.VISIBLE : View.GONE);
        binding.ivRightTop.setVisibility(rearviewPosition == 2 ? View.VISIBLE : View.GONE);
        binding.ivRightTopSmall.setVisibility(rearviewPosition == 3 ? View.VISIBLE : View.GONE);
        binding.ivCenter.setVisibility(rearviewPosition == 4 ? View.VISIBLE : View.GONE);
    }

    public final void updateTimeVisibility() {
        // The same scheme for time: 0 ivLeftBottom, 1 ivLeftBottomSmall, 2 ivLeftTop, 3
        // ivLeftTopSmall. Other values hide all four.
        binding.ivLeftBottom.setVisibility(rearviewTime == 0 ? View.VISIBLE : View.GONE);
        binding.ivLeftBottomSmall.setVisibility(rearviewTime == 1 ? View.VISIBLE : View.GONE);
        binding.ivLeftTop.setVisibility(rearviewTime == 2 ? View.VISIBLE : View.GONE);
        binding.ivLeftTopSmall.setVisibility(rearviewTime == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onClick(View view) {
        // Each row sets one value and redraws only its own marker group; nothing is saved until
        // onContentClick.
        switch (view.getId()) {
            // Position rows map rl_write_left_bottom to 0, rl_write_left_top to 1,
            // rl_write_right_bottom to 2, rl_write_right_top to 3 and rl_write_time_five to 4.
            case R.id.rl_write_left_bottom:
                rearviewPosition = 0;
                updatePositionVisibility();
                return;
            case R.id.rl_write_left_top:
                rearviewPosition = 1;
                updatePositionVisibility();
                return;
            case R.id.rl_write_right_bottom:
                rearviewPosition = 2;
                updatePositionVisibility();
                return;
            case R.id.rl_write_right_top:
                rearviewPosition = 3;
                updatePositionVisibility();
                return;
            // For example, tapping rl_write_time_five sets position 4, which leaves only ivCenter
            // visible.
            case R.id.rl_write_time_five:
                rearviewPosition = 4;
                updatePositionVisibility();
                return;
            // Time rows map rl_write_time_three to 0, rl_write_time_tow to 1, rl_write_time_tw to
            // 2 and rl_write_time_un to 3.
            case R.id.rl_write_time_three:
                rearviewTime = 0;
                updateTimeVisibility();
                return;
            case R.id.rl_write_time_tow:
                rearviewTime = 1;
                updateTimeVisibility();
                return;
            case R.id.rl_write_time_tw:
                rearviewTime = 2;
                updateTimeVisibility();
                return;
            case R.id.rl_write_time_un:
                rearviewTime = 3;
                updateTimeVisibility();
                return;
            // Any other ID changes nothing.
            default:
                return;
        }
    }
}
