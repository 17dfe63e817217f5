/*
 * Mutable holder: quitState starts at 0, team is null and isJoin is false until they are set.
 */
package com.quavitec.kaedear.event;

import com.quavitec.kaedear.bean.TeamInfo;

//创建频道，加入频道状态获取
public class ChannelEvent {
    public int quitState = 0;
    public TeamInfo team;
    public boolean isJoin;
}
