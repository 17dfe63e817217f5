/*
 * Settings screen fragment: it builds its layout, wires five rows to one click handler, and routes
 * them to two SettingActivity pages, a web page, a logout confirmation or a cache-clear
 * confirmation. Cache clearing needs both external-storage permissions; when either is missing it
 * requests them with code 4, and onRequestPermissionsResult shows the dialog only if all are
 * granted. Confirmed dialogs call back through DialogClickListener, while the main-looper
 * SettingsHandler reads cacheSize and binding to show the cache size. initData and bindListeners
 * both use binding, which only createView sets.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.quavitec.kaedear.view.SettingActivity;
import com.quavitec.kaedear.view.WebViewActivity;

import java.io.File;

import app.permission.PermissionUtil;
import app.log.Logger2;
import app.databinding.AppSettingsBinding;
import app.dialog.AlertBuilder;
import app.api.callback.AppStore;
import app.listener.CancelClickListener;
import app.listener.DataLoadThread;
import app.cache.CachePaths;
import runtime.AppRuntime;
import app.util.view.ViewFinder;
import app.toast.ToastUtil;
import app.settings.BaseFragment;
import app.util.AppLogger;

public class SettingsFragment3 extends BaseFragment implements View.OnClickListener {
    /**
     * Set only by createView; null until then.
     */
    public AppSettingsBinding binding = null;
    public int[] clickableIds = null;
    /**
     * Read by SettingsHandler type 0 on message 0: zero or less shows an empty label, anything
     * larger a formatted size.
     */
    public long cacheSize = 0;
    public File logDir = null;

    /**
     * Bound to the main looper so its handleMessage can update views even when messages are sent
     * from worker threads; type 0 selects the settings branch.
     */
    public final SettingsHandler handler = new SettingsHandler(this, Looper.getMainLooper(), 0);

    @Override
    public final View createView() {
        // Each required child is looked up in turn, with i holding the id currently checked, so
        // the first missing view decides which resource name the exception reports.
        View inflate = getLayoutInflater().inflate(2131558533, null, false);
        int i = 2131362550;
        if (((RelativeLayout) ViewFinder.findChildView(2131362550, inflate)) != null) {
            i = 2131362551;
            if (((RelativeLayout) ViewFinder.findChildView(2131362551, inflate)) != null) {
                i = 2131362554;
                if (((RelativeLayout) ViewFinder.findChildView(2131362554, inflate)) != null) {
                    i = 2131362561;
                    if (((RelativeLayout) ViewFinder.findChildView(2131362561, inflate)) != null) {
                        i = 2131362563;
                        if (((RelativeLayout) ViewFinder.findChildView(2131362563, inflate)) != null) {
                            i = 2131362569;
                            if (((RelativeLayout) ViewFinder.findChildView(2131362569, inflate)) != null) {
                                i = 2131362700;
                                Switch switchView = (Switch) ViewFinder.findChildView(2131362700, inflate);
                                if (switchView != null) {
                                    i = 2131362811;
                                    TextView textView = (TextView) ViewFinder.findChildView(2131362811, inflate);
                                    if (textView != null) {
                                        this.binding = new AppSettingsBinding((ScrollView) inflate, switchView, textView, 5);
                                        return (ScrollView) inflate;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some required child is missing; e.g. if the switch is absent, i is
        // still 2131362700 and that id's resource name is used.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void initData() {
        // These five row ids all get this fragment as listener; onClick tells them apart by view
        // id.
        this.clickableIds = new int[]{2131362551, 2131362554, 2131362569, 2131362550, 2131362561};
        CachePaths.ensureThumbDir(getContext());
        // Path is the external cache directory, a separator, then log.
        this.logDir = new File(Logger2.join(new StringBuilder().append(getContext().getExternalCacheDir().getAbsolutePath()), File.separator, "log"));
        boolean checked = false;
        int i = 0;
        while (true) {
            int[] iArr = this.clickableIds;
            if (i >= iArr.length) {
                break;
            }
            ((ScrollView) this.binding.root).findViewById(iArr[i]).setOnClickListener(this);
            i++;
        }
        new DataLoadThread(4, this).start();
        // The stored flag defaults to true when absent, but the switch shows it only if overlay
        // permission is granted; without permission the switch is forced off and an info line is
        // logged.
        final boolean z = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getBoolean("Virtual_Key", true);
        if (!Settings.canDrawOverlays(getContext())) {
            AppLogger.info("MotoEye Settings", "用户没有开启悬浮窗权限，无法正常显示虚拟键盘！", false);
        } else {
            checked = z;
        }
        ((Switch) this.binding.switchView).setChecked(checked);
    }

    @Override
    public final void bindListeners() {
        ((Switch) this.binding.switchView).setOnCheckedChangeListener(new SwitchChangeListener(this, 1));
    }

    /**
     * The checkbox starts checked; on confirm, DialogClickListener type 2 reads its state and
     * passes it to CacheClearThread.
     */
    public final void showClearCacheDialog() {
        Context context = getActivity();
        AlertBuilder alertBuilder = new AlertBuilder(context);
        alertBuilder.setTitle(2131821151);
        alertBuilder.setMessage(2131821152);
        alertBuilder.checkBoxText = context.getString(2131821150);
        alertBuilder.checkBoxChecked = true;
        alertBuilder.hasCheckBox = true;
        alertBuilder.setNegativeButton(2131820662, new CancelClickListener(23));
        alertBuilder.setPositiveButton(2131820702, new DialogClickListener(this, 2));
        alertBuilder.create().show();
    }

    /**
     * Depth-first: each subdirectory is emptied before its own delete call, since File.delete
     * refuses non-empty directories. The root itself is only scheduled with deleteOnExit, and the
     * results of the individual delete calls are ignored, so true means only that no exception was
     * thrown.
     */
    public static boolean deleteRecursively(File file) {
        try {
            // listFiles returns null for a non-directory or on an I/O error; then only the
            // deleteOnExit and logging steps run.
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].isDirectory()) {
                        deleteRecursively(listFiles[i]);
                    }
                    listFiles[i].delete();
                }
            }
            file.deleteOnExit();
            AppLogger.error("Settings", "File Folder delete Success :" + file.getAbsolutePath(), false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("Settings", "File Folder delete Fail :" + file.getAbsolutePath(), false);
            return false;
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // 1010 matches the request code used by DialogClickListener type 1.
        if (i == 1010) {
            Settings.canDrawOverlays(getContext());
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case 2131362550: {
                String string = getString(2131821379);
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("title", string);
                intent.putExtra("id", 1013);
                startActivity(intent);
                return;
            }
            case 2131362551: {
                String string = getString(2131821126);
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("title", string);
                intent.putExtra("id", 1015);
                intent.putExtra("right", getString(2131821160));
                startActivity(intent);
                return;
            }
            case 2131362554: // Clear Cache
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) when granted; both read and
                // write must be granted for the dialog to show directly.
                if (PermissionUtil.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE") == 0 && PermissionUtil.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    showClearCacheDialog();
                    return;
                } else {
                    // Request code 4 is the only one onRequestPermissionsResult acts on.
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 4);
                    return;
                }
            case 2131362561: { // Logout
                AlertBuilder builder = new AlertBuilder(getActivity());
                builder.setTitle(2131821196);
                builder.setMessage(2131821194);
                builder.setNegativeButton(2131820662, new CancelClickListener(22));
                builder.setPositiveButton(2131820702, new DialogClickListener(this, 0));
                builder.create().show();
                return;
            }
            case 2131362569: {
                // The current app language goes into the query string so the page can match it.
                String url = "https://app.example/moduleOne?language=" + AppRuntime.getLanguage() + "&brand=sample";
                Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                intent2.putExtra("url", url);
                startActivity(intent2);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 4) {
            return;
        }
        boolean isGranted = false;
        // A null or empty result array, as Android delivers when the request is interrupted,
        // counts as denied; otherwise every entry must be 0, so {0, -1} gives false.
        if (grantResults != null && grantResults.length > 0) {
            isGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != 0) {
                    isGranted = false;
                }
            }
        }
        if (isGranted) {
            showClearCacheDialog();
        } else {
            ToastUtil.showTip(getActivity(), 2131821212);
        }
    }
}
