/*
 * The constructor stores any int as type. The four TYPE_ constants name the values 0 through 3,
 * and nothing checks that the value is in that range.
 */
package com.quavitec.kaedear.event;

public class AutoLogoutEvent {
    public static final int TYPE_LOGIN_TIMEOUT = 0;
    public static final int TYPE_LOGIN_OTHER = 1;
    public static final int TYPE_INFOR_UPDATE = 2;
    public static final int TYPE_ACCOUNT_DISABLE = 3;
    public int type;

    public AutoLogoutEvent(int type) {
        this.type = type;
    }
}
