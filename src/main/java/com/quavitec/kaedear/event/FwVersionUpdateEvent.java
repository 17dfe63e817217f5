/*
 * Wraps one FwVersion reference, which the constructor stores as given, without copying it.
 */
package com.quavitec.kaedear.event;

import com.quavitec.kaedear.bean.FwVersion;

//固件升级状态
public class FwVersionUpdateEvent {
    public FwVersion version;

    public FwVersionUpdateEvent(FwVersion version) {
        this.version = version;
    }
}
