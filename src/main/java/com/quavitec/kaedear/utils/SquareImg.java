/*
 * Image view forced to a square whose side is the measured width; the height offered by the parent
 * is ignored in the final size.
 */
package com.quavitec.kaedear.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SquareImg extends ImageView {
    @Override
    public final void onMeasure(int width, int height) {
        width = View.getDefaultSize(0,width);
        height = View.getDefaultSize(0,height);
        setMeasuredDimension(width, height);
        // Example: specs giving 200 wide and 300 tall first record 200x300, then the super call
        // re-measures with exactly 200 for both sides, ending at 200x200.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(),MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(getMeasuredWidth(),MeasureSpec.EXACTLY));
    }

    protected SquareImg() {
        super(null);
    }

    public SquareImg(Context context) {
        super(context);
    }

    public SquareImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
