/*
 * Runs a background service that manages the talkback session's lifetime and a floating overlay
 * button. onCreate makes sure a shared TalkbackManager exists, inflates the button and subscribes
 * to EventBus. The button is placed in the window only when a FloatViewEvent asks to show it. Team
 * changes may stop the service or reload the team into the manager, and talk state changes toggle
 * the button image against the progress bar around reconnects. onDestroy tears down the RTC
 * engine, clears the shared manager and removes the overlay, and the static running flag is true
 * between these two calls.
 */
package com.quavitec.kaedear.service;

import app.databinding.CallDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.handler.ActivityMessageHandler;

import app.team.TalkState;
import app.team.TalkbackManager;
import app.team.TalkRecord;
import app.team.TeamStorage;

import app.util.view.ViewFinder;

import app.dialog.ClickHandler;
import app.overlay.FloatTouchHandler;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.TeamInfo;
import com.quavitec.kaedear.event.FloatViewEvent;
import com.quavitec.kaedear.event.TalkbackServiceStateEvent;
import com.quavitec.kaedear.event.TalkbackStatechangeEvent;
import com.quavitec.kaedear.event.TeamChangeEvent;

import io.agora.rtc.RtcEngine;

import org.greenrobot.eventbus.ThreadMode;

public class TalkbackService extends Service {

    /**
     * Shared manager captured in onCreate; onDestroy clears the static instance but not this
     * field.
     */
    public TalkbackManager manager;

    public WindowManager windowManager;
    /**
     * Holds the inflated overlay root with its button image and progress bar; callback and
     * menuCache are both read as the root layout.
     */
    public CallDispatcher views;

    public WindowManager.LayoutParams layoutParams;

    public int pendingCount;
    public int pendingFlags;

