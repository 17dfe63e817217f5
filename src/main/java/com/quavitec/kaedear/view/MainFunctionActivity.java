/*
 * Hosts one page, chosen by the "id" intent extra, in the frame container and styles the toolbar
 * around it. Id 2002 gets a colored bar with light text and its own back icon; other ids get a
 * light bar with dark icons. A page is added only when a "title" extra is present. Ids 1012, 2003,
 * 2006 and 2007 each map to one fragment type, and any other id adds none. Back presses go to the
 * current fragment first. The activity closes on an AutoLogoutEvent, and also on a
 * StateChangeEvent with newState 0 when its id is 2001 or 2006.
 */
package com.quavitec.kaedear.view;

import app.settings.BaseFragment;
import androidx.core.content.ContextCompat;
import app.databinding.HeaderHolder;
import app.dialog.TypedHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.settings.AlbumHomeFragment;
import app.settings.SettingsFragment;
import app.settings.SettingsFragment2;
import app.settings.TpmActivity;
import app.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import app.util.view.ViewFinder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavitec.base.BaseActivity;
import com.quavitec.bluetooth.event.StateChangeEvent;
import com.quavitec.kaedear.event.AutoLogoutEvent;

import org.greenrobot.eventbus.ThreadMode;

public class MainFunctionActivity extends BaseActivity implements android.view.View.OnClickListener {

    public AlbumHomeFragment settingsFragment;
    public SettingsFragment profileFragment;
    public TpmActivity bluetoothFragment;
    /**
     * The "id" extra read in initView. onClick and onStateChangeEvent branch on it.
     */
    public int currentId;
    public FragmentManager fragmentManager;
    public SettingsFragment2 deviceFragment;
    public HeaderHolder binding = null;
    /**
     * The page now in the container, or null when none was added. onBackPressed lets it handle
     * back first.
     */
    public BaseFragment currentFragment = null;

    public MainFunctionActivity() {
        new TypedHandler(2);
    }

    @Override
    public final void initData() {
    }

