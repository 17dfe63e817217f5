/*
 * Wraps a TpmData list together with extreme pressure, temperature and voltage readings. The
 * constructor sets only the list, so the doubles stay 0.0 and both unit codes stay 0 until
 * assigned.
 */
package com.quavitec.kaedear.event;

import com.quavitec.kaedear.bean.TpmData;

import java.util.List;

public class TpmDatasEvent {
    public List<TpmData> tpms;
    public double maxTempture;
    public double minPressure;
    public double minVoltage;
    public double maxPressure;
    public int presUnit = 0;  //压力单位
    public int tempUnit = 0;  //温度单位

    public TpmDatasEvent(List<TpmData> tpms) {
        this.tpms = tpms;
    }
}
