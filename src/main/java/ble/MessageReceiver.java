package ble;

import app.bluetooth.central.BleCentreManager;

/**
 * Reassembly state of one framed host message (GattEventCallback does the reading under this
 * object's lock). First packet: [count & 0x7F, lenLo, lenHi]; then packets [index & 0x7F, up to 19
 * bytes] placed at index * 19, until the end offset reaches the announced length.
 */
public final class MessageReceiver {
    /** True once a first packet was read and the message is still incomplete. */
    public boolean sending;
    public int totalLength;
    public int receivedLength;
    public int packetCount;
    public byte[] buffer;
    /** Receives the finished message (dispatchReceivedMessage). */
    public BleCentreManager bleManager;

    /** Whether a notify packet can be used at all; an empty packet is dropped. */
    public boolean parsePacket(byte[] value) {
        return value != null && value.length > 0;
    }

    /** Drops any partial message, so the next packet is read as a first packet. */
    public synchronized void reset() {
        sending = false;
        totalLength = 0;
        receivedLength = 0;
        packetCount = 0;
        buffer = null;
    }

    public void clear() {
        reset();
    }
}
