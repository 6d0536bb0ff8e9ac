/*
 * ListView that enables an attached SwipeRefreshLayout only while the list sits at its very top,
 * so a pull-down inside the list scrolls the list instead of starting a refresh. setRefreshLayout
 * supplies the layout. setOnScrollListener wraps any caller listener, toggles the layout in
 * onScroll and then forwards both callbacks. The toggling runs only after setOnScrollListener has
 * been called, since that is where the wrapper is installed.
 */
package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class FixedSwipeRefreshListView extends ListView {

    /**
     * May be called before or after the listener is set; onScroll reads the field on each call and
     * skips the toggling while it is null.
     */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    private SwipeRefreshLayout refreshLayout;

    public FixedSwipeRefreshListView(Context context) {
        this(context, null);
    }

    public FixedSwipeRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedSwipeRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnScrollListener(final OnScrollListener l) {
        // 只有列表滚动到顶部时才允许下拉刷新
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // l may be null; the wrapper is still installed, so refresh toggling works without
                // an outer listener.
                if (l != null) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (refreshLayout != null) {
                    // getChildAt takes a child index, not an adapter position; it matches the
                    // first visible row only when firstVisibleItem is 0, which is the only case
                    // the check below relies on.
                    View childView = view.getChildAt(firstVisibleItem);
                    // Refresh is enabled when the first row is visible and its top is flush with
                    // the list, or when no child exists, as with an empty list. A first row
                    // scrolled 10px up has top -10 and disables refresh.
                    if (firstVisibleItem == 0 && (childView == null || childView.getTop() == 0)) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
                if (l != null) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }
}
