package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.bluetooth.central.BleCentreManager;
import app.transport.SendException;
import app.util.AppLogger;

/**
 * Writes app messages to the HUD's WRITE characteristic, one GATT write at a time. The next
 * packet goes out when the previous write is acknowledged (GattEventCallback.onCharacteristicWrite
 * calls reset()).
 *
 * JSON messages are framed like the HUD's replies that GattEventCallback reassembles: a first
 * packet [count & 0x7F, lenLo, lenHi] where count is the number of data packets, then data packets
 * [index & 0x7F, up to 19 bytes] for index 0, 1, ... carrying bytes index*19 onward.
 * Key events of protocol 4 (queued in pending) are one 2-byte packet [0x80 | type, code]; the set
 * top bit, which the framing masks off, tells it from a frame packet.
 * The callback of each message gets arg1 = 1 once all its packets are written, 0 if it was dropped.
 */
public final class BleMessageSender {
    private static final String TAG = "HUD BleSend";
    public static final int PAYLOAD_SIZE = 19;
    /** The index byte keeps 7 bits, so a message holds at most 128 data packets. */
    public static final int MAX_LENGTH = 128 * PAYLOAD_SIZE;
    private static final int WRITE_RETRIES = 5;
    private static final long RETRY_DELAY_MS = 30;

    /** One framed message waiting or being written. */
    public static final class Outgoing {
        public final byte[][] packets;
        public final Message callback;

        Outgoing(byte[][] packets, Message callback) {
            this.packets = packets;
            this.callback = callback;
        }
    }

    public ConcurrentLinkedQueue<Outgoing> queue = new ConcurrentLinkedQueue<>();
    /** Key events waiting (protocol 4). They go out between whole messages. */
    public ConcurrentLinkedQueue<QueuedMessage> pending = new ConcurrentLinkedQueue<>();
    /** True while no write is in flight. idle always has the same value. */
    public boolean ready = true;
    public volatile boolean idle = true;
    /** Not used here; BleCentreManager sets it to 0 when it builds the sender. */
    public int sendCount;
    /** Not used here; BleCentreManager sets it to -1 when it builds the sender. */
    public int pendingId = -1;
    /** Packet in flight of the message being written, -1 when none. */
    public int pendingIndex = -1;
    public BleCentreManager manager;

    private Outgoing current;
    private QueuedMessage currentKey;
    private int retries;
    /** True from just before a write is handed to the stack until its acknowledgement. */
    private boolean inFlight;
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    private final Runnable retryWrite = new Runnable() {
        @Override
        public void run() {
            writeCurrent();
        }
    };

    /** Frames json and queues it; it is written once the writes before it are acknowledged. */
    public void send(Message callback, String json) throws SendException {
        if (json == null) {
            throw new SendException("message is null");
        }
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        if (data.length > MAX_LENGTH || data.length > 0xFFFF) {
            throw new SendException("message too long: " + data.length + " bytes");
        }
        int count = (data.length + PAYLOAD_SIZE - 1) / PAYLOAD_SIZE;
        byte[][] packets = new byte[count + 1][];
        packets[0] = new byte[]{(byte) (count & 0x7F), (byte) (data.length & 0xFF), (byte) ((data.length >> 8) & 0xFF)};
        for (int i = 0; i < count; i++) {
            int offset = i * PAYLOAD_SIZE;
            int length = Math.min(PAYLOAD_SIZE, data.length - offset);
            byte[] packet = new byte[length + 1];
            packet[0] = (byte) (i & 0x7F);
            System.arraycopy(data, offset, packet, 1, length);
            packets[i + 1] = packet;
        }
        queue.add(new Outgoing(packets, callback));
        sendNext();
    }

