/*
 * Public-field holder for a device status snapshot: names, versions, memory and storage figures
 * kept as strings, audio, SD card, wifi and intercom details. It has no logic of its own.
 */
package com.quavitec.kaedear.bean;

public class GlassDeviceInfo {

    public String modle;

    public String name;

    public String version;

    public String sysVersion;

    public String memory;

    public String power;

    public String tTotal;

    public String tUsed;

    public String cTotal;

    public String cUsed;

    public boolean isAudioConnected = false;

    public String btAudioMac;

    /**
     * Unlike isAudioConnected, this and the later is-prefixed flags are ints, and nothing here
     * limits their values.
     */
    public int isControlConnect;

    public int isSDCard;
    public String sdMemoryTotal;
    public String sdMemoryUsed;

    public String wifiName;
    public int isWifiConnect;

    public String id;//设备sn

    public int isIntercomConn;
    public String phoneName;
    public String totalmemory;
}
