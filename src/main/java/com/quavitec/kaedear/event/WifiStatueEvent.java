/*
 * Mutable holder of a wifi name and an int statue.
 */
package com.quavitec.kaedear.event;

public class WifiStatueEvent {
    public String wifiName;
    public int statue; //渣渣眼镜状态
}
