/*
 * Holds one ride's time, date, id, start and end addresses and distance, all as strings.
 */
package com.quavitec.kaedear.bean;

public class RideBean {

    public String time;
    public String date;
    public String id;
    public String startAddress;
    public String ednAddress;
    public String distance;
}
