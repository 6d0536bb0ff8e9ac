// Replacement of the XRecyclerView library (com.jcodecraeer:xrecyclerview), which no registry here serves.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that calls its LoadingListener back: onRefresh when the list, already at its top,
 * is pulled down far enough and let go, and onLoadMore when scrolling stops on the last item of a
 * list longer than the screen. Each callback comes again only after its refreshComplete or
 * loadMoreComplete. It draws no refresh arrow or progress indicator.
 */
public class XRecyclerView extends RecyclerView {
    /** Finger travel, in dp, that a pull at the top needs to start a refresh. */
    private static final int PULL_DISTANCE_DP = 80;

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing;
    private boolean isLoadingData;
    private float lastY = -1;
    private float pulled;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /** Accepted for the library's API; this replacement draws no progress indicator. */
    public void setRefreshProgressStyle(int style) {
    }

    /** Accepted for the library's API; this replacement draws no progress indicator. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Accepted for the library's API; this replacement draws no refresh arrow. */
    public void setArrowImageView(int resId) {
    }

    public void refreshComplete() {
        isRefreshing = false;
    }

    public void loadMoreComplete() {
        isLoadingData = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || isLoadingData || isRefreshing
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            isLoadingData = true;
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only a pull while nothing is left to scroll upwards counts.
                pulled = canScrollVertically(-1) ? 0 : Math.max(0, pulled + deltaY);
                break;
            case MotionEvent.ACTION_UP:
                lastY = -1;
                if (pullRefreshEnabled && loadingListener != null && !isRefreshing
                        && pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    isRefreshing = true;
                    loadingListener.onRefresh();
                }
                pulled = 0;
                break;
            default:
                lastY = -1;
                pulled = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }
}
