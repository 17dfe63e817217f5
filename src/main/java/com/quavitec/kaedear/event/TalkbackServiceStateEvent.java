/*
 * Holds one started flag, set by the constructor.
 */
package com.quavitec.kaedear.event;

//对讲service启动结果
public class TalkbackServiceStateEvent {
    public boolean isStarted;

    public TalkbackServiceStateEvent(boolean isStarted) {
        this.isStarted = isStarted;
    }
}
