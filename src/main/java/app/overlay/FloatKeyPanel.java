/*
 * Runs a floating remote-control panel in an overlay window: show() adds or reveals the panel
 * view, onClick maps each button to a key code, and onTouch drags the window. Key presses go
 * through sendCommand, which vibrates briefly and hands the code to BleCommandSender together with
 * a handler message (what 0) for the result. sendKeyEvent does the same with two values and
 * message what 1, but it has no rate limit. layoutParams is created in show() and moved by
 * onTouch. The touchDownTime set in onTouch lets onClick tell a drag on the more button from a
 * tap.
 */
package app.overlay;

import app.bluetooth.BleCommandSender;
import app.bluetooth.RemoteDisconnectedException;
import app.bluetooth.ServiceNotStartedException;
import app.databinding.PanelViews;
import app.dialog.TypedHandler;
import app.util.AppLogger;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.quavitec.kaedear.R;

public final class FloatKeyPanel implements View.OnClickListener, View.OnTouchListener {
    public Context context;
    public TypedHandler handler;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Time of the last accepted sendCommand in epoch milliseconds, which drives the 300 ms
     * throttle.
     */
    public long lastSendTime;
    /**
     * Last raw pointer position seen by onTouch, used to turn each move into a delta.
     */
    public int lastX;
    public int lastY;
    /**
     * When the last touch went down; onClick compares it with now to spot long presses.
     */
    public long touchDownTime;
    public PanelViews views;
    public WindowManager windowManager;

    public final void sendCommand(final int keyCode) {
        // Ignore presses while the previous command is still being sent
        if (System.currentTimeMillis() - this.lastSendTime < 300L) {
            // With a send at t=1000, a press at 1250 (gap 250) is dropped here, while one at 1300
            // (gap 300) goes through.
            AppLogger.warn("Key_M3", "In Sending state , Can't send cmd!", false);
            return;
        }
        // Haptic feedback only; any failure is logged and the command is still sent.
        try {
            ((Vibrator)this.context.getSystemService("vibrator")).vibrate(50L);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The timestamp is set before sending, so the throttle applies even if the send
            // throws.
            this.lastSendTime = System.currentTimeMillis();
            AppLogger.info("Key_M3", "Send CMD Begin >>>>>> ", false);
            // The result comes back later through the handler as a message with what 0.
            BleCommandSender.sendKeyCode(keyCode, this.handler.obtainMessage(0));
        }
        catch (RemoteDisconnectedException | ServiceNotStartedException ex2) {
            ex2.printStackTrace();
        }
    }

    public final void sendKeyEvent(final int n, final int n2) {
        try {
            ((Vibrator)this.context.getSystemService("vibrator")).vibrate(50L);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            AppLogger.info("Key_M3", "Send KeyEvent Begin >>>>>> ", false);
            BleCommandSender.sendKeyPress(n, n2, this.handler.obtainMessage(1));
        }
        catch (RemoteDisconnectedException | ServiceNotStartedException ex2) {
            ex2.printStackTrace();
        }
    }

    public final void show() {
        // A view already in the window only needs to be made visible again, because adding it a
        // second time would throw.
        if (this.views.root.isAttachedToWindow()) {
            this.views.root.setVisibility(View.VISIBLE);
        } else {
            // Fresh params with wrap-content width and height (-2), plus window type, flags and
            // pixel format given as raw values.
            this.layoutParams = new WindowManager.LayoutParams(-2, -2, 2038, 8, -3);
            this.layoutParams.gravity = 51;
            final int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(2131165663);
            final WindowManager.LayoutParams layoutParams = this.layoutParams;
            // The top offset comes from a dimension resource, already converted to pixels.
            layoutParams.y = dimensionPixelSize;
            try {
                this.windowManager.addView(this.views.root, layoutParams);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                // If adding fails, the view is detached when it still has a parent and then added
                // once more; a second failure is only logged.
                try {
                    if (this.views.root.getParent() != null) {
                        this.windowManager.removeViewImmediate(this.views.root);
                    }
                    this.windowManager.addView(this.views.root, this.layoutParams);
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();

        switch (id) {
            case R.id.pop_key_back:
                sendCommand(4);
                break;
            case R.id.pop_key_ching:
                sendCommand(132);
                break;
            case R.id.pop_key_down:
                sendCommand(20);
                break;
            case R.id.pop_key_home:
                sendCommand(3);
                break;
            case R.id.pop_key_left:
                sendCommand(21);
                break;
            case R.id.pop_key_more:
                AppLogger.info("Key_M3",
                    "Touch Time = " + (System.currentTimeMillis() - touchDownTime), false);
                // A long press is treated as a drag of the panel, not a click
                if (System.currentTimeMillis() - touchDownTime > 500L) {
                    // For example, a touch down at t=0 and a click at t=600 count as a drag, so
                    // the panel stays collapsed.
                    return;
                }
                // Expands the panel and swaps the more button for the collapse button;
                // setting_close reverses this.
                views.expandedPanel.setVisibility(View.VISIBLE);
                views.collapseButton.setVisibility(View.VISIBLE);
                views.moreButton.setVisibility(View.GONE);
                break;
            case R.id.pop_key_ok:
                sendCommand(66);
                break;
            case R.id.pop_key_power:
                sendCommand(134);
                break;
            case R.id.pop_key_right:
                sendCommand(22);
                break;
            case R.id.pop_key_up:
                sendCommand(19);
                break;
            case R.id.pop_key_voice_sub:
                sendCommand(25);
                break;
            case R.id.pop_key_voice_add:
                sendCommand(24);
                break;
            case R.id.setting_close:
                views.expandedPanel.setVisibility(View.GONE);
                views.collapseButton.setVisibility(View.GONE);
                views.moreButton.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // ACTION_MOVE shifts the window by the pointer's movement since the last event; a move
        // from (100,200) to (130,190) adds 30 to x and -10 to y.
        if (motionEvent.getAction() == 2) {
            final int n = (int)motionEvent.getRawX();
            final int n2 = (int)motionEvent.getRawY();
            final int n3 = n - this.lastX;
            final int n4 = n2 - this.lastY;
            this.lastX = n;
            this.lastY = n2;
            final WindowManager.LayoutParams layoutParams = this.layoutParams;
            // layoutParams is built only in show(), so show() must have run before any move
            // arrives.
            layoutParams.x += n3;
            layoutParams.y += n4;
            this.windowManager.updateViewLayout(this.views.root, layoutParams);
        }
        else if (motionEvent.getAction() == 0) {
            // ACTION_DOWN records the start point for the deltas and the time for onClick's
            // long-press check.
            this.lastX = (int)motionEvent.getRawX();
            this.lastY = (int)motionEvent.getRawY();
            this.touchDownTime = System.currentTimeMillis();
        }
        else {
            motionEvent.getAction();
        }
        // Returning false leaves the event unconsumed, so the click listener still fires after a
        // touch.
        return false;
    }
}
