/*
 * LinearLayoutManager whose smooth scroll caps the time computed for long distances, so a far jump
 * takes no longer than a 3000-pixel scroll would. smoothScrollToPosition builds a
 * LinearSmoothScroller that asks this manager for the scroll direction, then sets the target and
 * starts the scroll.
 */
package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import android.support.v7.widget.LinearSmoothScroller;

public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public FastScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the manager's own vector so the scroll direction follows
                // orientation and reverse layout.
                return FastScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Keeps the default per-pixel speed; only the time cap below changes behaviour.
                return super.calculateSpeedPerPixel(displayMetrics);
            }

            // 限制滚动时长，使长距离滚动也很快完成
            @Override
            public int calculateTimeForScrolling(int dx) {
                // Distances above 3000 px are timed as 3000; a 9000 px scroll gets the same
                // duration as a 3000 px one, so it moves three times as fast per pixel.
                if (dx > 3000) {
                    dx = 3000;
                }
                return super.calculateTimeForScrolling(dx);
            }
        };
        // The target must be set before startSmoothScroll, because the scroller uses it to find
        // the view to settle on.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
