package com.quavitec.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a header and a load-more footer. Both are hidden by a top padding of minus their
 * height; the header is never shown, as the list offers no pull-to-refresh. Scrolling to the last
 * row shows the footer and asks the listener for more. isLoading stays true until the owner resets
 * it and hides both views again, when the data has arrived.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /** Told when the list wants the next page (end reached); this list never calls onRefresh. */
    public interface LoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public boolean isLoading;
    public View headerView;
    public int headerHeight;
    public View footerView;
    public int footerHeight;

    private LoadListener loadListener;
    private int lastVisible;
    private int totalCount;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerView = makeLabel(context, "Pull to refresh");
        headerHeight = measureHeight(headerView);
        headerView.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(headerView, null, false);
        footerView = makeLabel(context, "Loading…");
        footerHeight = measureHeight(footerView);
        footerView.setPadding(0, -footerHeight, 0, 0);
        addFooterView(footerView, null, false);
        setOnScrollListener(this);
    }

    private static TextView makeLabel(Context context, String text) {
        TextView label = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setGravity(Gravity.CENTER);
        label.setMinHeight(padding * 4);
        label.setText(text);
        return label;
    }

    private static int measureHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /** Does nothing: the list has no pull-to-refresh to turn on or off. */
    public void setPullEnable(boolean enable) {
    }

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && totalCount > 0 && lastVisible >= totalCount - 1) {
            isLoading = true;
            footerView.setPadding(0, 0, 0, 0);
            setSelection(totalCount - 1);
            if (loadListener != null) {
                loadListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisible = firstVisibleItem + visibleItemCount - 1;
        totalCount = totalItemCount;
    }
}
