/*
 * Sends a one-byte command over the owning fragment's connection when a control is clicked. The
 * field chosen at construction decides the value written at index 1 of the fragment's joystick
 * packet: 0 writes 2, 1 writes 3, 2 writes 0, and any other field writes 1. The packet is the
 * fragment's own array and is changed in place before each send.
 */
package app.settings;

import android.view.View;

public final class ControlClickListener implements View.OnClickListener {
    public final HudControlFragment owner;
    public final int field;

    public ControlClickListener(HudControlFragment target, int field) {
        super();
        this.field = field;
        this.owner = target;
    }

    @Override
    public void onClick(View v) {
        switch(field) {
            case 0: {
                HudControlFragment controlClick = this.owner;
                byte[] packet3 = controlClick.packetJoystick;
                // Only byte 1 is overwritten here; every other byte goes out as it already stands
                // in the shared array.
                packet3[1] = 2;
                controlClick.connection.sendHidData(packet3);
                return;
            }
            case 1: {
                HudControlFragment controlClick = this.owner;
                byte[] packet2 = controlClick.packetJoystick;
                packet2[1] = 3;
                controlClick.connection.sendHidData(packet2);
                return;
            }
            case 2: {
                HudControlFragment controlClick = this.owner;
                byte[] packet = controlClick.packetJoystick;
                packet[1] = 0;
                controlClick.connection.sendHidData(packet);
                return;
            }
            default: {
                HudControlFragment controlClick = this.owner;
                byte[] packet0 = controlClick.packetJoystick;
                packet0[1] = 1;
                controlClick.connection.sendHidData(packet0);
            }
        }
    }
}
