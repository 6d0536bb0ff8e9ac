package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List that asks for the next page when its last row comes into view, once per page, as long as
 * setPage says more pages follow.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private LoadMoreRecyclerView.LoadMoreListener loadMoreListener;
    private boolean hasMore = false;
    private boolean loading = false;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setLoadMoreListener(LoadMoreRecyclerView.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The page just shown and the last page there is; loading more is allowed again.
     */
    public void setPage(int page, int lastPage) {
        hasMore = page < lastPage;
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreListener != null && hasMore && !loading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            loadMoreListener.onLoadMore(totalItemCount - 1);
        }
    }
}
