/*
 * Receives profile proxy connections from the Bluetooth adapter and stores the A2DP proxy on the
 * shared BleCentreManager as its a2dp field. Profile 2, which is BluetoothProfile.A2DP, is the
 * only one kept; profile 1 and every other value are ignored, and disconnection clears nothing.
 */
package app.bluetooth.central;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;

public final class A2dpServiceListener implements BluetoothProfile.ServiceListener {
    public final BleCentreManager bleCentreManager;

    public A2dpServiceListener(BleCentreManager bleCentreManager) { this.bleCentreManager = bleCentreManager; }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        switch (profile) {
            case 1:
                break;
            case 2:
                try{
                    bleCentreManager.a2dp = (BluetoothA2dp) proxy; //a2dp类

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
    }
}
