package com.quavitec.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header and a load-more footer. Both are hidden by a top
 * padding of minus their height. Scrolling to the last row shows the footer and asks the listener
 * for more; pulling the first row down past the header height (when pulling is enabled) shows the
 * header and asks for a refresh. isLoading stays true until the owner resets it and hides both
 * views again, when the data has arrived.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /** Told when the list wants fresh data (pull) or the next page (end reached). */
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
    private boolean pullEnable = true;
    private boolean atTop = true;
    private float downY = -1;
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

    /** false turns the pull-to-refresh header off; loading more at the end stays on. */
    public void setPullEnable(boolean enable) {
        pullEnable = enable;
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
        atTop = firstVisibleItem == 0;
        lastVisible = firstVisibleItem + visibleItemCount - 1;
        totalCount = totalItemCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullEnable && !isLoading) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = atTop ? event.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0 && atTop) {
                        downY = event.getY();
                    }
                    if (downY >= 0) {
                        int pulled = (int) ((event.getY() - downY) / 2);
                        if (pulled > 0) {
                            headerView.setPadding(0, Math.min(pulled - headerHeight, headerHeight), 0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (downY >= 0) {
                        int pulled = (int) ((event.getY() - downY) / 2);
                        downY = -1;
                        if (pulled >= headerHeight && event.getAction() == MotionEvent.ACTION_UP) {
                            isLoading = true;
                            headerView.setPadding(0, 0, 0, 0);
                            if (loadListener != null) {
                                loadListener.onRefresh();
                            }
                        } else {
                            headerView.setPadding(0, -headerHeight, 0, 0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
