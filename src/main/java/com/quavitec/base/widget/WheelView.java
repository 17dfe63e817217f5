package com.quavitec.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.task.TaskRunnable;

/**
 * A vertical wheel of text rows on a ScrollView. After a touch ends, scrollTask checks every
 * scrollDelay ms whether the scroll has stopped, then snaps to the nearest row and reports it.
 * offset blank rows pad the top and bottom, so the first and last items can reach the middle.
 */
public class WheelView extends ScrollView {

    /** Told the index (into the items) of the row the wheel settled on. */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public final LinearLayout views;
    public final List<String> items = new ArrayList<>();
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
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    /** Replaces the rows; the first item is selected. */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        int count = items.size() + offset * 2;
        for (int i = 0; i < count; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.setPadding(padding, padding, padding, padding);
            row.setText(i < offset || i >= offset + items.size() ? "" : items.get(i - offset));
            views.addView(row);
        }
        selectedIndex = offset;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (views.getChildCount() > 0) {
            itemHeight = views.getChildAt(0).getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startScrollerTask();
        }
        return super.onTouchEvent(event);
    }

    /** Starts checking whether the scroll has stopped. */
    public void startScrollerTask() {
        if (itemHeight == 0 && views.getChildCount() > 0) {
            itemHeight = views.getChildAt(0).getHeight();
        }
        if (itemHeight == 0) {
            return;
        }
        lastScrollY = getScrollY();
        postDelayed(scrollTask, scrollDelay);
    }

    /** The selected item, or null without items. */
    public String getSelectedItem() {
        int index = selectedIndex - offset;
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** Reports the settled row to the listener. */
    public static void notifySelected(WheelView wheelView) {
        if (wheelView.listener != null) {
            wheelView.listener.onSelected(wheelView.selectedIndex - wheelView.offset, wheelView.getSelectedItem());
        }
    }
}
