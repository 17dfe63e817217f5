// Stand-in for AndroidPicker's cn.qqtheme.framework.widget.HorizontalListView: a row of items that scrolls sideways.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalListView extends HorizontalScrollView {
    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
