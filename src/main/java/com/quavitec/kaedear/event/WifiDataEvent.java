/*
 * Mutable holder of a wlan name, IP, port, password and dir, all kept as strings.
 */
package com.quavitec.kaedear.event;

public class WifiDataEvent {
    public String wlanName;
    public String wlanIP;
    public String wlanPort;
    public String wlanPassword;
    public String dir;
}