    /** The write in flight was acknowledged: finish it and start the next one. */
    public void reset() {
        Message done = null;
        synchronized (this) {
            if (!inFlight) {
                // An acknowledgement of some other write (a HID report); nothing of ours in flight.
                if (!ready) {
                    return;
                }
            } else if (currentKey != null) {
                inFlight = false;
                done = currentKey.callback;
                currentKey = null;
                setReady(true);
            } else {
                inFlight = false;
                if (current != null && pendingIndex >= current.packets.length - 1) {
                    done = current.callback;
                    current = null;
                    pendingIndex = -1;
                }
                setReady(true);
            }
        }
        reply(done, 1);
        sendNext();
    }

    /** Starts the next write when none is in flight. */
    public void sendNext() {
        synchronized (this) {
            if (!ready) {
                return;
            }
            if (current != null) {
                pendingIndex++;
            } else {
                QueuedMessage key = pending.poll();
                if (key != null) {
                    currentKey = key;
                } else {
                    current = queue.poll();
                    if (current == null) {
                        return;
                    }
                    pendingIndex = 0;
                }
            }
            setReady(false);
            retries = 0;
        }
        writeCurrent();
    }

    /** Drops every queued message; their callbacks get arg1 = 0. */
    public void cancel() {
        retryHandler.removeCallbacks(retryWrite);
        java.util.List<Message> dropped = new java.util.ArrayList<>();
        synchronized (this) {
            if (current != null) {
                dropped.add(current.callback);
            }
            if (currentKey != null) {
                dropped.add(currentKey.callback);
            }
            Outgoing message;
            while ((message = queue.poll()) != null) {
                dropped.add(message.callback);
            }
            QueuedMessage key;
            while ((key = pending.poll()) != null) {
                dropped.add(key.callback);
            }
            current = null;
            currentKey = null;
            pendingIndex = -1;
            inFlight = false;
            setReady(true);
        }
        for (Message callback : dropped) {
            reply(callback, 0);
        }
    }

    public void clear() {
        cancel();
    }

    private void writeCurrent() {
        byte[] value;
        synchronized (this) {
            if (currentKey != null) {
                value = new byte[]{(byte) (0x80 | (currentKey.type & 0x7F)), currentKey.code};
            } else if (current != null && pendingIndex >= 0 && pendingIndex < current.packets.length) {
                value = current.packets[pendingIndex];
            } else {
                return;
            }
            inFlight = true;
        }
        if (write(value)) {
            return;
        }
        boolean retry;
        synchronized (this) {
            inFlight = false;
            retry = ++retries <= WRITE_RETRIES;
        }
        if (retry) {
            // The stack takes one GATT operation at a time; try again shortly.
            retryHandler.postDelayed(retryWrite, RETRY_DELAY_MS);
            return;
        }
        AppLogger.error(TAG, "write failed, message dropped", true);
        Message failed;
        synchronized (this) {
            if (currentKey != null) {
                failed = currentKey.callback;
                currentKey = null;
            } else {
                failed = current != null ? current.callback : null;
                current = null;
                pendingIndex = -1;
            }
            setReady(true);
        }
        reply(failed, 0);
        sendNext();
    }

    private boolean write(byte[] value) {
        BleCentreManager bleManager = manager;
        if (bleManager == null) {
            return false;
        }
        BluetoothGatt gatt = bleManager.gatt;
        BluetoothGattCharacteristic characteristic = bleManager.writeCharacteristic;
        if (gatt == null || characteristic == null || !bleManager.isConnected()) {
            return false;
        }
        if (!BleConstants.hasConnectPermission(bleManager.context)) {
            AppLogger.error(TAG, "write :: NO BLUETOOTH_CONNECT permission", true);
            return false;
        }
        try {
            return characteristic.setValue(value) && gatt.writeCharacteristic(characteristic);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void setReady(boolean value) {
        ready = value;
        idle = value;
    }

    private static void reply(Message callback, int result) {
        if (callback == null) {
            return;
        }
        try {
            callback.arg1 = result;
            callback.sendToTarget();
        } catch (Exception e) {
            AppLogger.error(TAG, "send callback fail!", false);
        }
    }
}
