// Stand-in for Agora RTC SDK v3's io.agora.rtc.RtcEngine (the SDK is not served here): checks the settings made on it and
// runs a local, network-less channel: join/leave report through the event handler like the real engine, on its own thread.
package io.agora.rtc;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngine {
    private static final String SDK_VERSION = "3.7.0";
    private static RtcEngine sInstance;

    private final IRtcEngineEventHandler handler;
    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RtcEngineCallback");
        t.setDaemon(true);
        return t;
    });

    private boolean localAudioMuted;
    private int connectionState = Constants.CONNECTION_STATE_DISCONNECTED;
    private String channelName;
    private int localUid;
    private long joinTime;

    protected RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** One engine per process, as in the SDK; a second create returns the first one. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (TextUtils.isEmpty(appId)) {
            throw new Exception("RtcEngine: invalid app id, error " + Constants.ERR_INVALID_APP_ID);
        }
        if (sInstance == null) {
            sInstance = new RtcEngine(handler);
        }
        return sInstance;
    }

    /** Leaves any channel and releases the engine; later create calls build a new one. */
    public static synchronized void destroy() {
        if (sInstance != null) {
            // Only stops the callback thread, letting callbacks already queued still run; the
            // SDK's destroy also frees the engine's media and network resources.
            sInstance.callbackThread.shutdown();
            sInstance = null;
        }
    }

    /**
     * Returns this fixed string; the SDK reports the version of its own build.
     */
    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getErrorDescription(int error) {
        switch (Math.abs(error)) {
            case Constants.ERR_OK:
                return "no error";
            case Constants.ERR_FAILED:
                return "general error";
            case Constants.ERR_INVALID_ARGUMENT:
                return "invalid argument";
            case Constants.ERR_NOT_READY:
                return "not ready";
            case Constants.ERR_REFUSED:
                return "request refused";
            case Constants.ERR_NOT_INITIALIZED:
                return "not initialized";
            case Constants.ERR_JOIN_CHANNEL_REJECTED:
                return "join channel rejected";
            case Constants.ERR_LEAVE_CHANNEL_REJECTED:
                return "leave channel rejected";
            case Constants.ERR_INVALID_APP_ID:
                return "invalid app id";
            default:
                return "unknown error " + error;
        }
    }

    /**
     * This method and the two setters below only check their arguments and apply nothing; the SDK
     * applies the profile or parameters to the engine.
     */
    public synchronized int setChannelProfile(int profile) {
        if (profile != Constants.CHANNEL_PROFILE_COMMUNICATION && profile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        return 0;
    }

    public synchronized int setAudioProfile(int profile, int scenario) {
        if (profile < 0 || scenario < 0) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        return 0;
    }

    public synchronized int setParameters(String parameters) {
        if (parameters == null) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        return 0;
    }

    /**
     * Returns 0 when the join is accepted; onConnectionStateChanged and onJoinChannelSuccess follow on the callback
     * thread. A second join while in a channel is rejected (-17), an empty channel name is invalid (-2).
     */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (connectionState != Constants.CONNECTION_STATE_DISCONNECTED && connectionState != Constants.CONNECTION_STATE_FAILED) {
            return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        this.channelName = channelName;
        // uid 0 lets the engine pick one, as the SDK does.
        this.localUid = optionalUid != 0 ? optionalUid : (int) (System.nanoTime() & 0x7fffffff);
        this.connectionState = Constants.CONNECTION_STATE_CONNECTING;
        final long requested = System.currentTimeMillis();
        final String channel = channelName;
        final int uid = localUid;
        // The join succeeds locally with the token unused and no server involved; the SDK reports
        // success only after it has connected over the network.
        post(() -> {
            if (handler == null) {
                return;
            }
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_CONNECTING);
            synchronized (RtcEngine.this) {
                if (connectionState != Constants.CONNECTION_STATE_CONNECTING || !channel.equals(RtcEngine.this.channelName)) {
                    return;
                }
                connectionState = Constants.CONNECTION_STATE_CONNECTED;
                joinTime = System.currentTimeMillis();
            }
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            handler.onJoinChannelSuccess(channel, uid, (int) (System.currentTimeMillis() - requested));
            handler.onLocalAudioStateChanged(localAudioMuted ? Constants.LOCAL_AUDIO_STREAM_STATE_STOPPED : Constants.LOCAL_AUDIO_STREAM_STATE_RECORDING, 0);
        });
        return 0;
    }

    /** Returns 0; onLeaveChannel follows with the seconds spent in the channel. Leaving when not in one is a no-op. */
    public synchronized int leaveChannel() {
        if (connectionState == Constants.CONNECTION_STATE_DISCONNECTED) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = joinTime > 0 ? (int) ((System.currentTimeMillis() - joinTime) / 1000) : 0;
        // Fixed at 1 here; the SDK counts the users in the channel.
        stats.users = 1;
        connectionState = Constants.CONNECTION_STATE_DISCONNECTED;
        channelName = null;
        joinTime = 0;
        post(() -> {
            if (handler == null) {
                return;
            }
            handler.onLeaveChannel(stats);
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
        });
        return 0;
    }

    /**
     * Changes no audio route here, unlike the SDK, which switches playback between speakerphone
     * and earpiece.
     */
    public synchronized int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public synchronized int getConnectionState() {
        return connectionState;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        this.localAudioMuted = muted;
        if (connectionState == Constants.CONNECTION_STATE_CONNECTED) {
            final int state = muted ? Constants.LOCAL_AUDIO_STREAM_STATE_STOPPED : Constants.LOCAL_AUDIO_STREAM_STATE_RECORDING;
            post(() -> {
                if (handler != null) {
                    handler.onLocalAudioStateChanged(state, 0);
                }
            });
        }
        return 0;
    }

    private void post(Runnable r) {
        if (!callbackThread.isShutdown()) {
            callbackThread.execute(r);
        }
    }
}
