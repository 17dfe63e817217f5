/*
 * Mutable holder of a vehicle id, name and type plus four wheel-position addresses. success starts
 * false.
 */
package com.quavitec.kaedear.event;

public class TpmVehicleEvent {
    public long id;
    public String name;
    public int type;
    public String leftFrontAddr;
    public String leftRearAddr;
    public String rightFrontAddr;
    public String rightRearAddr;
    public boolean success = false;

}
