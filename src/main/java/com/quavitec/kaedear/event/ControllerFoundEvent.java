/*
 * Mutable holder of an address, a name and an int size.
 */
package com.quavitec.kaedear.event;

public class ControllerFoundEvent {

    public String address;
    public String name;
    public int size;
}