    @Override
    public final View createContentView() {
        View inflate = getLayoutInflater().inflate(2131558437, null, false);
        int i = 2131362220;
        ImageView imageView = (ImageView) ViewFinder.find(2131362220, inflate);
        if (imageView != null) {
            i = 2131362347;
            FrameLayout frameLayout = (FrameLayout) ViewFinder.find(2131362347, inflate);
            if (frameLayout != null) {
                i = 2131362761;
                Toolbar toolbar = (Toolbar) ViewFinder.find(2131362761, inflate);
                if (toolbar != null) {
                    i = 2131362823;
                    TextView textView = (TextView) ViewFinder.find(2131362823, inflate);
                    if (textView != null) {
                        i = 2131362824;
                        TextView textView2 = (TextView) ViewFinder.find(2131362824, inflate);
                        if (textView2 != null) {
                            LinearLayout linearLayout = (LinearLayout) inflate;
                            this.binding = new HeaderHolder(
                                    linearLayout,
                                    imageView,
                                    toolbar,
                                    textView,
                                    textView2
                            );
                            return linearLayout;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * The instanceof check is false for null, so with no page the normal back handling runs. A
     * page whose onBackPressed returns true has consumed the press, and the activity stays open.
     */
    @Override
    public final void onBackPressed() {
        if (currentFragment instanceof BaseFragment) {
            if (!((BaseFragment) currentFragment).onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The icon acts as back. The title view opens SettingActivity with id 3001 and the settings
     * title, except when this page's id is 1011.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131362220:
                onBackPressed();
                return;
            case 2131362823:
                if (currentId != 1011) {
                    String string = getString(2131821014);
                    Intent intent = new Intent(MainFunctionActivity.this, SettingActivity.class);
                    intent.putExtra("title", string);
                    intent.putExtra("id", 3001);
                    startActivity(intent);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Reads the id and styles the status bar. If a title is given, it shows the title and builds
     * one transaction that hides any page already created and then adds or shows the page for the
     * id. EventBus registration comes last and is undone in onDestroy.
     */
    @Override
    public final void initView() {
        Intent intent = getIntent();
        currentId = intent.getIntExtra("id", 0);
        fragmentManager = getSupportFragmentManager();
        ImmersionBar helper = ImmersionBar.with(this);
        if (currentId == 2002) {
            int resolveColor = ContextCompat.getColor(this, 2131100337);
            helper.statusBarColorInt(resolveColor);
            helper.titleBar(binding.toolbar);
            helper.statusBarDarkFont(false);
            helper.init();
            binding.toolbar.setBackgroundResource(2131100337);
            binding.subtitleView.setTextColor(getColor(2131100383));
            binding.iconView.setImageResource(2131689477);
        } else {
            int resolveColor = ContextCompat.getColor(this, 2131100383);
            helper.statusBarColorInt(resolveColor);
            helper.titleBar(binding.toolbar);
            helper.statusBarDarkFont(true);
            helper.init();
        }
        String title = intent.getStringExtra("title");
        String menu = intent.getStringExtra("right");
        if (!TextUtils.isEmpty(title)) {
            binding.subtitleView.setText(title);
            // Only this local copy is changed. Setting it to 0 leaves the field alone, so onClick
            // and onStateChangeEvent still see the real id.
            int currentId = this.currentId;
            Fragment restored = fragmentManager.findFragmentById(2131362347);
            if (restored instanceof BaseFragment) {
                // A page restored with the activity stays; id 0 matches no case, so none is added.
                currentFragment = (BaseFragment) restored;
                currentId = 0;
            }
            FragmentTransaction beginTrans = fragmentManager.beginTransaction();
            if (deviceFragment != null) {
                beginTrans.hide(deviceFragment);
            }
            if (settingsFragment != null) {
                beginTrans.hide(settingsFragment);
            }
            if (profileFragment != null) {
                beginTrans.hide(profileFragment);
            }
            switch (currentId) {
                case 1012:
                    if (profileFragment == null) {
                        profileFragment = new SettingsFragment();
                        beginTrans.add(2131362347, profileFragment, null);
                    } else {
                        beginTrans.show(profileFragment);
                    }
                    currentFragment = profileFragment;
                    break;
                case 2003:
                    if (settingsFragment == null) {
                        settingsFragment = new AlbumHomeFragment();
                        beginTrans.add(2131362347, settingsFragment, null);
                    } else {
                        beginTrans.show(settingsFragment);
                    }
                    currentFragment = settingsFragment;
                    break;
                case 2006:
                    if (deviceFragment == null) {
                        deviceFragment = new SettingsFragment2();
                        beginTrans.add(2131362347, deviceFragment, null);
                    } else {
                        beginTrans.show(deviceFragment);
                    }
                    currentFragment = deviceFragment;
                    break;
                case 2007:
                    if (bluetoothFragment == null) {
                        bluetoothFragment = new TpmActivity();
                        beginTrans.add(2131362347, bluetoothFragment, null);
                    } else {
                        beginTrans.show(bluetoothFragment);
                    }
                    currentFragment = bluetoothFragment;

                    break;
            }
            // commit schedules the transaction, so the fragment is attached after initView
            // returns, not at this line.
            beginTrans.commit();
        }
        if (!TextUtils.isEmpty(menu)) {
            binding.titleView.setText(menu);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public final void bindListeners() {
        binding.iconView.setOnClickListener(this);
        binding.titleView.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLogoutEvent(AutoLogoutEvent event) {
        finish();
    }

    /**
     * Unregisters before the superclass teardown, matching the registration in initView.
     */
    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Runs on the main thread. Only newState 0 matters, and only pages 2001 and 2006 react to it,
     * by showing a toast and closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent event) {
        if (event.newState == 0) {

            if (currentId == 2001 || currentId == 2006) {
                ToastUtil.showShort(MainFunctionActivity.this, 2131820642);
                finish();
                return;
            }
        }
    }

}
