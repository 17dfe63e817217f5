package com.quavitec.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The touchpad of the HUD input test. While a finger is down (touching) it draws a pointer where
 * the finger is (touchX, touchY); the touch listener sets the fields and calls postInvalidate.
 */
public class TouchMouseView extends View {

    /** True while a finger is on the pad. */
    public boolean touching;
    /** Last finger position, in this view's coordinates. */
    public float touchX;
    public float touchY;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TouchMouseView(Context context) {
        this(context, null);
    }

    public TouchMouseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchMouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.GRAY);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(Color.argb(160, 33, 150, 243));
    }

    /** Without an exact height the pad is 200dp high, or less when there is less room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int wanted = (int) (200 * getResources().getDisplayMetrics().density);
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(wanted, height);
                break;
            default:
                height = wanted;
                break;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = framePaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
        if (touching) {
            float radius = 16 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(touchX, touchY, radius, pointerPaint);
        }
    }
}
