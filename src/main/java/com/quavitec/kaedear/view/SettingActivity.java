/*
 * Hosts one settings screen picked by the integer "id" extra. initView fills the header from the
 * "title" and "right" extras, then adds or shows the matching fragment in fragment_container, or
 * adopts one the FragmentManager restored. That fragment is kept in currentFragment, which
 * onBackPressed and onClick consult so it can consume back presses and taps on the header's
 * right-hand text. inflateLayout must run first, since it creates binding, which initView,
 * initStatusBar and bindListeners dereference. Registering with EventBus at the end of initView
 * lets the activity close on auto-logout or on a state-0 StateChangeEvent; onDestroy unregisters.
 */
package com.quavitec.kaedear.view;

import app.databinding.HeaderHolder;

import app.settings.AboutFragment;
import app.settings.AccountInfoFragment;
import app.settings.BaseFragment;
import app.settings.EmailFragment;
import app.settings.FeedbackFragment;
import app.settings.HudControlFragment;
import app.settings.InfoEditFragment;
import app.settings.LoadMoreFragment;
import app.settings.MotoInfoFragment;
import app.settings.PasswordFragment;
import app.settings.PhoneUpdateFragment;
import app.settings.SettingsFragment3;
import app.settings.UserInfoFragment;
import app.settings.WifiPasswordFragment;
import app.settings.WxBindFragment;

import app.util.view.ViewFinder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavitec.base.BaseActivity;
import com.quavitec.bluetooth.event.StateChangeEvent;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.event.AutoLogoutEvent;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.toast.ToastUtil;

