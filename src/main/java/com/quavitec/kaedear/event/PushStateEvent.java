/*
 * Holds new and previous int states. The constructor takes newState first and perviousState
 * second.
 */
package com.quavitec.kaedear.event;

public class PushStateEvent {

    public int perviousState;
    public int newState;

    public PushStateEvent(int newState, int perviousState) {
        this.perviousState = perviousState;
        this.newState = newState;
    }
}
