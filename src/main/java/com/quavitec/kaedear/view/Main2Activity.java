/*
 * Drives the app's home screen: a drawer layout whose icons show HUD, controller, Wi-Fi, intercom
 * and push state, and whose menu items open other screens, most of them only while a Bluetooth
 * link is up. Building the screen needs a fixed order: inflateContentView fills binding, initView
 * builds the three view lists and registers with EventBus, and bindClickListeners reads those
 * lists. From then on, EventBus subscribers repaint icons or raise dialogs, and most dialogs
 * appear only while the static s_activityState says the screen is resumed. connectDevice runs a
 * permission and Bluetooth-enable flow whose callbacks resume it through pendingDeviceType.
 */
package com.quavitec.kaedear.view;

import org.greenrobot.eventbus.EventBus;
import app.http.HttpRequest;
import org.greenrobot.eventbus.Subscribe;

import app.bluetooth.BleCommandSender;
import app.bluetooth.ServiceNotStartedException;

import binding.ActivityMain2Binding;
import binding.DrawerHeaderBinding;

import app.push.PushClient;

import app.dialog.AlertBuilder;
import app.dialog.UpdateVersionDialog;

import app.ui.handler.ActivityMessageHandler;

import com.bumptech.glide.request.RequestOptions;

import app.team.TalkbackManager;
import app.team.TeamStorage;

import app.listener.CancelClickListener;
import listener.DialogActionListener;
import app.listener.UpdateDialogListener;

import app.util.view.ViewFinder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.quavitec.base.BaseActivity;
import com.quavitec.kaedear.R;
import com.quavitec.bluetooth.event.StateChangeEvent;
import com.quavitec.kaedear.bean.AppVersionInfo;
import com.quavitec.kaedear.bean.FwVersion;
import com.quavitec.kaedear.bean.GlassDeviceInfo;
import com.quavitec.kaedear.event.AutoLogoutEvent;
import com.quavitec.kaedear.event.CheckCrashEvent;
import com.quavitec.kaedear.event.ComInfoEvent;
import com.quavitec.kaedear.event.ConnectCheckEvent;
import com.quavitec.kaedear.event.FwVersionUpdateEvent;
import com.quavitec.kaedear.event.GetDeviceInfoEvent;
import com.quavitec.kaedear.event.HostConnectEvent;
import com.quavitec.kaedear.event.HostInfoEvent;
import com.quavitec.kaedear.event.IntercomBtConnEvent;
import com.quavitec.kaedear.event.MultPhoneConnectedEvent;
import com.quavitec.kaedear.event.PushStateEvent;
import com.quavitec.kaedear.event.ReconnBleErrorEvent;
import com.quavitec.kaedear.event.RemovePanDevEvent;
import com.quavitec.kaedear.event.StartServiceEvent;
import com.quavitec.kaedear.event.TrackUpdateEvent;
import com.quavitec.kaedear.event.UserDataRefreshEvent;
import com.quavitec.kaedear.event.VersionUpdataEvent;
import com.quavitec.kaedear.event.ViewExitEvent;
import com.quavitec.kaedear.event.ViewShowingEvent;
import com.quavitec.kaedear.event.WifiStatueEvent;
import com.quavitec.kaedear.event.WxBondEvent;
import com.quavitec.kaedear.service.BleCommService;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import app.toast.ToastUtil;

import app.permission.PermissionUtil;
import ble.BleConstants;
import app.log.Logger2;

import com.gyf.immersionbar.ImmersionBar;

import runtime.AppRuntime;

import app.api.ApiClient;

import app.api.callback.AppStore;
import user.UserRequestCallback;

import app.transform.Headers;

import app.util.AppLogger;

/**
 * Acts as the click listener for every menu view, so onClick tells them apart by view id alone.
 */
