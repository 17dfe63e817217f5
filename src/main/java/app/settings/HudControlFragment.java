/*
 * Turns touchpad, button and seek bar input into six-byte reports sent to a Bluetooth LE HUD
 * through BleCentreManager.sendHidData. createView inflates the layout and gathers its views into
 * HudViews. initBuffers stamps each report buffer with its type byte and fetches the connection.
 * bindListeners reads both views and connection, so it needs those two steps done first; it
 * attaches listeners that each hold this fragment and shows whether the HUD can take input. Each
 * report type has one buffer, reused for every send, with an action or state in byte 1 and two
 * little-endian 16-bit values in bytes 2 to 5. startPeriodicSend runs a WssTimerTask every 45 ms
 * until stopPeriodicSend cancels it.
 */
package app.settings;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavitec.base.widget.TouchMouseView;
import com.quavitec.kaedear.R;

import java.util.Timer;

import app.bluetooth.BleCommandSender;
import app.bluetooth.central.BleCentreManager;
import app.databinding.HudViews;
import app.dialog.ClickHandler;
import app.task.TaskRunnable;
import app.ui.handler.WssTimerTask;
import app.util.view.ViewFinder;

public class HudControlFragment
        extends BaseFragment {
    /**
     * Each buffer is six bytes: byte 0 is the type set in initBuffers, byte 1 an action or key
     * state, and bytes 2–5 two 16-bit little-endian values. The arrays are final and reused, so
     * each send overwrites the previous contents in place.
     */
    public final byte packetMouse[];
    public final byte packetKeyboard[];
    public final byte packetWheel[];
    public final byte packetTouch[];
    public final byte packetJoystick[];
    public HudViews views;
    /**
     * Null whenever no periodic send is running; startPeriodicSend replaces it and
     * stopPeriodicSend cancels and clears it.
     */
    public Timer timer;
    /**
     * Stays null until initBuffers assigns it, and every send method dereferences it.
     */
    public BleCentreManager connection;
    public int flag;
    public boolean syncing;
    public float startX;
    public float startY;
    public float lastX;
    public float lastY;
    public float deltaX;
    public float deltaY;
    public float wheelX;
    public float wheelY;
    public int mouseMode;
    public int mouseX;
    public int mouseY;
    /**
     * Holds the last value passed to startPeriodicSend; the schedule itself does not read it.
     */
    public int rate;
    public float scale;
    public float offset;
    public int sensitivity;
    /**
     * Bound to the main looper, so the task onResume posts through it runs on the UI thread.
     */
    public final SettingsHandler handler = new SettingsHandler(this, Looper.getMainLooper(), 1);

    /**
     * Leaves views null until createView, starts mouseMode and sensitivity at 1, and allocates the
     * five report buffers at six bytes each.
     */
    public HudControlFragment() {
        views = null;
        flag = 0;
        timer = null;
        rate = 0;
        mouseMode = 1;
        sensitivity = 1;
        syncing = false;
        packetMouse = new byte[6];
        packetKeyboard = new byte[6];
        packetWheel = new byte[6];
        packetTouch = new byte[6];
        packetJoystick = new byte[6];
    }

    /**
     * Fills the touch buffer and sends it. With the type already set, action 1 at (300, 200) gives
     * 3, 1, 0x2C, 0x01, 0xC8, 0x00. Being static, it needs a fragment whose connection is already
     * set.
     */
    public static void sendTouchPacket(HudControlFragment fragment, int action, int x, int y) {
        final byte[] buffer = fragment.packetTouch;
        buffer[1] = (byte) action;
        writeInt16(x, 2, buffer);
        writeInt16(y, 4, buffer);
        fragment.connection.sendHidData(buffer);
    }

    // Writes the low 16 bits of value little-endian at offset; negative values keep their sign bit
    public static void writeInt16(int value, int offset, byte[] buffer) {
        // Sets bit 15 and keeps the low 15 bits: -1 gives 0x7FFF + 0x8000 = 0xFFFF, written as FF
        // FF, and -32768 gives 0x8000, written as 00 80.
        if (value < 0) {
            value = (value & 0x7fff) + 32768;
        }
        // The low byte goes first, and bits above 16 of a positive value are dropped, so 70000
        // (0x11170) writes 70 11.
        buffer[offset] = (byte) (value & 0xff);
        buffer[offset + 1] = (byte) (value >> 8 & 0xff);
    }

    public long lastTouchTime = 0L;
    /**
     * Takes the action as a string and the x and y coordinates as integers.
     */
    public final String touchLogFormat = "ABS Touch action %s , [%d , %d]";

    @Override
    public final View createView() {
        // Inflated without a parent; the root must be a LinearLayout, since it is cast to one for
        // HudViews.
        View rootView = getLayoutInflater().inflate(R.layout.fragment_hud_control, null, false);
        // i is set to each id just before its lookup, so when a lookup returns null, control falls
        // out of the nested ifs with i still naming the missing view.
        int i = R.id.actionBack;
        RelativeLayout actionBack = (RelativeLayout) ViewFinder.findChildViewById(i, rootView);
        if (actionBack != null) {
            i = R.id.buttonF3;
            Button buttonF3 = (Button) ViewFinder.findChildViewById(i, rootView);
            if (buttonF3 != null) {
                i = R.id.buttonF4;
                Button buttonF4 = (Button) ViewFinder.findChildViewById(i, rootView);
                if (buttonF4 != null) {
                    i = R.id.buttonF6;
                    Button buttonF6 = (Button) ViewFinder.findChildViewById(i, rootView);
                    if (buttonF6 != null) {
                        i = R.id.buttonF7;
                        Button buttonF7 = (Button) ViewFinder.findChildViewById(i, rootView);
                        if (buttonF7 != null) {
                            i = R.id.buttonF8;
                            Button buttonF8 = (Button) ViewFinder.findChildViewById(i, rootView);
                            if (buttonF8 != null) {
                                i = R.id.buttonF9;
                                Button buttonF9 = (Button) ViewFinder.findChildViewById(i, rootView);
                                if (buttonF9 != null) {
                                    i = R.id.buttonF10;
                                    Button buttonF10 = (Button) ViewFinder.findChildViewById(i, rootView);
                                    if (buttonF10 != null) {
                                        i = R.id.buttonF11;
                                        Button buttonF11 = (Button) ViewFinder.findChildViewById(i, rootView);
                                        if (buttonF11 != null) {
                                            i = R.id.buttonF12;
                                            Button buttonF12 = (Button) ViewFinder.findChildViewById(i, rootView);
                                            if (buttonF12 != null) {
                                                i = R.id.buttonTab;
                                                Button buttonTab = (Button) ViewFinder.findChildViewById(i, rootView);
                                                if (buttonTab != null) {
                                                    i = R.id.buttonTick;
                                                    Button buttonTick = (Button) ViewFinder.findChildViewById(i, rootView);
                                                    if (buttonTick != null) {
                                                        i = R.id.inputXPos;
                                                        EditText inputXPos = (EditText) ViewFinder.findChildViewById(i, rootView);
                                                        if (inputXPos != null) {
                                                            i = R.id.inputYPos;
                                                            EditText inputYPos = (EditText) ViewFinder.findChildViewById(i, rootView);
                                                            if (inputYPos != null) {
                                                                i = R.id.sensitivityLayout;
                                                                View sensitivityLayout = ViewFinder.findChildViewById(i, rootView);
                                                                if (sensitivityLayout != null) {
                                                                    i = R.id.sensitivityPickerA;
                                                                    SeekBar sensitivityPickerA = (SeekBar) ViewFinder.findChildViewById(i, rootView);
                                                                    if (sensitivityPickerA != null) {
                                                                        i = R.id.sensitivityPickerB;
                                                                        // Looked up as a plain View, unlike the other two
                                                                        // pickers, and given only a touch listener in
                                                                        // bindListeners.
                                                                        View sensitivityPickerB = ViewFinder.findChildViewById(i, rootView);
                                                                        if (sensitivityPickerB != null) {
                                                                            i = R.id.sensitivityPickerC;
                                                                            SeekBar sensitivityPickerC = (SeekBar) ViewFinder.findChildViewById(i, rootView);
                                                                            if (sensitivityPickerC != null) {
                                                                                i = R.id.touchpad;
                                                                                TouchMouseView touchpad = (TouchMouseView) ViewFinder.findChildViewById(i, rootView);
                                                                                if (touchpad != null) {
                                                                                    i = R.id.touchpadText;
                                                                                    TextView touchpadText = (TextView) ViewFinder.findChildViewById(i, rootView);
                                                                                    if (touchpadText != null) {
                                                                                        i = R.id.undocumentText;
                                                                                        TextView undocumentText = (TextView) ViewFinder.findChildViewById(i, rootView);
                                                                                        if (undocumentText != null) {
                                                                                            i = R.id.debugText;
                                                                                            TextView debugText = (TextView) ViewFinder.findChildViewById(i, rootView);
                                                                                            if (debugText != null) {
                                                                                                // Reached only when all 22 lookups succeed;
                                                                                                // bindListeners reads the stored HudViews.
                                                                                                HudViews hudViews = new HudViews((LinearLayout) rootView, actionBack, buttonF3, buttonF4, buttonF6, buttonF7, buttonF8, buttonF9, buttonF10, buttonF11, buttonF12, buttonTab, buttonTick, inputXPos, inputYPos, sensitivityLayout, sensitivityPickerA, sensitivityPickerB, sensitivityPickerC, touchpad, touchpadText, undocumentText, debugText);
                                                                                                views = hudViews;
                                                                                                return rootView;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing id into its resource name, so a layout without buttonTab, for example,
        // reports that view by name in the exception.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onInitState(Bundle savedInstanceState) {
    }

    @Override
    public final void initBuffers() {
        // Report type bytes are 0 for keys, 1 for mouse movement, 2 for wheel, 3 for touch and 4
        // for joystick. Packets sent before this runs carry type 0 in every buffer, and
        // connection is still null.
        packetKeyboard[0] = (byte) 0;
        packetMouse[0] = (byte) 1;
        packetWheel[0] = (byte) 2;
        packetTouch[0] = (byte) 3;
        packetJoystick[0] = (byte) 4;
        // Uses getContext(), so this must run while the fragment is attached; sendKeyState,
        // sendTouchPacket and bindListeners all dereference connection.
        connection = BleCentreManager.getInstance(getContext());
    }

    @Override
    public final void bindListeners() {
        // Each listener receives this fragment and is told apart by its int argument;
        // KeyTouchListener serves eight views with values 0 to 7, and ControlClickListener serves
        // four buttons with 0 to 3.
        views.buttonF4.setOnClickListener(new ClickHandler(6, this));

        views.touchpad.setOnTouchListener(new TouchInputListener(this, 0));
        views.buttonF6.setOnTouchListener(new KeyTouchListener(0, this));
        views.buttonF7.setOnTouchListener(new KeyTouchListener(5, this));
        views.buttonTab.setOnTouchListener(new KeyTouchListener(6, this));
        views.buttonTick.setOnTouchListener(new KeyTouchListener(7, this));

        views.buttonF10.setOnClickListener(new ControlClickListener(this, 0));
        views.buttonF9.setOnClickListener(new ControlClickListener(this, 1));
        views.buttonF12.setOnClickListener(new ControlClickListener(this, 2));
        views.buttonF11.setOnClickListener(new ControlClickListener(this, 3));

        views.sensitivityPickerB.setOnTouchListener(new KeyTouchListener(1, this));
        views.sensitivityLayout.setOnTouchListener(new KeyTouchListener(2, this));

        // The two seek bars share SensitivitySeekListener, with 0 passed for picker C and 1 for
        // picker A.
        views.sensitivityPickerC.setOnSeekBarChangeListener(new SensitivitySeekListener(this, 0));
        views.sensitivityPickerA.setOnSeekBarChangeListener(new SensitivitySeekListener(this, 1));
        views.buttonF3.setOnTouchListener(new KeyTouchListener(3, this));
        views.buttonF8.setOnTouchListener(new KeyTouchListener(4, this));
        views.actionBack.setOnTouchListener(new TouchInputListener(this, 1));
        // Input needs a connected HUD reporting version 5 or later
        if (connection.isConnected()){
            // Defaults to 5 when no version array is stored, so that case shows as supported;
            // otherwise byte 1 of BleCommandSender.deviceVersion decides.
            byte version = 5;
            if (BleCommandSender.deviceVersion != null)
                version = BleCommandSender.deviceVersion[1];

            if (version >= 5) {
                views.touchpadText.setText("HUD connected");
            } else {
                views.touchpadText.setText("Current HUD unsupport input function");
            }
        } else {
            views.touchpadText.setText("HUD disconnect");
        }
    }

    @Override
    public final void onContentClick(View view) {
    }

    @Override
    public final boolean onBackPressed() {
        return false;
    }

    /**
     * Byte 1 is 1 for pressed and 0 for released, and the key code fills bytes 2–3. Nothing here
     * writes bytes 4–5 of this buffer, so they stay 0: sendKeyState(0x28, true) sends 0, 1, 0x28,
     * 0, 0, 0.
     */
    public final void sendKeyState(int code, boolean state) {
        byte[] packet = packetKeyboard;
        packet[1] = state ? (byte) 1 : (byte) 0;
        writeInt16(code, 2, packet);
        connection.sendHidData(packet);
    }

    // Restarts the timer that sends every 45 ms
    public final void startPeriodicSend(int timeMs) {
        // timeMs is stored in rate only; the period handed to schedule is the constant 45.
        rate = timeMs;
        // Cancelling first stops the old timer, so two timers never run the task at once. A
        // cancelled Timer accepts no new tasks, so a fresh one is built each time.
        if (timer != null) timer.cancel();
        timer = null;
        timer = new Timer();
        // An initial delay of 0 makes the first run immediate; later runs follow at fixed 45 ms
        // intervals.
        timer.schedule(new WssTimerTask(4, this), 0L, 45L);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Posted on every resume, so each return to the screen schedules another run one second
        // later on the main thread.
        handler.postDelayed(new TaskRunnable(8, this), 1000L);
    }

    /**
     * When no timer exists this only clears the field; clearing it after cancel lets
     * startPeriodicSend and repeated calls skip cancelling a dead timer.
     */
    public final void stopPeriodicSend() {
        if (timer != null) timer.cancel();
        timer = null;
    }
}
