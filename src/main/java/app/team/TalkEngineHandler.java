/*
 * Receives RTC engine callbacks and mirrors them into the shared TalkbackManager. It updates the
 * manager's per-user talking and mute maps, its talk state and its session record, and reports
 * changes through handler messages and EventBus events. A successful join starts the session
 * record and the periodic timer. Leaving the channel or a failed connection moves the state to
 * stopped, where the manager can finish and upload the record.
 */
package app.team;

import android.text.TextUtils;

import com.quavitec.kaedear.R;
import com.quavitec.kaedear.bean.TeamUser;
import com.quavitec.kaedear.event.TeamChangeEvent;
import com.quavitec.kaedear.event.TeamUserEvent;
import com.quavitec.kaedear.event.TeamUserMuteEvent;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.Timer;

import app.log.Logger2;
import org.greenrobot.eventbus.EventBus;
import app.ui.handler.WssTimerTask;
import app.util.AppLogger;
import app.api.callback.AppStore;

/**
 * Holds no state of its own: the manager creates one and registers it with its engine, so each
 * callback changes the fields of that same manager.
 */
public final class TalkEngineHandler extends IRtcEngineEventHandler {
    public final TalkbackManager manager;

    public TalkEngineHandler(TalkbackManager talkbackManager) {
        this.manager = talkbackManager;
    }

    @Override
    public final void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        AppLogger.info("TalkbackManager", "IRtcEngineEventHandler : onJoinChannelSuccess  " + channel + " , uid = " + uid + " , elapsed = " + elapsed, false);

        // One timestamp is shared by manager.startTime and the record, so finishRecord's
        // elapsed-seconds calculation and the uploaded start_time agree.
        long timeStart = System.currentTimeMillis();
        this.manager.startTime = timeStart;
        this.manager.retryCount = 0;
        // manager.team must be non-null here; startTalking returns ERROR_NO_TEAM before requesting
        // anything when it is null.
        this.manager.record = new TalkRecord();
        this.manager.record.startTime = timeStart;

        this.manager.record.duration = 0;
        this.manager.record.teamName = manager.team.name;

        // The local uid, as a string key, is marked talking if already present, otherwise added
        // through addTeamUser, which also recounts.
        String sUid = Logger2.concat(uid, "");

        if (manager.teamUsers.get(sUid) != null) {
            ((TeamUser) manager.teamUsers.get(sUid)).isTalking = true;
            manager.talkingCount = manager.countTalkingUsers();
        } else {
            TalkbackManager.addTeamUser(manager, sUid);
        }

