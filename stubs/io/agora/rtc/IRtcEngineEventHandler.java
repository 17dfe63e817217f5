// Stand-in for Agora RTC SDK v3's io.agora.rtc.IRtcEngineEventHandler (the SDK is not served here): callbacks with empty bodies and the nested classes the app reads.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Statistics of the call, handed to onLeaveChannel. */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
        public int users;
    }

    /** One speaker in onAudioVolumeIndication. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public String channelId;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onLocalAudioStateChanged(int state, int error) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onApiCallExecuted(int error, String api, String result) {
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }
}
