/*
 * Shows the current team (name, invite code, member count and a member grid) and a talkback panel
 * that starts, stops and mutes a group voice session. initData registers with EventBus, fills the
 * screen from the team cached by TeamStorage, builds the MemberListAdapter and requests fresh team
 * info. Later server and session changes arrive as main-thread EventBus events that update the
 * binding and the adapter. Starting talk takes two steps: checkAndStartTalkback checks overlay and
 * audio permissions and may start TalkbackService with pendingTalkbackStart set, and
 * onTalkbackServiceEvent finishes the start once the service reports it is running. A handler
 * message repeated each second drives the call timer, and onPause/onResume switch between this
 * screen and a floating view.
 */
package com.quavitec.kaedear.view;

import app.state.ListBinding;

import app.log.Logger2;

import app.album.OnMemberActionListener;
import app.album.MemberListAdapter;

import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;

import app.databinding.HostContentBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.dialog.AlertBuilder;
import app.dialog.ClickHandler;

import app.ui.handler.ActivityMessageHandler;

import app.task.TaskRunnable;

import app.api.callback.AppStore;

import app.team.TalkError;
import app.team.TalkState;
import app.team.TalkbackManager;
import app.team.TeamStorage;

import app.listener.CancelClickListener;
import app.listener.DialogClickListener2;

import app.util.AppLogger;

import app.util.view.ViewFinder;

import app.toast.ToastUtil;

import app.api.ApiClient;

