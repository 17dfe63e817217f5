/*
 * Holds one show flag, copied from the constructor argument.
 */
package com.quavitec.kaedear.event;

//悬浮窗出现/消失事件
public class FloatViewEvent {
    public boolean isShow;

    public FloatViewEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