/**
 * 设置页：根据传入的 id 显示对应的设置 Fragment
 * */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header views captured by inflateLayout; stays null until that runs, so any use of binding
     * before then throws.
     */
    public HeaderHolder binding = null;
    /**
     * Value of the "id" extra, 0 when absent; selects the fragment in initView and is checked
     * again in onStateChangeEvent.
     */
    public int settingId;
    /**
     * Support FragmentManager, assigned in initView before any transaction is begun.
     */
    public FragmentManager fragmentManager;
    /**
     * One cached instance per screen type, each created lazily by the switch in initView; go by
     * the case that fills a field rather than its name: this one is set for id 1024.
     */
    public WxBindFragment passwordFragment;
    public LoadMoreFragment accountFragment;
    public AccountInfoFragment deviceFragment;
    public FeedbackFragment generalFragment;
    public MotoInfoFragment feedbackFragment;
    /**
     * Shared by ids 1019, 1020 and 1021, which differ only in the "name_type" argument passed to
     * it.
     */
    public InfoEditFragment nameFragment;
    public HudControlFragment versionFragment;
    public AboutFragment aboutFragment;
    public WifiPasswordFragment cacheFragment;
    public EmailFragment updateFragment;
    public SettingsFragment3 dataFragment;
    public PhoneUpdateFragment languageFragment;
    public PasswordFragment userInfoFragment;
    public UserInfoFragment wifiFragment;
    /**
     * Fragment currently shown in the container; null when the id matched no case, in which case
     * back presses go straight to the activity and title taps do nothing.
     */
    public BaseFragment currentFragment;


    /**
     * Inflates the layout and checks each required view in turn. i is set to the id of the view
     * about to be looked up, so when a lookup returns null the exception names that view; for
     * example, if only the title view is missing, i holds R.id.title_view when the throw is
     * reached.
     */
    @Override
    public final View inflateLayout() {
        View view = getLayoutInflater().inflate(2131558442, null, false);
        int i = R.id.icon_view;
        ImageView iconView = (ImageView) ViewFinder.find(R.id.icon_view, view);
        if (iconView != null) {
            i = R.id.fragment_container;
            if ((FrameLayout) ViewFinder.find(R.id.fragment_container, view) != null) {
                i = 2131362723;
                Toolbar toolbar = (Toolbar) ViewFinder.find(2131362723, view);
                if (toolbar != null) {
                    i = R.id.title_view;
                    TextView titleView = (TextView) ViewFinder.find(R.id.title_view, view);
                    if (titleView != null) {
                        i = 2131362904;
                        TextView subtitleView = (TextView) ViewFinder.find(2131362904, view);
                        if (subtitleView != null) {
                            // The root itself must be a RelativeLayout for this cast to hold.
                            RelativeLayout layout = (RelativeLayout) view;
                            binding = new HeaderHolder(layout, iconView, toolbar, titleView, subtitleView);
                            return layout;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; i still holds the id of the view that was missing.
        String resName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    /**
     * Gives the current fragment first refusal: only when there is no fragment, or its
     * onBackPressed returns false, does the default activity back handling run.
     */
    @Override
    public final void onBackPressed() {
        if (currentFragment == null || !(currentFragment instanceof BaseFragment) || !((BaseFragment) currentFragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The back icon goes through onBackPressed so the fragment can intercept it. Taps on
     * title_view, which shows the "right" extra, are forwarded to the current fragment's
     * onContentClick and ignored when no fragment is showing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.icon_view) {

            onBackPressed();
        } else if (id == R.id.title_view && currentFragment instanceof BaseFragment) {
            ((BaseFragment) currentFragment).onContentClick(view);
        }
    }

    /**
     * Nothing to load here; all setup happens in initView.
     */
    @Override
    public final void initData() {

    }

    @Override
    public final void initView() {

        Intent intent = getIntent();
        fragmentManager = getSupportFragmentManager();
        // Both header texts are optional: a missing or empty "title" leaves the layout's own
        // subtitle text, while a missing or empty "right" hides title_view entirely so it cannot
        // be tapped.
        String title = intent.getStringExtra("title");
        String right = intent.getStringExtra("right");
        // Defaults to 0, which matches no case in the switch below, leaving the container empty.
        settingId = intent.getIntExtra("id", 0);
        if (!TextUtils.isEmpty(title)) {
            binding.subtitleView.setText(title);
        }
        if (!TextUtils.isEmpty(right)) {
            binding.titleView.setText(right);
            binding.titleView.setVisibility(View.VISIBLE);
        } else {
            binding.titleView.setVisibility(View.GONE);
        }
        FragmentManager fm = fragmentManager;
        int id = settingId;
        // After the activity is recreated, the FragmentManager has already restored the fragment
        // that was in the container; adopting it avoids stacking a second copy. On this path only
        // currentFragment is set, while the cached per-type fields stay null.
        Fragment restored = fm.findFragmentById(R.id.fragment_container);
        if (restored instanceof BaseFragment) {
            currentFragment = (BaseFragment) restored;
            // Registration must happen on this early-return path too, or the subscriber methods
            // would receive no events after recreation.
            EventBus.getDefault().register(this);
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // On a fresh instance currentFragment is still null at this point, so nothing is hidden.
        if (currentFragment != null) {// 隐藏当前显示的 Fragment
            transaction.hide(currentFragment);
        }
        // Each case either adds a newly built fragment to fragment_container or shows the cached
        // one, then records it as currentFragment. Cases 1001 and 1011 use if/else, while the
        // others add and then call show unconditionally; show on a just-added fragment leaves it
        // visible, as add already does.
        switch (id) {
            case 1001:
                if (wifiFragment == null) {
                    wifiFragment = new UserInfoFragment();
                    transaction.add(R.id.fragment_container, wifiFragment, null);
                } else {
                    transaction.show(wifiFragment);
                }
                currentFragment = wifiFragment;
                break;
            case 1011:
                if (deviceFragment == null) {
                    deviceFragment = new AccountInfoFragment();
                    transaction.add( R.id.fragment_container, deviceFragment, null);
                } else {
                    transaction.show(deviceFragment);
                }
                currentFragment = deviceFragment;
                break;
            case 1013:
                if (generalFragment == null) {
                    generalFragment = new FeedbackFragment();
                    transaction.add(R.id.fragment_container, generalFragment, null);
                }
                transaction.show(generalFragment);
                currentFragment = generalFragment;
                break;
            case 1015:
                if (feedbackFragment == null) {
                    feedbackFragment = new MotoInfoFragment();
                    transaction.add(R.id.fragment_container, feedbackFragment, null);
                }
                transaction.show(feedbackFragment);
                currentFragment = feedbackFragment;
                break;
            case 1005:
                if (cacheFragment == null) {
                    cacheFragment = new WifiPasswordFragment();
                    transaction.add(R.id.fragment_container, cacheFragment, null);
                }
                transaction.show(cacheFragment);
                currentFragment = cacheFragment;
                break;
            case 1003:
                if (dataFragment == null) {
                    dataFragment = new SettingsFragment3();
                    transaction.add(R.id.fragment_container, dataFragment, null);
                }
                transaction.show(dataFragment);
                currentFragment = dataFragment;
                break;
            case 1019:
                if (nameFragment == null) {
                    nameFragment = new InfoEditFragment();
                    transaction.add(R.id.fragment_container, nameFragment, null);
                }
                // name_type is 0 here, 1 for id 1020 and 2 for id 1021. The arguments are replaced
                // every time, so this value is the only thing that tells the three uses of the
                // single InfoEditFragment apart.
                Bundle bundle = new Bundle();
                bundle.putInt("name_type", 0);
                nameFragment.setArguments(bundle);
                transaction.show(nameFragment);
                currentFragment = nameFragment;
                break;
            case 1020:
                if (nameFragment == null) {
                    nameFragment = new InfoEditFragment();
                    transaction.add(R.id.fragment_container, nameFragment, null);
                }
                bundle = new Bundle();
                bundle.putInt("name_type", 1);
                nameFragment.setArguments(bundle);
                transaction.show(nameFragment);
                currentFragment = nameFragment;
                break;
            case 1021:
                if (nameFragment == null) {
                    nameFragment = new InfoEditFragment();
                    transaction.add(R.id.fragment_container, nameFragment, null);
                }
                bundle = new Bundle();
                bundle.putInt("name_type", 2);
                nameFragment.setArguments(bundle);
                transaction.show(nameFragment);
                currentFragment = nameFragment;
                break;
            case 1004:
                if (versionFragment == null) {
                    versionFragment = new HudControlFragment();
                    transaction.add(R.id.fragment_container, versionFragment, null);
                }
                transaction.show(versionFragment);
                currentFragment = versionFragment;
                break;
            case 4004:
                if (aboutFragment == null) {
                    aboutFragment = new AboutFragment();
                    transaction.add(R.id.fragment_container, aboutFragment, null);
                }
                transaction.show(aboutFragment);
                currentFragment = aboutFragment;
                break;
            case 1018:
                if (updateFragment == null) {
                    updateFragment = new EmailFragment();
                    transaction.add(R.id.fragment_container, updateFragment, null);
                }
                transaction.show(updateFragment);
                currentFragment = updateFragment;
                break;
            case 1024:
                if (passwordFragment == null) {
                    passwordFragment = new WxBindFragment();
                    transaction.add(R.id.fragment_container, passwordFragment, null);
                }
                transaction.show(passwordFragment);
                currentFragment = passwordFragment;
                break;
            case 1022:
                if (accountFragment == null) {
                    accountFragment = new LoadMoreFragment();
                    transaction.add(R.id.fragment_container, accountFragment, null);
                }
                transaction.show(accountFragment);
                currentFragment = accountFragment;
                break;
            case 1023:
                if (languageFragment == null) {
                    languageFragment = new PhoneUpdateFragment();
                    transaction.add(R.id.fragment_container, languageFragment, null);
                }
                transaction.show(languageFragment);
                currentFragment = languageFragment;
                break;
            case 1017:
                if (userInfoFragment == null) {
                    userInfoFragment = new PasswordFragment();
                    transaction.add(R.id.fragment_container, userInfoFragment, null);
                }
                transaction.show(userInfoFragment);
                currentFragment = userInfoFragment;
                break;
            // An unknown id adds nothing; the empty transaction is still committed and
            // currentFragment stays null.
            default:
                break;
        }
        // commit schedules the transaction instead of running it at once, so the chosen fragment's
        // views do not exist yet when initView returns.
        transaction.commit();
        EventBus.getDefault().register(this);
    }


    /**
     * titleBar pushes the toolbar below the status bar, statusBarDarkFont makes the status-bar
     * icons dark, and init applies both. This reads binding, so it must run after inflateLayout.
     */
    @Override
    public final void initStatusBar() {
        ImmersionBar helper = ImmersionBar.with(this);
        helper.titleBar(binding.toolbar);
        helper.statusBarDarkFont(true);
        helper.init();
    }


    /**
     * Both header views route to onClick; title_view can only be tapped when the "right" extra
     * made it visible.
     */
    @Override
    public final void bindListeners() {
        binding.iconView.setOnClickListener(this);
        binding.titleView.setOnClickListener(this);
    }

    /**
     * Delivered on the main thread, so finish is called from the UI thread whichever thread posted
     * the logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLogoutEvent(AutoLogoutEvent event) {
        finish();
    }

    /**
     * Unregisters before the superclass teardown so that no event is delivered to a destroyed
     * activity.
     */
    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A StateChangeEvent with newState 0 closes only the screens for ids 1005 and 3001, after
     * showing the vch_disconnected toast. For example, the id 1005 screen (WifiPasswordFragment)
     * closes, while the id 1001 screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent event) {
        if (event.newState == 0 && (settingId == 1005 || settingId == 3001)) {
            ToastUtil.show(this, R.string.vch_disconnected);
            finish();
        }
    }

}
