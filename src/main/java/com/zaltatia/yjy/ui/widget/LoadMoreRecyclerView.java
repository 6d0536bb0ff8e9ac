package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Recycler view that asks its LoadMoreListener for the next page.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadMoreListener {
        /**
         * The row at lastPosition, the last one, has come into view and another page exists.
         */
        void onLoadMore(int lastPosition);
    }
}
