package com.quavitec.base.widget;

import android.content.Context;
import android.widget.ScrollView;

import app.task.TaskRunnable;

/**
 * The scroll state of a vertical wheel of rows, as TaskRunnable 21 and SnapRunnable use it:
 * scrollTask checks every scrollDelay ms whether the scroll has stopped, then snaps to the nearest
 * row of itemHeight and reports it. offset blank rows pad the top and bottom. No screen creates
 * this wheel.
 */
public class WheelView extends ScrollView {

    /** Told the index (without the offset rows) of the row the wheel settled on. */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex);
    }

    /** Blank rows above and below the items. */
    public int offset = 1;
    public int itemHeight;
    /** Row index counted with the top padding rows. */
    public int selectedIndex = 1;
    /** Scroll position of the last check. */
    public int lastScrollY;
    public int scrollDelay = 50;
    public final Runnable scrollTask = new TaskRunnable(21, this);
    public OnWheelViewListener listener;

    public WheelView(Context context) {
        super(context);
    }

    /** Reports the settled row to the listener. */
    public static void notifySelected(WheelView wheelView) {
        if (wheelView.listener != null) {
            wheelView.listener.onSelected(wheelView.selectedIndex - wheelView.offset);
        }
    }
}
