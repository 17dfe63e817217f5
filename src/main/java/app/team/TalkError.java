package app.team;

/**
 * Results of TalkbackManager.startTalking; ERROR_OK only means the token request was queued.
 */
public enum TalkError {
    ERROR_OK,
    ERROR_NO_TEAM, // 没有车队
    ERROR_NO_NETWORK, // 网络已断开
    ERROR_NO_HEADSET,
    ERROR_ALREADY_TALKING, // 已经在对讲进行中
    ERROR_OTHER_SERVICE, // 其他服务正在运行
    ERROR_GETTOKEN_FAIL, // 获取token失败
    ERROR_NO_TALKTIME, // 获取对讲余额不足
    ERROR_TEAM_DATA, // 车队数据错误
    ERROR_NOT_IN_TEAM, // 当前没有车队
    ERROR_REQUEST_FAIL, // 请求失败
    ERROR_JOIN_FAIL // 加入频道失败
}
