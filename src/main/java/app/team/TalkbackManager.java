/*
 * Owns one RTC engine session for the stored team and tracks its talk state, the users heard in
 * the channel and the session record. startTalking checks team, network and current state, moves
 * to STARTING and enqueues a token request whose reply goes to the handler. TalkEngineHandler
 * moves the state on as engine callbacks arrive, and stopTalking moves to STOPING and leaves the
 * channel. Every transition passes through changeState, which posts a TalkbackStatechangeEvent
 * and, when a started or stopping session reaches STOPED, clears per-session data and calls
 * finishRecord to save and upload the record. The state is static, so isTalking and isJustTalking
 * need no instance.
 */
package app.team;

import app.task.CallTask;

import app.http.HttpRequest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.TeamInfo;
import com.quavitec.kaedear.bean.TeamUser;
import com.quavitec.kaedear.event.TalkbackStatechangeEvent;

import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import app.api.ApiClient;
import app.transform.Headers;
import app.util.StringUtils;
import app.util.AppLogger;
import app.ui.handler.ActivityMessageHandler;
import app.api.callback.UserApiCallback;
import app.api.callback.AppStore;
import app.log.Logger2;
import org.greenrobot.eventbus.EventBus;
import app.api.callback.RtcCallback;

public final class TalkbackManager {
    /**
     * Not assigned in this class; isActive reports whether it is non-null, and
     * TeamStorage.saveTeam pushes team changes into it.
     */
    public static TalkbackManager instance;
    /**
     * Static, so one talk state is shared by all instances and read by the static queries.
     */
    public static TalkState state = TalkState.STATE_STOPED;

    /**
     * Keyed by uid string; values are the Boolean written by onRemoteAudioStateChanged and
     * onUserOffline.
     */
    public final HashMap muteStates;
    public TalkRecord record;
    public final Context context;
    public String teamId = null;
    public boolean channelJoined = false;
    public TeamInfo team = null;
    /**
     * Epoch milliseconds of the last successful join; finishRecord measures elapsed seconds from
     * it and resets it to 0.
     */
    public long startTime = 0;

    public int retryCount = 0;
    /**
     * Session length in seconds as reported by the engine on leave; finishRecord uses it to cap
     * the local estimate.
     */
    public int duration = 0;
    public int pendingCount = 0;

    /**
     * Starts at 1 to match what countTalkingUsers returns for an empty map.
     */
    public int talkingCount = 1;
    public Timer timer;

    /**
     * Whether the local microphone stream is muted; TeamActivity flips it and hands it to the engine.
     */
    public boolean muted = false;

    /**
     * Uids seen in the channel mapped to TeamUser with an isTalking flag; emptied when a session
     * is requested and when one stops.
     */
    public final HashMap teamUsers = new HashMap();
    /**
     * Members of the stored team keyed by uId, used by the engine handler for display names and to
     * spot unknown uids.
     */
    public final HashMap usersById = new HashMap();
    /**
     * Engine callbacks post their UI messages here; it is bound to the main looper, so they are
     * handled on the main thread.
     */
    public final ActivityMessageHandler handler = new ActivityMessageHandler(this, Looper.getMainLooper(), 3);
    public RtcEngine rtcEngine;

