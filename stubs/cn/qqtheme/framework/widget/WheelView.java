// Stand-in for AndroidPicker's cn.qqtheme.framework.widget.WheelView: a vertical wheel of text items that scrolls, flings, settles on one item and reports it.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

import app.settings.SettingsHandler;
import style.PickerStyle;
import wheel.WheelSelectListener;

public class WheelView extends View {
    /** The action code of a fling, the one the handler's 2000 message settles with. */
    public static int R = 2;
    public static final int ACTION_DRAG = 3;

    /** 1000 redraws, 2000 settles after a fling, 3000 reports the selection 200 ms later. */
    public final SettingsHandler handler;
    /** The listener told the settled index; may be null. */
    public WheelSelectListener c;
    /** Index of the selected item. */
    public int B;

    public List<?> items = new ArrayList<>();
    /** Items shown above and below the selected one. */
    public int offset = 3;
    public float lineSpaceMultiplier = 2.0f;
    /**
     * The wheel never wraps from the last item back to the first, whatever this flag says, because
     * the flag is never read; AndroidPicker's WheelView wraps around when cycling is not disabled.
     */
    public boolean cycleDisabled = true;
    public int textColorNormal = 0xFFBBBBBB;
    public int textColorFocus = 0xFF0288CE;
    public PickerStyle dividerConfig = new PickerStyle();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFling;
    private final int maxFling;
    private float textSizePx;
    /** Scroll of the content: 0 centres item 0, itemHeight centres item 1. */
    private float scrollPos;
    private float lastY;
    private boolean flinging;
    private boolean settling;

    public WheelView(Context context) {
        super(context);
        handler = new SettingsHandler(this);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setTextSize(float sp) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paint.setTextSize(textSizePx);
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setTextColor(int normal, int focus) {
        textColorNormal = normal;
        textColorFocus = focus;
        invalidate();
    }

    public void setOnItemSelectListener(WheelSelectListener listener) {
        c = listener;
    }

    /** Shows these items with the one at index selected; the listener is not told. */
    public void e(int index, List items) {
        this.items = items == null ? new ArrayList<>() : items;
        scroller.forceFinished(true);
        flinging = false;
        settling = false;
        B = clamp(index);
        scrollPos = B * itemHeight();
        requestLayout();
        invalidate();
    }

    /** Settles on the item nearest the centre, then reports it. */
    public void f(int action) {
        float itemHeight = itemHeight();
        if (itemHeight <= 0 || items.isEmpty()) {
            return;
        }
        int target = clamp(Math.round(scrollPos / itemHeight));
        scroller.forceFinished(true);
        flinging = false;
        settling = true;
        scroller.startScroll(0, Math.round(scrollPos), 0, Math.round(target * itemHeight - scrollPos), 250);
        postInvalidateOnAnimation();
    }

    private float itemHeight() {
        return textSizePx * lineSpaceMultiplier;
    }

    private int clamp(int index) {
        if (items.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    private float maxScroll() {
        return Math.max(0, (items.size() - 1) * itemHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : items) {
            widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        }
        int width = resolveSize((int) (widest + textSizePx * 2) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight() * (offset * 2 + 1)) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (dividerConfig != null && dividerConfig.visible) {
            dividerPaint.setColor(dividerConfig.color);
            dividerPaint.setStrokeWidth(dividerConfig.thick);
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        }
        int nearest = clamp(Math.round(scrollPos / itemHeight));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - scrollPos;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == nearest ? textColorFocus : textColorNormal);
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (offset + 1)));
            paint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            canvas.drawText(String.valueOf(items.get(i)), centerX, y + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                settling = false;
                handler.removeMessages(2000);
                handler.removeMessages(3000);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                scrollPos = Math.max(0, Math.min(maxScroll(), scrollPos - dy));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFling) {
                    flinging = true;
                    scroller.fling(0, Math.round(scrollPos), 0, Math.round(-velocity), 0, 0, 0, Math.round(maxScroll()));
                    postInvalidateOnAnimation();
                } else {
                    f(ACTION_DRAG);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            handler.sendEmptyMessage(1000); // SettingsHandler redraws on 1000
            return;
        }
        if (flinging) {
            flinging = false;
            handler.sendEmptyMessage(2000);
        } else if (settling) {
            settling = false;
            int index = clamp(Math.round(scrollPos / itemHeight()));
            scrollPos = index * itemHeight();
            invalidate();
            B = index;
            handler.sendEmptyMessage(3000);
        }
    }
}