public class Main2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Must match the literal 1000 that onActivityResult tests, because the Bluetooth-enable result
     * is matched by that literal.
     */
    private static final int REQ_CODE_ENABLE_BLE = 1000;
    /**
     * Must match the literal 8 that onRequestPermissionsResult tests before it retries
     * connectDevice.
     */
    private static final int PERMISSION_REQ_CONNECT_DEVICE = 8;

    /**
     * Stays null until inflateContentView finishes. Every view access in this class goes through
     * it, so none of them may run earlier.
     */
    public ActivityMain2Binding binding = null;
    /**
     * Built in initView and applied by refreshProfile when it loads the avatar, so initView has to
     * build it first.
     */
    public RequestOptions glideOptions;

    /**
     * onTrackUpdateEvent compares incoming distance and time with these values to skip repeated
     * updates. This class never writes them, so they stay 0 unless other code does.
     */
    public long lastTrackDistance = 0L, lastTrackTime = 0L;
    /**
     * Static, so all instances share one value. It is 0 after onDestroy, 1 at the end of
     * bindClickListeners, 2 in onResume and 3 in onPause. Only 2 counts as foreground.
     */
    public static int s_activityState;

    /**
     * Holds the drawer header items. It is raw-typed, so bindClickListeners casts each entry to
     * LinearLayout.
     */
    public ArrayList profileItemViews;
    /**
     * The subscribers iterate this list as soon as EventBus registration happens, so initView
     * fills it before registering. Index 2 is the team item that bindClickListeners marks as
     * selected.
     */
    public ArrayList primaryMenuViews;
    /**
     * Same rule as the primary list. Index 1 is the team navigation item selected at startup.
     */
    public ArrayList secondaryMenuViews;
    /**
     * Handles messages on the main thread. The codes used in this class are 0, 1, 2 and 5 for
     * network replies and 4 for a delayed timeout.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 8);
    /**
     * Remembers the device type of the last connectDevice call, so the permission and
     * Bluetooth-enable callbacks can continue with the same type.
     */
    public int pendingDeviceType = 0;
    /**
     * Starts at 0, so the first back press in a session always lands in the warning branch of
     * onKeyUp.
     */
    public long lastBackPressTime = 0L;

    /**
     * Looks up each required view in turn and fails fast with a NullPointerException that names
     * the first missing id. All found views are packed into binding, and the root drawer is
     * returned.
     */
    @Override
    public final View inflateContentView() {
        // Inflates with a null parent and attachToRoot false. The root must be a DrawerLayout,
        // otherwise the cast below throws ClassCastException.
        View rootView = getLayoutInflater().inflate(2131558436, null, false);
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        // id of the view being looked up, reported when it is missing
        int missingId = 2131362230;
        // missingId is set before each lookup, so when a lookup returns null the id already held
        // is exactly the one to report.
        ImageView menuButton = (ImageView) ViewFinder.find(2131362230, rootView);
        // The labeled block lets a missing root-level view met deep inside the header branch jump
        // straight to the root-level throw, skipping the header throw.
        lookup: {
            if (menuButton != null) {
                missingId = 2131362247;
                ImageView pushIcon = (ImageView) ViewFinder.find(2131362247, rootView);
                if (pushIcon != null) {
                    missingId = 2131362254;
                    ImageView comIcon = (ImageView) ViewFinder.find(2131362254, rootView);
                    if (comIcon != null) {
                        missingId = 2131362255;
                        ImageView hudIcon = (ImageView) ViewFinder.find(2131362255, rootView);
                        if (hudIcon != null) {
                            missingId = 2131362256;
                            ImageView intercomIcon = (ImageView) ViewFinder.find(2131362256, rootView);
                            if (intercomIcon != null) {
                                missingId = 2131362257;
                                ImageView wifiIcon = (ImageView) ViewFinder.find(2131362257, rootView);
                                if (wifiIcon != null) {
                                    missingId = 2131362283;
                                    View headerView = ViewFinder.find(2131362283, rootView);
                                    if (headerView != null) {
                                        // Header children are searched inside headerView, not
                                        // rootView, and their ids are tracked in a separate
                                        // variable, so a missing header child is reported with the
                                        // header resources.
                                        int missingHeaderId = 2131362219;
                                        ImageView avatarImage = (ImageView) ViewFinder.find(2131362219, headerView);
                                        if (avatarImage != null) {
                                            missingHeaderId = 2131362306;
                                            View wxBondDivider = ViewFinder.find(2131362306, headerView);
                                            if (wxBondDivider != null) {
                                                missingHeaderId = 2131362342;
                                                LinearLayout moduleItem = (LinearLayout) ViewFinder.find(2131362342, headerView);
                                                if (moduleItem != null) {
                                                    missingHeaderId = 2131362343;
                                                    LinearLayout settingItem = (LinearLayout) ViewFinder.find(2131362343, headerView);
                                                    if (settingItem != null) {
                                                        missingHeaderId = 2131362344;
                                                        LinearLayout versionItem = (LinearLayout) ViewFinder.find(2131362344, headerView);
                                                        if (versionItem != null) {
                                                            missingHeaderId = 2131362345;
                                                            LinearLayout galleryItem = (LinearLayout) ViewFinder.find(2131362345, headerView);
                                                            if (galleryItem != null) {
                                                                missingHeaderId = 2131362346;
                                                                LinearLayout systemItem = (LinearLayout) ViewFinder.find(2131362346, headerView);
                                                                if (systemItem != null) {
                                                                    missingHeaderId = 2131362364;
                                                                    LinearLayout wxBondItem = (LinearLayout) ViewFinder.find(2131362364, headerView);
                                                                    if (wxBondItem != null) {
                                                                        // Casting the header to ScrollView makes the layout
                                                                        // fail fast with ClassCastException if the header is
                                                                        // some other view type.
                                                                        ScrollView headerScroll = (ScrollView) headerView;
                                                                        missingHeaderId = 2131362819;
                                                                        TextView nicknameText = (TextView) ViewFinder.find(2131362819, headerView);
                                                                        if (nicknameText != null) {
                                                                            // The header binding is complete only here. The
                                                                            // root-level lookups that follow still have to
                                                                            // succeed before it is used.
                                                                            DrawerHeaderBinding headerBinding = new DrawerHeaderBinding(avatarImage, wxBondDivider, moduleItem, settingItem, versionItem, galleryItem, systemItem, wxBondItem, nicknameText);
                                                                            missingId = 2131362320;
                                                                            // Several views, such as this one, are checked only
                                                                            // for presence and never stored in binding.
                                                                            // bindClickListeners later finds some of them again
                                                                            // by id, so removing one from the layout makes
                                                                            // inflation fail here rather than there.
                                                                            if ((LinearLayout) ViewFinder.find(2131362320, rootView) != null) {
                                                                                missingId = 2131362321;
                                                                                LinearLayout connectedLayout = (LinearLayout) ViewFinder.find(2131362321, rootView);
                                                                                if (connectedLayout != null) {
                                                                                    missingId = 2131362322;
                                                                                    LinearLayout disconnectedLayout = (LinearLayout) ViewFinder.find(2131362322, rootView);
                                                                                    if (disconnectedLayout != null) {
                                                                                        missingId = 2131362323;
                                                                                        if ((LinearLayout) ViewFinder.find(2131362323, rootView) != null) {
                                                                                            missingId = 2131362324;
                                                                                            if ((LinearLayout) ViewFinder.find(2131362324, rootView) != null) {
                                                                                                missingId = 2131362325;
                                                                                                if ((LinearLayout) ViewFinder.find(2131362325, rootView) != null) {
                                                                                                    missingId = 2131362337;
                                                                                                    LinearLayout albumItem = (LinearLayout) ViewFinder.find(2131362337, rootView);
                                                                                                    if (albumItem != null) {
                                                                                                        missingId = 2131362339;
                                                                                                        LinearLayout albumNavItem = (LinearLayout) ViewFinder.find(2131362339, rootView);
                                                                                                        if (albumNavItem != null) {
                                                                                                            missingId = 2131362348;
                                                                                                            if ((LinearLayout) ViewFinder.find(2131362348, rootView) != null) {
                                                                                                                missingId = 2131362352;
                                                                                                                LinearLayout compassItem = (LinearLayout) ViewFinder.find(2131362352, rootView);
                                                                                                                if (compassItem != null) {
                                                                                                                    missingId = 2131362355;
                                                                                                                    RelativeLayout hudPanel = (RelativeLayout) ViewFinder.find(2131362355, rootView);
                                                                                                                    if (hudPanel != null) {
                                                                                                                        missingId = 2131362359;
                                                                                                                        LinearLayout hudSettingItem = (LinearLayout) ViewFinder.find(2131362359, rootView);
                                                                                                                        if (hudSettingItem != null) {
                                                                                                                            missingId = 2131362360;
                                                                                                                            LinearLayout hudSettingNavItem = (LinearLayout) ViewFinder.find(2131362360, rootView);
                                                                                                                            if (hudSettingNavItem != null) {
                                                                                                                                missingId = 2131362361;
                                                                                                                                LinearLayout teamItem = (LinearLayout) ViewFinder.find(2131362361, rootView);
                                                                                                                                if (teamItem != null) {
                                                                                                                                    missingId = 2131362362;
                                                                                                                                    LinearLayout teamNavItem = (LinearLayout) ViewFinder.find(2131362362, rootView);
                                                                                                                                    if (teamNavItem != null) {
                                                                                                                                        missingId = 2131362363;
                                                                                                                                        LinearLayout manualNavItem = (LinearLayout) ViewFinder.find(2131362363, rootView);
                                                                                                                                        if (manualNavItem != null) {
                                                                                                                                            missingId = 2131362759;
                                                                                                                                            Toolbar toolbar = (Toolbar) ViewFinder.find(2131362759, rootView);
                                                                                                                                            if (toolbar != null) {
                                                                                                                                                missingId = 2131362771;
                                                                                                                                                TextView titleText = (TextView) ViewFinder.find(2131362771, rootView);
                                                                                                                                                if (titleText != null) {
                                                                                                                                                    missingId = 2131362772;
                                                                                                                                                    if ((ImageView) ViewFinder.find(2131362772, rootView) != null) {
                                                                                                                                                        missingId = 2131362773;
                                                                                                                                                        TextView disconnectText = (TextView) ViewFinder.find(2131362773, rootView);
                                                                                                                                                        if (disconnectText != null) {
                                                                                                                                                            missingId = 2131362848;
                                                                                                                                                            LinearLayout connectItem = (LinearLayout) ViewFinder.find(2131362848, rootView);
                                                                                                                                                            if (connectItem != null) {
                                                                                                                                                                // The drawer layout is passed twice, once as the
                                                                                                                                                                // root view and once as the drawer field that
                                                                                                                                                                // onClick opens.
                                                                                                                                                                binding = new ActivityMain2Binding(drawerLayout, drawerLayout, menuButton, pushIcon, comIcon, hudIcon, intercomIcon, wifiIcon, headerBinding, connectedLayout, disconnectedLayout, albumItem, albumNavItem, compassItem, hudPanel, hudSettingItem, hudSettingNavItem, teamItem, teamNavItem, manualNavItem, toolbar, titleText, disconnectText, connectItem);
                                                                                                                                                                // The only normal exit. Every other path ends in one
                                                                                                                                                                // of the two throws below.
                                                                                                                                                                return drawerLayout;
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
                                                                            // Reached when a root-level view after the header is
                                                                            // missing. missingId already holds its id, so
                                                                            // control jumps out to the root-level throw.
                                                                            break lookup;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Reached only when a header child is missing.
                                        // getResourceName turns the tracked header id into its
                                        // resource name for the message.
                                        String resourceName = headerView.getResources().getResourceName(missingHeaderId);
                                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Covers a missing root-level view and also a missing header container, since missingId
        // then still holds the header's id.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * True only between onResume and onPause. Dialog-raising subscribers check it so they don't
     * show dialogs over another screen.
     */
    public static boolean isForeground() {
        return s_activityState == 2;
    }

    /**
     * Handles two results: the Bluetooth-enable request made by connectDevice (1000) and a return
     * with code 1010, after which the overlay permission is checked again.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1000) {
            // Only the overlay permission state is checked, and resultCode is ignored for 1010. A
            // long toast is shown if drawing over other apps is still not allowed.
            if (requestCode == 1010 && !Settings.canDrawOverlays(this)) {
                ToastUtil.showLong(this, 2131820796);
            }
            return;
        }
        // -1 and 0 are RESULT_OK and RESULT_CANCELED. On success the connect screen opens with the
        // type saved in pendingDeviceType, because the system result does not carry it.
        if (resultCode == -1)
            startActivity(new Intent(this, ConnectActivity.class).putExtra("device_type", pendingDeviceType));
        else if (resultCode == 0)
            ToastUtil.show(this, 2131820654);
    }

    /**
     * Cancels the pending timeout message and unregisters from EventBus, so no subscriber touches
     * binding after the screen is gone.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppLogger.info("MotoEye Main2", "onDestroy", false);
        handler.removeMessages(4);
        EventBus.getDefault().unregister(this);
        // Setting 0 makes isForeground false until another instance resumes.
        s_activityState = 0;
    }

    /**
     * Offers a firmware update dialog, but only while the screen is in front. The dialog text
     * comes from formatting the localized template with the version's name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFwVersionUpdateEvent(FwVersionUpdateEvent event) {
        if (!isForeground())
            return;

        final FwVersion version = event.version;
        String msg = getString(2131821185);
        msg = String.format(msg, version.name);

        AlertBuilder builder = new AlertBuilder(this);
        builder.setTitle(2131821033);
        builder.message = msg;
        builder.cancelable = true;
        // Both buttons get listener objects keyed by small integer codes, and the negative one
        // also receives the version so it can act on it.
        builder.setPositiveButton(R.string.update_btn_now, new CancelClickListener(5));
        builder.setNegativeButton(2131821032, new UpdateDialogListener(1, this, version));
        builder.create().show();
    }

    /**
     * Repaints menu selection and the HUD icon from the event. The rule is the same one onResume
     * applies from BleCommandSender.connected, so the two must be changed together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHostConnect(HostConnectEvent event) {
        // The label exists only for the log line and does not affect the UI.
        final String sStatus = (event.connect == 1) ? "已连接" : "未连接";

        AppLogger.info("MotoEye Main2", "HUD 连接状态变化 ， 连接状态 = " + sStatus, false);

        // The team item stays selected whatever the link state. Every other primary item is
        // selected only when connect equals 1, so a value of 2 counts as disconnected.
        for (View view : (ArrayList<View>) primaryMenuViews) {
            if (view.getId() == 2131362361)
                view.setSelected(true);
            else
                view.setSelected((event.connect == 1));
        }

        for (View view : (ArrayList<View>) secondaryMenuViews) {
            if (view.getId() == 2131362362)
                view.setSelected(true);
            else
                view.setSelected((event.connect == 1));
        }

        // The icon has two states only: 1 shows the connected image, and any other value shows the
        // disconnected one.
        if (event.connect == 1) {
            binding.hudIcon.setImageResource(2131689506);
        } else {
            binding.hudIcon.setImageResource(2131689508);
        }
    }

    /**
     * Back needs two releases within 2000 ms to exit. For example, a release at t=10000 with
     * lastBackPressTime 0 gives a gap of 10000, so a toast appears and the time is saved; a
     * release at t=11500 gives a gap of 1500, so the screen exits.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the release of the back key is handled here. Other keys and actions go straight to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long l = System.currentTimeMillis();
            if (l - lastBackPressTime > 2000) {
                // While a talkback session is active, the app first checks whether it is exempt
                // from battery optimization. If it isn't, the user is asked to change that before
                // exiting.
                if (TalkbackManager.instance != null && TalkbackManager.isTalking()) {
                    PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                    // A null PowerManager counts as not exempt, which leads to the dialog.
                    boolean premit = (powerManager != null) ? powerManager.isIgnoringBatteryOptimizations(getPackageName()) : false;
                    AppLogger.info("MotoEye Main2", "电源管理优化设置：" + (premit ? "不优化" : "优化"), false);
                    // This branch returns without saving the press time, so each back press during
                    // an active session shows the dialog again until the exemption is granted.
                    if (!premit) {
                        AlertBuilder builder = new AlertBuilder(this);
                        builder.setTitle(2131821033);
                        builder.setMessage(2131820639);
                        builder.setPositiveButton(2131820702, new DialogActionListener(this, 0));
                        builder.create().show();
                        return true;
                    }
                }
                // First press of the pair: show the hint and record when it happened.
                ToastUtil.show(this, 2131820635);
                lastBackPressTime = l;
                return true;
            } else {
                // Posts the exit event before finish, so other subscribers can react while this
                // screen is still registered.
                EventBus.getDefault().post(new ViewExitEvent());
                finish();
            }
        }
        // Reached after finish and for all other keys. The exit path therefore still calls the
        // superclass handler.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A count of 1 or less does nothing. Above 1, a non-cancelable dialog appears while the screen
     * is in front, and it can be closed only through its single button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultPhoneConnectedEvent(MultPhoneConnectedEvent event) {
        if (event.connectedCount > 1 && isForeground()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131820744)
                    .setMessage(2131820745)
                    .setCancelable(false)
                    .setNegativeButton(2131820702, new CancelClickListener(4));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Setting 3 makes isForeground false, so dialog subscribers stay quiet while another screen is
     * on top.
     */
    @Override
    public final void onPause() {
        AppLogger.info("MotoEye Main2", "onPause", false);
        super.onPause();
        s_activityState = 3;
    }

    /**
     * Only ever hides the push icon, when there is no push client or its state is not 2. Nothing
     * in this class shows the icon again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushStateEvent(PushStateEvent event) {
        if (PushClient.instance == null || PushClient.state != 2) {
            binding.pushIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Offers a retry-or-cancel choice after a failed Bluetooth reconnect, but only while this
     * screen is in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReconnBleErrorEvent(ReconnBleErrorEvent event) {
        if (!isForeground())
            return;

        AlertBuilder builder = new AlertBuilder(this);
        builder.setTitle(2131821033);
        builder.setMessage(2131820774);
        // The listener is keyed by integer code 3 and receives this activity, so the positive
        // button's action depends on that code.
        builder.setPositiveButton(2131820702, new DialogActionListener(this, 3));
        builder.setNegativeButton(2131820662, new CancelClickListener(6));
        builder.create().show();
    }

    /**
     * Marks the screen as foreground, asks for a connection check or a service start, and repaints
     * the HUD state from BleCommandSender.connected.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AppLogger.info("MotoEye Main2", "onResume", false);
        // Must be set before any event is posted, because subscribers that check isForeground may
        // run during the post.
        s_activityState = 2;
        // When the service is not started, the StartServiceEvent is also received by
        // onStartService in this class, which broadcasts a start request.
        if (BleCommService.started == true) {
            AppLogger.info("MotoEye Main2", "BleCommService is Started!", false);
            EventBus.getDefault().post(new ConnectCheckEvent());
        }
        else {
            AppLogger.error("MotoEye Main2", "BleCommService is not Started!", false);
            EventBus.getDefault().post(new StartServiceEvent());
        }

        // Posts the name of the screen being shown.
        EventBus.getDefault().post(new ViewShowingEvent("main"));

        final String sStatus = BleCommandSender.connected ? "已连接" : "未连接";
        AppLogger.info("MotoEye Main2", "refreshHudState , HUD 连接状态 = " + sStatus, true);

        if (BleCommandSender.connected) {
              binding.hudIcon.setImageResource(2131689506);
        } else {
              binding.hudIcon.setImageResource(2131689508);
        }

        // Same selection rule as onHostConnect, driven here by the stored connection flag instead
        // of an event.
        for (View view : (ArrayList<View>) primaryMenuViews) {
            if (view.getId() == 2131362361)
                view.setSelected(true);
            else
                view.setSelected(BleCommandSender.connected);
        }

        for (View view : (ArrayList<View>) secondaryMenuViews) {
            if (view.getId() == 2131362362)
                view.setSelected(true);
            else
                view.setSelected(BleCommandSender.connected);
        }
    }

    @Override
    public final void onStart() {
        AppLogger.info("MotoEye Main2", "onStart", false);
        super.onStart();
    }

    /**
     * Cancels the pending timeout whether or not a dialog follows. A null version or a screen not
     * in front ends the work after the cancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("StringFormatMatches")
    public void onUpdataVersionEvent(VersionUpdataEvent versionUpdataEvent) {
        // Comes before the guard, so a version reply that arrives while the screen is in the
        // background still stops message 4.
        handler.removeMessages(4);
        AppLogger.info("MotoEye Main2", "onUpdataVersionEvent ", false);
        if (versionUpdataEvent.versionInfo == null || !isForeground())
            return;

        final AppVersionInfo versionInfo = versionUpdataEvent.versionInfo;
        UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(this);
        updateVersionDialog.apkInfo = versionInfo;
        updateVersionDialog.show();
    }

    /**
     * Shows or hides the header's WeChat-bind item and its divider together, based on a stored
     * flag that is false when missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxBondEvent(WxBondEvent event) {
        SharedPreferences preferences = (SharedPreferences) AppStore.getPrefsInstance(this).payload;
        // refreshHudView hides both views again each time it runs, so their visibility lasts only
        // until the next HUD refresh.
        final boolean isBond = preferences.getBoolean("wx_bond_item", false);

        ((LinearLayout) binding.headerBinding.wxBondItem).setVisibility((isBond ? View.VISIBLE : View.GONE));
        binding.headerBinding.wxBondDivider.setVisibility((isBond ? View.VISIBLE : View.GONE));
    }

    public void remove(View view) {
    }

    /**
     * Starts the service directly. onStartService uses a broadcast instead.
     */
    @Override
    public final void startBleService() {
        Intent srv = new Intent(this, BleCommService.class);
        startService(srv);
    }

    @Override
    public final void initData() {
    }

    /**
     * Builds the view lists, registers for events and starts the first loads. Nothing is shown or
     * refreshed until EventBus registration is done.
     */
    @Override
    public final void initView() {
        // The same drawable serves as placeholder and error image, and refreshProfile also uses it
        // when no avatar address is stored.
        glideOptions = RequestOptions.placeholderOf(2131689570)
                .centerCrop()
                .error(2131689570);

        // Every entry must be a LinearLayout, because bindClickListeners casts each one.
        profileItemViews = new ArrayList();
        profileItemViews.add((LinearLayout) binding.headerBinding.versionItem);
        profileItemViews.add((LinearLayout) binding.headerBinding.settingItem);
        profileItemViews.add((LinearLayout) binding.headerBinding.moduleItem);
        profileItemViews.add((LinearLayout) binding.headerBinding.galleryItem);
        profileItemViews.add((LinearLayout) binding.headerBinding.systemItem);
        profileItemViews.add((LinearLayout) binding.headerBinding.wxBondItem);

        primaryMenuViews = new ArrayList();
        primaryMenuViews.add(binding.compassItem);
        primaryMenuViews.add(binding.albumItem);
        primaryMenuViews.add(binding.teamItem);
        primaryMenuViews.add(binding.hudSettingItem);
        // Looked up by id rather than taken from binding. If the layout lacks this view, a null
        // entry enters the list and the loops over it would fail.
        primaryMenuViews.add(findViewById(R.id.hud_hub_item));
        secondaryMenuViews = new ArrayList();
        secondaryMenuViews.add(binding.albumNavItem);
        secondaryMenuViews.add(binding.teamNavItem);
        secondaryMenuViews.add(binding.hudSettingNavItem);
        secondaryMenuViews.add(binding.manualNavItem);

        // Registering after the lists exist matters: a sticky or immediate event could otherwise
        // reach onHostConnect while the lists are still null.
        EventBus.getDefault().register(this);

        ImmersionBar toolbarHead = ImmersionBar.with(this);
        toolbarHead.titleBar(binding.toolbar);
        toolbarHead.statusBarDarkFont(false);
        toolbarHead.init();

        // Sends the network requests whose replies come back through handler messages 0, 1, 2 and
        // 5.
        requestUserInfo();

        // isBleReady throws when the service is not running. That case is only logged, and no
        // device-info request is sent.
        try {
            if (BleCommandSender.isBleReady()) {
                EventBus.getDefault().post(new GetDeviceInfoEvent(0));
            }
        } catch (ServiceNotStartedException e) {
            e.printStackTrace();
        }

        // Hides the bind item and divider by id. These are the same views that onWxBondEvent later
        // toggles.
        findViewById(2131362364).setVisibility(View.GONE);
        findViewById(2131362306).setVisibility(View.GONE);
        refreshHudView();
        refreshProfile();
        // Removing before sending ensures that running initView again never leaves two timeouts
        // queued. onUpdataVersionEvent and onDestroy cancel it.
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, 30000L);

        AppLogger.info("MotoEye Main2", "initView", false);
    }

    /**
     * Needs the lists from initView, since it reads their sizes. It ends by marking the screen as
     * created (state 1).
     */
    @Override
    public final void bindClickListeners() {
        binding.menuButton.setOnClickListener(this);
        binding.connectItem.setOnClickListener(this);

        // Any list entry that is not a LinearLayout would throw ClassCastException here.
        for (int i = 0; i < profileItemViews.size(); i++) {
            ((LinearLayout) this.profileItemViews.get(i)).setOnClickListener(this);
        }

        for (int i = 0; i < primaryMenuViews.size(); i++) {
            ((LinearLayout) this.primaryMenuViews.get(i)).setOnClickListener(this);
        }

        for (int i = 0; i < secondaryMenuViews.size(); i++) {
            ((LinearLayout) this.secondaryMenuViews.get(i)).setOnClickListener(this);
        }

        ((ImageView) binding.headerBinding.avatarImage).setOnClickListener(this);
        binding.headerBinding.nicknameText.setOnClickListener(this);
        binding.hudPanel.setOnClickListener(this);
        // These views exist only because inflateContentView checked them. They are reached by id
        // because binding does not keep them.
        findViewById(2131362323).setOnClickListener(this);
        findViewById(2131362320).setOnClickListener(this);
        findViewById(2131362325).setOnClickListener(this);
        findViewById(2131362324).setOnClickListener(this);

        ((LinearLayout) primaryMenuViews.get(2)).setSelected(true);
        ((LinearLayout) secondaryMenuViews.get(1)).setSelected(true);

        // Without the overlay permission, a dialog asks for it. The listener receives this
        // activity and code 1.
        if ((Settings.canDrawOverlays(this)) == false) {
            AlertBuilder builder = new AlertBuilder(this);
            builder.setTitle(2131821033);
            builder.setMessage(2131820792);
            builder.setPositiveButton(2131820702, new DialogActionListener(this, 1));
            builder.create().show();
        }

        // Same hiding rule as onPushStateEvent, applied once at startup.
        if (PushClient.instance == null || PushClient.state != 2) {
            binding.pushIcon.setVisibility(View.GONE);
        }

        // Setting 1 leaves isForeground false until onResume sets 2.
        s_activityState = 1;
        EventBus.getDefault().post(new CheckCrashEvent());
    }

    /**
     * Sends four requests: user info and car info (each only when a token is stored) and user
     * config and map key (always). Each reply is tied to a handler message code.
     */
    public final void requestUserInfo() {
        // The message is obtained before the token check. With no token it is simply never sent.
        Message message = handler.obtainMessage(0);
        AppLogger.info("UserController", "开始生成参数 ,URL = https://service.example/api/getInfos", false);
        String token = AppStore.getPrefsInstance(this).getToken();
        // An empty or null token skips this request but not the ones after it.
        if (TextUtils.isEmpty(token)) {
            AppLogger.error("UserController", "getUserInfo , user token is null", false);
        } else {
            HttpRequest request = new HttpRequest("https://service.example/api/getInfos");
            Headers headers = (Headers) request.headers;
            // The header name and value are validated first, so a token that fails validation does
            // not reach set.
            Headers.validate("Authorization", token);
            headers.set("Authorization", token);
            ApiClient.enqueue(request, new UserRequestCallback(1, this, message));
        }
        // Sent whether or not a token exists, and answered through message 1.
        ApiClient.getUserConfig(this, handler.obtainMessage(1));

        // Car-info request, answered through message 5 and sent only if a token is stored. The
        // token is read again rather than reused.
        Message motoMessage = handler.obtainMessage(5);
        AppLogger.info("UserController", "开始生成参数 ,URL = https://service.example/api/carInfo", false);
        String motoToken = AppStore.getPrefsInstance(this).getToken();
        if (TextUtils.isEmpty(motoToken)) {
            AppLogger.error("UserController", "getMyMotoInfo , user token is null", false);
        } else {
            HttpRequest request = new HttpRequest("https://service.example/api/carInfo");
            Headers headers = (Headers) request.headers;
            Headers.validate("Authorization", motoToken);
            headers.set("Authorization", motoToken);
            ApiClient.enqueue(request, new UserRequestCallback(2, this, motoMessage));
        }
        // Sent whether or not a token exists, and answered through message 2.
        ApiClient.getAppMapKey(this, handler.obtainMessage(2));
    }

    /**
     * Opens the connect screen for the given device type once permissions and Bluetooth are ready.
     * Otherwise it starts the missing step and lets its callback call back in.
     */
    public final void connectDevice(int type){
        // Saved first, so the permission and enable callbacks can resume with the same type.
        pendingDeviceType = type;
        // From API 31 on, both Bluetooth permissions are needed. A value other than 0
        // (PERMISSION_GRANTED) triggers a request, and the result reaches
        // onRequestPermissionsResult with code 8.
        if (Build.VERSION.SDK_INT >= 31) {
            if (PermissionUtil.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") != 0 ||
                    PermissionUtil.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN") != 0) {
                requestPermissions(new String[]{
                        "android.permission.BLUETOOTH_CONNECT",
                        "android.permission.BLUETOOTH_SCAN"
                }, PERMISSION_REQ_CONNECT_DEVICE);
                return;
            }
        }

        // A null adapter means the device has no Bluetooth. That counts as disabled, so the enable
        // request is sent.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean isEnabled = (adapter != null && adapter.isEnabled());
        if (isEnabled) {
            Intent intent = new Intent(this, ConnectActivity.class);
            intent.putExtra("device_type", type);
            startActivity(intent);
        } else {
            // The system enable dialog returns through onActivityResult with code 1000, which then
            // opens the connect screen.
            Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            startActivityForResult(intent, REQ_CODE_ENABLE_BLE);
        }
    }

    /**
     * Resets the HUD area to a fixed layout and sets the manual entry from a feature flag. It also
     * logs the locale and device model.
     */
    public final void refreshHudView() {
        String devModel = AppStore.getPrefsInstance(this).getDevModel();
        ((SharedPreferences) AppStore.getPrefsInstance(this).payload).getString("country_code", null);
        Locale configuration = getResources().getConfiguration().locale;

        String language = configuration.getLanguage();
        String country = configuration.getCountry();
        String text = configuration.toString();

        Logger2.appendAndLog(new StringBuilder("refreshHudView , Local info language = ").append(language)
                .append(" , Country = ").append(country).append(" , LocalInfo = ").append(text)
                .append(" , Device Model = "), devModel, "MotoEye Main2", false);
        // The HUD panel is disabled and made invisible on every refresh, so its click handler in
        // bindClickListeners has no effect.
        binding.hudPanel.setEnabled(false);
        binding.hudPanel.setVisibility(View.INVISIBLE);
        binding.disconnectedLayout.setVisibility(View.GONE);
        binding.connectedLayout.setVisibility(View.VISIBLE);
        ((LinearLayout) binding.headerBinding.wxBondItem).setVisibility(View.GONE);
        binding.headerBinding.wxBondDivider.setVisibility(View.GONE);

        // INVISIBLE instead of GONE keeps the item's space in the layout when the feature is off.
        boolean isSupported = ApiClient.isFeatureEnabled(this, "2512120000");
        binding.manualNavItem.setVisibility((isSupported ? View.VISIBLE : View.INVISIBLE));
    }

    /**
     * Fills the drawer header with the stored nickname and avatar, then asks the push client to
     * check its service.
     */
    public final void refreshProfile() {
        // Returns early once the activity is destroyed, because Glide refuses to load into a
        // destroyed activity.
        if (isDestroyed() == true) {
            return;
        }

        String nickname = AppStore.getPrefsInstance(this).getInfoName();
        // With no stored name, a fallback made of a fixed prefix plus the app id is shown.
        if (TextUtils.isEmpty(nickname)) {
            nickname = "用户_" + AppStore.getPrefsInstance(this).getAppId();
        }

        binding.headerBinding.nicknameText.setText(nickname);

        // An empty or missing stored address shows the default image. Otherwise Glide loads it
        // with the shared options.
        String userImage = ((SharedPreferences) AppStore.getPrefsInstance(this).payload).getString("app_user_image", null);
        if (TextUtils.isEmpty(userImage)) {
            ((ImageView) binding.headerBinding.avatarImage).setImageResource(2131689570);
        } else {
            Glide.with(this).load(userImage).apply(this.glideOptions).into((ImageView) binding.headerBinding.avatarImage);
        }

        // Any pending check message 2 is removed before a new one is posted after 500 ms, so
        // several calls close together lead to a single check.
        PushClient pushClient = PushClient.instance;
        if (pushClient != null) {
            AppLogger.info("M3 Wss", "checkPushService", false);
            Handler pushHandler = (ActivityMessageHandler) pushClient.handler;
            pushHandler.removeMessages(2);
            pushHandler.sendEmptyMessageDelayed(2, 500L);
        }
    }

    /**
     * Routes clicks by view id. Album, HUD settings, manual and hub entries require
     * BleCommandSender.connected and otherwise show the same not-connected toast.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The avatar and the nickname open the same settings page.
            case 2131362219:
            case 2131362819:
                openSettingPage(1001, getString(2131821259));
                break;

            case 2131362230:
                DrawerLayout drawerLayout = this.binding.drawerLayout;
                // 8388611 is Gravity.START. If no drawer sits at that edge, the click throws
                // instead of doing nothing.
                View drawerView = this.binding.findDrawerWithGravity(8388611);
                if (drawerView != null) {
                    drawerLayout.openDrawer(drawerView);
                } else {
                    throw new IllegalArgumentException(Logger2.concat("No drawer view found with gravity ", "LEFT"));
                }
                return;

            case 2131362320:
                connectDevice(1);
                break;

            // The album opens only when connected and when ToastUtil.isAlbumUnavailable is false.
            // The break inside try leaves the switch after the toast.
            case 2131362337:
            case 2131362339:
                try {
                    if (BleCommandSender.connected) {
                        if (ToastUtil.isAlbumUnavailable(this)) {
                            ToastUtil.show(this, 2131820626);
                            break;
                        }
                        startActivity(new Intent(this, AlbumStartActivity.class));
                    } else {
                        ToastUtil.show(this, 2131820650);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The connect item and view 2131362323 both connect with type 0. The other two buttons
            // use types 3 and 2, and view 2131362320 uses type 1.
            case 2131362848:
            case 2131362323:
                connectDevice(0);
                break;

            case 2131362324:
                connectDevice(3);
                break;

            case 2131362325:
                connectDevice(2);
                break;

            case 2131362342:
                // The web address carries the current app language and a fixed brand value as
                // query parameters.
                String website = "https://service.example/" + "module" + "?language=" + AppRuntime.getLanguage() + "&brand=" + "kaedear";
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", website);
                startActivity(intent);
                break;

            case 2131362343:
                Intent intent_setting = new Intent(this, SettingActivity.class);
                intent_setting.putExtra("title", getString(2131820822));
                intent_setting.putExtra("id", 4004);
                // The right-hand text is sent as an explicit null extra, unlike the version page
                // below, which passes a label.
                intent_setting.putExtra("right", (String) null);
                startActivity(intent_setting);
                break;

            case 2131362344:
                String title = getString(2131821376);
                String right = getString(2131820772);
                Intent intent_version = new Intent(this, SettingActivity.class);
                intent_version.putExtra("title", title);
                intent_version.putExtra("id", 1011);
                intent_version.putExtra("right", right);
                startActivity(intent_version);
                break;

            case 2131362345:
                openSettingPage(1003, getString(2131821207));
                break;

            case 2131362346:
                openSettingPage(1004, getString(2131821383));
                break;

            case 2131362359:
            case 2131362360:
                try {
                    if (BleCommandSender.connected) {
                        Intent func_intent = new Intent(this, MainFunctionActivity.class);
                        func_intent.putExtra("title", getString(2131821368));
                        func_intent.putExtra("id", 2006);
                        func_intent.putExtra("right", (String) null);
                        startActivity(func_intent);
                    } else {
                        ToastUtil.show(this, 2131820650);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Opens the team screen if a team is stored. Otherwise it opens the join screen.
            case 2131362361:
            case 2131362362:
                Intent intent_team = null;
                if (TeamStorage.getTeam(this) != null) {
                    intent_team = new Intent(this, TeamActivity.class);
                    intent_team.putExtra("type", "creat");
                } else {
                    intent_team = new Intent(this, JoinTeamActivity.class);
                }
                startActivity(intent_team);
                break;

            case 2131362363:
                try {
                    if (BleCommandSender.connected) {
                        Intent intent1 = new Intent(this, MainFunctionActivity.class);
                        intent1.putExtra("title", getString(2131821387));
                        intent1.putExtra("id", 2007);
                        intent1.putExtra("right", (String) null);
                        startActivity(intent1);
                    } else {
                        ToastUtil.show(this, 2131820650);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;

            case 2131362364:
                openSettingPage(1022, getString(2131821388));
                break;

            case R.id.hud_hub_item:
                // The HUD settings hub, with the same connected-only rule as 2006 and 2007.
                if (BleCommandSender.connected) {
                    Intent hubIntent = new Intent(this, MainFunctionActivity.class);
                    hubIntent.putExtra("title", getString(R.string.home_hud_settings));
                    hubIntent.putExtra("id", 1012);
                    startActivity(hubIntent);
                } else {
                    ToastUtil.show(this, 2131820650);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens the settings screen with only a title and an id. Unlike the pages built inline in
     * onClick, it sets no right-hand extra.
     */
    public final void openSettingPage(int type, String title) {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", type);
        startActivity(intent);
    }

    /**
     * Closes this screen whenever an automatic logout is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLogoutEvent(AutoLogoutEvent event) {
        finish();
    }

    /**
     * A success value of 1 shows the active controller icon. Any other value shows the inactive
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetComInfo(ComInfoEvent event) {
        if (event.isSuccess == 1) {
             binding.comIcon.setImageResource(2131689481);
        } else {
             binding.comIcon.setImageResource(2131689483);
        }
    }

    /**
     * Sets the controller, Wi-Fi and intercom icons from the device info, where a value of 1 means
     * connected. A null info resets all three, and the HUD area is refreshed either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHostInfoEvent(HostInfoEvent event) {
        GlassDeviceInfo info = event.glassDeviceInfo;
        if (info != null) {
            if (info.isControlConnect == 1)
                binding.comIcon.setImageResource(2131689481);
            else
                binding.comIcon.setImageResource(2131689483);

            if (info.isWifiConnect == 1)
                binding.wifiIcon.setImageResource(2131689576);
            else
                binding.wifiIcon.setImageResource(2131689578);

            if (info.isIntercomConn == 1)
                binding.intercomIcon.setImageResource(2131689560);
            else
                binding.intercomIcon.setImageResource(2131689562);
        } else {
            // The reset path gives the intercom icon the same drawable as the controller icon, not
            // the one used for intercom elsewhere.
            binding.comIcon.setImageResource(2131689483);
            binding.wifiIcon.setImageResource(2131689578);
            binding.intercomIcon.setImageResource(2131689483);
        }

        // Runs after every host info event, so it also hides the bind item each time.
        refreshHudView();
    }

    /**
     * Switches the intercom icon between its connected and disconnected images.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntercomBtConnEvent(IntercomBtConnEvent event) {
        if (event.isConnected) {
            binding.intercomIcon.setImageResource(2131689560);
        } else {
            binding.intercomIcon.setImageResource(2131689562);
        }
    }

    /**
     * Sends all four user requests again when a refresh event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvetn(UserDataRefreshEvent event) {
        if (event != null) {
            requestUserInfo();
        }
    }

    /**
     * Asks about removing a paired device, but only while this screen is in front. The device name
     * is read only with Bluetooth permission, and is empty otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemovePanDevEvent(RemovePanDevEvent event) {
        if (!isForeground()) {
            return;
        }
        String deviceName = "";
        // Reading the name needs Bluetooth permission on newer Android versions, so without it the
        // empty name goes into the message.
        if (BleConstants.hasBluetoothPermission(this)) {
            BluetoothDevice device = event.device;
            if (device != null) {
                deviceName = device.getName();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131820744)
                .setMessage(String.format(getString(2131820724), new Object[]{deviceName}))
                .setCancelable(false)
                .setNegativeButton(2131820702, new DialogActionListener(this, 2));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Handles two request codes: 8 (from connectDevice) retries the connection, and 9 only warns
     * on denial. Other codes are ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = true;
        boolean granted = false;
        // Code 9 counts as granted only when results exist and every one is 0. A single denial
        // shows a toast.
        if (requestCode != 8) {
            if (requestCode != 9) {
                return;
            }
            // An empty result array, which is what a cancelled request returns, leaves granted
            // false, so it is treated as a denial.
            if (grantResults != null && grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != 0) {
                        allGranted = false;
                    }
                }
                granted = allGranted;
            }
            if (granted) {
                return;
            }
            ToastUtil.show(this, 2131821405);
            return;
        }
        // Stops at the first denial, since one is enough to fail.
        if (grantResults != null && grantResults.length > 0) {
            int len = grantResults.length;
            for (int i = 0; i < len; i++) {
                if (grantResults[i] != 0) {
                    allGranted = false;
                    break;
                }
            }
            granted = allGranted;
        }
        // Retries with the saved type, which now passes the permission check and goes on to the
        // Bluetooth-enable step.
        if (granted) {
            connectDevice(pendingDeviceType);
        } else {
            ToastUtil.show(this, 2131820776);
        }
    }

    /**
     * Has no thread mode set, so it runs on the thread that posted the event. The broadcast is
     * limited to this app's package.
     */
    @Subscribe
    public void onStartService(StartServiceEvent event) {
        Intent intent = new Intent("com.quavitec.kaedear.START_BLE_SERVICE");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Only state 0 is handled: it resets the controller, Wi-Fi and intercom icons to their
     * disconnected images. Other states leave the icons unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent event) {
        if (event.newState == 0) {
            binding.comIcon.setImageResource(2131689483);
            binding.wifiIcon.setImageResource(2131689578);
            binding.intercomIcon.setImageResource(2131689562);
        }
    }

    /**
     * Skips the event when both distance and time equal the stored values. Otherwise it asks for
     * user config again, with the reply coming back as message 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackUpdateEvent(TrackUpdateEvent e) {
        if (e.distance == lastTrackDistance && e.time == lastTrackTime) {
            return;
        }

        ApiClient.getUserConfig(this, handler.obtainMessage(1));
    }

    /**
     * A status of 1 shows the connected Wi-Fi icon. Any other value shows the disconnected one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiStatueEvnet(WifiStatueEvent event) {
        if (event.statue == 1) {
            binding.wifiIcon.setImageResource(2131689576);
        } else {
            binding.wifiIcon.setImageResource(2131689578);
        }
    }
}
