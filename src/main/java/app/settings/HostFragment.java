/*
 * Lists supported Bluetooth LE devices found by a scan, then waits for the chosen device's host
 * information, driven by EventBus events handled on the main thread. createView builds the nested
 * view binding. initData registers on the bus and either shows the loading state when a link
 * already exists, or enables the adapter, checks runtime permissions and starts a scan.
 * bindListeners wires the footer rescan button and the scan_button view. Scan events fill the
 * devices list behind the adapter, placing the saved device first, while connection, discovery and
 * host-info events show or dismiss the single shared progress dialog and pass results to the
 * handler.
 */
package app.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavitec.bluetooth.event.BleErrorEvent;
import com.quavitec.bluetooth.event.BtMessageEvent;
import com.quavitec.bluetooth.event.DeviceScanEvent;
import com.quavitec.bluetooth.event.ServiceDiscoveredEvent;
import com.quavitec.bluetooth.event.ServicesDiscoverErrorEvent;
import com.quavitec.bluetooth.event.StateChangeEvent;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.event.BleDataErrorEvent;
import com.quavitec.kaedear.event.GetDevInfoFailEvent;
import com.quavitec.kaedear.event.HostInfoEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.album.WifiAdapter;
import app.databinding.WifiConnector;
import app.databinding.HostContentBinding;
import app.dialog.AlertBuilder;
import app.dialog.ItemClickHandler;
import app.listener.CancelClickListener;
import app.ui.handler.ActivityMessageHandler;
import app.util.AppLogger;
import app.util.view.ViewFinder;
import app.bluetooth.BleCommandSender;
import app.bluetooth.central.BleCentreManager;
import app.api.callback.AppStore;
import app.model.BluetoothDeviceItem;
import app.toast.ToastUtil;
import app.log.Logger2;
import app.request.ApiRequest;
import app.permission.PermissionUtil;

