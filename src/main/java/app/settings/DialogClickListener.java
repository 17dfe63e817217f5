/*
 * Routes positive-button clicks from the settings screen's alert dialogs back to
 * SettingsFragment3, with the type fixed at construction choosing the action: 0 posts a logout
 * request with the stored app token, 1 opens the system overlay-permission screen, and any other
 * value starts a cache-clear thread. Each branch reads the owner fragment's context, activity or
 * strings, so it expects the fragment to be attached when the click arrives.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import app.state.ListBinding;
import app.databinding.WifiConnector;
import app.dialog.CustomAlertDialog;
import app.api.callback.AppStore;

// AlertBuilder 按钮点击回调
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction; SettingsFragment3 passes 0 for its logout dialog and 2 for its
     * clear-cache dialog, and 2 lands in the default branch.
     */
    public final int type;
    public final SettingsFragment3 owner;

    public DialogClickListener(SettingsFragment3 owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                // 退出登录确认
                SettingsFragment3 settingsFragment3 = this.owner;
                settingsFragment3.showLoading(settingsFragment3.getString(2131821038));
                String appToken = AppStore.getPrefsInstance(settingsFragment3.getActivity()).getAppToken();
                // This branch only posts the request; the result goes to a ListBinding built with
                // code 17 and the fragment, and nothing here hides the loading indicator shown
                // above.
                AppStore.addMainListener().post("https://app.example/api/logout", null, appToken, new ListBinding(17, settingsFragment3));
                return;
            }
            case 1: {
                // 悬浮窗权限
                Fragment fragment = this.owner;
                Uri parse = Uri.parse("package:" + fragment.getContext().getPackageName());
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", parse);
                // Request code 1010 is the one SettingsFragment3.onActivityResult checks when the
                // user comes back.
                fragment.startActivityForResult(intent, 1010);
                return;
            }
            default: {
                // 清除缓存确认
                WifiConnector wifiConnector;
                CustomAlertDialog customAlertDialog;
                SettingsFragment3 settingsFragment32;
                // The checkbox state is read only when the dialog is a CustomAlertDialog with a
                // non-null binding, whose url field is cast to CheckBox; any other dialog counts
                // as unchecked.
                boolean isChecked = (!(dialog instanceof CustomAlertDialog) || (wifiConnector = (customAlertDialog = (CustomAlertDialog) dialog).binding) == null)
                        ? false
                        : ((CheckBox) wifiConnector.url).isChecked();
                settingsFragment32 = this.owner;
                // Clearing runs on its own thread, so the click handler returns without waiting
                // for it.
                new CacheClearThread(settingsFragment32, isChecked).start();
                return;
            }
        }
    }
}
