/*
 * Holds an int reason, stored exactly as the constructor receives it.
 */
package com.quavitec.kaedear.event;

public class GetDevInfoFailEvent {

    public int reason;

    public GetDevInfoFailEvent(int reason) {
        this.reason = reason;
    }
}
