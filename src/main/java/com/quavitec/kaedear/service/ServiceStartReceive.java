/*
 * Starts the Bluetooth communication service when a broadcast arrives with the START_BLE_SERVICE
 * action. Any other action is ignored.
 */
package com.quavitec.kaedear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceStartReceive extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.quavitec.kaedear.START_BLE_SERVICE".equals(intent.getAction())) {
            //启动蓝牙服务
            context.startService(new Intent(context, BleCommService.class));
        }
    }
}