        // Cancelling any earlier timer before creating a new one keeps a rejoin from leaving two
        // periodic tasks running.
        if (manager.timer != null) {
            manager.timer.cancel();
            manager.timer.purge();
        }
        manager.retryCount = 0;
        manager.timer = new Timer();
        manager.timer.schedule(new WssTimerTask(1, manager), 1000, 60000); // 启动定时器，1 秒后开始，每 60 秒执行一次
        // Coming from STARTING, changeState does no cleanup here; it only posts the state-change
        // event.
        this.manager.setState(TalkState.STATE_STARTED);
        this.manager.handler.sendEmptyMessage(7);
    }

    @Override
    public final void onLeaveChannel(RtcStats stats) {
        super.onLeaveChannel(stats);

        AppLogger.info("TalkbackManager", "IRtcEngineEventHandler : onLeaveChannel  " + (stats != null ? stats.totalDuration : 0), false);

        // Must be stored before setState below: a STARTED or STOPING to STOPED change calls
        // finishRecord, which compares its local elapsed seconds with this value and then resets
        // it to 0.
        this.manager.duration = (stats != null ? stats.totalDuration : 0);

        // The local entry is looked up under the app id from preferences, not under a uid from the
        // engine.
        String uid = AppStore.getPrefsInstance(this.manager.context).getAppId();
        if (this.manager.teamUsers.get(uid) != null) {
            ((TeamUser) manager.teamUsers.get(uid)).isTalking = false;
        }

        this.manager.talkingCount = manager.countTalkingUsers();
        // Maps, timer and record are cleaned up here only if the previous state was STARTED or
        // STOPING.
        this.manager.setState(TalkState.STATE_STOPED);

        // Message 6 carries a display string as its object; every status tip in this class uses
        // the same code.
        this.manager.handler.obtainMessage(6, manager.context.getString(R.string.teamstatus_talk_leave)).sendToTarget();
    }

    @Override
    public final void onLocalAudioStateChanged(int state, int error) {
        super.onLocalAudioStateChanged(state, error);
        AppLogger.info("TalkbackManager", "IRtcEngineEventHandler : onLocalAudioStateChanged  , state = " + state, false);
    }

    @Override
    public final void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        super.onAudioVolumeIndication(speakers, totalVolume);
        AppLogger.info("TalkbackManager", "IRtcEngineEventHandler : onAudioVolumeIndication  , totalVolume = " + totalVolume, false);
    }

    @Override
    public final void onApiCallExecuted(int error, String api, String result) {
        super.onApiCallExecuted(error, api, result);
        Logger2.appendAndLog(new StringBuilder("IRtcEngineEventHandler : onApiCallExecuted  error = ").append(error).append(" ,  api = ").append(api).append(" , result = "), result, "TalkbackManager", false);
    }

    @Override
    public final void onError(int err) {
        super.onError(err);

        AppLogger.info("TalkbackManager", "IRtcEngineEventHandler : onError = " + err + ", Description:" + RtcEngine.getErrorDescription(err), true);

        // The error code travels as arg1 of message 9, delivered one second later on the handler's
        // looper.
        this.manager.handler.sendMessageDelayed(
                this.manager.handler.obtainMessage(9, err, 0),
                1000);
    }

    @Override
    public final void onWarning(int warn) {
        super.onWarning(warn);
        AppLogger.info("TalkbackManager", "IRtcEngineEventHandler : onWarning  " + warn + ", Description:" + RtcEngine.getErrorDescription(warn), false);
    }

    @Override
    public final void onUserOffline(int uid, int reason) {
        super.onUserOffline(uid, reason);

        // The display name falls back to a uid-based label when the uid is not a known team member
        // or the member's name is empty.
        TeamUser user = (TeamUser) this.manager.usersById.get("" + uid);
        String name = (user != null && !TextUtils.isEmpty(user.name)) ? user.name : Logger2.concat(uid, "用户_");
        this.manager.handler.obtainMessage(6, String.format(this.manager.context.getString(R.string.teamstatus_talk_peer_offline), new Object[]{name})).sendToTarget();

        AppLogger.info("TalkbackManager", "IRtcEngineEventHandler : onUserOffline ,uid = " + uid + "  reason = " + reason, false);

        String idStr = "" + uid;

        if (manager.teamUsers.get(idStr) != null) {
            ((TeamUser) manager.teamUsers.get(idStr)).isTalking = false;
        }

        // Only uids already tracked are reset, so an offline event for an unknown uid adds no mute
        // entry.
        if (this.manager.muteStates.containsKey(idStr)) {
            manager.muteStates.put(idStr, false);
        }
        this.manager.talkingCount = manager.countTalkingUsers();

        EventBus.getDefault().post(new TeamUserEvent());
    }

    @Override
    public final void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);

        String idStr = Logger2.concat(uid, "");

        TeamUser user = (TeamUser) this.manager.usersById.get(idStr);
        String name = (user != null && !TextUtils.isEmpty(user.name)) ? user.name : Logger2.concat(uid, "用户_");
        // A uid with no entry in the member index triggers a TeamChangeEvent; the join is still
        // announced, using the fallback name.
        if (user == null) {
            EventBus.getDefault().post(new TeamChangeEvent("4161"));
        }

        this.manager.handler.obtainMessage(6, String.format(this.manager.context.getString(R.string.teamstatus_talk_peer_online), new Object[]{name})).sendToTarget();

        AppLogger.info("TalkbackManager", "IRtcEngineEventHandler : onUserJoined ,uid = " + uid + "  elapsed = " + elapsed, false);
        // Same talking-flag update as onJoinChannelSuccess, applied to the remote uid.
        if (this.manager.teamUsers.get(idStr) != null) {
            ((TeamUser) manager.teamUsers.get(idStr)).isTalking = true;
            manager.talkingCount = manager.countTalkingUsers();
        } else {
            TalkbackManager.addTeamUser(manager, idStr);
        }

        EventBus.getDefault().post(new TeamUserEvent());
    }

    @Override
    public final void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);
        // From RECONNECTING, changeState matches no branch, so maps, timer and record survive the
        // reconnect.
        this.manager.setState(TalkState.STATE_STARTED);
        AppLogger.info("TalkbackManager", "IRtcEngineEventHandler : onRejoinChannelSuccess  " + channel + " , uid = " + uid + " , elapsed = " + elapsed, false);
        this.manager.handler.obtainMessage(6, this.manager.context.getString(R.string.teamstatus_talk_rejoin_success)).sendToTarget();
    }

    @Override
    public final void onConnectionLost() {
        super.onConnectionLost();
        AppLogger.info("TalkbackManager", "IRtcEngineEventHandler : onConnectionLost  ", false);
    }

    @Override
    public final void onConnectionStateChanged(int state, int reason) {
        super.onConnectionStateChanged(state, reason);

        AppLogger.info("TalkbackManager", "IRtcEngineEventHandler : onConnectionStateChanged  ,state = " + state + "  reason = " + reason, false);
        // Only states 4 and 5 change manager state; the other values are just logged.
        if (state == 1) {
            AppLogger.info("TalkbackManager", "断连状态 - DISCONNECTED", false);
        } else if (state == 2) {
            AppLogger.info("TalkbackManager", "连接中状态 - CONNECTING", false);
        } else if (state == 3) {
            AppLogger.info("TalkbackManager", "已连接状态 - CONNECTED", false);
        } else if (state == 4) {
            AppLogger.info("TalkbackManager", "重连状态 - RECONNECTING", false);
            TalkbackManager manager = this.manager;
            manager.setState(TalkState.STATE_RECONNECTING);
            String tips = this.manager.context.getString(R.string.teamstatus_talk_reconnecting);
            manager.handler.obtainMessage(6, tips).sendToTarget();
        } else if (state == 5) {
            AppLogger.info("TalkbackManager", "错误状态 - FAILED", false);
            // STOPED is set before leaveChannel, so if the old state was STARTED, cleanup and
            // finishRecord run now, before onLeaveChannel stores the engine duration; the later
            // STOPED to STOPED change there matches no branch.
            TalkbackManager manager = this.manager;
            manager.setState(TalkState.STATE_STOPED);
            manager.rtcEngine.leaveChannel();
        }
    }

    @Override
    public final void onRemoteAudioStateChanged(int uid, int state, int reason, int time) {
        super.onRemoteAudioStateChanged(uid, state, reason, time);
        AppLogger.info("TalkbackManager", "IRtcEngineEventHandler : onRemoteAudioStateChanged  , id = " + uid + ", state = " + state + " ,reason = " + reason + " , time = " + time, false);

        // States 1 and 2 store false and state 0 stores true under the uid; any other state leaves
        // the entry unchanged, yet the mute event is still posted.
        if (state == 1 || state == 2) {
            this.manager.muteStates.put(Logger2.concat(uid, ""), false);
        } else if (state == 0) {
            this.manager.muteStates.put(Logger2.concat(uid, ""), true);
        }
        EventBus.getDefault().post(new TeamUserMuteEvent());
    }
}
