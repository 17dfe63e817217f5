/*
 * Holds an address string, stored as the constructor receives it.
 */
package com.quavitec.kaedear.event;

public class RemoveBondEvent {
    public String address;

    public RemoveBondEvent(String address) {
        this.address = address;
    }
}
