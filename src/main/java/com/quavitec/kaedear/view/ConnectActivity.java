/*
 * Hosts a four-tab connection screen: the bottom bar switches between four cached fragments in one
 * container, and each tab's background, icon, text colour and, for three tabs, status icon are
 * repainted from integer status codes. Initial tab states come from the static fields of
 * BleCommandSender and a saved BLE address in preferences. EventBus events posted elsewhere then
 * keep the tabs current and open alert dialogs. createContentView builds the binding that every
 * other method reads, initViews registers for events and onDestroy unregisters. deviceType and
 * pageId are the shared state linking tab clicks to the fragment shown.
 */
package com.quavitec.kaedear.view;

import app.bluetooth.BleCommandSender;

import app.databinding.ActivityConnectBinding;
import app.databinding.ConnectContentBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.handler.ActivityMessageHandler;

import app.listener.CancelClickListener;
import app.listener.ExitDialogListener;
import app.listener.UpdateDialogListener;

import app.settings.BluetoothFragment;
import app.settings.HostFragment;
import app.settings.IntercomFragment;
import app.settings.WifiListFragment;

import app.util.view.ViewFinder;

import app.dialog.AlertBuilder;

import app.util.AppLogger;

import app.toast.ToastUtil;

import app.api.callback.AppStore;

import com.gyf.immersionbar.ImmersionBar;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.quavitec.base.BaseActivity;
import com.quavitec.kaedear.R;
import com.quavitec.bluetooth.event.StateChangeEvent;
import com.quavitec.kaedear.bean.FwVersion;
import com.quavitec.kaedear.event.AutoLogoutEvent;
import com.quavitec.kaedear.event.ComEvent;
import com.quavitec.kaedear.event.ComInfoEvent;
import com.quavitec.kaedear.event.FwVersionUpdateEvent;
import com.quavitec.kaedear.event.HostConnectEvent;
import com.quavitec.kaedear.event.IntercomBtConnEvent;
import com.quavitec.kaedear.event.MultPhoneConnectedEvent;
import com.quavitec.kaedear.event.RemovePanDevEvent;
import com.quavitec.kaedear.event.RestartBluetoothEvent;
import com.quavitec.kaedear.event.WifiEvent;
import com.quavitec.kaedear.event.WifiStatueEvent;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener itself so one onClick serves all four tabs and the header
 * buttons.
 */
