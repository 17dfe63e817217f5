/*
 * Hosts one settings sub-screen picked by the "id" extra, following the same pattern as the main
 * settings activity but with its own fragment set and container, fragment_item_container. initView
 * also applies the status-bar styling and reuses a fragment restored by the FragmentManager. It
 * copies the "setting_type", "sub_type" and "data" extras into the fragments that need them.
 * currentItemFragment links initView to onBackPressed and onClick. After registering with
 * EventBus, the activity closes on auto-logout and, for every id except 4006, on a
 * StateChangeEvent with newState 0.
 */
package com.quavitec.kaedear.view;

import app.databinding.HeaderHolder;

import app.settings.AlbumListFragment;
import app.settings.BaseFragment;
import app.settings.DisplaySettingsFragment;
import app.settings.LightSettingFragment;
import app.settings.NaviStrategyFragment;
import app.settings.RearviewSettingFragment;
import app.settings.SettingFragment;
import app.settings.SpeedSettingFragment;
import app.settings.TripRecSettingsFragment;

import app.util.view.ViewFinder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavitec.base.BaseActivity;
import com.quavitec.bluetooth.event.StateChangeEvent;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.event.AutoLogoutEvent;

import java.util.ArrayList;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.toast.ToastUtil;

/**
 * 设置子项页：根据传入的 id 显示对应的设置 Fragment
 * */

