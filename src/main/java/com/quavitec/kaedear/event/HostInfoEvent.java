/*
 * Holds one GlassDeviceInfo reference, which is null until assigned.
 */
package com.quavitec.kaedear.event;

import com.quavitec.kaedear.bean.GlassDeviceInfo;

public class HostInfoEvent {
    public GlassDeviceInfo glassDeviceInfo;
}
