/*
 * Handles touches on the fragment's two touch areas. Field 0 works as a touchpad: it records the
 * down point and the latest point on the fragment, runs periodic mode 0 while the finger is down,
 * treats a short, nearly still touch as a tap, and copies the position and touching state into the
 * TouchMouseView for drawing. Any other field sends absolute touch packets, scaled by startX and
 * startY, on DOWN and on UP, runs mode 1 between them, and logs each event. Both branches return
 * true to keep the gesture.
 */
package app.settings;

import android.view.MotionEvent;
import android.view.View;

import com.quavitec.base.widget.TouchMouseView;

import app.util.AppLogger;

public final class TouchInputListener implements View.OnTouchListener {
    public final HudControlFragment owner;
    public final int field;

    public TouchInputListener(HudControlFragment target, int field) {
        super();
        this.field = field;
        this.owner = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        HudControlFragment touchInput = this.owner;

        switch(field) {
            case 0: {
                float x = event.getX();
                float y = event.getY();
                TouchMouseView mouseView;

                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // deltaX and deltaY keep the down point for the tap test, while lastX and
                        // lastY follow the finger.
                        touchInput.deltaX = x;
                        touchInput.deltaY = y;
                        touchInput.lastX = x;
                        touchInput.lastY = y;
                        // Drops a 1001 message still pending from an earlier tap so it does not
                        // fire during this touch.
                        touchInput.handler.removeMessages(1001);
                        touchInput.lastTouchTime = System.currentTimeMillis();
                        touchInput.startPeriodicSend(0);
                        mouseView = touchInput.views.touchMouseView;
                        mouseView.touching = true;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        touchInput.lastX = x;
                        touchInput.lastY = y;
                        mouseView = touchInput.views.touchMouseView;
                        mouseView.touching = true;
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        touchInput.stopPeriodicSend();
                        // A short touch with little movement counts as a tap; a cancelled touch
                        // never does
                        if(event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - touchInput.lastTouchTime < 500L && Math.abs(x - touchInput.deltaX) < 10f && Math.abs(y - touchInput.deltaY) < 10f) {
                            // Tap: syncing is set, key 301 is sent pressed, and 1001 follows after
                            // 100 ms. Up after 200 ms with 4 px of movement is a tap; 600 ms, or
                            // 12 px on either axis, is not.
                            touchInput.syncing = true;
                            touchInput.sendKeyState(301, true);
                            touchInput.handler.sendEmptyMessageDelayed(1001, 100L);
                        }
                        else if(touchInput.syncing) {
                            // DOWN removed any pending 1001, so if an earlier tap left syncing
                            // set, the message is sent at once instead.
                            touchInput.handler.sendEmptyMessage(1001);
                        }

                        mouseView = touchInput.views.touchMouseView;
                        mouseView.touching = false;
                        break;
                    }
                    default: {
                        // Other actions leave the mouse view untouched.
                        return true;
                    }
                }

                // DOWN, MOVE, UP and CANCEL all end here, handing the view its position;
                // postInvalidate can be called from any thread.
                mouseView.touchX = x;
                mouseView.touchY = y;
                mouseView.postInvalidate();
                return true;
            }
            default: {
                String action;
                int x;
                int y;
                // Coordinates are truncated to int before being scaled.
                touchInput.mouseX = ((int)event.getX());
                touchInput.mouseY = ((int)event.getY());
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Screen coordinates are divided by startX and startY: mouseX 540 with
                        // startX 1.5 sends 360. Only DOWN and UP (or CANCEL) send a packet here (1 and 0);
                        // between them, movement is covered by periodic mode 1.
                        x = (int)(((float)touchInput.mouseX) / touchInput.startX);
                        y = (int)(((float)touchInput.mouseY) / touchInput.startY);
                        HudControlFragment.sendTouchPacket(touchInput, 1, x, y);
                        touchInput.startPeriodicSend(1);
                        action = "DOWN";
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // MOVE only logs; it sends no packet.
                        action = "MOVE";
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        touchInput.stopPeriodicSend();
                        x = (int)(((float)touchInput.mouseX) / touchInput.startX);
                        y = (int)(((float)touchInput.mouseY) / touchInput.startY);
                        HudControlFragment.sendTouchPacket(touchInput, 0, x, y);
                        action = "UP";
                        break;
                    }
                    default: {
                        // Any other action is logged with an empty action name.
                        action = "";
                    }
                }

                // The log shows the unscaled view coordinates, not the values sent.
                AppLogger.info("BleCm Input", String.format(touchInput.touchLogFormat, new Object[]{action, touchInput.mouseX, touchInput.mouseY}), false);
                return true;
            }
        }
    }
}
