package com.weltelio.basetool.library.function.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.BannerAdapter;
import unnamed.BannerData;
import unnamed.BannerImageLoader;

/**
 * A banner: a BannerViewPager with a row of BannerPoint dots over it, which can turn its pages by
 * itself.
 */
public class BannerLayout extends FrameLayout {

    private BannerViewPager viewPager;

    private BannerPointLayout pointLayout;

    private Handler handler = new Handler();

    private long interval;

    /**
     * Moves to the next page, after the last one back to the first, and plans the next turn.
     */
    private Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, interval);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        pointLayout = new BannerPointLayout(context);
        pointLayout.setOrientation(BannerPointLayout.HORIZONTAL);
        addView(pointLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pointLayout.setPosition(position);
            }
        });
    }

    /**
     * One page per entry; imageLoader loads the pages that have no image resource.
     */
    public void setData(List<BannerData> data, BannerImageLoader imageLoader) {
        viewPager.setAdapter(new BannerAdapter(getContext(), data, imageLoader));
        pointLayout.setPointCount(data.size());
        if (data.size() > 0) {
            pointLayout.setPosition(0);
        }
    }

    /**
     * Colours of the selected dot and of the others. Call after setData, which builds the dots.
     */
    public void setPointColors(int themeColor, int greyColor) {
        pointLayout.setPointColors(themeColor, greyColor);
    }

    /**
     * Places the dots by a Gravity value, e.g. Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM.
     */
    public void setPointPotision(int gravity) {
        LayoutParams params = (LayoutParams) pointLayout.getLayoutParams();
        params.gravity = gravity;
        pointLayout.setLayoutParams(params);
    }

    /**
     * Turns the first page after delay milliseconds, then one page every interval milliseconds.
     */
    public void startAutoPlay(long delay, long interval) {
        this.interval = interval;
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
