/*
 * Holds a list of WifiData, which is null until assigned.
 */
package com.quavitec.kaedear.event;

import com.quavitec.kaedear.bean.WifiData;

import java.util.List;

public class WifiNameEvent {
    public List<WifiData> list;
}
