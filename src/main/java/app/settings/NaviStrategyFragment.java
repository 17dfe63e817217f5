/*
 * Settings page for choosing one of four navigation strategies, stored as an index under
 * "navi_strategy" in shared preferences with 0 as the default. The two ID arrays run in parallel:
 * row i selects strategy i, and marker view i is shown only when the stored index is i. A click
 * stores the new index, asks BleCommandSender to send the mode, and redraws the markers. Between
 * initialize and onDestroy the fragment is also registered on EventBus and redraws on each
 * NaviSettingsEvent.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.event.NaviSettingsEvent;

import org.greenrobot.eventbus.ThreadMode;

import app.log.Logger2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.api.callback.AppStore;
import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.dialog.TypedHandler;
import app.util.view.ViewFinder;

public class NaviStrategyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Handler bound to the main looper; its messages are passed to the sender so replies arrive on
     * the UI thread.
     */
    public final TypedHandler handler;
    public int[] strategyButtonIds;
    public int[] strategyViewIds;

    public NaviStrategyFragment() {
        super();
        this.handler = new TypedHandler(Looper.getMainLooper(), 9);
    }

    @Override
    public final View createView() {
        // Inflated with no parent, then each required child is checked in turn, with i holding the
        // ID being checked.
        View v = this.getLayoutInflater().inflate(R.layout.wifi_psk, null, false);
        int i = R.id.reverse_all_switch_button;
        if(((ImageView)ViewFinder.findChildViewById(R.id.reverse_all_switch_button, v)) != null) {
            i = R.id.reverse_leftright_switch_button;
            if(((ImageView)ViewFinder.findChildViewById(R.id.reverse_leftright_switch_button, v)) != null) {
                i = R.id.reverse_up_down_switch_button;
                if(((ImageView)ViewFinder.findChildViewById(R.id.reverse_up_down_switch_button, v)) != null) {
                    i = R.id.remember_the_password_switch_button;
                    if(((ImageView)ViewFinder.findChildViewById(R.id.remember_the_password_switch_button, v)) != null) {
                        i = R.id.low_speed_strategy_page;
                        if(((RelativeLayout)ViewFinder.findChildViewById(R.id.low_speed_strategy_page, v)) != null) {
                            i = R.id.save_password_is_remembered;
                            if(((RelativeLayout)ViewFinder.findChildViewById(R.id.save_password_is_remembered, v)) != null) {
                                i = R.id.speed_parity_strategy_page;
                                if(((RelativeLayout)ViewFinder.findChildViewById(R.id.speed_parity_strategy_page, v)) != null) {
                                    i = R.id.large_traffic_priority_strategy_page;
                                    if(((RelativeLayout)ViewFinder.findChildViewById(R.id.large_traffic_priority_strategy_page, v)) != null) {
                                        // Reached only when all eight children exist; the root
                                        // must be a RelativeLayout or this cast throws.
                                        return (RelativeLayout)v;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // i holds the ID of the first view that was not found, so its resource name appears in the
        // message.
        throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(i));
    }

    @Override
    public final void initialize() {
        // The order of both arrays defines the strategy index and must match the indices chosen in
        // onClick.
        this.strategyViewIds = new int[]{R.id.reverse_all_switch_button, R.id.reverse_leftright_switch_button, R.id.reverse_up_down_switch_button, R.id.remember_the_password_switch_button};
        this.strategyButtonIds = new int[]{R.id.low_speed_strategy_page, R.id.save_password_is_remembered, R.id.speed_parity_strategy_page, R.id.large_traffic_priority_strategy_page};
        // Must come after the arrays are filled, because refreshStrategyViews walks
        // strategyViewIds.
        this.refreshStrategyViews();
        for(int i = 0; i < this.strategyButtonIds.length; ++i) {
            this.rootView.findViewById(this.strategyButtonIds[i]).setOnClickListener(this);
        }

        // Registered last, after the views are ready; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onContentClick(View view) {
    }

    public final void refreshStrategyViews() {
        // Falls back to 0 when nothing is stored; a stored value outside 0 to 3 hides every
        // marker.
        int strategy = ((SharedPreferences)AppStore.getPrefsInstance(this.getActivity()).payload).getInt("navi_strategy", 0);
        for(int i = 0; i < this.strategyViewIds.length; ++i) {
            // Exactly one marker is visible; the rest are GONE, so they take no layout space.
            this.rootView.findViewById(this.strategyViewIds[i]).setVisibility(i == strategy ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        int naviMode;
        switch(view.getId()) {
            case R.id.low_speed_strategy_page: {
                naviMode = 0;
                break;
            }
            case R.id.save_password_is_remembered: {
                naviMode = 1;
                break;
            }
            case R.id.speed_parity_strategy_page: {
                naviMode = 2;
                break;
            }
            case R.id.large_traffic_priority_strategy_page: {
                naviMode = 3;
                break;
            }
            default: {
                // The listener is attached only to the four rows, so this branch is reached only
                // through another view.
                naviMode = 0;
                break;
            }
        }

        // The choice is stored before the send, so it is kept and shown even if the send throws.
        Logger2.putInt((SharedPreferences)AppStore.getPrefsInstance(this.getActivity()).payload, "navi_strategy", naviMode);
        try {
            // Only a handler message is passed, not naviMode.
            BleCommandSender.sendDefaultMode(this.handler.obtainMessage(1));
        }
        catch(ServiceNotStartedException | RemoteDisconnectedException e) {
            // Send failures are only printed; the page still refreshes below.
            e.printStackTrace();
        }

        this.refreshStrategyViews();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initialize so a destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN runs the refresh on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNaviSettingsEvent(NaviSettingsEvent naviSettingsEvent) {
        this.refreshStrategyViews();
    }
}
