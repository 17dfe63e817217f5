package app.team;

/**
 * Kept in the static TalkbackManager.state; isTalking treats STARTED and RECONNECTING as talking.
 */
public enum TalkState {
    STATE_STOPED, // 已经停止
    STATE_STARTING, // 正在开启
    STATE_STARTED, // 已经开始
    STATE_STOPING, // 正在停止
    STATE_RECONNECTING, // 重连中
}
