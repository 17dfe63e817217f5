/*
 * Holds one refresh flag, set by the constructor.
 */
package com.quavitec.kaedear.event;

public class UserDataRefreshEvent {

    public boolean isRefresh;

    public UserDataRefreshEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