public class SettingItemActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created by inflateLayout and null until then; initView and bindListeners both dereference
     * it.
     */
    public HeaderHolder binding = null;
    public TripRecSettingsFragment aboutItemFragment;
    public DisplaySettingsFragment generalItemFragment;
    public FragmentManager fragmentManager;
    public int settingId;
    /**
     * Value of the "setting_type" extra, default 0; it is handed only to the fragments for ids
     * 4005 and 4007.
     */
    public int settingType = 0;
    public SettingFragment deviceItemFragment;
    public RearviewSettingFragment switchItemFragment;
    public SpeedSettingFragment wifiItemFragment;
    public LightSettingFragment detailItemFragment;
    public AlbumListFragment listItemFragment;
    public NaviStrategyFragment naviItemFragment;
    /**
     * Fragment shown in the container; stays null when the id matched no case.
     */
    public BaseFragment currentItemFragment;

    /**
     * Checks each required view in order. i holds the id of the view being looked up, so the
     * exception names the first one missing. The root must be a LinearLayout for the cast at the
     * end to hold.
     */
    @Override
    public final View inflateLayout() {
        View view = getLayoutInflater().inflate(2131558443, null, false);
        int i = 2131362226;
        ImageView iconView = (ImageView) ViewFinder.find(2131362226, view);
        if (iconView != null) {
            i = R.id.fragment_item_container;
            if ((LinearLayout) ViewFinder.find(R.id.fragment_item_container, view) != null) {
                i = 2131362720;
                Toolbar toolbar = (Toolbar) ViewFinder.find(2131362720, view);
                if (toolbar != null) {
                    i = R.id.title_view;
                    TextView titleView = (TextView) ViewFinder.find(R.id.title_view, view);
                    if (titleView != null) {
                        i = 2131362842;
                        TextView subtitleView = (TextView) ViewFinder.find(2131362842, view);
                        if (subtitleView != null) {
                            LinearLayout layout = (LinearLayout) view;
                            binding = new HeaderHolder(layout, iconView, toolbar, titleView, subtitleView);
                            return layout;
                        }
                    }
                }
            }
        }
        String resName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    /**
     * The fragment may consume the back press by returning true from its onBackPressed; otherwise
     * the default activity back handling runs.
     */
    @Override
    public final void onBackPressed() {
        if (currentItemFragment instanceof BaseFragment)
            if (currentItemFragment.onBackPressed()) {
                return;
            }

        super.onBackPressed();
    }
    /**
     * 当前 点击title的作用
     * */
    @Override
    public void onClick(View view) {
        // Unlike the system back press, the back icon calls finish directly, so the fragment's
        // onBackPressed is not consulted. Title taps go to the current fragment's onContentClick.
        int id = view.getId();
        if (id == 2131362226) {//返回按钮被点击

            finish();

        } else if (id == R.id.title_view) {

            currentItemFragment.onContentClick(view);
        }
    }

    /**
     * Nothing to load here; setup happens in initView.
     */
    @Override
    public final void initData() {

    }

    @Override
    public final void initView() {
        // The status bar is styled at the start of initView, with the toolbar offset below it and
        // dark icons. This needs binding, so inflateLayout must already have run.
        ImmersionBar helper = ImmersionBar.with(this);
        helper.statusBarDarkFont(true);
        helper.titleBar(binding.toolbar);
        helper.init();

        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String right = intent.getStringExtra("right");
        settingId = intent.getIntExtra("id", 0);
        // Missing extras default to 0 for both id and type; an id of 0 matches no case in the
        // switch below.
        settingType = intent.getIntExtra("setting_type", 0);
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
        // Adopts a fragment the FragmentManager restored after recreation instead of adding a
        // second one. The cached fields stay null on this path, and EventBus is still registered
        // before returning.
        Fragment restored = fm.findFragmentById(R.id.fragment_item_container);
        if (restored instanceof BaseFragment) {
            currentItemFragment = (BaseFragment) restored;
            EventBus.getDefault().register(this);
            return;
        }
        // There is no hide step: initView adds at most one fragment per instance, so nothing else
        // shares the container.
        FragmentTransaction transaction = fm.beginTransaction();

        switch (id) {
            case 4001:
                if (wifiItemFragment == null) {
                    wifiItemFragment = new SpeedSettingFragment();
                    transaction.add(R.id.fragment_item_container, wifiItemFragment, null);
                }
                transaction.show(wifiItemFragment);
                currentItemFragment = wifiItemFragment;
                break;
            case 4002:
                if (generalItemFragment == null) {
                    generalItemFragment = new DisplaySettingsFragment();
                    transaction.add(R.id.fragment_item_container, generalItemFragment, null);
                }
                transaction.show(generalItemFragment);
                currentItemFragment = generalItemFragment;
                break;
            case 4009:
                if (switchItemFragment == null) {
                    switchItemFragment = new RearviewSettingFragment();
                    transaction.add(R.id.fragment_item_container, switchItemFragment, null);
                }
                transaction.show(switchItemFragment);
                currentItemFragment = switchItemFragment;
                break;
            case 4005:
                if (detailItemFragment == null) {
                    detailItemFragment = new LightSettingFragment();
                    // Arguments are attached before add and only on first creation, so the
                    // fragment already has them when it is created. For example, setting_type 2 in
                    // the intent reaches LightSettingFragment as 2.
                    Bundle bundle = new Bundle();
                    bundle.putInt("setting_type", settingType);
                    detailItemFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_item_container, detailItemFragment);
                }
                transaction.show(detailItemFragment);
                currentItemFragment = detailItemFragment;
                break;
            case 4007:
                if (deviceItemFragment == null) {
                    deviceItemFragment = new SettingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("setting_type", settingType);
                    deviceItemFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_item_container, deviceItemFragment);
                }
                transaction.show(deviceItemFragment);
                currentItemFragment = deviceItemFragment;
                break;
            case 4006:
                if (listItemFragment == null) {
                    listItemFragment = new AlbumListFragment();
                    Bundle bundle = new Bundle();
                    // The "data" list and "sub_type" (stored under the key "type", default 0) are
                    // copied from the intent into the arguments. A missing "data" extra puts null
                    // into the bundle.
                    ArrayList strings = getIntent().getParcelableArrayListExtra("data");
                    bundle.putInt("type", getIntent().getIntExtra("sub_type", 0));
                    bundle.putParcelableArrayList("data", strings);
                    listItemFragment.setArguments(bundle);
                    transaction.add(R.id.fragment_item_container, listItemFragment);
                }
                transaction.show(listItemFragment);
                currentItemFragment = listItemFragment;
                break;
            case 4010:
                if (aboutItemFragment == null) {
                    aboutItemFragment = new TripRecSettingsFragment();
                    transaction.add(R.id.fragment_item_container, aboutItemFragment, null);
                }
                transaction.show(aboutItemFragment);
                currentItemFragment = aboutItemFragment;
                break;
            case 4008:
                if (naviItemFragment == null) {
                    naviItemFragment = new NaviStrategyFragment();
                    transaction.add(R.id.fragment_item_container, naviItemFragment, null);
                }
                transaction.show(naviItemFragment);
                currentItemFragment = naviItemFragment;
                break;
        }
        // Ids without a case, including 0, leave the committed transaction empty and
        // currentItemFragment null.
        transaction.commit();
        EventBus.getDefault().register(this);

    }

    /**
     * Both the back icon and title_view route to onClick.
     */
    @Override
    public final void bindListeners() {
        binding.iconView.setOnClickListener(this);
        binding.titleView.setOnClickListener(this);
    }

    /**
     * Runs on the main thread and closes this screen whenever an AutoLogoutEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLogoutEvent(AutoLogoutEvent event) {
        finish();
    }

    @Override
    public final void onDestroy() {
        // Unregisters before the superclass teardown so that no event is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent event) {
        // Inverted compared with the main settings activity: newState 0 closes every sub-screen
        // except id 4006 (AlbumListFragment). For example, the 4001 screen closes with the toast,
        // while the 4006 screen stays open.
        if (event.newState == 0 && settingId != 4006) {
            ToastUtil.show(this, R.string.vch_disconnected);
            finish();
        }
    }
}