    /**
     * True from onCreate until the end of onDestroy, and readable without a service instance.
     */
    public static boolean running;

    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 2);

    public TalkbackService() {
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        running = true;

        // Reuses an existing manager; a new one, built on the application context, is stored only
        // when none is active and the static instance is empty.
        if (!TalkbackManager.isActive() && TalkbackManager.instance == null) {
            synchronized (TalkbackManager.class) {
                TalkbackManager.instance = new TalkbackManager(this.getApplicationContext());
            }
        }

        manager = TalkbackManager.instance;
        windowManager = (WindowManager) this.getSystemService("window");
        View views = LayoutInflater.from(this).inflate(R.layout.layout_float_talkback_floating_button, null, false);
        // Both the button image and the progress bar must exist in the layout; a missing one
        // throws with its resource name, and the service is then never registered on EventBus.
        ImageView imageView = (ImageView) ViewFinder.findView(R.id.talkback_floating_button, views);
        if (imageView != null) {
            ProgressBar progressBar = (ProgressBar) ViewFinder.findView(R.id.talkback_floating_progress, views);
            if (progressBar != null) {
                RelativeLayout relativeLayout = (RelativeLayout) views;
                // The root layout fills two slots: the listeners below go on it, and later it is
                // the view added to the window.
                this.views = new CallDispatcher(relativeLayout, imageView, progressBar, relativeLayout);

                int size = this.getResources().getDimensionPixelSize(R.dimen.float_talkback_size);
                ((RelativeLayout) this.views.menuCache).setOnClickListener(new ClickHandler(1, this));
                ((RelativeLayout) this.views.menuCache).setOnTouchListener(new FloatTouchHandler(this, 0));

                // Registration lets the float, team and talk state events reach this service; the
                // view stays out of the window until a FloatViewEvent shows it.
                EventBus.getDefault().register(this);
                EventBus.getDefault().post(new TalkbackServiceStateEvent(true));
            } else {
                String id = views.getResources().getResourceName(R.id.talkback_floating_progress);
                throw new NullPointerException("Missing required view with ID: " + id);
            }
        } else {
            String id = views.getResources().getResourceName(R.id.talkback_floating_button);
            throw new NullPointerException("Missing required view with ID: " + id);
        }
    }

    /**
     * Any bind attempt throws.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Teardown expects the manager to still hold an RTC engine. It leaves the channel,
        // destroys the engine, marks the state stopped, and drops both the engine and the static
        // instance so the next onCreate builds a fresh manager.
        TalkbackManager current = manager;
        current.rtcEngine.leaveChannel();
        RtcEngine.destroy();
        TalkbackManager.state = TalkState.STATE_STOPED;
        current.rtcEngine = null;
        TalkbackManager.instance = null;
        EventBus.getDefault().post(new TalkbackServiceStateEvent(false));
        // The overlay may never have been added, so it is removed only when attached.
        if (((RelativeLayout) views.callback).isAttachedToWindow()) {
            windowManager.removeView(((RelativeLayout) views.callback));
        }
        running = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatViewEvent(FloatViewEvent event) {
        if (event.isShow) {
            // Hiding only makes the overlay invisible, so an already attached view is made visible
            // again rather than added twice.
            if (((RelativeLayout) views.callback).isAttachedToWindow()) {
                ((RelativeLayout) views.callback).setVisibility(View.VISIBLE);
                return;
            }
            int size = this.getResources().getDimensionPixelSize(R.dimen.float_talkback_size);
            // Square window of float_talkback_size pixels per side, anchored at the top-left
            // corner, rebuilt each time the view is first added.
            layoutParams = new WindowManager.LayoutParams(
                    size, size,
                    2038,
                    8,
                    -3);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(((RelativeLayout) views.callback), layoutParams);
        } else {
            if (((RelativeLayout) views.callback).isAttachedToWindow()) {
                ((RelativeLayout) views.callback).setVisibility(View.INVISIBLE);
            }
            // Hiding also drops any pending message 0 on the shared handler.
            handler.removeMessages(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamChangeEvent(TeamChangeEvent event) {
        String str = event.type;
        // c starts at 65535, which no case matches, so any type other than the three codes falls
        // to default. The hashCode switch only narrows the candidates, and equals confirms the
        // exact string.
        char c = 65535;
        switch (str.hashCode()) {
            case 1597920:  if (str.equals("4158")) {  c = 0; } break;
            case 1597921:  if (str.equals("4159")) {  c = 1; } break;
            case 1597943:  if (str.equals("4160")) {  c = 2; } break;
        }

        // Example: type "4158" or "4159" stops the service when no team is stored, and "4160" does
        // nothing. Any other type, such as "4161", reloads the team into the manager.
        switch (c) {
            case 0: case 1:
                if (TeamStorage.getTeam(this) == null) {
                    stopSelf();
                }
                break;
            case 2:  break;
            default:
                // reload the team and pass its name on to the current talk record
                TalkbackManager current = manager;
                TeamInfo info = TeamStorage.getTeam(current.context);
                current.team = info;
                // A null team still replaces the manager's team, but the record's team name is
                // left unchanged.
                if (info != null) {
                    TalkRecord record = current.record;
                    if (record != null) {
                        record.teamName = info.name;
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTalkbackStatechangeEvent(TalkbackStatechangeEvent event) {
        boolean visible;

        TalkState pervState = event.pervState;
        TalkState STARTED = TalkState.STATE_STARTED;

        TalkState RECONNECTING = TalkState.STATE_RECONNECTING;
        // Order matters: STARTED to RECONNECTING is checked before the general leaving-STARTED
        // case, so a reconnect calls updateViewVisibility(true) instead of hiding the overlay.
        if (pervState == STARTED && event.newState == RECONNECTING) {
            visible = true;
            updateViewVisibility(visible);
        } else if (event.pervState == RECONNECTING && event.newState == STARTED) {
            visible = false;
            updateViewVisibility(visible);
        } else if (event.pervState != STARTED && event.newState == STARTED) {
            // nothing to do when the talkback has just started
        } else if (event.pervState == STARTED && event.newState != STARTED) {
            // Leaving STARTED for any state other than RECONNECTING hides the overlay without
            // detaching it.
            if (((RelativeLayout) views.callback).isAttachedToWindow()) {
                ((RelativeLayout) views.callback).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The image and progress bar always get opposite visibility values chosen by the flag; nothing
     * changes while the overlay is detached.
     */
    public final void updateViewVisibility(boolean visible) {
        if (((RelativeLayout) views.callback).isAttachedToWindow()) {
            ((ImageView) views.readyCalls).setVisibility(visible ? 8 : 0);
            ((ProgressBar) views.runningCalls).setVisibility(visible ? 0 : 8);
        }
    }
}
