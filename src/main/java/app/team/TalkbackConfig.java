/*
 * Plain holder for an app id, a mode and a channel name.
 */
package app.team;

public final class TalkbackConfig {
    public String appId;

    public int mode;

    public String channelName;// 频道名字
}