import com.gyf.immersionbar.ImmersionBar;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavitec.base.BaseActivity;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.TeamInfo;
import com.quavitec.kaedear.event.FloatViewEvent;
import com.quavitec.kaedear.event.TalkbackServiceStateEvent;
import com.quavitec.kaedear.event.TalkbackStatechangeEvent;
import com.quavitec.kaedear.event.TeamChangeEvent;
import com.quavitec.kaedear.event.TeamUpdateEvent;
import com.quavitec.kaedear.event.TeamUserEvent;
import com.quavitec.kaedear.event.TeamUserMuteEvent;
import com.quavitec.kaedear.event.ViewExitEvent;
import com.quavitec.kaedear.service.TalkbackService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class TeamActivity
        extends BaseActivity
        implements View.OnClickListener, OnMemberActionListener
{
    /**
     * Passed as the third MemberListAdapter constructor argument in initData.
     */
    public static final int   DEFAULT_VALUE = 0;
    /**
     * Set from the cached team in initData and from onTeamUpdateEvent, and formatted into the
     * invite by shareTeamCode; it stays null when no team has been loaded, and String.format then
     * prints the text "null".
     */
    public              String teamCode;
    /**
     * Raw list that is either the stored team's member list or a new empty ArrayList; the same
     * instance is handed to memberAdapter, so the adapter and this field share one list until
     * onTeamUpdateEvent replaces both.
     */
    public              List   members;
    /**
     * Created in initData and null before it; initListeners and every event handler dereference
     * it, so they rely on initData having run.
     */
    public MemberListAdapter memberAdapter;

    // 初始化Handler
    public final ActivityMessageHandler handler =
        new ActivityMessageHandler(this,
                                   Looper.getMainLooper(),
                                   14);
    
    /**
     * Filled only by createContentView when every required child view is found; all UI methods
     * read views through it.
     */
    public HostContentBinding      binding      = null;
    
    /**
     * 获取分享的内容
     *
     * @param context 上下文
     * @return 返回待分享的内容
     */
    public static String buildShareMessage(Context context)
    {
        // The returned text is used as a String.format pattern by shareTeamCode, which passes the
        // user name and then the team code; format fills placeholders in order, so the first %s in
        // the assembled text gets the user name and a second gets the code.
        StringBuffer shareSb = new StringBuffer("MotoEye//:");
        shareSb.append(context.getString(2131821324))
               .append("【")
               .append(context.getString(2131821323))
               .append("：%s】");
        return shareSb.toString();
    }

    /**
     * Member taps do nothing here; the method exists to satisfy OnMemberActionListener.
     */
    @Override
    public final void onMemberClick(int position)
    {
    }
    
    @Override
    public final View createContentView()
    {
        // Inflated with no parent and attachToRoot false, so the returned view is the layout's own
        // root, later cast to RelativeLayout.
        View view = getLayoutInflater().inflate(2131558446,
                                                null,
                                                false);
        // id is reassigned before each lookup, so when a lookup fails it still holds that view's
        // id and the exception below names the first missing view.
        int id = R.id.back_btn;
        ImageView backButton = (ImageView)ViewFinder.findChildViewById(id,
                                                                        view);
        if (backButton != null)
        {
            id = 2131362128;
            GridView memberGrid = (GridView)ViewFinder.findChildViewById(id,
                                                                          view);
            if (memberGrid != null)
            {
                id = R.id.img_mic;
                ImageView micButton = (ImageView)ViewFinder.findChildViewById(id,
                                                                               view);
                if (micButton != null)
                {
                    id = 2131362724;
                    LinearLayout teamInfoLayout = (LinearLayout)ViewFinder.findChildViewById(id,
                                                                                              view);
                    if (teamInfoLayout != null)
                    {
                        id = 2131362725;
                        LinearLayout talkbackLayout = (LinearLayout)ViewFinder.findChildViewById(id,
                                                                                                  view);
                        if (talkbackLayout != null)
                        {
                            id = 2131362726;
                            Toolbar toolbar = (Toolbar)ViewFinder.findChildViewById(id,
                                                                                     view);
                            if (toolbar != null)
                            {
                                id = 2131362729;
                                SwipeRefreshLayout swipeRefreshLayout =
                                        (SwipeRefreshLayout)ViewFinder.findChildViewById(id,
                                                                                         view);
                                if (swipeRefreshLayout != null)
                                {
                                    id = 2131362730;
                                    TextView teamNameText = (TextView)ViewFinder.findChildViewById(id,
                                                                                                    view);
                                    if (teamNameText != null)
                                    {
                                        id = R.id.btn_exit_team;
                                        TextView exitTeamButton = (TextView)ViewFinder.findChildViewById(id,
                                                                                                          view);
                                        if (exitTeamButton != null)
                                        {
                                            id = 2131362865;
                                            TextView memberCountText =
                                                    (TextView)ViewFinder.findChildViewById(id,
                                                                                           view);
                                            if (memberCountText != null)
                                            {
                                                id = R.id.hide_btn;
                                                TextView hideButton =
                                                        (TextView)ViewFinder.findChildViewById(id,
                                                                                               view);
                                                if (hideButton != null)
                                                {
                                                    id = R.id.tv_talkback_txt;
                                                    TextView talkbackText =
                                                            (TextView)ViewFinder.findChildViewById(id,
                                                                                                   view);
                                                    if (talkbackText != null)
                                                    {
                                                        id = R.id.teamcode_line;
                                                        TextView teamCodeText =
                                                                (TextView)ViewFinder.findChildViewById(id,
                                                                                                       view);
                                                        if (teamCodeText != null)
                                                        {
                                                            id = R.id.setting_btn;
                                                            TextView settingButton =
                                                                    (TextView)ViewFinder.findChildViewById(id,
                                                                                                           view);
                                                            if (settingButton != null)
                                                            {
                                                                // The root is cast to RelativeLayout; a layout with
                                                                // another root type would throw ClassCastException
                                                                // here.
                                                                RelativeLayout root = (RelativeLayout)view;
                                                                this.binding = new HostContentBinding(root,
                                                                                                      backButton,
                                                                                                      memberGrid,
                                                                                                      micButton,
                                                                                                      teamInfoLayout,
                                                                                                      talkbackLayout,
                                                                                                      toolbar,
                                                                                                      swipeRefreshLayout,
                                                                                                      teamNameText,
                                                                                                      exitTeamButton,
                                                                                                      memberCountText,
                                                                                                      hideButton,
                                                                                                      talkbackText,
                                                                                                      teamCodeText,
                                                                                                      settingButton);
                                                                return root;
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
        // Reached only when some lookup returned null; getResourceName turns the failing id into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
                                               .concat(view.getResources()
                                                           .getResourceName(id)));
    }

    /**
     * Add-member taps do nothing here; the method exists to satisfy OnMemberActionListener.
     */
    @Override
    public final void onAddMemberClick()
    {
    }
    
    @Override
    public final void onActivityResult(int requestCode,
                                       int resultCode,
                                       Intent data)
    {
        // Logs both codes and only whether data is present, not its contents.
        Logger2.log(Logger2.build("onActivityResult ：requestCode= ",
                                  requestCode,
                                  " , resultCode = ",
                                  resultCode,
                                  " , data = "),
                    data != null ? "Not Null" : "Is Null",
                    "TeamActivity",
                    false);
        // The super call runs first for every request code, before this screen's own handling.
        super.onActivityResult(requestCode,
                               resultCode,
                               data);
        // 1000 is the request code used when setting_btn launches TeamSettingActivity.
        if (requestCode == 1000)
        {
            //处理从TeamSetting中返回的事件
            AppLogger.info("Talkback",
                           "onActivityResult ：from TeamSettingActivity  = " +
                                   resultCode,
                           false);
            if (data == null)
            {
                AppLogger.error("Talkback",
                                " intent data is null ",
                                false);
            }
            else
            {
                // An absent extra reads as 0, which falls through to refreshing the team.
                int isClose = data.getIntExtra("isClose",
                                               0);
                AppLogger.info("Talkback",
                               " intent data , isClose = " +
                                       isClose,
                               false);
                // For example isClose 1 closes this screen as well; 0 or any other value reloads
                // the team, since settings may have changed it.
                if (isClose == 1)
                {
                    this.finish();
                }
                else
                {
                    refreshTeam();
                }
            }
        }
        else if (requestCode == 1010)
        {
            // For request code 1010, a long toast is shown only if the overlay permission is still
            // not granted; when it is granted nothing happens, and the user has to tap the
            // talkback text again to start.
            if (!Settings.canDrawOverlays(this))
            {
                ToastUtil.showLong(this,
                                   2131820796);
            }
        }
    }

    /**
     * 设置点击监听
     */
    @Override
    public final void initListeners()
    {
        ((ImageView)this.binding.backButton).setOnClickListener(this);
        // All of these views route to onClick, which switches on the view id.
        this.binding.settingButton.setOnClickListener(this);
        this.binding.teamCodeText.setOnClickListener(this);
        this.binding.exitTeamButton.setOnClickListener(this);
        this.binding.hideButton.setOnClickListener(this);
        this.binding.talkbackText.setOnClickListener(this);
        ((ImageView)this.binding.micButton).setOnClickListener(this);
        // Uses memberAdapter, so initData must already have created it or this line throws
        // NullPointerException.
        this.memberAdapter.addClickListener = new ClickHandler(3,
                                                               this);
    }

    /**
     * 初始化数据
     */
    @Override
    public final void initData()
    {
        // Paired with the unregister in onDestroy; until then every @Subscribe method below
        // receives events, even while the screen is paused.
        EventBus.getDefault()
                .register(this);
        // Lets the layout fit the system windows and registers the toolbar as the title bar before
        // init applies the settings.
        ImmersionBar h = ImmersionBar.with(this);
        h.fitsSystemWindows(true);

        h.titleBar((Toolbar)this.binding.toolbar);
        h.init();
        
        //Load data from sharedpreference
        TeamInfo team = TeamStorage.getTeam(this);
        // userId is the app id stored in preferences; onTeamUpdateEvent compares the same value
        // with the creator id to decide ownership.
        AppStore appStore = AppStore.getPrefsInstance(this);
        String userId = appStore.getAppId();
        
        if( team != null )
        {
            boolean isOwned = team.creatUId.equals(userId);
        }
        
        // A cached team fills the name, member list, code and count immediately, so the screen
        // shows data before the network refresh returns.
        if (team != null)
        {
            this.binding.teamNameText.setText(team.name);
            this.members = team.members;
            this.teamCode = team.code;
            // members.size() is the only format argument, so a team of 5 members gives the
            // resource text with 5 inserted.
            this.binding.memberCountText
                    .setText(String.format(this.getString(2131821335),
                                           this.members.size()));
            this.binding.teamCodeText.setText(String.format(this.getString(2131821327),
                                                            this.teamCode));
        }
        else
        {
            // Without a cached team an empty list is used, so the adapter and later size() calls
            // never see null; the name and code texts keep their layout defaults and teamCode
            // stays null.
            this.members = new ArrayList<>();
        }
        // The adapter is given the members list itself, not a copy made here.
        this.memberAdapter = new MemberListAdapter(this.members,
                                                   this,
                                                   DEFAULT_VALUE,
                                                   this);
        if (null != team)
        {
            // selectedUid gets the creator's id.
            this.memberAdapter.selectedUid = team.creatUId;
        }
        
        ((GridView)this.binding.memberGrid)
                .setAdapter(this.memberAdapter);
        ((SwipeRefreshLayout)this.binding.swipeRefreshLayout).setRefreshing(true);
        // The spinner is switched on before the request; refreshTeam switches it off only when
        // loadTeamInfo returns null. The pull-to-refresh listener is attached after this first
        // request.
        refreshTeam();
        ((SwipeRefreshLayout)this.binding.swipeRefreshLayout)
                .setOnRefreshListener(new ListBinding(13,
                                                      this));
    }
    
    @Override
    public void onClick(View v)
    {
        // Each case matches one of the views registered in initListeners; other ids fall to
        // default and are ignored.
        int viewId = v.getId();
        switch (viewId)
        {
            case R.id.back_btn:
                finish();
                break;
            case R.id.setting_btn:
                // The result comes back through onActivityResult with request code 1000.
                Intent settingIntent = new Intent(this,
                                                  TeamSettingActivity.class);
                startActivityForResult(settingIntent,
                                       1000);
                break;
            // Tapping the team-code line copies and shares the invite text.
            case R.id.teamcode_line:
                shareTeamCode();
                break;
            // Swaps the team-info panel for the talkback panel without starting a session.
            case R.id.hide_btn:
                this.binding.teamInfoLayout.setVisibility(View.GONE);
                this.binding.talkbackLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_exit_team:
                // The dialog has only a positive button, and its action is the CancelClickListener
                // it is given.
                AlertBuilder alertDialog = new AlertBuilder(
                        this);
                alertDialog.setTitle(2131821353);
                alertDialog.setMessage(2131821351);
                alertDialog.setPositiveButton(2131820702,
                                              new CancelClickListener(7));
                alertDialog.create()
                           .show();
                break;
            
            case R.id.tv_talkback_txt:
                // Taps within 1000 ms of the last accepted tap are dropped, and lastClickTime
                // moves only on accepted taps; taps at 5000, 5600 and 6100 ms give accept, drop,
                // accept.
                if( System.currentTimeMillis() - lastClickTime < 1000 )
                {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The same text toggles talking: it stops an active talking session and otherwise
                // runs the permission and start flow.
                if (TalkbackManager.isActive() && TalkbackManager.isTalking())
                {
                    TalkbackManager.instance.stopTalking();
                }
                else
                {
                    checkAndStartTalkback();
                }
                break;
            case R.id.img_mic:
                // The mic button acts only while a session is active and talking; otherwise taps
                // do nothing.
                if (TalkbackManager.isActive() && TalkbackManager.isTalking())
                {
                    // 切换本地麦克风静音状态，成功后记录并通知成员列表
                    TalkbackManager manager = TalkbackManager.instance;
                    // manager.muted, muteStates and the mute event change only when
                    // muteLocalAudioStream returns 0. The icon below follows manager.muted.
                    boolean requestedMute = !manager.muted;
                    if (manager.rtcEngine.muteLocalAudioStream(requestedMute) == 0)
                    {
                        manager.muted = requestedMute;
                        // Keys the local user's mute flag by the app id stored in preferences, the
                        // same id used for ownership checks.
                        String selfId = AppStore.getPrefsInstance(manager.context)
                                                .getAppId();
                        manager.muteStates.put(selfId,
                                               manager.muted);
                        // This activity receives the event itself in onTeamUserMuteEvent, which
                        // refreshes the member grid's mic icons.
                        EventBus.getDefault()
                                .post(new TeamUserMuteEvent());
                    }
                    // The icon shows manager.muted, so when the mute call fails it keeps showing
                    // the unchanged state.
                    boolean targetState = manager.muted;
                    ((ImageView)this.binding.micButton).setImageResource(targetState ?
                                                                                 2131689563
                                                                                 :
                                                                                 2131689564);
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void onPause()
    {
        /*
         If talking is active, would keep the service alive, in this case, show a float view.
         Otherwise, finish the service.
        */
        super.onPause();
        // With no active session nothing is done, and any running service is left alone.
        if (TalkbackManager.isActive())
        {
            if (TalkbackManager.isTalking())
            {
                //Post event to turn float view on
                EventBus.getDefault()
                        .post(new FloatViewEvent(true));
            }
            else
            {
                //Finish the service and float view if it is showing
                stopService(new Intent(this,
                                       TalkbackService.class));
            }
        }
    }
    
    @Override
    public final void onResume()
    {
        // Rebuilds the talkback panel from TalkbackManager's current state each time the screen
        // returns, not from earlier events.
        super.onResume();
        String tag = "TeamActivity";
        if (TalkbackManager.isActive())
        {
            if (TalkbackManager.isTalking())
            {
                // This screen now shows the session itself, so the floating view is turned off.
                EventBus.getDefault()
                        .post(new FloatViewEvent(false));
                this.binding.talkbackLayout.setVisibility(View.VISIBLE);
                this.binding.teamInfoLayout.setVisibility(View.GONE);
                AppLogger.info("TalkbackManager",
                               "isReconnecting",
                               false);
                // While reconnecting no timer is started and the mic is hidden; the timer resumes
                // when onTalkbackStatechangeEvent sees RECONNECTING to STARTED.
                if (TalkbackManager.state == TalkState.STATE_RECONNECTING)
                {
                    this.binding.talkbackText
                            .setText(2131821300);
                    this.binding.talkbackText
                            .setBackgroundResource(2131230862);
                    ((ImageView)this.binding.micButton)
                            .setVisibility(View.GONE);
                }
                else
                {
                    // updateCallTimer shows the elapsed time and queues the next tick, so the
                    // timer restarts on each resume.
                    this.binding.talkbackText
                            .setBackgroundResource(2131230862);
                    updateCallTimer();
                    ((ImageView)this.binding.micButton)
                            .setVisibility(View.VISIBLE);
                }
                // The mic icon is set from muted in both branches above.
                boolean mic = TalkbackManager.instance.muted;
                ((ImageView)this.binding.micButton)
                        .setImageResource(mic ? 2131689563
                                                 : 2131689564);
                
                //显示谁在说话，谁没在说话，谁不是在组对讲中
                this.memberAdapter.micStates = TalkbackManager.instance.muteStates;
                // The adapter gets the manager's muteStates map and the current talking user ids,
                // then redraws.
                ArrayList talkingIds = TalkbackManager.instance.getTalkingUserIds();
                this.memberAdapter.grayedIds = talkingIds;
                this.memberAdapter.notifyDataSetChanged();
            }
            else
            {
                ((ImageView)this.binding.micButton)
                        .setVisibility(View.INVISIBLE);
                // Active but not talking: the mic becomes INVISIBLE, which keeps its layout space,
                // unlike GONE in the reconnecting case.
                this.binding.talkbackText.
                        setBackgroundResource(2131230859);
                this.binding.talkbackLayout.setVisibility(View.GONE);
                this.binding.teamInfoLayout.setVisibility(View.VISIBLE);
                this.binding.talkbackText.setText(2131821356);
            }
        }
        else
        {
            // No session: show team info and the start text.
            this.binding.talkbackLayout.setVisibility(View.GONE);
            this.binding.teamInfoLayout.setVisibility(View.VISIBLE);
            this.binding.talkbackText.setText(2131821356);
        }
        
        // Logged on every resume, after the panel has been set.
        AppLogger.info(tag,
                       "onResume",
                       false);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTalkbackServiceEvent(TalkbackServiceStateEvent event)
    {
        // Only "started" notices matter; a stop notice is ignored here.
        if (event.isStarted)
        {
            //Service started, consume the pending request;
            if (this.pendingTalkbackStart)
            {
                // The flag is cleared before startTalking, so a second started event does not
                // start talking again.
                this.pendingTalkbackStart = false;
                TalkError talkServiceState = TalkbackManager.instance.startTalking();
                // On failure the spinner is hidden and a toast shows the error value appended to
                // the text. On success the spinner stays until the state event with newState
                // STARTED hides it.
                if (talkServiceState != TalkError.ERROR_OK)
                {
                    hideLoading();
                    ToastUtil.show(this,
                                   getString(2131821355)+talkServiceState);
                }
                
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTalkbackStatechangeEvent(TalkbackStatechangeEvent event)
    {
        // Logs both states before any branch runs.
        String logStr = "onTalkbackStatechangeEvent , New State = " +
                event.newState +
                "   , Pervious State = " +
                event.pervState;
        AppLogger.info("TeamActivity",
                       logStr,
                       false);
        
        // Branches are tested in order and the first match wins: RECONNECTING to STARTED is caught
        // before the general "not STARTED to STARTED" case, so reconnecting does not hide the
        // loading view or post a float event again.
        if (event.pervState == TalkState.STATE_STARTED &&
                event.newState == TalkState.STATE_RECONNECTING)
        {
            // In talking , reconnecting ,change the bg and text
            // In talking -- reconnecing -> grey the bg and stop the clock. change the text
            // In reconnecting -- - started ->color the bg, change the text, continue the clock
            this.binding.talkbackText.setText(2131821300);
            this.binding.talkbackText.setBackgroundResource(2131230862);
            // Cancels the queued timer tick, so the displayed time freezes while reconnecting.
            handler.removeMessages(9);
            ((ImageView)this.binding.micButton).setVisibility(View.GONE);
        }
        else if (event.pervState == TalkState.STATE_RECONNECTING &&
                event.newState == TalkState.STATE_STARTED)
        {
            // The timer computes from startTime, so after a 10-second reconnect the display jumps
            // ahead by 10 seconds instead of resuming where it froze.
            this.binding.talkbackText
                    .setBackgroundResource(2131230862);
            //Start call timer
            updateCallTimer();
            ((ImageView)this.binding.micButton).setVisibility(View.VISIBLE);
        }
        else if (event.pervState != TalkState.STATE_STARTED &&
                event.newState == TalkState.STATE_STARTED)
        {
            // This is the end of a start request, so the spinner shown by checkAndStartTalkback is
            // hidden.
            hideLoading();
            // The session is now shown on this screen, so the floating view is turned off.
            EventBus.getDefault()
                    .post(new FloatViewEvent(false));
            this.binding.talkbackText
                    .setBackgroundResource(2131230862);
            //Start call timer
            updateCallTimer();
            ((ImageView)this.binding.micButton)
                    .setVisibility(View.VISIBLE);
            // The icon follows the manager's stored mute flag at the moment talking starts.
            boolean mic = TalkbackManager.instance.muted;
            String ss = "对讲开启，mic状态 ： "+mic;
            AppLogger.info("Talkback",
                           ss,
                           false);
            ((ImageView)this.binding.micButton)
                    .setImageResource(mic ? 2131689563
                                              : 2131689564);
            
            // The adapter is given the session's talking ids and mute map so the grid shows
            // per-member talk state.
            ArrayList talkingIds = TalkbackManager.instance.getTalkingUserIds();
            this.memberAdapter.micStates = TalkbackManager.instance.muteStates;
            this.memberAdapter.grayedIds = talkingIds;
            this.memberAdapter.notifyDataSetChanged();
        }
        else if (event.pervState == TalkState.STATE_STARTED && event.newState != TalkState.STATE_STARTED)
        {
            // Leaving STARTED for any state other than RECONNECTING ends the session view: the
            // timer stops and the spinner is hidden.
            hideLoading();
            handler.removeMessages(9);
            this.binding.talkbackText.setText(2131821356);
            this.binding.talkbackText.setBackgroundResource(2131230859);
            ((ImageView)this.binding.micButton).setVisibility(View.INVISIBLE);
            // Nulling both fields removes the session data the adapter was using, before it
            // redraws.
            this.memberAdapter.micStates = null;
            this.memberAdapter.grayedIds = null;
            this.memberAdapter.notifyDataSetChanged();
        }
        else if( event.newState == TalkState.STATE_STOPED )
        {
            // Reached only when the previous state was not STARTED, for example RECONNECTING to
            // STOPED; here the adapter's mute and talking data are left as they were.
            hideLoading();
            this.binding.talkbackText.setText(2131821356);
            this.binding.talkbackText.setBackgroundResource(2131230859);
            ((ImageView)this.binding.micButton).setVisibility(View.INVISIBLE);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamChangeEvent(TeamChangeEvent event)
    {
        // type is compared with equals, so a null type would throw NullPointerException.
        String type = event.type;
        // These three codes and 4157 all reload the team; 4159 closes the screen; any other code
        // is ignored.
        if (type.equals("4156") ||
                type.equals("4158") ||
                type.equals("4160"))
        {
            refreshTeam();
        }
        else
        {
            if (type.equals("4157"))
            {
                refreshTeam();
            }
            else if (type.equals("4159"))
            {
                // Reads the stored team id straight from the SharedPreferences behind AppStore,
                // defaulting to null.
                String teamId = ((SharedPreferences)AppStore.getPrefsInstance(this).payload)
                                    .getString("app_team_id",
                                               null);
                HashSet<String> teamIds = new HashSet<>();
                teamIds.add(teamId);
                // Closes this screen; onDestroy then stops the timer and unregisters from
                // EventBus.
                finish();
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamUpdateEvent(TeamUpdateEvent event)
    {
        // Team data comes from storage, not from the event, so the handler needs a saved team to
        // do anything.
        TeamInfo team = TeamStorage.getTeam(getBaseContext());
        // With no stored team the screen is left unchanged.
        if (team == null)
        {
            return;
        }
        this.members = team.members;
        this.teamCode = team.code;
        this.binding.teamNameText.setText(team.name);
        this.memberAdapter.selectedUid = team.creatUId;
        // The adapter and the field point to the same new list before the redraw below.
        this.memberAdapter.members = this.members;
        this.binding.memberCountText
                .setText(String.format(getString(2131821335),
                                       this.members.size()));
        this.binding.teamCodeText.setText(String.format(getString(2131821327),
                                                        team.code));
        this.memberAdapter.notifyDataSetChanged();
        
        AppStore appStore = AppStore.getPrefsInstance(getBaseContext());
        // isOwner is 1 when the team creator's id equals this user's app id, otherwise 0.
        int isOwner = team.creatUId.equals(appStore.getAppId()) ? 1 : 0;
        try
        {
            // Pushes the team details over Bluetooth with handler message 0 attached. If the
            // service is not started or the remote end is disconnected, the exception is only
            // printed, and the screen update above still stands.
            BleCommandSender.sendTeamInfo(team.name, team.teamId, team.code
                ,isOwner,handler.obtainMessage(0));
        }
        catch (ServiceNotStartedException | RemoteDisconnectedException e)
        {
            e.printStackTrace();
        }
        
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamUserEvent(TeamUserEvent event)
    {
        // Recomputes the talking ids and mute map for every member change and redraws the grid.
        ArrayList talkingIds = TalkbackManager.instance.getTalkingUserIds();
        this.memberAdapter.micStates = TalkbackManager.instance.muteStates;
        this.memberAdapter.grayedIds = talkingIds;
        this.memberAdapter.notifyDataSetChanged();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamUserMuteEvent(TeamUserMuteEvent event)
    {
        // Only the mute map is refreshed; the talking ids handed to the adapter stay as they were.
        this.memberAdapter.micStates = TalkbackManager.instance.muteStates;
        this.memberAdapter.notifyDataSetChanged();
    }
    
    public final void refreshTeam()
    {
        // The reply is delivered through handler message 2. When loadTeamInfo returns null the
        // spinner is stopped here; any other return leaves it spinning.
        if (ApiClient.loadTeamInfo(this,
                                   handler.obtainMessage(2)) == null)
        {
            ((SwipeRefreshLayout)this.binding.swipeRefreshLayout).setRefreshing(false);
        }
    }
    
    public final void shareTeamCode()
    {
        // The invite combines the stored user name with teamCode.
        AppStore appStore = AppStore.getPrefsInstance(this);
        String userName = appStore.getInfoName();
        String inviteMessage = String.format(buildShareMessage(this),
                                             userName,
                                             this.teamCode);
        // The invite is copied to the clipboard and a toast confirms it before the share sheet
        // opens.
        ClipboardManager cmb = (ClipboardManager)getSystemService(
                Context.CLIPBOARD_SERVICE);
        cmb.setText(inviteMessage);
        ToastUtil.showShort(this,
                            2131820753);
        // A plain-text ACTION_SEND inside a chooser lets the user pick any app that can share
        // text.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                        inviteMessage);
        startActivity(Intent.createChooser(intent,
                                           getString(2131821329)));
    }
    
    /**
     * Set only when checkAndStartTalkback has to start TalkbackService first;
     * onTalkbackServiceEvent clears it when the service reports started, then starts talking.
     */
    public boolean pendingTalkbackStart = false;
    /**
     * Time in milliseconds of the last accepted talkback tap; 0 lets the first tap through.
     */
    public long    lastClickTime        = 0L;
    
    public final boolean checkAndStartTalkback()
    {
        // The overlay permission is checked first; without it a dialog is shown and nothing else
        // is tried.
        if( !Settings.canDrawOverlays(this))
        {
            AlertBuilder ab = new AlertBuilder(this);
            ab.setTitle(2131821033);
            ab.setMessage(2131820792);
            ab.setPositiveButton(2131820702,
                                 new DialogClickListener2(0,
                                                          this));
            ab.create()
              .show();
            return false;
        }
        // Both audio and phone-state permissions are required. The request uses code 1011, which
        // onRequestPermissionsResult handles, and this call returns false right away.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[]{
                                       Manifest.permission.RECORD_AUDIO,
                                       Manifest.permission.READ_PHONE_STATE
                               },
                               1011);
            return false;
        }
        // The spinner is shown only after every permission check passed; each later failure path
        // hides it.
        showLoading(getString(2131821038));
        
        // When the service is not running it is started and the method returns false even though
        // talking may still begin later, once the started event arrives.
        if (!TalkbackService.running)
        {
            this.pendingTalkbackStart = true;
            startService(new Intent(this,
                                    TalkbackService.class));
            return false;
        }
        else
        {
            //Service is already running;
            TalkError talkServiceState = TalkbackManager.instance.startTalking();
            // true only when talking started at once; the spinner then stays until the state event
            // hides it.
            if (talkServiceState == TalkError.ERROR_OK)
            {
                return true;
            }
            else
            {
                hideLoading();
                ToastUtil.show(this,
                               getString(2131821355) +talkServiceState);
                return false;
            }
        }
    }
    
    public final void updateCallTimer()
    {
        // duration is whole seconds since the session's startTime, and 0 when no session is
        // active.
        long duration = 0;
        if (TalkbackManager.isActive())
        {
            duration = (System.currentTimeMillis() - TalkbackManager.instance.startTime) / 1000;
        }
        // 以 mm:ss 形式显示通话时长
        String timeText;
        // For 125 s: minutes 2 and seconds 5 are zero-padded to "02:05". Minutes are not wrapped
        // into hours, so 3725 s shows "62:05".
        if (duration > 0)
        {
            long minutes = duration / 60;
            long seconds = duration % 60;
            StringBuffer buffer = new StringBuffer();
            if (minutes < 10)
            {
                buffer.append("0");
            }
            buffer.append(minutes);
            buffer.append(":");
            if (seconds < 10)
            {
                buffer.append("0");
            }
            timeText = buffer.append(seconds)
                             .toString();
        }
        else
        {
            // A zero or negative duration, including no active session, shows 00:00.
            timeText = "00:00";
        }
        // The mm:ss text is inserted into a resource format string.
        this.binding.talkbackText.setText(String.format(getString(2131821358),
                                                        timeText));
        // Each call queues message 9 again after one second; removeMessages(9) in the state
        // handler and in onDestroy cancels the queued tick.
        handler.sendEmptyMessageDelayed(9,
                                        1000);
    }
    
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Cancels any queued timer tick once the screen is gone.
        handler.removeMessages(9);
        // Matches the register in initData, so no more events are delivered to this instance.
        EventBus.getDefault()
                .unregister(this);
        // Announces that this screen has exited, using the value 2.
        EventBus.getDefault()
                .post(new ViewExitEvent(2));
    }
    
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions,
                                                 int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode,
                                         permissions,
                                         grantResults);
        // 1011 is the request code used by checkAndStartTalkback.
        if (requestCode == 1011)
        {
            // Any denied permission ends here silently, with no message; an empty result array
            // skips the loop and falls through to the delayed task.
            for (int result : grantResults)
            {
                if (result == PackageManager.PERMISSION_DENIED)
                {
                    return;
                }
            }
            // After all permissions are granted, a TaskRunnable is posted to run after a 500 ms
            // delay.
            handler.postDelayed(new TaskRunnable(4,
                                                 this),
                                500);
        }
    }
}