public class HostFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the views found by createView. It stays null until createView succeeds, and initData
     * and the event handlers dereference it, so they must not run before it.
     */
    public WifiConnector binding = null;
    /**
     * Scan results shown by the list. The adapter reads this same list, so every change is
     * followed by notifyDataSetChanged; the saved device is inserted at index 0 and others are
     * appended.
     */
    public final ArrayList devices = new ArrayList();
    /**
     * Set from the BLE manager the first time the link reaches state 2, and never replaced
     * afterwards.
     */
    public BluetoothDevice connectedDevice;

    /**
     * The one progress dialog shared by the loading, reconnecting and restart states; showProgress
     * reuses it while it is showing.
     */
    public ProgressDialog progressDialog;
    /**
     * Bound to the main looper, so messages sent here from bus callbacks (what 2 with host info,
     * the delayed what 10) are handled on the UI thread.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 23);

    public BleCentreManager bleManager;
    public Button footerButton;
    public WifiAdapter adapter;

    /**
     * Set to true by the first complete service discovery and never reset.
     */
    public boolean serviceDiscovered;
    /**
     * Once true, a reason-2 host-info failure no longer closes the activity.
     */
    public boolean hostInfoReceived;
    /**
     * Set in onDestroy so a late reason-2 failure event does not call finish for a page already
     * being torn down.
     */
    public boolean destroyed;
    /**
     * Initialize the view in the fragment and bind it to {@link #binding}
     *
     * @return the view
     */
    @Override
    public final View createView() {
        // The header layout is inflated without a parent. Each required child is then looked up,
        // and a missing one raises a NullPointerException naming its resource.
        View inflate = this.getLayoutInflater().inflate( R.layout.wifi_row_header, null, false );
        // i tracks the outer ID being checked, so the final throw names whichever of apply, back,
        // footer, login_footer_container or login_layout was absent.
        int i = R.id.apply;
        View findViewById = ViewFinder.find( R.id.apply, inflate );
        if (findViewById != null) {
            // look up the views of the included host content layout
            HostContentBinding bind = null;
            // contentId is advanced before each lookup inside the included layout. For example, if
            // the view with ID 2131362319 is missing, the exception after the chain names that
            // resource.
            int contentId = R.id.scan_button;
            Button scanButton = (Button) ViewFinder.find( R.id.scan_button, findViewById );
            if (scanButton != null) {
                contentId = 2131362194;
                if ((RelativeLayout) ViewFinder.find( 2131362194, findViewById ) != null) {
                    contentId = 2131362319;
                    LinearLayout linearLayout = (LinearLayout) ViewFinder.find( 2131362319, findViewById );
                    if (linearLayout != null) {
                        contentId = 2131362527;
                        RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.find( 2131362527, findViewById );
                        if (relativeLayout != null) {
                            contentId = 2131362578;
                            if ((RelativeLayout) ViewFinder.find( 2131362578, findViewById ) != null) {
                                contentId = 2131362579;
                                if ((RelativeLayout) ViewFinder.find( 2131362579, findViewById ) != null) {
                                    contentId = 2131362793;
                                    TextView firstText = (TextView) ViewFinder.find( 2131362793, findViewById );
                                    if (firstText != null) {
                                        contentId = 2131362795;
                                        TextView secondText = (TextView) ViewFinder.find( 2131362795, findViewById );
                                        if (secondText != null) {
                                            contentId = 2131362880;
                                            TextView thirdText = (TextView) ViewFinder.find( 2131362880, findViewById );
                                            if (thirdText != null) {
                                                contentId = 2131362881;
                                                TextView fourthText = (TextView) ViewFinder.find( 2131362881, findViewById );
                                                if (fourthText != null) {
                                                    contentId = 2131362882;
                                                    TextView fifthText = (TextView) ViewFinder.find( 2131362882, findViewById );
                                                    if (fifthText != null) {
                                                        contentId = 2131362883;
                                                        TextView sixthText = (TextView) ViewFinder.find( 2131362883, findViewById );
                                                        if (sixthText != null) {
                                                            contentId = 2131362884;
                                                            TextView seventhText = (TextView) ViewFinder.find( 2131362884, findViewById );
                                                            if (seventhText != null) {
                                                                contentId = 2131362885;
                                                                TextView eighthText = (TextView) ViewFinder.find( 2131362885, findViewById );
                                                                if (eighthText != null) {
                                                                    contentId = 2131362886;
                                                                    TextView ninthText = (TextView) ViewFinder.find( 2131362886, findViewById );
                                                                    if (ninthText != null) {
                                                                        contentId = 2131362893;
                                                                        if ((TextView) ViewFinder.find( 2131362893, findViewById ) != null) {
                                                                            contentId = 2131362894;
                                                                            TextView tenthText = (TextView) ViewFinder.find( 2131362894, findViewById );
                                                                            if (tenthText != null) {
                                                                                // The content binding is built only when every
                                                                                // nested lookup succeeds; the three RelativeLayouts
                                                                                // and one TextView that are only checked for
                                                                                // presence are not passed in.
                                                                                bind = new HostContentBinding( (LinearLayout) findViewById, scanButton, linearLayout,
                                                                                        relativeLayout, firstText, secondText, thirdText, fourthText,
                                                                                        fifthText, sixthText, seventhText, eighthText, ninthText,
                                                                                        tenthText );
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
            // bind stays null exactly when some nested lookup failed, and contentId then holds
            // that view's ID.
            if (bind == null) {
                throw new NullPointerException( "Missing required view with ID: ".concat( findViewById.getResources().getResourceName( contentId ) ) );
            }
            i = R.id.back;
            ListView findViewById2 = (ListView) ViewFinder.find( R.id.back, inflate );
            if (findViewById2 != null) {
                i = R.id.footer;
                View findViewById3 = ViewFinder.find( R.id.footer, inflate );
                if (findViewById3 != null) {
                    // The progress bar is looked up inside the footer, not the root. Its absence
                    // throws here with its own ID, because i still names the footer.
                    ProgressBar progressBar = (ProgressBar) ViewFinder.find( R.id.login_progress, findViewById3 );
                    if (progressBar != null) {
                        ApiRequest nw = new ApiRequest( 4, (RelativeLayout) findViewById3, progressBar );
                        i = R.id.login_footer_container;
                        RelativeLayout resultLayout = (RelativeLayout) ViewFinder.find( R.id.login_footer_container, inflate );
                        if (resultLayout != null) {
                            i = R.id.login_layout;
                            TextView findViewById5 = (TextView) ViewFinder.find( R.id.login_layout, inflate );
                            if (findViewById5 != null) {
                                // The root is cast to RelativeLayout, so the header layout must
                                // have a RelativeLayout root or this throws ClassCastException.
                                this.binding = new WifiConnector( (RelativeLayout) inflate, bind, findViewById2, nw, resultLayout, findViewById5, 9 );
                                return inflate;
                            }
                        }
                    } else {
                        throw new NullPointerException( "Missing required view with ID: ".concat( findViewById3.getResources().getResourceName( R.id.login_progress ) ) );
                    }
                }
            }
        }
        // Reached when any outer lookup returns null; i then holds the ID of the first missing
        // view.
        throw new NullPointerException( "Missing required view with ID: ".concat( inflate.getResources().getResourceName( i ) ) );
    }

    /**
     * Initialize data of the view here
     */
    @Override
    public final void initData() {
        // Registering before the scan starts lets events posted during this setup reach the
        // handlers below; onDestroy undoes it.
        EventBus.getDefault().register( this );
        this.bleManager = BleCentreManager.getInstance( this.getActivity() );
        // The adapter shares the devices list by reference and gets this fragment as its callback,
        // so items added to devices appear after notifyDataSetChanged.
        WifiAdapter deviceAdapter = new WifiAdapter( 0 );
        deviceAdapter.context = this.getActivity();
        deviceAdapter.items = this.devices;
        deviceAdapter.callback = this;
        this.adapter = deviceAdapter;
        ((ListView) binding.method).setAdapter( this.adapter );

        // An existing connection skips scanning entirely: the list and footer are hidden, the host
        // content is shown under a loading dialog, and message 10 follows after 200 ms.
        boolean fileExist = BleCommandSender.connected;
        View inflate = View.inflate( HostFragment.this.getActivity(), R.layout.delete_cancel_dialog_button, null );
        // footerButton is assigned only here and bindListeners sets its listener, so bindListeners
        // must run after initData.
        this.footerButton = (Button) inflate.findViewById( R.id.btn_cancel );
        ((ListView) binding.method).addFooterView( inflate );
        if (fileExist) {
            HostFragment.this.showProgress( this.getString( R.string.data_loading ) );
            ((RelativeLayout) ((ApiRequest) binding.manager).firstView).setVisibility( View.GONE );
            ((RelativeLayout) binding.networkCallback).setVisibility( View.VISIBLE );
            ((HostContentBinding) binding.url).root.setVisibility( View.VISIBLE );
            ((ListView) binding.method).setVisibility( View.GONE );
            this.footerButton.setVisibility( View.GONE );
            ((TextView) binding.connectivityManager).setVisibility( View.GONE );
            this.handler.sendEmptyMessageDelayed( 10, 200 );
        } else {
            // Without a link, the adapter is switched on if needed, the scan list and its header
            // become visible, and a scan starts once permissions allow.
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!defaultAdapter.isEnabled()) {
                defaultAdapter.enable();
            }
            ((RelativeLayout) binding.networkCallback).setVisibility( View.GONE );
            ((TextView) binding.connectivityManager).setVisibility( View.GONE );
            ((ListView) binding.method).setVisibility( View.VISIBLE );
            ((RelativeLayout) ((ApiRequest) binding.manager).firstView).setVisibility( View.VISIBLE );
            checkPermissionsAndScan();
        }
        ((ListView) binding.method).setOnItemClickListener( new ItemClickHandler( this, 4 ) );
    }

    /**
     * Bind the listeners of the view here
     */
    @Override
    public final void bindListeners() {
        // Needs footerButton, which initData creates; the second listener goes on the scan_button
        // view in the host content.
        this.footerButton.setOnClickListener( this );
        ((Button) ((HostContentBinding) binding.url).scanButton).setOnClickListener( this );
    }

    /**
     * Starts a scan only when every permission the running Android version needs is granted.
     * Otherwise it requests them and stops, and onRequestPermissionsResult starts the scan later.
     * Request code 10 covers the four permissions asked on Android 12 and later; code 9 covers the
     * two location permissions on older versions.
     */
    public final void checkPermissionsAndScan() {
        // Android 12 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtil.checkPermission( getContext(), Manifest.permission.BLUETOOTH_SCAN ) != PackageManager.PERMISSION_GRANTED
                    ||
                    PermissionUtil.checkPermission( getContext(), Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED
                    ||
                    PermissionUtil.checkPermission( getContext(), Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED
                    ||
                    PermissionUtil.checkPermission( getContext(), Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
                // All four permissions are requested again even if only one is missing.
                requestPermissions( new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 10 );
                return;
            }
        } else {
            if (PermissionUtil.checkPermission( getContext(), Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ||
                    PermissionUtil.checkPermission( getContext(), Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions( new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 9 );
                return;
            }
        }
        // startScan returns a status that handleBluetoothStatus turns into a dialog, a settings
        // screen or nothing.
        handleBluetoothStatus(bleManager.startScan());
    }

    /**
     * Update the UI on click event
     *
     * @param view the clicked view
     */
    @Override
    public final void onClick(View view) {

        // The footer button rescans from an empty list, the scan_button opens a confirmation
        // dialog, and clicks from any other view are ignored.
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            // Clearing first keeps devices from the last scan from staying listed, since the
            // duplicate check only compares against what is still in the list.
            this.devices.clear();
            this.adapter.notifyDataSetChanged();
            checkPermissionsAndScan();
        } else {
            if (id != R.id.scan_button) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder( this.getActivity() );
            // The dialog is cancelable; confirm hands control to DeviceDialogListener with action
            // 2, and cancel goes to CancelClickListener.
            builder.setTitle( R.string.bluetooth_disconnected ).setMessage( R.string.disconnect_hint ).setCancelable( true ).setNegativeButton( R.string.common_cancel, new CancelClickListener( 17 ) ).setPositiveButton( R.string.common_confirm, new DeviceDialogListener( this, 2 ) );
            builder.create().show();
        }
    }

    /**
     * Destroy the fragment, unregister from the event bus and dismiss the progress dialog.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Marks the page as gone so onGetDevInfoFailEvent will not finish the activity for it.
        this.destroyed = true;
        // Balances the register call in initData; otherwise the bus keeps a reference to this
        // fragment and keeps calling its handlers.
        EventBus.getDefault().unregister(this );
        this.dismissProgress();
    }

    /**
     * Hides the progress dialog and reports the connection failure.
     *
     * @param bleErrorEvent event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleErrorEvent( BleErrorEvent bleErrorEvent) {
        // Only closes the dialog and shows a toast; no retry or rescan is started.
        dismissProgress();
        ToastUtil.show(getActivity(), R.string.connect_fail);
    }

    /**
     * On complete discovery shows the loading dialog and schedules message 10,
     * otherwise reports the failure.
     *
     * @param serviceDiscoveredEvent event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceDiscoveredEvent( ServiceDiscoveredEvent serviceDiscoveredEvent) {
        AppLogger.info("MotoEye HostFrag", "onServiceDiscoveredEvent ", false);
        // Only a complete discovery counts as success. Any other result shows connect_failed and
        // leaves an open progress dialog showing.
        if (serviceDiscoveredEvent.isDiscoverComplete) {
            ToastUtil.showLong( this.getActivity(), R.string.connect_success );
            this.showProgress( this.getString( R.string.data_loading ) );
            // Message 10 is posted after 3 s here, against 200 ms in initData when a link already
            // exists.
            this.handler.sendEmptyMessageDelayed( 10, 3000L );
            if (!this.serviceDiscovered) {
                this.serviceDiscovered = true;
            }
            return;
        }
        ToastUtil.show( this.getActivity(), R.string.connect_failed );
    }

    /**
     * Hides the progress dialog and reports the connection failure.
     *
     * @param ignoredEvent the service discover error event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServicesDiscoverErrorEvent( ServicesDiscoverErrorEvent ignoredEvent ) {
        dismissProgress();
        ToastUtil.show(getActivity(), R.string.connect_fail);
    }

    /**
     * Adds a scanned device to the list when its name starts with a supported device type.
     *
     * @param scanEvent event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlueScanResultEvent( DeviceScanEvent scanEvent) {
        // Each scan event builds a fresh item. A device already in the list is dropped through
        // contains, which relies on how BluetoothDeviceItem defines equality.
        BluetoothDeviceItem item = new BluetoothDeviceItem();
        item.selected = false;
        item.address = scanEvent.address;
        item.name = scanEvent.name;
        item.bluetoothDevice = scanEvent.bluetoothDevice;
        ArrayList arrayList = this.devices;
        // Nameless devices are dropped, because support is judged only by the name prefix.
        if (!arrayList.contains( item )&& !TextUtils.isEmpty( item.name ) ) {
            String str = item.name;
            String[] stringArray = this.getResources().getStringArray( R.array.motoeye_dev_names );
            int length = stringArray.length;
            int i = 0;
            while (i < length) {
                String str2 = stringArray[i];
                // An entry matches either directly or behind an LE_ prefix: with entry X1, both
                // X1-abc and LE_X1-abc are accepted, while abc-X1 is not.
                if (str.startsWith( str2 ) || str.startsWith( "LE_".concat( str2 )  ) ) {
                    Logger2.log("isSupportDev, Dev Type = ", str2, "MotoEye HostFrag", false);
                    // The address saved under app_ble_address marks the previously used device. A
                    // match goes first and is preselected; with no saved address, every item is
                    // appended unselected.
                    String string = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getString("app_ble_address", null);
                    if (!item.address.equals(string)) {
                        item.selected = false;
                        arrayList.add(item);
                    } else {
                        item.selected = true;
                        arrayList.add(0, item);
                    }
                    this.adapter.notifyDataSetChanged();
                    // Returns on the first matching entry, so a device is added at most once per
                    // event.
                    return;
                }
                ++i;
            }
        }
    }

    // 1 opens the Bluetooth settings, 2 shows a hint dialog, 3 opens the app details settings
    public final void handleBluetoothStatus(int state) {
        // Statuses other than 1, 2 and 3 are ignored.
        switch (state) {
            case 2:
                AlertBuilder builder = new AlertBuilder( this.getActivity() );
                builder.setTitle( R.string.warning );
                builder.setMessage( R.string.bluetooth_connect_location_authority );
                // Both buttons go to DeviceDialogListener: cancel with action 1 and the settings
                // button with action 0.
                builder.setNegativeButton( R.string.common_cancel, new DeviceDialogListener( this, 1 ) );
                builder.setPositiveButton( R.string.setting, new DeviceDialogListener( this, 0 ) );
                builder.create().show();
                return;
            case 3:
                Intent intent = new Intent();
                intent.addFlags( 268435456 );
                intent.setAction( "android.settings.APPLICATION_DETAILS_SETTINGS" );
                // The package URI points the details screen at this app, where the user can change
                // its permissions.
                Uri fromParts = Uri.fromParts( "package", this.getActivity().getPackageName(), null );
                intent.setData( fromParts );
                startActivity( intent );
                return;
            case 1:
                // If the settings screen cannot be opened, the user sees bluetooth_not_available;
                // the enable_bluetooth toast below is shown in both cases.
                try {
                    startActivity( new Intent( "android.settings.BLUETOOTH_SETTINGS" ) );
                } catch (Exception e) {
                    ToastUtil.show(getContext(), R.string.bluetooth_not_available);
                }
                ToastUtil.show(getContext(), R.string.enable_bluetooth);
                return;
            default:
        }
    }

    /**
     * Starts the scan once all requested permissions are granted.
     *
     * @param requestCode requestCode
     * @param permissions permissions
     * @param grantResults grantResults
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // isGranted stays 0 when grantResults is null or empty, which Android delivers when a
        // request is interrupted, so that case counts as refused.
        int isGranted = 0;
        switch (requestCode) {
            case 9:
                if (grantResults != null && grantResults.length > 0) {
                    isGranted = 1;  // 默认授权通过
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            isGranted = 0; // 授权失败
                            break;
                        }
                    }
                }
                // A refused pre-Android-12 request shows a hint, while a refused code-10 request
                // below returns without any message.
                if (isGranted == 0) {
                    ToastUtil.showLong(getActivity(), R.string.device_permission_hint);
                    return;
                }
                break;
            case 10:
                if (grantResults != null && grantResults.length > 0) {
                    isGranted = 1;  // 默认授权通过
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            isGranted = 0; // 授权失败
                            break;
                        }
                    }
                }
                if (isGranted == 0) {
                    return;
                }
                break;
            // Request codes this fragment did not send are ignored.
            default:
                return;
        }
        // Reached only when every result was granted; the scan then runs as in
        // checkPermissionsAndScan.
        handleBluetoothStatus(bleManager.startScan());
    }

    public final void showProgress(String text) {
        // A new dialog is made only when none is showing; otherwise the visible one just gets the
        // new text, so repeated calls never stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(text);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        } else {
            progressDialog.setMessage(text);
        }
    }

    public final void dismissProgress() {
        // After this call progressDialog is never null, even if no dialog was shown before.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.dismiss();
    }

    /**
     * Ends the connecting state of the page: the connecting or loading dialog goes away. Runs
     * when the host info arrives and when a tapped device turns out to be connected already.
     */
    public final void resetConnectionUi() {
        this.dismissProgress();
    }

    /**
     * Logs BLE data errors.
     *
     * @param dataError error event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDataErrorEvent( BleDataErrorEvent dataError) {
        AppLogger.info("MotoEye HostFrag", "onBleDataErrorEvent ---- error count = " + dataError.errorCount, false);
        // Only the isError flag adds a second log line; the page itself is not changed.
        if (dataError.isError) {
            AppLogger.info("MotoEye HostFrag", "WHAT_CONNECT_BLE ---- onBleDataErrorEvent", false);
        }
    }

    /**
     * Updates the scan progress, bond state and restart hint for Bluetooth messages.
     *
     * @param msgEvent event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtMessageEvent( BtMessageEvent msgEvent) {
        // A null event is ignored, and so is any what value other than 1, 2, 3, 4 and 6.
        if (msgEvent != null) {
            switch (msgEvent.what) {
                // Values 1 and 2 show and hide the progress bar held by binding.manager.
                case 1:
                    ((ProgressBar) ((ApiRequest) binding.manager).secondView).setVisibility( View.VISIBLE );
                    return;
                case 2:
                    ((ProgressBar) ((ApiRequest) binding.manager).secondView).setVisibility( View.GONE );
                    return;
                case 3:
                    // An empty saved address is treated as a failed bond: any showing dialog is
                    // closed and ble_bonded_fail is shown. With an address, only a log line is
                    // written.
                    String string = ((SharedPreferences) AppStore.getPrefsInstance(this.getActivity()).payload).getString("app_ble_address", null);
                    if (TextUtils.isEmpty( string )) {
                        Dialog dialog = this.progressDialog;
                        if (dialog != null && dialog.isShowing()) {
                            this.dismissProgress();
                        }
                        ToastUtil.showLong(this.getActivity(), R.string.ble_bonded_fail);
                        return;
                    }
                    Logger2.log("Bond device is not null , ", string, "MotoEye HostFrag", false);
                    return;
                case 4:
                    // The restart text is shown only while the manager reports a Bluetooth
                    // restart; otherwise the message is ignored.
                    if (this.bleManager.restarting) {
                        this.showProgress(this.getString(R.string.restart_bt));
                        return;
                    }
                    return;
                case 6:
                    // Only arg1 equal to 1 is read. The first byte is logged as the connect count
                    // and the second as the protocol version, so the array is expected to hold at
                    // least two bytes.
                    if (msgEvent.arg1 == 1) {
                        byte[] bArr = (byte[]) msgEvent.getObj();
                        if (bArr != null) {
                            byte b = bArr[0];
                            byte b2 = bArr[1];
                            StringBuilder sb2 = new StringBuilder("BLE connect count :");
                            sb2.append((int) bArr[0]);
                            sb2.append("  ， 协议版本：");
                            sb2.append((int) b2);
                            AppLogger.info("MotoEye HostFrag", sb2.toString(), false);
                            return;
                        }
                        AppLogger.error("MotoEye HostFrag", "BLE ，Devices State is null ！", false);
                        return;
                    }
                    return;
            }
        }
    }

    /**
     * Forwards the received host info to the handler.
     *
     * @param hostInfoEvent event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHostInfoEvent( HostInfoEvent hostInfoEvent) {
        // The host info travels as message 2 to the main-looper handler, which handles it after
        // this callback returns.
        Message message = new Message();
        message.what = 2;
        message.obj = hostInfoEvent.glassDeviceInfo;
        this.handler.sendMessage(message);
        // Keeps a later reason-2 failure from closing the activity.
        this.hostInfoReceived = true;
    }

    /**
     * service get devInfo fail event
     *
     * @param getDevInfoFailEvent event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetDevInfoFailEvent( GetDevInfoFailEvent getDevInfoFailEvent) {
        int cancelReason = getDevInfoFailEvent.reason;
        // Reasons 0 and 1 end the wait with a timeout toast. Reason 2 closes the activity only if
        // no host info arrived and the fragment is still alive; any other reason is ignored.
        if (cancelReason == 0 || cancelReason == 1) {
            this.dismissProgress();
            ToastUtil.show(getActivity(), R.string.connect_time_out);
        } else if (cancelReason == 2 && !this.hostInfoReceived && !this.destroyed) {
            AppLogger.error("MotoEye HostFrag", "Exit Current page on get Hostinfo timeout", false);
            this.getActivity().finish();
        }
    }

    /**
     * Reacts only to the new state. On 0 it shows the reconnecting or restart text when the
     * matching flag is set, and otherwise dismisses the dialog. On 2 it records the manager's
     * device if none is held yet, and other states change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent( StateChangeEvent stateChangeEvent) {
        int oldStat = stateChangeEvent.oldState;
        int newStat = stateChangeEvent.newState;
        if (newStat == 0) {
            // When both flags are set, auto-reconnect wins and the reconnecting text is shown.
            int torchResId = stateChangeEvent.isAutoReConnect ? R.string.ble_reconnecting
                    : stateChangeEvent.isRestartBluetooth ? 2131820713 : 0;
            // A resource ID of 0 stands for no message, which closes the dialog instead.
            if (torchResId != 0) {
                this.showProgress(this.getString(torchResId));
            } else {
                this.dismissProgress();
            }
        } else {
            if (newStat == 2 && connectedDevice == null) {
                this.connectedDevice = this.bleManager.device;
            }
        }
    }
}