public class ConnectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab index used when the bundle has no device_type; 0 selects the bluetoothTab page.
     */
    public static final int DEFAULT_DEVICE_TYPE = 0;

    /**
     * Set only by createContentView; showPage, bindListeners and every status setter dereference
     * it, so they throw NullPointerException if called before it is set.
     */
    public ActivityConnectBinding binding = null;
    /**
     * Selected tab index, 0 to 3 in the order bluetooth, pan, wifi, intercom; overwritten by
     * readState and by every showPage call, even with an out-of-range value.
     */
    public int deviceType = DEFAULT_DEVICE_TYPE;
    /**
     * Page key derived from deviceType in showPage; it picks the fragment to show. Its start value
     * 1006 is what an out-of-range first page falls back to.
     */
    public int pageId = 1006;
    /**
     * Handler on the main looper; onStateChangeEvent schedules and cancels message code 11 on it.
     */
    public final ActivityMessageHandler mainHandler = new ActivityMessageHandler(this, Looper.getMainLooper(), 5);

    /**
     * Assigned in initData before its showPage call; showPage begins every fragment transaction on
     * it.
     */
    public FragmentManager fragmentManager;
    /**
     * Tabs in the order bluetooth, pan, wifi, intercom, matching showPage indices 0 to 3; used
     * only to attach the click listener.
     */
    public View[] tabViews;
    /**
     * Null until page 2 (pageId 1014) is first shown, then reused; holds the WifiListFragment, so
     * its state survives tab switches.
     */
    public WifiListFragment intercomFragment;
    /**
     * Null until page 3 (pageId 1006) is first shown; holds the IntercomFragment.
     */
    public IntercomFragment bluetoothFragment;
    /**
     * Null until page 0 (pageId 1007) is first shown; holds the HostFragment.
     */
    public HostFragment panFragment;
    /**
     * Null until page 1 (pageId 1008) is first shown; holds the BluetoothFragment.
     */
    public BluetoothFragment wifiFragment;

    /**
     * Leaves the window as is; the status bar is styled later by ImmersionBar in initViews.
     */
    @Override
    public final void setupWindow() {
    }

    /**
     * Inflates the layout and resolves each required view, building the nested bindings; the first
     * view not found ends the chain and throws a NullPointerException naming its resource id.
     */
    @Override
    public final View createContentView() {
        // Inflated without a parent, so the returned root is used directly as the content view.
        View view = this.getLayoutInflater().inflate
                (2131558430, null, false);
        // id tracks the last root-level lookup so the exception can name whichever one failed; it
        // starts at the bottom bar's id.
        int id = 2131362145;
        // All tab, icon, text and separator views are looked up inside the bottom bar, not in the
        // whole layout.
        View bottomBarView = ViewFinder.find(2131362145, view);

        if (bottomBarView != null) {
            // childId plays the same role as id for lookups inside the bottom bar; each step sets
            // it before its find, so on a miss it holds the failing id. For example, if the
            // wifiTab lookup returns null, childId is 2131361913 and the exception at the end of
            // this branch names that id.
            int childId = 2131361910;
            LinearLayout intercomTab = (LinearLayout) ViewFinder.find(2131361910, bottomBarView);
            if (intercomTab != null) {
                childId = 2131361911;
                LinearLayout bluetoothTab = (LinearLayout) ViewFinder.find(2131361911, bottomBarView);
                if (bluetoothTab != null) {
                    childId = 2131361913;
                    LinearLayout wifiTab = (LinearLayout) ViewFinder.find(2131361913, bottomBarView);
                    if (wifiTab != null) {
                        childId = 2131361916;
                        LinearLayout panTab = (LinearLayout) ViewFinder.find(2131361916, bottomBarView);
                        if (panTab != null) {
                            childId = 2131362153;
                            ImageView panIcon = (ImageView) ViewFinder.find(2131362153, bottomBarView);
                            if (panIcon != null) {
                                childId = 2131362154;
                                ImageView wifiIcon = (ImageView) ViewFinder.find(2131362154, bottomBarView);
                                if (wifiIcon != null) {
                                    childId = 2131362214;
                                    ImageView intercomIcon = (ImageView) ViewFinder.find(2131362214, bottomBarView);
                                    if (intercomIcon != null) {
                                        childId = 2131362215;
                                        ImageView bluetoothIcon = (ImageView) ViewFinder.find(2131362215, bottomBarView);
                                        if (bluetoothIcon != null) {
                                            childId = 2131362218;
                                            ImageView panStatusIcon = (ImageView) ViewFinder.find(2131362218, bottomBarView);
                                            if (panStatusIcon != null) {
                                                childId = 2131362225;
                                                ImageView intercomStatusIcon = (ImageView) ViewFinder.find(2131362225, bottomBarView);
                                                if (intercomStatusIcon != null) {
                                                    childId = 2131362272;
                                                    ImageView wifiStatusIcon = (ImageView) ViewFinder.find(2131362272, bottomBarView);
                                                    if (wifiStatusIcon != null) {
                                                        childId = 2131362292;
                                                        // These three views must exist but are not kept in
                                                        // the binding.
                                                        if ((LinearLayout) ViewFinder.find(2131362292, bottomBarView) != null) {
                                                            childId = 2131362303;
                                                            if ((LinearLayout) ViewFinder.find(2131362303, bottomBarView) != null) {
                                                                childId = 2131362305;
                                                                if ((LinearLayout) ViewFinder.find(2131362305, bottomBarView) != null) {
                                                                    childId = 2131362803;
                                                                    TextView panText = (TextView) ViewFinder.find(2131362803, bottomBarView);
                                                                    if (panText != null) {
                                                                        childId = 2131362805;
                                                                        TextView intercomText = (TextView) ViewFinder.find(2131362805, bottomBarView);
                                                                        if (intercomText != null) {
                                                                            childId = 2131362806;
                                                                            TextView bluetoothText = (TextView) ViewFinder.find(2131362806, bottomBarView);
                                                                            if (bluetoothText != null) {
                                                                                childId = 2131362808;
                                                                                TextView wifiText = (TextView) ViewFinder.find(2131362808, bottomBarView);
                                                                                if (wifiText != null) {
                                                                                    childId = 2131362981;
                                                                                    View separator1 = ViewFinder.find(2131362981, bottomBarView);
                                                                                    if (separator1 != null) {
                                                                                        childId = 2131362982;
                                                                                        View separator2 = ViewFinder.find(2131362982, bottomBarView);
                                                                                        if (separator2 != null) {
                                                                                            childId = 2131362984;
                                                                                            View separator3 = ViewFinder.find(2131362984, bottomBarView);
                                                                                            if (separator3 != null) {
                                                                                                childId = 2131362985;
                                                                                                View separator4 = ViewFinder.find(2131362985, bottomBarView);
                                                                                                if (separator4 != null) {
                                                                                                    childId = 2131362986;
                                                                                                    View separator5 = ViewFinder.find(2131362986, bottomBarView);
                                                                                                    if (separator5 != null) {
                                                                                                        childId = 2131362992;
                                                                                                        View separator6 = ViewFinder.find(2131362992, bottomBarView);
                                                                                                        if (separator6 != null) {

                                                                                                            RelativeLayout bottom_bar = (RelativeLayout) bottomBarView;
                                                                                                            // Bundles the bottom bar children into the binding
                                                                                                            // that other methods read as binding.content.
                                                                                                            ConnectContentBinding bottombar = new ConnectContentBinding
                                                                                                                    (intercomTab, bluetoothTab, wifiTab, panTab, panIcon,
                                                                                                                            wifiIcon, intercomIcon, bluetoothIcon, panStatusIcon,
                                                                                                                            intercomStatusIcon, wifiStatusIcon, panText,
                                                                                                                            intercomText, bluetoothText, wifiText, separator1,
                                                                                                                            separator2, separator3, separator4,
                                                                                                                            separator5, separator6);

                                                                                                            // From here lookups run on the root view again, and
                                                                                                            // id switches back to root-level ids.
                                                                                                            id = 2131362216;
                                                                                                            ImageView backButton = (ImageView) ViewFinder.find(2131362216, view);
                                                                                                            if (backButton != null) {
                                                                                                                id = 2131362217;
                                                                                                                ImageView closeButton = (ImageView) ViewFinder.find(2131362217, view);
                                                                                                                if (closeButton != null) {
                                                                                                                    id = 2131362341;
                                                                                                                    // Required container; showPage adds every fragment
                                                                                                                    // to this id.
                                                                                                                    if ((LinearLayout) ViewFinder.find(2131362341, view) != null) {
                                                                                                                        id = 2131362519;
                                                                                                                        if ((RelativeLayout) ViewFinder.find(2131362519, view) != null) {
                                                                                                                            id = 2131362718;
                                                                                                                            Toolbar toolbar = (Toolbar) ViewFinder.find(2131362718, view);
                                                                                                                            if (toolbar != null) {
                                                                                                                                // The layout root must be a RelativeLayout for this
                                                                                                                                // cast and the binding.
                                                                                                                                RelativeLayout relativeLayout = (RelativeLayout) view;
                                                                                                                                // This is the only assignment of binding, reached
                                                                                                                                // only when every required view was found.
                                                                                                                                binding = new ActivityConnectBinding(relativeLayout,
                                                                                                                                        bottombar,
                                                                                                                                        backButton,
                                                                                                                                        closeButton,
                                                                                                                                        toolbar);
                                                                                                                                return relativeLayout;
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                            // Reached when a root-level view after the bottom
                                                                                                            // bar is missing; id names it.
                                                                                                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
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
            // Reached when a bottom bar child is missing; childId names it, resolved through the
            // bottom bar's resources.
            throw new NullPointerException("Missing required view with ID: ".concat(bottomBarView.getResources().getResourceName(childId)));
        }
        // Reached only when the bottom bar itself is missing, while id still holds its id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * A null bundle or a missing key keeps tab 0. Always returns true, so this method never
     * reports a failure.
     */
    @Override
    public final boolean readState(Bundle data) {
        if (data != null) {
            deviceType = data.getInt("device_type", DEFAULT_DEVICE_TYPE);
        }
        return true;
    }


    /**
     * Needs binding from createContentView. Opens the page chosen by readState, then derives all
     * four tab states from the BLE link flag and the saved device address.
     */
    @Override
    public final void initData() {

        // Must be set before showPage, which begins its fragment transaction on it.
        fragmentManager = getSupportFragmentManager();
        showPage(this.deviceType);

        // A null or empty address means no device was saved; it is only consulted when the link is
        // down.
        String deviceAddress = ((SharedPreferences) AppStore.getPrefsInstance(this).payload)
                .getString("app_ble_address", null);

        boolean connected = false;
        try {
            connected = BleCommandSender.connected;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While linked, bluetooth is painted 4 and the three sub-tabs mirror BleCommandSender's
        // cached states.
        if (connected) {
            setBluetoothStatus(4);
            int serviceState = BleCommandSender.serviceState;
            int bluetoothState = BleCommandSender.lastStatus;
            int mainState = BleCommandSender.sequence;
            // Same mapping as onWifiEvent: lastStatus 1 gives 4, -1 gives 1, anything else,
            // including the 0 written by onStateChangeEvent, gives 2.
            if (bluetoothState == 1) {
                setWifiStatus(4);
            } else if (bluetoothState == -1) {
                setWifiStatus(1);
            } else {
                setWifiStatus(2);

            }
            // Same mapping as onComEvent: serviceState 1 gives 4, 2 gives 3, any other value gives
            // 2, which paints the same as 3.
            if (serviceState == 1) {
                setPanStatus(4);
            } else if (serviceState == 2) {
                setPanStatus(3);

            } else {
                setPanStatus(2);
            }
            // Only sequence 1 counts as connected; every other value gives intercom status 1.
            if (mainState == 1) {
                setIntercomStatus(4);
            } else {
                setIntercomStatus(1);
            }
        } else {
            // Link down but a device was saved: every tab gets its middle look. TextUtils.isEmpty
            // treats null as empty, so a missing key takes the else branch.
            if (!TextUtils.isEmpty(deviceAddress)) {
                setWifiStatus(2);
                setPanStatus(2);
                setIntercomStatus(2);
                setBluetoothStatus(3);
            } else {
                // No saved device: every tab, bluetooth included through status 2, gets its lowest
                // look.
                setWifiStatus(1);
                setPanStatus(1);
                setIntercomStatus(1);
                setBluetoothStatus(2);
            }
        }
    }

    @Override
    public final void initViews() {

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Pads the toolbar below the status bar and uses dark status bar icons; init applies the
        // settings, so it comes after them.
        ImmersionBar helper = ImmersionBar.with(this);
        helper.titleBar((Toolbar) binding.toolbar);
        helper.statusBarDarkFont(true);
        helper.init();

        ConnectContentBinding bottomBar = (ConnectContentBinding) binding.content;

        LinearLayout btnBluetooth = bottomBar.bluetoothTab;
        LinearLayout btnWifi = bottomBar.wifiTab;
        LinearLayout btnIntercom = bottomBar.intercomTab;
        LinearLayout btnPan = bottomBar.panTab;

        // This order does not drive page selection; onClick maps by view id instead.
        tabViews = new View[]{btnBluetooth, btnPan, btnWifi, btnIntercom};
    }

    @Override
    public final void bindListeners() {

        // Needs tabViews from initViews; while it is null the tabs get no listener, but the header
        // buttons below are still wired.
        if (tabViews != null) {
            View[] arr = tabViews;
            for (int i = 0; i < arr.length; ++i) {
                arr[i].setOnClickListener(this);
            }
        }

        ((ImageView) binding.backButton).setOnClickListener(this);
        ((ImageView) binding.closeButton).setOnClickListener(this);

    }

    public void onClick(View view) {

        // The back button finishes the activity; each tab id opens its page.
        int id = view.getId();

        // Finishing returns before any page switch.
        if (id == 2131362216) {
            AppLogger.error("ConnectActivity", "Exit Current page on key back!", false);
            finish();
            return;

        }

        // Tab ids map to pages: bluetoothTab 0, panTab 1, wifiTab 2, intercomTab 3. Any other id
        // leaves the page unchanged.
        if (id == 2131361911) {
            showPage(0);
        } else if (id == 2131361916) {
            showPage(1);
        } else if (id == 2131361913) {
            showPage(2);
        } else if (id == 2131361910) {
            showPage(3);
        }
    }

    /**
     * Selects tab pageType and shows its fragment. For example, showPage(2) selects wifiTab, sets
     * pageId 1014 and shows intercomFragment (a WifiListFragment). A value outside 0 to 3 deselects
     * every tab but keeps the previous pageId, so the previous fragment is shown again.
     */
    public final void showPage(int pageType) {

        // Written even when out of range, so the stored index can be one that no tab matches.
        deviceType = pageType;

        ((ConnectContentBinding) binding.content).bluetoothTab.setSelected(pageType == 0);
        ((ConnectContentBinding) binding.content).panTab.setSelected((deviceType == 1));
        ((ConnectContentBinding) binding.content).wifiTab.setSelected((deviceType == 2));
        ((ConnectContentBinding) binding.content).intercomTab.setSelected((deviceType == 3));

        // pageId only changes for 0 to 3: 0 gives 1007, 1 gives 1008, 2 gives 1014, 3 gives 1006.
        switch (deviceType) {
            default:
                break;
            case 0:
                pageId = 1007;
                break;
            case 1:
                pageId = 1008;
                break;
            case 2:
                pageId = 1014;
                break;
            case 3:
                pageId = 1006;
                break;
        }

        // Hide every fragment, then add or show the one for the selected page
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A null field means that page was never opened, so there is nothing to hide.
        if (wifiFragment != null) {
            ft.hide(wifiFragment);
        }
        if (panFragment != null) {
            ft.hide(panFragment);
        }
        if (bluetoothFragment != null) {
            ft.hide(bluetoothFragment);
        }
        if (intercomFragment != null) {
            ft.hide(intercomFragment);
        }

        // Each fragment is created and added to the container once, then reused; later visits only
        // show the cached instance.
        switch (pageId) {
            default:
                break;

            case 1006:

                // Page 3 shows the IntercomFragment.
                if (bluetoothFragment == null) {
                    bluetoothFragment = new IntercomFragment();
                    ft.add(2131362341, bluetoothFragment, null);
                } else {
                    ft.show(bluetoothFragment);
                }
                break;
            case 1007:

                // Page 0 shows the HostFragment.
                if (panFragment == null) {
                    panFragment = new HostFragment();
                    ft.add(2131362341, panFragment, null);
                }
                ft.show(panFragment);
                break;
            case 1008:

                // Page 1 shows the BluetoothFragment.
                if (wifiFragment == null) {
                    wifiFragment = new BluetoothFragment();
                    ft.add(2131362341, wifiFragment, null);
                }
                ft.show(wifiFragment);
                break;

            case 1014:

                // Page 2 shows the WifiListFragment.
                if (intercomFragment == null) {
                    intercomFragment = new WifiListFragment();
                    ft.add(2131362341, intercomFragment, null);
                }
                ft.show(intercomFragment);
                break;
        }

        // commit schedules the transaction on the main thread, so the fragment swap lands after
        // this method returns.
        ft.commit();


    }


    /**
     * Repaints the bluetoothTab background, icon and text colour for status 2, 3 or 4; any other
     * value paints like 3. Unlike the other three tabs it has no status icon, and its lowest look
     * is status 2 rather than 1.
     */
    public final void setBluetoothStatus(int status) {
        int background;
        int icon;
        int color;
        switch (status) {
            case 2:
                background = 2131230892;
                icon = 2131689507;
                color = 2131099756;
                break;
            case 3:
                background = 2131230853;
                icon = 2131689509;
                color = 2131099754;
                break;
            case 4:
                background = 2131230879;
                icon = 2131689510;
                color = 2131099755;
                break;
            // Unknown codes reuse the status 3 resources.
            default:
                background = 2131230853;
                icon = 2131689509;
                color = 2131099754;
        }
        ((ConnectContentBinding) binding.content).bluetoothTab.setBackgroundResource(background);
        ((ConnectContentBinding) binding.content).bluetoothIcon.setImageResource(icon);
        ((ConnectContentBinding) binding.content).bluetoothText.setTextColor(getResources().getColor(color));
    }

    /**
     * Repaints the pan tab background, icon, text colour and status icon. The four setters share
     * three looks: status 4 uses one background and colour across tabs, the lowest status a second
     * pair, and every other value a third, so setPanStatus(2), as sent by onComEvent, paints
     * exactly like 3.
     */
    public final void setPanStatus(int status) {
        int background;
        int icon;
        int color;
        int statusIcon;
        switch (status) {
            case 1:
                background = 2131230892;
                icon = 2131689482;
                color = 2131099756;
                statusIcon = 2131689480;
                break;

            case 3:
                background = 2131230853;
                icon = 2131689484;
                color = 2131099754;
                statusIcon = 2131689480;
                break;
            default:
                // Status 2 and any unknown value land here with the same resources as 3; only 4
                // gets the other status icon.
                if (status != 4) {
                    background = 2131230853;
                    icon = 2131689484;
                    color = 2131099754;
                    statusIcon = 2131689480;
                    break;
                } else {
                    background = 2131230879;
                    icon = 2131689485;
                    color = 2131099755;
                    statusIcon = 2131689479;
                    break;
                }
        }

        ((ConnectContentBinding) binding.content).panTab.setBackgroundResource(background);
        ((ConnectContentBinding) binding.content).panIcon.setImageResource(icon);
        ((ConnectContentBinding) binding.content).panText.setTextColor(getResources().getColor(color));
        ((ConnectContentBinding) binding.content).panStatusIcon.setImageResource(statusIcon);
    }

    /**
     * Same pattern as setPanStatus, but here the middle look is status 2: 1 is lowest, 4 highest,
     * and every other value, including 3, paints like 2.
     */
    public final void setWifiStatus(int status) {
        int background;
        int icon;
        int color;
        int statusIcon;
        switch (status) {
            case 1:
                background = 2131230892;
                icon = 2131689577;
                color = 2131099756;
                statusIcon = 2131689480;
                break;
            case 2:
                background = 2131230853;
                icon = 2131689579;
                color = 2131099754;
                statusIcon = 2131689480;
                break;
            default:

                // Only 4 differs; 3 and unknown values reuse the status 2 resources.
                if (status != 4) {
                    background = 2131230853;
                    icon = 2131689579;
                    color = 2131099754;
                    statusIcon = 2131689480;
                    break;
                } else {
                    background = 2131230879;
                    icon = 2131689580;
                    color = 2131099755;
                    statusIcon = 2131689479;
                    break;
                }
        }
        ((ConnectContentBinding) binding.content).wifiTab.setBackgroundResource(background);
        ((ConnectContentBinding) binding.content).wifiIcon.setImageResource(icon);
        ((ConnectContentBinding) binding.content).wifiText.setTextColor(getResources().getColor(color));
        ((ConnectContentBinding) binding.content).wifiStatusIcon.setImageResource(statusIcon);
    }

    /**
     * Same three looks as setPanStatus, written as an if chain: 1 lowest, 4 highest, and
     * everything else, such as the 2 sent when the link drops, like 3.
     */
    public final void setIntercomStatus(int status) {
        int background;
        int icon;
        int color;
        int statusIcon;
        if (status == 1) {
            background = 2131230892;
            icon = 2131689561;
            color = 2131099756;
            statusIcon = 2131689480;

        } else if (status == 3) {
            background = 2131230853;
            icon = 2131689565;
            color = 2131099754;
            statusIcon = 2131689480;

        } else if (status != 4) {
            background = 2131230853;
            icon = 2131689565;
            color = 2131099754;
            statusIcon = 2131689480;

        } else {
            background = 2131230879;
            icon = 2131689566;
            color = 2131099755;
            statusIcon = 2131689479;

        }
        ((ConnectContentBinding) binding.content).intercomTab.setBackgroundResource(background);
        ((ConnectContentBinding) binding.content).intercomIcon.setImageResource(icon);
        ((ConnectContentBinding) binding.content).intercomText.setTextColor(getResources().getColor(color));
        ((ConnectContentBinding) binding.content).intercomStatusIcon.setImageResource(statusIcon);
    }

    /**
     * EventBus delivers every handler here on the main thread, so each may touch views even when
     * the event is posted from a background thread. statue 1, 2 and other values map to pan status
     * 4, 3 and 2, the same rule initData applies to serviceState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComEvent(ComEvent event) {
        int statue = event.statue;
        if (statue == 1) {

            setPanStatus(4);

        } else if (statue == 2) {

            setPanStatus(3);

        } else {

            setPanStatus(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntercomBtConnEvent(IntercomBtConnEvent event) {
        // Connected paints intercom status 4, disconnected status 1.
        setIntercomStatus(event.isConnected ? 4 : 1);
    }

    /**
     * The event is only a trigger; the result depends on BleCommandSender.connected at delivery.
     * Connected updates just the bluetooth tab and leaves the others as they were; disconnected
     * paints the three sub-tabs in their middle look and bluetooth in its lowest, status 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHostConnect(HostConnectEvent event) {

        boolean connected = BleCommandSender.connected;
        if (connected) {
            setBluetoothStatus(4);
        } else {
            setWifiStatus(2);
            setPanStatus(2);
            setIntercomStatus(2);
            setBluetoothStatus(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiEvent(WifiEvent event) {

        // Same mapping initData applies to lastStatus: 1 gives 4, -1 gives 1, others give 2.
        int statue = event.statue;
        if (statue == 1) {
            setWifiStatus(4);

        } else if (statue == -1) {

            setWifiStatus(1);
        } else {

            setWifiStatus(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiStatueEvnet(WifiStatueEvent event) {
        // Two-way mapping only: statue 1 gives wifi status 4 and any other value gives 2, so -1 is
        // not told apart here as it is in onWifiEvent.
        setWifiStatus(event.statue == 1 ? 4 : 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetComInfo(ComInfoEvent event) {
        // Any value other than 1, not just 0, paints pan status 2.
        if (event.isSuccess == 1) {
            setPanStatus(4);
        } else {
            setPanStatus(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent event) {
        // Only newState 0 and 2 are handled; other values do nothing. For 0 it clears the cached
        // BLE state, reacts to the drop according to oldState, then repaints the tabs.
        int newState = event.newState;
        if (newState == 0) {
            // After this reset, a later initData with the link back up reads all three as 0 and
            // paints wifi 2, pan 2 and intercom 1.
            BleCommandSender.lastStatus = 0;
            BleCommandSender.serviceState = 0;
            BleCommandSender.sequence = 0;
            int oldState = event.oldState;
            // oldState 1 takes the toast-and-dialog path instead of the finish or reschedule paths
            // below.
            if (oldState == 1) {
                ToastUtil.show(this, 2131820651);
                int count = event.connectFailCount;

                // A count of 1 only shows the toast; 2 or more also opens the dialog, which back
                // or an outside touch cannot dismiss, only its negative button.
                if (count >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(2131820744)
                            .setMessage(2131820722)
                            .setCancelable(false)
                            .setNegativeButton(2131820702, new CancelClickListener(2));
                    builder.create().show();
                }

            } else {

                // A user-requested disconnect drops any pending message 11 before finishing;
                // finish does not return, so the repaint below still runs.
                if (event.isDisconnectbyUser) {

                    AppLogger.error("ConnectActivity", "Exit Current page on StateChangeEvent ,stop by user", false);

                    ActivityMessageHandler h = mainHandler;
                    h.removeMessages(11);
                    finish();

                } else {
                    // During a restart only a log line is written and no message is scheduled.
                    if (event.isRestartBluetooth) {
                        AppLogger.error("ConnectActivity", "蓝牙设备重启中 ……", false);
                    } else {

                        // Removing before sending keeps at most one message 11 queued, so repeated
                        // drops restart the 5000 ms delay instead of stacking messages.
                        ActivityMessageHandler h1 = mainHandler;
                        h1.removeMessages(11);
                        h1.sendEmptyMessageDelayed(11, 5000L);
                    }
                }
            }
            // Runs for every newState 0: connected repaints only bluetooth, otherwise the same
            // four repaints as onHostConnect's disconnected branch.
            boolean connected = BleCommandSender.connected;
            if (connected) {
                setBluetoothStatus(4);

                return;
            } else {
                setWifiStatus(2);
                setPanStatus(2);
                setIntercomStatus(2);
                setBluetoothStatus(2);

                return;
            }
        }
        if (newState == 2) {
            // Cancels a message 11 scheduled by an earlier drop, so it does not fire.
            mainHandler.removeMessages(11);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultPhoneConnectedEvent(MultPhoneConnectedEvent event) {

        int count = event.connectedCount;
        // Only a count above 1 opens the non-cancelable dialog; 0 or 1 returns with no change.
        if (count > 1) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131820744)
                    .setMessage(2131820745)
                    .setCancelable(false)
                    .setNegativeButton(2131820702, new CancelClickListener(1));
            builder.create().show();

        } else {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFwVersionUpdateEvent(FwVersionUpdateEvent event) {
        // event.version must be non-null, or reading its name for the message throws.
        FwVersion mVersion = event.version;

        AlertBuilder dialog = new AlertBuilder(this);
        dialog.setTitle(2131821033);
        dialog.message = String.format(this.getString(2131821185), mVersion.name);
        dialog.cancelable = true;
        // The positive button gets CancelClickListener(3); the negative one gets an
        // UpdateDialogListener carrying this version.
        dialog.setPositiveButton(R.string.update_btn_now, new CancelClickListener(3));
        dialog.setNegativeButton(2131821032, new UpdateDialogListener(0, this, mVersion));

        dialog.create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartBluetoothEvent(RestartBluetoothEvent event) {
        // Non-cancelable, with an ExitDialogListener given argument 0 as its only button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131820744)
                .setMessage(2131820725)
                .setCancelable(false)
                .setNegativeButton(2131820702, new ExitDialogListener(this, 0));
        builder.create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLogoutEvent(AutoLogoutEvent event) {
        // Closes the screen with no dialog.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePanDevEvent(RemovePanDevEvent event) {
        BluetoothDevice device = event.device;

        // A null device leaves the name empty in the message. The dialog is non-cancelable, and
        // its only button is an ExitDialogListener given argument 1.
        String deviceName = "";
        if (device != null) {
            deviceName = device.getName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131820744)
                .setMessage(String.format(this.getString(2131820724), deviceName))
                .setCancelable(false)
                .setNegativeButton(2131820702, new ExitDialogListener(this, 1));
        builder.create().show();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops event delivery so the bus no longer holds this finished activity.
        EventBus.getDefault().unregister(this);
    }

}
