/*
 * Holds one close flag, copied from the constructor argument.
 */
package com.quavitec.kaedear.event;

public class CloseWifiEvent {
    public boolean isWifiClose;

    public CloseWifiEvent(boolean isWifiClose) {
        this.isWifiClose = isWifiClose;
    }
}
