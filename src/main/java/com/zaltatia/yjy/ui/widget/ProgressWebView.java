package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * Web view with a thin progress bar along its top edge while a page loads, which also reports its
 * scrolling.
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;
    private OnScrollChangeListener onScrollChangeListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(progressBar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar stays at the top of the visible part.
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        params.x = l;
        params.y = t;
        progressBar.setLayoutParams(params);
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            float contentHeight = getContentHeight() * getScale();
            float shownBottom = getHeight() + getScrollY();
            if (Math.abs(contentHeight - shownBottom) < 1) {
                onScrollChangeListener.onScrollToTop(l, t, oldl, oldt);
            } else if (getScrollY() == 0) {
                onScrollChangeListener.onScrollAwayFromTop(l, t, oldl, oldt);
            } else {
                onScrollChangeListener.onScrolled(l, t, oldl, oldt);
            }
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        /**
         * The content is scrolled up to its end: the bottom of the page is in view.
         */
        void onScrollToTop(int l, int t, int oldl, int oldt);

        /**
         * The page is back at its start: nothing is scrolled away from the top.
         */
        void onScrollAwayFromTop(int l, int t, int oldl, int oldt);

        /**
         * Any other scroll position.
         */
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