    public TalkbackManager(Context context) {
        this.muteStates = new HashMap();
        TalkEngineHandler mRtcEngineEventHandler = new TalkEngineHandler(this);
        this.context = context;
        try {
            // Any failure creating or configuring the engine is logged and rethrown unchecked, so
            // construction never yields a manager without an engine.
            this.rtcEngine = RtcEngine.create(context, context.getString(R.string.agora_key), mRtcEngineEventHandler);
            this.rtcEngine.setChannelProfile(0);
            this.rtcEngine.setAudioProfile(2, 2);
            this.rtcEngine.setParameters("{\"che.audio.force.bluetooth.a2dp\":0}");

            AppLogger.info("TalkbackManager", "RtcEngine Version = " + RtcEngine.getSdkVersion(), false);
        } catch (Exception e) {
            AppLogger.error("TalkbackManager", Log.getStackTraceString(e), false);
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
        // The team is loaded from preferences before the member index is built from it.
        this.team = TeamStorage.getTeam(context);
        rebuildUserIndex();
        AppLogger.info("TalkbackManager", "Talkback init finish!", false);
    }

    /**
     * Synchronized on the manager; an empty uid or one already present is not added, but the
     * talking count is recomputed either way.
     */
    public static void addTeamUser(TalkbackManager manager, String uid) {
        synchronized (manager) {
            if (!TextUtils.isEmpty(uid) && manager.teamUsers.get(uid) == null) {
                manager.teamUsers.put(uid, new TeamUser(uid, true));
            }
            manager.talkingCount = manager.countTalkingUsers();
        }
    }

    public static boolean isActive() {
        return instance != null;
    }

    /**
     * Only a connected talk counts here; RECONNECTING does not, unlike isTalking.
     */
    public static boolean isJustTalking() {
        return state == TalkState.STATE_STARTED;
    }

    /**
     * Counts RECONNECTING as talking, so startTalking refuses to start and stopTalking still
     * leaves during a reconnect.
     */
    public static boolean isTalking() {
        AppLogger.info("TalkbackManager", "当前状态 ：" + state, false);
        TalkState i = TalkbackManager.state;
        return i == TalkState.STATE_STARTED || i == TalkState.STATE_RECONNECTING;
    }

    public final void setState(TalkState i) {
        changeState(i, TalkError.ERROR_OK, null);
    }

    /**
     * Swaps the static state and posts an event with old and new state plus error and message.
     * Only STARTED to STOPED and STOPING to STOPED do cleanup; the other listed pairs are empty,
     * and unlisted ones such as STARTING to STOPED or RECONNECTING to STOPED only change the state
     * and post the event.
     */
    public final void changeState(TalkState newState, TalkError error, String message) {
        Logger2.appendAndLog(new StringBuilder("changeTalkState : ").append(newState).append("  , TalkError = ").append(error).append("   , message = "), message, "TalkbackManager", false);

        TalkState oldState = state;
        state = newState;
        if (oldState == TalkState.STATE_STARTED && newState == TalkState.STATE_STOPED) {
            this.teamUsers.clear();
            this.muteStates.clear();
            this.channelJoined = false;
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
                this.timer = null;
            }
            finishRecord();
        } else if (oldState == TalkState.STATE_STARTING && newState == TalkState.STATE_STARTED) {
        } else if (oldState == TalkState.STATE_STOPING && newState == TalkState.STATE_STOPED) {
            this.teamUsers.clear();
            this.muteStates.clear();
            this.channelJoined = false;
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
                this.timer = null;
            }
            finishRecord();
        } else if (oldState == TalkState.STATE_STARTED && newState == TalkState.STATE_RECONNECTING) {
        }
        final TalkbackStatechangeEvent event = new TalkbackStatechangeEvent(oldState, state);
        event.error = error;
        event.message = message;
        EventBus.getDefault().post(event);
    }

    /**
     * Returns 1 plus the number of entries flagged talking: three entries with two talking gives
     * 3.
     */
    public final int countTalkingUsers() {
        int c = 1;
        for (Object key : this.teamUsers.keySet()) {
            if (this.teamUsers.get((String) key) != null && ((TeamUser) this.teamUsers.get((String) key)).isTalking) {
                c++;
            }
        }
        return c;
    }

    /**
     * Unlike countTalkingUsers there is no extra implicit entry: three entries with two talking
     * yield two ids.
     */
    public final ArrayList getTalkingUserIds() {
        ArrayList<String> uids = new ArrayList();
        for (Object key : this.teamUsers.keySet()) {
            if (this.teamUsers.get((String) key) != null && ((TeamUser) this.teamUsers.get((String) key)).isTalking) {
                uids.add((String) key);
            }
        }
        return uids;
    }

    /**
     * Members sharing a uId overwrite each other, the last in member order winning; a null or
     * empty member list leaves the index empty.
     */
    public final void rebuildUserIndex() {
        this.usersById.clear();
        if (team != null && team.members != null && team.members.size() > 0) {
            for (TeamUser user : team.members) {
                this.usersById.put(user.uId, user);
            }
        }
    }

    /**
     * Converts elapsed seconds into whole minutes, then saves the record locally and enqueues its
     * upload.
     */
    public final void finishRecord() {
        long currentTime = System.currentTimeMillis();
        // Elapsed seconds since the join, floored to at least 1.
        long t = (currentTime - this.startTime) / 1000;
        if (t < 1) {
            t = 1;
        }
        // The engine duration replaces the local one only when the local value is more than 60
        // seconds larger: local 200 with duration 100 gives 100, local 130 with 100 stays 130,
        // local 90 with duration 0 gives 0.
        if (t > ((long) this.duration) && t - ((long) this.duration) > 60) {
            t = (long) this.duration;
            AppLogger.info("TalkbackManager", "本地记录对讲时长误差较大，使用服务端时长 " + t + " 秒", false);
        }
        this.duration = 0;

        // Rounds up to whole minutes: 61 s gives 2, 120 s gives 2, 0 s gives 0.
        long m = t / 60;
        if (t % 60 != 0) {
            m++;
        }
        AppLogger.info("TalkbackManager", "通话时长为 " + m + " 分钟", false);
        this.startTime = 0;
        // Without a record nothing is saved or uploaded, though startTime and duration have
        // already been reset.
        if (this.record != null) {
            this.record.endTime = currentTime;
            this.record.duration = (int) m;

            // Saved locally before the upload is attempted, so the record is kept even when no
            // token is stored.
            TeamStorage.saveRecord(this.context, this.record);

            final Message msg = this.handler.obtainMessage(4);
            TalkRecord talkRecordtemp = this.record;
            Message message = msg;
            AppLogger.info("d", " uploadTalkRecord 进入请求…… ", false);
            if (message == null || talkRecordtemp == null) {
                AppLogger.error("d", " uploadTalkRecord .recoed or callback is null!", false);
                return;
            }
            // Without a stored app token the upload is skipped with only a log line.
            final String serviceToken = AppStore.getPrefsInstance(this.context).getAppToken();
            if (TextUtils.isEmpty(serviceToken)) {
                AppLogger.error("d", " uploadTalkRecord ,serviceToken  is null!", false);
                return;
            }
            String access_url = "https://api.talkback.example/api/talkbackCreate";

            AppLogger.info("d", "开始生成参数 ,URL = " + access_url, false);
            HttpRequest request = new HttpRequest(access_url);
            Headers headers = (Headers) request.headers;
            Headers.validate("Authorization", serviceToken);
            headers.set("Authorization", serviceToken);
            request.addParam("start_time", StringUtils.dateTimeFormat.format(new Date(talkRecordtemp.startTime)));
            request.addParam("end_time", StringUtils.dateTimeFormat.format(new Date(talkRecordtemp.endTime)));
            request.addParam("duration", "" + talkRecordtemp.duration);
            request.addParam("team_name", "" + talkRecordtemp.teamName);
            request.addParam("device_type", "1");
            // The request is enqueued with message 4 handed to the callback for the result.
            ApiClient.enqueue(request, new UserApiCallback(1, message));
        }
    }

    /**
     * Preconditions are checked in order: a stored team, a connected Wi-Fi or mobile network, and
     * not already talking; the first that fails returns its error without changing state.
     */
    public final TalkError startTalking() {
        if (this.team == null) {
            return TalkError.ERROR_NO_TEAM;
        }
        // 1 = Wi-Fi, 0 = 移动网络；两者都未连接则视为无网络
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
        NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
        NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;
        if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
            return TalkError.ERROR_NO_NETWORK;
        }
        if (TalkbackManager.isTalking()) {
            return TalkError.ERROR_ALREADY_TALKING;
        }
        // STARTING is posted before the token request; the reply comes back through RtcCallback,
        // which holds message 0 for the handler.
        setState(TalkState.STATE_STARTING);
        String teamId = this.team.teamId;
        Message msg = this.handler.obtainMessage(0);
        CallTask task = null;
        Message message = msg;
        AppLogger.info("d", " getRTCToken 进入请求…… ", false);
        if (message == null) {
            AppLogger.error("d", " getRTCToken . callback is null!", false);
        } else {
            String serviceToken = AppStore.getPrefsInstance(this.context).getAppToken();
            if (TextUtils.isEmpty(serviceToken)) {
                AppLogger.error("d", " serviceToken  is null!", false);
            } else {
                String access_url = "https://api.talkback.example/api/rtcToken";
                AppLogger.info("d", "开始生成参数 ,URL = " + access_url + " , room ID = " + teamId, false);

                HttpRequest request = new HttpRequest(access_url);
                Headers headers = (Headers) request.headers;
                Headers.validate("Authorization", serviceToken);
                headers.set("Authorization", serviceToken);
                request.addParam("room_id", teamId);
                request.addParam("device_type", "1");

                task = ApiClient.enqueue(request, new RtcCallback(teamId, message));
            }
        }
        // A null task, as when no app token is stored, returns the state to STOPED; STARTING to
        // STOPED does no cleanup in changeState.
        if (task == null) {
            setState(TalkState.STATE_STOPED);
            return TalkError.ERROR_GETTOKEN_FAIL;
        }
        // Per-session maps are emptied only once the token request has been enqueued.
        this.teamUsers.clear();
        this.muteStates.clear();
        return TalkError.ERROR_OK;
    }

    /**
     * Does nothing unless STARTED or RECONNECTING; onLeaveChannel then sets STOPED, and the
     * STOPING to STOPED transition does the cleanup and finishRecord.
     */
    public final void stopTalking() {
        if (TalkbackManager.isTalking()) {
            AppLogger.info("TalkbackManager", "stopTalking ", false);
            setState(TalkState.STATE_STOPING);
            this.rtcEngine.leaveChannel();
        } else {
            AppLogger.info("TalkbackManager", "stopTalking already", false);
        }
    }
}
