/*
 * Keeps one progress value: setProgress clamps and stores it, and each redraw turns it into the
 * ring, the arc and the label. A redraw is requested only when the clamped value actually changes.
 */
package com.quavitec.kaedear.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download progress of an album item: a grey ring with a white arc that grows clockwise
 * from the top, and the percentage in the middle. The progress runs from 0 to 100.
 */
public class RoundProgressBar extends View {

    /**
     * Both the clamp limit and the divisor that turns progress into sweep degrees.
     */
    public static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(0x66FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        // Same width as the ring stroke, so the arc lies exactly over the ring.
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values outside 0 to 100 are clamped. Safe to call from the main thread only.
     */
    public void setProgress(int progress) {
        int clamped = Math.max(0, Math.min(MAX, progress));
        // Repeated values skip the redraw, e.g. setProgress(150) twice stores 100 once, and the
        // second call clamps to 100 and does nothing.
        if (clamped != this.progress) {
            this.progress = clamped;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // When the padded area is no wider than the stroke, the radius would be zero or negative,
        // so nothing is drawn.
        if (size <= stroke) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the stroke is kept inside the box: size 100 px with stroke 6 gives radius 47, so
        // the outer edge reaches 50.
        float radius = (size - stroke) / 2f;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees is the top; progress 25 sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(arcBounds, -90f, 360f * progress / MAX, false, arcPaint);
        // Ascent is negative, so this baseline puts the middle of the text height on cy.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", cx, baseline, textPaint);
    }
}
