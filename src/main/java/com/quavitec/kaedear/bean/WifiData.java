/*
 * Holds an ssid and a band bit mask b. is24GHz and is5GHz each test one bit, so one network can
 * report both bands.
 */
package com.quavitec.kaedear.bean;

public class WifiData {
    /**
     * The values 1 and 2 use separate bits, so b = 3 sets both bands and the default b = 0 sets
     * neither.
     */
    public static final int BAND_24G = 1;
    public static final int BAND_5G = 1 << 1;

    public String ssid;
    public int l;
    // bit mask of BAND_24G / BAND_5G
    public int b = 0;

    public boolean is24GHz() {
        return (b & BAND_24G) != 0;
    }

    public boolean is5GHz() {
        return (b & BAND_5G) != 0;
    }
}
