/*
 * Mutable holder for id, name and battery; isSuccess starts at 1, not 0.
 */
package com.quavitec.kaedear.event;

public class ComInfoEvent {
    public String id;
    public String name;
    public int battery;
    public int isSuccess =1;
}
