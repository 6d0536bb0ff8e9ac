/*
 * Forwards each scroll change to an optional listener and, on vertical changes only, tells a
 * second listener whether the visible area reaches the end of its first child.
 */
package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view that reports its scrolling, and whether each vertical scroll ended at the bottom of
 * its content.
 */
public class MyScrollView extends ScrollView {

    private OnScrollToBottomListener onScrollToBottomListener;
    private OnScrollChangedListener onScrollChangedListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, x, y, oldX, oldY);
        }
        // Horizontal-only changes are skipped.
        if (onScrollToBottomListener != null && y != oldY) {
            View content = getChildAt(0);
            // Content 2000 tall, view 800 tall: y 1200 gives 2000 >= 2000, so true; y 1100 gives
            // false. No child gives false.
            boolean bottom = content != null && y + getHeight() >= content.getMeasuredHeight();
            onScrollToBottomListener.onScrollToBottom(bottom);
        }
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    public void setOnScollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    public interface OnScrollToBottomListener {
        /**
         * bottom is true when the end of the content is in view.
         */
        void onScrollToBottom(boolean bottom);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(MyScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
