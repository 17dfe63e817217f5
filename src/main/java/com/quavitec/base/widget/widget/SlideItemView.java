/*
 * Lays out a horizontal scroller whose first ViewGroup child holds a main view and a menu view
 * side by side, and snaps the scroll position when a touch ends. onLayout records menuWidth and a
 * default slideLimit, and onTouchEvent reads them with the opened flag to scroll either to
 * menuWidth (menu shown) or back to 0, so a layout pass must run before snapping has a real
 * menuWidth.
 */
package com.quavitec.base.widget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 侧滑Item
 */

public class SlideItemView extends HorizontalScrollView {

    /**
     * 侧拉决定后端按钮是否弹出或隐藏的临界点
     */
    public int slideLimit;

    /**
     * 后端按钮宽度
     */
    public int menuWidth;

    /**
     * 后端按钮是否弹出
     */
    public boolean opened;

    /**
     * Widening the wrapper to mainWidth + menuWidth gives the scroller exactly menuWidth of
     * horizontal scroll range; with no ViewGroup child, or fewer than two children inside it, the
     * default layout is kept.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childNum = getChildCount();
        if (childNum == 0) {
            return;
        }
        ViewGroup wrapperView = null;
        for (int i = 0; i < childNum; i++) {
            View child = getChildAt(i);
            if (child instanceof ViewGroup) {
                wrapperView = (ViewGroup) child;
                break;
            }
        }
        if (wrapperView == null) {
            return;
        }
        if (wrapperView.getChildCount() < 2) {
            return;
        }
        View mainView = wrapperView.getChildAt(0);
        View menuView = wrapperView.getChildAt(1);
        int mainWidth = getMeasuredWidth();
        menuWidth = menuView.getMeasuredWidth();
        // Zero means no limit was set, so half the menu width is used, e.g. a 200 px menu gives
        // 100; calling setSlideLimit(0) falls back to this default on the next layout.
        if (slideLimit == 0) {
            slideLimit = menuWidth / 2;
        }
        wrapperView.layout(wrapperView.getLeft(), wrapperView.getTop(),
                wrapperView.getLeft() + mainWidth + menuWidth, wrapperView.getBottom());
        mainView.layout(mainView.getLeft(), mainView.getTop(),
                mainView.getLeft() + mainWidth, mainView.getBottom());
        menuView.layout(mainView.getLeft() + mainWidth, mainView.getTop(),
                mainView.getLeft() + mainWidth + menuWidth, mainView.getBottom());
    }

    /**
     * Only up and cancel are handled here, and they are consumed; other actions go to the
     * scroller. With menuWidth 200 and slideLimit 60: when open, releasing at scrollX 130 (below
     * 140) closes and releasing at 150 stays open; when closed, releasing beyond 60 opens.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (opened) {
                    if (getScrollX() < menuWidth - slideLimit) {
                        opened = false;
                    } else {
                        this.smoothScrollTo(menuWidth, 0);
                        return true;
                    }
                } else {
                    if (getScrollX() > slideLimit) {
                        opened = true;
                        this.smoothScrollTo(menuWidth, 0);
                        return true;
                    }
                }
                this.smoothScrollTo(0, 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setSlideLimit(int limit) {
        slideLimit = limit;
    }

    protected SlideItemView() {
        super(null);
    }

    public SlideItemView(Context context) {
        super(context);
    }

    public SlideItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
