/*
 * Handles touch events according to kind: kind 0 drags the TalkbackService overlay window, and any
 * other kind passes events to the VideoPlayActivity gesture detector. The owner must be the class
 * that its kind expects, or the casts fail.
 */
package app.overlay;

import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.quavitec.kaedear.service.TalkbackService;
import com.quavitec.kaedear.view.VideoPlayActivity;

import app.util.AppLogger;

public final class FloatTouchHandler implements View.OnTouchListener {

    public final int kind; // 0 = talkback service overlay, otherwise video play activity gestures
    public final ContextWrapper owner;

    public FloatTouchHandler(ContextWrapper owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: {
                AppLogger.info("TalkbackService", "悬浮窗 onTouch ："
                    + "X = " + event.getX() + ", Y= " + event.getY(), false);
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // pendingFlags and pendingCount hold the last raw pointer position, and the
                    // difference moves the window by the same amount.
                    int dx = x - ((TalkbackService)owner).pendingFlags;
                    int dy = y - ((TalkbackService)owner).pendingCount;
                    ((TalkbackService)owner).pendingFlags = x;
                    ((TalkbackService)owner).pendingCount = y;
                    WindowManager.LayoutParams lp = ((TalkbackService)owner).layoutParams;
                    lp.x += dx;
                    lp.y += dy;
                    ((TalkbackService)owner).windowManager.updateViewLayout(
                        (RelativeLayout) ((TalkbackService)owner).views.callback, lp);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((TalkbackService)owner).pendingFlags = (int) event.getRawX();
                    ((TalkbackService)owner).pendingCount = (int) event.getRawY();
                }
                // The event stays unconsumed, so other listeners on the view still receive it.
                return false;
            }
            default:
                // Reports whether the detector consumed the event.
                return ((VideoPlayActivity)owner).gestureDetector.onTouchEvent(event);
        }
    }

}
