/*
 * Builds a settings screen whose values live in shared preferences, and sends them to a connected
 * device when the user confirms. createView inflates the layout and collects its views into
 * `bindings`, so it must run before refreshUi, bindListeners or any click handler, since all of
 * them dereference `bindings`. refreshUi loads stored values into the five int fields and the
 * switches, then shows or hides rows depending on whether the two mirror values exist. Clicks on
 * option rows change one field and refresh that group's check marks, and onContentClick writes
 * everything back, sends it through BleCommandSender, posts a ChioceSettingEvent and finishes the
 * activity.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.quavitec.kaedear.event.ChioceSettingEvent;

import app.api.callback.AppStore;
import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.databinding.TripRecBindings;
import app.dialog.TypedHandler;
import app.util.view.ViewFinder;
import org.greenrobot.eventbus.EventBus;
import app.log.Logger2;

/**
 * The fragment is its own click listener for every option row, and onClick tells the rows apart by
 * view id. The int fields below are the state shared between refreshUi, onClick, the update*Views
 * methods and onContentClick.
 */
public class TripRecSettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned only in createView; until that succeeds it is null, and every other method here
     * that touches the views would throw.
     */
    public TripRecBindings bindings;
    /**
     * Holds 0 or 1 once set by onClick, or whatever integer refreshUi read from
     * "host_type_triprec" (default 0). It is saved as an int but sent to the device as its decimal
     * string.
     */
    public int hostType = 0;
    /**
     * Values set by onClick are 1, 3, 5 or -1, matching the four check marks in updateTimeViews. A
     * stored value outside that set leaves every time check mark hidden.
     */
    public int triprecTime = 1;
    /**
     * Ranges over 0 to 4 through onClick. updateModeViews may show a different check mark than
     * this value, but the value itself is what gets saved and sent.
     */
    public int triprecMode = 0;
    /**
     * A negative value means no front mirror value was stored. The matching switch is then left as
     * laid out and the value is saved and sent back unchanged. Otherwise it is 0 or 1, taken from
     * the switch when saving.
     */
    public int frontMirror = -1;
    /**
     * Same rule as frontMirror, but a negative value also hides the back mirror row in refreshUi.
     */
    public int backMirror = -1;

    /**
     * Bound to the main looper. The message obtained from it with code 1 is handed to
     * sendVideoSettings in onContentClick.
     */
    public final TypedHandler handler = new TypedHandler(Looper.getMainLooper(), 11);

    /**
     * Looks up every required view in a fixed order, returns the inflated root once all are found,
     * and throws at the first one that is missing. The result is a single TripRecBindings object
     * rather than scattered lookups elsewhere.
     */
    @Override
    public final View createView() {
        // Inflated with no parent and attachToRoot false, so the returned root is not yet attached
        // and the caller of createView is the one that places it.
        View view = getLayoutInflater().inflate(2131558540, null, false);
        // `i` always holds the id of the lookup in progress, because each step assigns it before
        // calling ViewFinder.find. When a lookup returns null the nesting unwinds and the throw at
        // the end names exactly that id.
        int i = 2131361891;
        // This view and the one at 2131361899 are only checked for presence. They are not passed
        // to TripRecBindings, yet their absence still aborts createView.
        if (((RelativeLayout) ViewFinder.find(2131361891, view)) != null) {
            i = 2131361899;
            if (((RelativeLayout) ViewFinder.find(2131361899, view)) != null) {
                i = 2131362168;
                // From here on, each non-null view is kept in a numbered local. The numbering is
                // positional: findViewById through findViewById45 are handed to the
                // TripRecBindings constructor in this exact order.
                RelativeLayout findViewById = (RelativeLayout) ViewFinder.find(2131362168, view);
                if (findViewById != null) {
                    i = 2131362171;
                    // Each cast runs before the null check. A view with that id but of a different
                    // class throws ClassCastException, which this method does not catch, instead
                    // of the NullPointerException below.
                    ImageView findViewById1 = (ImageView) ViewFinder.find(2131362171, view);
                    if (findViewById1 != null) {
                        i = 2131362172;
                        ImageView findViewById2 = (ImageView) ViewFinder.find(2131362172, view);
                        if (findViewById2 != null) {
                            i = 2131362173;
                            ImageView findViewById3 = (ImageView) ViewFinder.find(2131362173, view);
                            if (findViewById3 != null) {
                                i = 2131362174;
                                ImageView findViewById4 = (ImageView) ViewFinder.find(2131362174, view);
                                if (findViewById4 != null) {
                                    i = 2131362175;
                                    ImageView findViewById5 = (ImageView) ViewFinder.find(2131362175, view);
                                    if (findViewById5 != null) {
                                        i = 2131362184;
                                        ImageView findViewById6 = (ImageView) ViewFinder.find(2131362184, view);
                                        if (findViewById6 != null) {
                                            i = 2131362186;
                                            ImageView findViewById7 = (ImageView) ViewFinder.find(2131362186, view);
                                            if (findViewById7 != null) {
                                                i = 2131362188;
                                                ImageView findViewById8 = (ImageView) ViewFinder.find(2131362188, view);
                                                if (findViewById8 != null) {
                                                    i = 2131362189;
                                                    ImageView findViewById9 = (ImageView) ViewFinder.find(2131362189, view);
                                                    if (findViewById9 != null) {
                                                        i = 2131362192;
                                                        RelativeLayout findViewById10 = (RelativeLayout) ViewFinder.find(2131362192, view);
                                                        if (findViewById10 != null) {
                                                            i = 2131362197;
                                                            RelativeLayout findViewById11 = (RelativeLayout) ViewFinder.find(2131362197, view);
                                                            if (findViewById11 != null) {
                                                                i = 2131362198;
                                                                // Another presence-only check. Like the first two
                                                                // and the last lookup, this view never reaches the
                                                                // bindings.
                                                                if (((RelativeLayout) ViewFinder.find(2131362198, view)) != null) {
                                                                    i = 2131362204;
                                                                    RelativeLayout findViewById12 = (RelativeLayout) ViewFinder.find(2131362204, view);
                                                                    if (findViewById12 != null) {
                                                                        i = 2131362205;
                                                                        RelativeLayout findViewById13 = (RelativeLayout) ViewFinder.find(2131362205, view);
                                                                        if (findViewById13 != null) {
                                                                            i = 2131362252;
                                                                            ImageView findViewById14 = (ImageView) ViewFinder.find(2131362252, view);
                                                                            if (findViewById14 != null) {
                                                                                i = 2131362253;
                                                                                ImageView findViewById15 = (ImageView) ViewFinder.find(2131362253, view);
                                                                                if (findViewById15 != null) {
                                                                                    i = 2131362264;
                                                                                    LinearLayout findViewById16 = (LinearLayout) ViewFinder.find(2131362264, view);
                                                                                    if (findViewById16 != null) {
                                                                                        i = 2131362289;
                                                                                        // These eight lookups keep the plain View type with
                                                                                        // no cast, so any view class with the id is
                                                                                        // accepted.
                                                                                        View findViewById17 = ViewFinder.find(2131362289, view);
                                                                                        if (findViewById17 != null) {
                                                                                            i = 2131362290;
                                                                                            View findViewById18 = ViewFinder.find(2131362290, view);
                                                                                            if (findViewById18 != null) {
                                                                                                i = 2131362293;
                                                                                                View findViewById19 = ViewFinder.find(2131362293, view);
                                                                                                if (findViewById19 != null) {
                                                                                                    i = 2131362296;
                                                                                                    View findViewById20 = ViewFinder.find(2131362296, view);
                                                                                                    if (findViewById20 != null) {
                                                                                                        i = 2131362297;
                                                                                                        View findViewById21 = ViewFinder.find(2131362297, view);
                                                                                                        if (findViewById21 != null) {
                                                                                                            i = 2131362298;
                                                                                                            View findViewById22 = ViewFinder.find(2131362298, view);
                                                                                                            if (findViewById22 != null) {
                                                                                                                i = 2131362299;
                                                                                                                View findViewById23 = ViewFinder.find(2131362299, view);
                                                                                                                if (findViewById23 != null) {
                                                                                                                    i = 2131362300;
                                                                                                                    View findViewById24 = ViewFinder.find(2131362300, view);
                                                                                                                    if (findViewById24 != null) {
                                                                                                                        i = 2131362331;
                                                                                                                        LinearLayout findViewById25 = (LinearLayout) ViewFinder.find(2131362331, view);
                                                                                                                        if (findViewById25 != null) {
                                                                                                                            i = 2131362336;
                                                                                                                            LinearLayout findViewById26 = (LinearLayout) ViewFinder.find(2131362336, view);
                                                                                                                            if (findViewById26 != null) {
                                                                                                                                i = 2131362688;
                                                                                                                                // Six Switch lookups; the switches read later in
                                                                                                                                // refreshUi and onContentClick come from among
                                                                                                                                // these.
                                                                                                                                Switch findViewById27 = (Switch) ViewFinder.find(2131362688, view);
                                                                                                                                if (findViewById27 != null) {
                                                                                                                                    i = 2131362689;
                                                                                                                                    Switch findViewById28 = (Switch) ViewFinder.find(2131362689, view);
                                                                                                                                    if (findViewById28 != null) {
                                                                                                                                        i = 2131362690;
                                                                                                                                        Switch findViewById29 = (Switch) ViewFinder.find(2131362690, view);
                                                                                                                                        if (findViewById29 != null) {
                                                                                                                                            i = 2131362691;
                                                                                                                                            Switch findViewById30 = (Switch) ViewFinder.find(2131362691, view);
                                                                                                                                            if (findViewById30 != null) {
                                                                                                                                                i = 2131362693;
                                                                                                                                                Switch findViewById31 = (Switch) ViewFinder.find(2131362693, view);
                                                                                                                                                if (findViewById31 != null) {
                                                                                                                                                    i = 2131362697;
                                                                                                                                                    Switch findViewById32 = (Switch) ViewFinder.find(2131362697, view);
                                                                                                                                                    if (findViewById32 != null) {
                                                                                                                                                        i = 2131362782;
                                                                                                                                                        // The nine RelativeLayouts from 2131362782 to
                                                                                                                                                        // 2131362790 share their ids with the mode and time
                                                                                                                                                        // cases in onClick, so those cases only fire if
                                                                                                                                                        // these rows carry the listeners set in
                                                                                                                                                        // bindListeners.
                                                                                                                                                        RelativeLayout findViewById33 = (RelativeLayout) ViewFinder.find(2131362782, view);
                                                                                                                                                        if (findViewById33 != null) {
                                                                                                                                                            i = 2131362783;
                                                                                                                                                            RelativeLayout findViewById34 = (RelativeLayout) ViewFinder.find(2131362783, view);
                                                                                                                                                            if (findViewById34 != null) {
                                                                                                                                                                i = 2131362784;
                                                                                                                                                                RelativeLayout findViewById35 = (RelativeLayout) ViewFinder.find(2131362784, view);
                                                                                                                                                                if (findViewById35 != null) {
                                                                                                                                                                    i = 2131362785;
                                                                                                                                                                    RelativeLayout findViewById36 = (RelativeLayout) ViewFinder.find(2131362785, view);
                                                                                                                                                                    if (findViewById36 != null) {
                                                                                                                                                                        i = 2131362786;
                                                                                                                                                                        RelativeLayout findViewById37 = (RelativeLayout) ViewFinder.find(2131362786, view);
                                                                                                                                                                        if (findViewById37 != null) {
                                                                                                                                                                            i = 2131362787;
                                                                                                                                                                            RelativeLayout findViewById38 = (RelativeLayout) ViewFinder.find(2131362787, view);
                                                                                                                                                                            if (findViewById38 != null) {
                                                                                                                                                                                i = 2131362788;
                                                                                                                                                                                RelativeLayout findViewById39 = (RelativeLayout) ViewFinder.find(2131362788, view);
                                                                                                                                                                                if (findViewById39 != null) {
                                                                                                                                                                                    i = 2131362789;
                                                                                                                                                                                    RelativeLayout findViewById40 = (RelativeLayout) ViewFinder.find(2131362789, view);
                                                                                                                                                                                    if (findViewById40 != null) {
                                                                                                                                                                                        i = 2131362790;
                                                                                                                                                                                        RelativeLayout findViewById41 = (RelativeLayout) ViewFinder.find(2131362790, view);
                                                                                                                                                                                        if (findViewById41 != null) {
                                                                                                                                                                                            i = 2131362945;
                                                                                                                                                                                            // The TextView lookups run through 2131362949. Only
                                                                                                                                                                                            // the first four are kept and the last is only
                                                                                                                                                                                            // checked for presence.
                                                                                                                                                                                            TextView findViewById42 = (TextView) ViewFinder.find(2131362945, view);
                                                                                                                                                                                            if (findViewById42 != null) {
                                                                                                                                                                                                i = 2131362946;
                                                                                                                                                                                                TextView findViewById43 = (TextView) ViewFinder.find(2131362946, view);
                                                                                                                                                                                                if (findViewById43 != null) {
                                                                                                                                                                                                    i = 2131362947;
                                                                                                                                                                                                    TextView findViewById44 = (TextView) ViewFinder.find(2131362947, view);
                                                                                                                                                                                                    if (findViewById44 != null) {
                                                                                                                                                                                                        i = 2131362948;
                                                                                                                                                                                                        TextView findViewById45 = (TextView) ViewFinder.find(2131362948, view);
                                                                                                                                                                                                        if (findViewById45 != null) {
                                                                                                                                                                                                            i = 2131362949;
                                                                                                                                                                                                            if (((TextView) ViewFinder.find(2131362949, view)) != null) {
                                                                                                                                                                                                                // The inflated root itself must be a RelativeLayout;
                                                                                                                                                                                                                // any other root class throws ClassCastException
                                                                                                                                                                                                                // here, after all lookups have succeeded.
                                                                                                                                                                                                                RelativeLayout root = (RelativeLayout) view;
                                                                                                                                                                                                                // The argument order must match the TripRecBindings
                                                                                                                                                                                                                // constructor field by field. Swapping two views of
                                                                                                                                                                                                                // the same type would compile but wire the wrong
                                                                                                                                                                                                                // view to a field.
                                                                                                                                                                                                                bindings = new TripRecBindings(root, findViewById, findViewById1, findViewById2, findViewById3, findViewById4, findViewById5, findViewById6, findViewById7, findViewById8, findViewById9, findViewById10, findViewById11, findViewById12, findViewById13, findViewById14, findViewById15, findViewById16, findViewById17, findViewById18, findViewById19, findViewById20, findViewById21, findViewById22, findViewById23, findViewById24, findViewById25, findViewById26, findViewById27, findViewById28, findViewById29, findViewById30, findViewById31, findViewById32, findViewById33, findViewById34, findViewById35, findViewById36, findViewById37, findViewById38, findViewById39, findViewById40, findViewById41, findViewById42, findViewById43, findViewById44, findViewById45);
                                                                                                                                                                                                                // Only path that returns normally; every missing
                                                                                                                                                                                                                // view falls through to the throw below.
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
        // Reached only when one lookup returned null. getResourceName turns the numeric id still
        // held in `i` into its resource name, so the message identifies the missing view. For
        // example, if the lookup of 2131362688 failed, the message names that id's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Keeps nothing from the bundle. The screen's values are re-read from shared preferences in
     * refreshUi instead.
     */
    @Override
    public final void onRestore(Bundle bundle) {
    }

    /**
     * Loads stored values into the fields and switches, then adjusts visibility so that only
     * options backed by stored mirror values remain. It relies on `bindings` from createView, and
     * it reassigns every int field, overwriting any choice made by clicks before it runs.
     */
    @Override
    public final void refreshUi() {
        AppStore.getPrefsInstance(getActivity()).getDevModel();
        bindings.hostTypeLayout.setVisibility(View.VISIBLE);
        // The same format string is filled with 1, 3 and 5, the values onClick assigns to
        // triprecTime for the three matching rows.
        bindings.oneSecondText.setText(String.format(getString(2131821262),1));
        bindings.threeSecondText.setText(String.format(getString(2131821262),3));
        bindings.fiveSecondText.setText(String.format(getString(2131821262),5));


        // Defaults apply when a key is absent: type 0, mode 0, time 1, mute true, auto start
        // false, hide-all true and logo mark true. A first run therefore shows type 0, time 1 and
        // mode 0 selected.
        hostType = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_type_triprec",0);
        triprecMode = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_triprec_mode",0);
        triprecTime = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_type_triprec_time",1);
        boolean mute = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getBoolean("host_type_triprec_mute", true);
        boolean auto_start = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getBoolean("host_triprec_auto_start", false);
        boolean mark_all_hide = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getBoolean("host_triprec_mark_all_hide", true);
        boolean logo_mark = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getBoolean("host_triprec_logo_mark", true);
        // Both mirrors default to -1, so a store that never held these keys gives the negative
        // "absent" case used by the visibility logic below.
        frontMirror = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_triprec_front_mirror", -1);
        backMirror = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).getInt("host_triprec_back_mirror", -1);

        // These read the fields just assigned, so they must come after the preference reads;
        // called earlier, they would show the field initialisers instead.
        updateTypeViews();
        updateTimeViews();
        updateModeViews();

        bindings.muteSwitch.setChecked(mute);
        bindings.autoStartSwitch.setChecked(auto_start);
        bindings.hideAllMarksSwitch.setChecked(mark_all_hide);
        bindings.logoMarkSwitch.setChecked(logo_mark);
        // The logo mark row and its divider are hidden whenever hide-all is on. For example, the
        // default true gives GONE, and only a stored false shows the row. The hide-all switch also
        // gets its own change listener in bindListeners.
        bindings.logoMarkDivider.setVisibility(mark_all_hide?View.GONE:View.VISIBLE);
        bindings.logoMarkLayout.setVisibility(mark_all_hide?View.GONE:View.VISIBLE);

        // With a negative front value the switch is not touched and keeps its layout state. Unlike
        // the back mirror, its row is not hidden here.
        if (frontMirror>=0){
            bindings.frontMirrorSwitch.setChecked(frontMirror!=0);
        }
        // This row and its divider are hidden on every refresh, with no condition.
        bindings.extraSettingDivider.setVisibility(View.GONE);
        bindings.extraSettingLayout.setVisibility(View.GONE);
        // Any non-zero stored value checks the switch. For example, 1 or 2 gives checked and 0
        // gives unchecked. A negative value hides the back mirror row and divider instead.
        if (backMirror>=0){
            bindings.backMirrorSwitch.setChecked(backMirror!=0);
        }else {
            bindings.backMirrorDivider.setVisibility(View.GONE);
            bindings.backMirrorLayout.setVisibility(View.GONE);
        }
        // Only the modes supported by the available mirrors stay visible
        if (frontMirror<0||backMirror<0){
            // Only front present, for example front 1 and back -1: the layouts for modes four, two
            // and three are hidden, along with the dividers for modes one, two and three. The mode
            // zero and mode one rows stay.
            if (frontMirror>=0){
                bindings.modeOneDivider.setVisibility(View.GONE);
                bindings.modeFourLayout.setVisibility(View.GONE);
                bindings.modeTwoDivider.setVisibility(View.GONE);
                bindings.modeTwoLayout.setVisibility(View.GONE);
                bindings.modeThreeDivider.setVisibility(View.GONE);
                bindings.modeThreeLayout.setVisibility(View.GONE);
            }else if (backMirror>=0){
                bindings.modeZeroDivider.setVisibility(View.GONE);
                bindings.modeZeroLayout.setVisibility(View.GONE);
                bindings.modeOneDivider.setVisibility(View.GONE);
                bindings.modeOneLayout.setVisibility(View.GONE);
                bindings.modeTwoDivider.setVisibility(View.GONE);
                bindings.modeTwoLayout.setVisibility(View.GONE);
                bindings.modeThreeDivider.setVisibility(View.GONE);
                bindings.modeThreeLayout.setVisibility(View.GONE);
            }else{
                // Neither present: the whole mode group is hidden. The assignment at the end of
                // the method repeats this outcome.
                bindings.modeLayout.setVisibility(View.GONE);
            }
        }
        // These rows are forced visible after the mirror branches, so nothing above can leave them
        // hidden.
        bindings.timeLayout.setVisibility(View.VISIBLE);
        // The mode group is shown unless both mirrors are negative. For example, front -1 and back
        // 0 gives VISIBLE, and front -1 and back -1 gives GONE.
        bindings.modeLayout.setVisibility(frontMirror<0&&backMirror<0?View.GONE:View.VISIBLE);
        bindings.timeTitle.setVisibility(View.VISIBLE);
        bindings.timeOffLayout.setVisibility(View.VISIBLE);
        bindings.bottomDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Routes the eleven option rows to onClick on this fragment. Among the switches only hide-all
     * gets a change listener; mute, auto start, logo mark and both mirror switches are read only
     * when saving in onContentClick.
     */
    @Override
    public final void bindListeners() {
        bindings.hostTypeZeroLayout.setOnClickListener(this);
         bindings.hostTypeOneLayout.setOnClickListener(this);
         bindings.oneSecondLayout.setOnClickListener(this);
         bindings.threeSecondLayout.setOnClickListener(this);
         bindings.fiveSecondLayout.setOnClickListener(this);
         bindings.timeOffLayout.setOnClickListener(this);
         bindings.modeZeroLayout.setOnClickListener(this);
        bindings.modeFourLayout.setOnClickListener(this);
        bindings.modeOneLayout.setOnClickListener(this);
        bindings.modeTwoLayout.setOnClickListener(this);
        bindings.modeThreeLayout.setOnClickListener(this);
        bindings.hideAllMarksSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this,2));

    }

    /**
     * Saves the current screen state, sends it to the device, then closes the screen. Switch
     * states are read first because the mirror fields are derived from them further down.
     */
    @Override
    public final void onContentClick(View view) {
        boolean auto_start = bindings.autoStartSwitch.isChecked();
        boolean mark_all_hide = bindings.hideAllMarksSwitch.isChecked();
        boolean logo_mark = bindings.logoMarkSwitch.isChecked();
        boolean frontMirrorChecked = bindings.frontMirrorSwitch.isChecked();
        boolean backMirrorChecked = bindings.backMirrorSwitch.isChecked();
        boolean mute = bindings.muteSwitch.isChecked();
        // Each key gets its own editor and a synchronous commit, so every write has finished
        // before the command is sent and the activity is finished.
        SharedPreferences.Editor muteEditor = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).edit();
        muteEditor.putBoolean("host_type_triprec_mute", mute);
        muteEditor.commit();
        SharedPreferences.Editor typeEditor = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).edit();
        // These three ints are saved exactly as the fields hold them; no range check is made, so a
        // value read earlier from preferences is written back unchanged.
        typeEditor.putInt("host_type_triprec", hostType);
        typeEditor.commit();
        SharedPreferences.Editor timeEditor = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).edit();
        timeEditor.putInt("host_type_triprec_time", triprecTime);
        timeEditor.commit();
        SharedPreferences.Editor modeEditor = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).edit();
        modeEditor.putInt("host_triprec_mode", triprecMode);
        modeEditor.commit();
        SharedPreferences.Editor autoStartEditor = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).edit();
        autoStartEditor.putBoolean("host_triprec_auto_start", auto_start);
        autoStartEditor.commit();
        Logger2.commitBoolean((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_triprec_logo_mark", logo_mark);
        Logger2.commitBoolean((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_triprec_mark_all_hide", mark_all_hide);
        // A mirror field is overwritten from its switch only when it was already non-negative. A
        // negative value is saved and sent as is. For example, front -1 and back 0 with the back
        // switch on become front -1 and back 1.
        if (frontMirror>=0){
            frontMirror=frontMirrorChecked?1:0;
        }
        if (backMirror>=0){
            backMirror=backMirrorChecked?1:0;
        }
        // The front value is stored even when it is negative, so the absent state survives the
        // next refreshUi.
        SharedPreferences.Editor frontMirrorEditor = ((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload).edit();
        frontMirrorEditor.putInt("host_triprec_front_mirror", frontMirror);
        frontMirrorEditor.commit();
        Logger2.commitInt((SharedPreferences) AppStore.getPrefsInstance(getActivity()).payload, "host_triprec_back_mirror", backMirror);

        try {
            // hostType is sent as a decimal string, for example 1 becomes "1". Mute is inverted,
            // so a checked mute switch sends false. The remaining values go in field order, with
            // the handler message for code 1 last.
            BleCommandSender.sendVideoSettings(hostType+"",!mute, triprecTime, auto_start,triprecMode,mark_all_hide,logo_mark,frontMirror,backMirror, this.handler.obtainMessage(1));
        } catch (ServiceNotStartedException | RemoteDisconnectedException e) {
            e.printStackTrace();
        }
        // Posted whether or not the send succeeded, and always before the activity closes.
        EventBus.getDefault().post(new ChioceSettingEvent());
        getActivity().finish();
    }

    /**
     * Chooses which mode check mark to show. It works on a local copy, so triprecMode itself is
     * never changed here and the saved mode stays what the user picked.
     */
    public final void updateModeViews() {
        int mode;
        mode = triprecMode;
        // Only back present with mode 0 displays as mode 4, because the mode zero row is hidden in
        // that case. For example, triprecMode 0, front -1 and back 1 give mode 4, so modeFourCheck
        // shows while 0 is still saved and sent.
        if (frontMirror<0&&backMirror>=0&&mode==0){
            mode=4;
        }
        // At most one check mark is visible. A mode outside 0 to 4 shows none.
        bindings.modeZeroCheck.setVisibility(mode==0? View.VISIBLE:View.GONE);
        bindings.modeOneCheck.setVisibility(mode==1? View.VISIBLE:View.GONE);
        bindings.modeTwoCheck.setVisibility(mode==2? View.VISIBLE:View.GONE);
        bindings.modeThreeCheck.setVisibility(mode==3? View.VISIBLE:View.GONE);
        bindings.modeFourCheck.setVisibility(mode==4? View.VISIBLE:View.GONE);
    }

    /**
     * Exactly one check mark shows for 1, 3, 5 or -1. Any other stored time, for example 2, shows
     * none.
     */
    public final void updateTimeViews() {
        bindings.oneSecondCheck.setVisibility(triprecTime==1? View.VISIBLE:View.GONE);
        bindings.threeSecondCheck.setVisibility(triprecTime==3? View.VISIBLE:View.GONE);
        bindings.fiveSecondCheck.setVisibility(triprecTime==5? View.VISIBLE:View.GONE);
        bindings.timeOffCheck.setVisibility(triprecTime==-1? View.VISIBLE:View.GONE);
    }

    /**
     * Only 0 and 1 have a check mark; any other stored type shows neither.
     */
    public final void updateTypeViews() {
        bindings.hostTypeZeroCheck.setVisibility(hostType==0? View.VISIBLE:View.GONE);
        bindings.hostTypeOneCheck.setVisibility(hostType==1? View.VISIBLE:View.GONE);
    }

    /**
     * The case ids are the same ids looked up in createView. Each case sets one field and redraws
     * only that group's check marks. Nothing is saved until onContentClick, and a later refreshUi
     * would replace the choice with the stored value.
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()){
            // The two host type ids are the twelfth and thirteenth layouts kept in createView.
            case 2131362204:
                hostType =0;
                updateTypeViews();
                break;
            case 2131362205:
                hostType =1;
                updateTypeViews();
                break;
            // The five mode ids set modes 0 to 4 in id order. Choosing the last one stores 4
            // directly, which differs from the display-only remap in updateModeViews.
            case 2131362782:
                triprecMode =0;
                updateModeViews();
                break;
            case 2131362783:
                triprecMode =1;
                updateModeViews();
                break;
            case 2131362784:
                triprecMode =2;
                updateModeViews();
                break;
            case 2131362785:
                triprecMode =3;
                updateModeViews();
                break;
            case 2131362786:
                triprecMode =4;
                updateModeViews();
                break;
            // The four time ids set 1, 3, 5 and -1 in id order, the same values updateTimeViews
            // checks for.
            case 2131362787:
                triprecTime =1;
                updateTimeViews();
                break;
            case 2131362788:
                triprecTime =3;
                updateTimeViews();
                break;
            case 2131362789:
                triprecTime =5;
                updateTimeViews();
                break;
            // -1 is the value whose check mark is timeOffCheck.
            case 2131362790:
                triprecTime =-1;
                updateTimeViews();
                break;
            // Any other id, including views that only got a listener elsewhere, leaves every field
            // unchanged.
            default:
                break;
        }
    }
}
