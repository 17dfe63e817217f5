/*
 * Holds a device model, sn, wxName, bind time and bound flag, with no logic.
 */
package com.quavitec.kaedear.bean;

public class WechatDev {
    public String model;
    public String sn;
    public String wxName;
    public String bindTime;
    public boolean isBind = false;
}
