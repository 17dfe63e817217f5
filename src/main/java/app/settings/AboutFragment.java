/*
 * Shows the about screen: app version, update check, home page link, call dialog, and two hidden
 * tap gestures. createView inflates and binds the views, initData registers with EventBus and
 * fills in the version, and bindListeners sends every clickable view to onClick. An update check
 * starts by posting CheckVersionEvent and ends in onVersionUpdataEvent, and updateChecking is
 * shared between them to mark a check the user started here. Both tap gestures share lastClickTime
 * and clickCount, so quick taps on the logo and on the version row feed one counter.
 */
package app.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.databinding.AboutBinding;

import app.dialog.AlertBuilder;
import app.api.callback.AppStore;
import app.settings.BaseFragment;
import app.common.AppConstants;
import app.dialog.UpdateVersionDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.listener.CancelClickListener;
import app.listener.DialogClickListener2;
import app.log.Logger2;
import app.permission.PermissionUtil;
import app.toast.ToastUtil;
import app.util.AppLogger;
import app.util.view.ViewFinder;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.AppVersionInfo;
import com.quavitec.kaedear.event.CheckVersionEvent;
import com.quavitec.kaedear.event.VersionUpdataEvent;
import com.quavitec.kaedear.event.WxBondEvent;
import com.quavitec.kaedear.view.SettingActivity;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 关于界面
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {

    public AboutBinding binding = null;
    public String versionName;
    /**
     * Set when the user starts a check and cleared in onVersionUpdataEvent. While it is set, more
     * update taps post nothing, and a result shows a dialog or toast only while it is set.
     */
    public boolean updateChecking = false;

    /**
     * Timestamp and streak counter for the hidden gestures. A tap inside the window after the
     * previous one raises clickCount, and any slower tap resets it to 0.
     */
    public long lastClickTime = 0;
    public int clickCount = 0;

    @Override
    public final View createView() {
        View view = getLayoutInflater().inflate(2131558509, null, false);
        int id;
        // Each required child is looked up in turn, with id holding the one being checked. A
        // missing view breaks out of this labelled block, so the exception below names that
        // resource. Views that are only checked for presence are not kept in the binding.
        missingId: {
            id = R.id.product_model;
            ImageView productImage = (ImageView) ViewFinder.findChildViewById(id, view);
            if (productImage == null) break missingId;

            id = 2131362245;
            if ((ImageView) ViewFinder.findChildViewById(id, view) == null) break missingId;

            id = R.id.version;
            RelativeLayout versionLayout = (RelativeLayout) ViewFinder.findChildViewById(id, view);
            if (versionLayout == null) break missingId;

            id = 2131362546;
            if ((RelativeLayout) ViewFinder.findChildViewById(id, view) == null) break missingId;

            id = R.id.about_update;
            RelativeLayout updateLayout = (RelativeLayout) ViewFinder.findChildViewById(id, view);
            if (updateLayout == null) break missingId;

            id = 2131362548;
            if ((RelativeLayout) ViewFinder.findChildViewById(id, view) == null) break missingId;

            id = 2131362812;
            TextView versionText = (TextView) ViewFinder.findChildViewById(id, view);
            if (versionText == null) break missingId;

            id = 2131362860;
            if ((TextView) ViewFinder.findChildViewById(id, view) == null) break missingId;

            id = R.id.download_url;
            TextView downloadText = (TextView) ViewFinder.findChildViewById(id, view);
            if (downloadText == null) break missingId;

            id = R.id.call_us;
            TextView callText = (TextView) ViewFinder.findChildViewById(id, view);
            if (callText == null) break missingId;

            id = R.id.home_page;
            TextView homePageText = (TextView) ViewFinder.findChildViewById(id, view);
            if (homePageText == null) break missingId;

            // The inflated root itself becomes the binding root, so the top-level view of the
            // layout must be a RelativeLayout or this cast throws.
            RelativeLayout root = (RelativeLayout) view;
            this.binding = new AboutBinding(root, productImage, versionLayout, updateLayout, versionText,
                    downloadText, callText, homePageText);
            return root;
        }
        // Reached only through a break, when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void initData() {
        // Paired with unregister in onDestroy. Without this registration, onVersionUpdataEvent
        // never receives the result of a check posted from onClick.
        EventBus.getDefault().register(this);
        PackageInfo packageInfo = null;
        Object application = AppConstants.application;
        Context context = getActivity();
        PackageManager manager = context.getPackageManager();
        try {
            // Flags 0 asks for basic package info only, which is enough to read versionName.
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept in a field because the download_url case in onClick formats it again.
        versionName = packageInfo.versionName;
        ((TextView) binding.versionText).setText(versionName);
        Logger2.appendAndLog(new StringBuilder("当前版本："), versionName, "About", false);
    }

    @Override
    public final void bindListeners() {
        ((TextView) binding.callText).setOnClickListener(this);
        ((TextView) binding.homePageText).setOnClickListener(this);
        ((TextView) binding.downloadText).setOnClickListener(this);
        ((RelativeLayout) binding.updateLayout).setOnClickListener(this);

        ((ImageView) binding.productImage).setOnClickListener(this);
        ((RelativeLayout) binding.versionLayout).setOnClickListener(this);
    }

    /**
     * Asks for confirmation before calling. It runs directly when CALL_PHONE is already granted,
     * or from onRequestPermissionsResult once the permission is granted.
     */
    public final void showCallDialog() {
        AlertBuilder builder = new AlertBuilder(getActivity());
        builder.setMessage(R.string.call_tips);
        builder.setPositiveButton(R.string.ok, new DialogClickListener2(1,this));
        builder.setNegativeButton(R.string.cancel, new CancelClickListener(11));
        builder.create().show();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {

            case R.id.about_update://检查更新

                // Stops a second CheckVersionEvent from being posted while one is still
                // outstanding.
                if(!updateChecking){
                    updateChecking = true;
                    EventBus.getDefault().post(new CheckVersionEvent());
                }

                break;

            case R.id.home_page://打开首页

                Uri uri = Uri.parse("http://"+getString(2131821053));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));

                break;

            case R.id.product_model://连续点击图标切换微信绑定入口

                // Trace with the 1000 ms window: the first tap after a pause sets clickCount to 0
                // and each quick follow-up adds one. The seventh tap of a streak reaches 6 and
                // toggles. An eighth makes 7 and does nothing, so one streak toggles only once.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    clickCount++;
                } else {
                    clickCount = 0;
                }
                lastClickTime = System.currentTimeMillis();

                if(clickCount == 6){
                    // Flips the stored wx_bond_item flag, where an absent value counts as false.
                    // It writes with commit, so the value is stored before the toast and before
                    // WxBondEvent is posted.
                    boolean enableWxBond = !((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getBoolean("wx_bond_item", false);
                    SharedPreferences.Editor editor = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).edit();
                    editor.putBoolean("wx_bond_item", enableWxBond);
                    editor.commit();

                    String text = getString(R.string.module_connect)+getString(enableWxBond ? R.string.module_connect_enable : R.string.module_connect_disable);
                    ToastUtil.showText(getActivity(), text);
                    EventBus.getDefault().post(new WxBondEvent());
                }

                AppLogger.info("About", "连续点击次数："+clickCount, false);

                break;

            case R.id.call_us://拨打电话

                // Request code 3 links this request to the check in onRequestPermissionsResult.
                if(PermissionUtil.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 3);
                }else{
                    showCallDialog();
                }

                break;

            case R.id.version:
                /**
                 * 连续快速点击版本号开启输入测试功能，开启后点击进入测试界面
                 */
                if(((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).getBoolean("hid_input_debug", false)){
                    Intent intent = new Intent(getContext(), SettingActivity.class);
                    intent.putExtra("title", "Test");
                    intent.putExtra("id", 1024);
                    startActivity(intent);
                }else {

                    // Counts like the logo gesture, but with a 500 ms window and a strict test for
                    // more than 6. The first quick tap leaves 0, so the eighth tap of a streak
                    // reaches 7 and stores the flag, after which the branch above handles taps.
                    if (System.currentTimeMillis() - lastClickTime < 500) {
                        clickCount++;
                    } else {
                        clickCount = 0;
                    }
                    lastClickTime = System.currentTimeMillis();

                    if(clickCount > 6){
                        SharedPreferences.Editor editor = ((SharedPreferences) AppStore.getPrefsInstance(getContext()).payload).edit();
                        editor.putBoolean("hid_input_debug", true);
                        // The toast appears only when commit reports that the write succeeded.
                        if(editor.commit()){
                            ToastUtil.showMessage(getContext(), "Input testing function has been enabled");
                        }
                    }
                }

                break;
            case R.id.download_url:

                String text = String.format(getString(R.string.download_content), versionName);

                break;

        }
    }

    @Override
    public final void onDestroy() {
        // Unregistering here stops EventBus from delivering version results to a destroyed
        // fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the call request from onClick uses code 3. Every permission and result is logged
        // before the grant is checked.
        if(requestCode == 3){
            StringBuffer sb = new StringBuffer();
            for(String permission : permissions) sb.append(" Permission:").append(permission);
            for(int result : grantResults) sb.append(" Result:").append(result);
            AppLogger.info("About", "onRequestPermissionsResult  "+sb.toString(), false);
            // An empty result array, as for a cancelled request, shows no dialog. Only the first
            // result is tested, because the request names only CALL_PHONE.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                showCallDialog();
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so views and dialogs can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionUpdataEvent(VersionUpdataEvent event){
        AppVersionInfo apkInfo = event.versionInfo;
        // With non-null version info, the update dialog appears only for a check started here. The
        // flag is cleared and the download text shown in both cases, including results of checks
        // posted elsewhere.
        if(apkInfo != null){
            if(updateChecking){
                UpdateVersionDialog dialog = new UpdateVersionDialog(getActivity());
                dialog.apkInfo = apkInfo;
                dialog.show();
            }

            updateChecking = false;
            ((TextView) binding.downloadText).setVisibility(View.VISIBLE);
        }else{
            // A null result is silent unless this screen started the check; in that case the flag
            // is cleared and the latest-version message is shown.
            if(updateChecking){
                updateChecking = false;
                ToastUtil.showTextRes(getContext(), R.string.update_For_latest_version);
            }
        }
    }
}
