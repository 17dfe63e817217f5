package ble;

import android.os.Message;

/**
 * One key event waiting in the key-event sender: type 1 click, 2 key down, 3 key up; code is the
 * low byte of the Android key code. callback gets arg1 = 1 once written, 0 on failure.
 */
public final class QueuedMessage {
    public byte type;
    public byte code;
    public Message callback;
}
