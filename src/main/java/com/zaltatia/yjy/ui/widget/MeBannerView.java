/*
 * Shows one pager page per data entry, each built by a fresh holder from the HolderCreator and
 * bound to its entry. A self-reposting runnable on a Handler turns the pages; start and pause add
 * or remove it.
 */
package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages, one per data entry, each built by a BannerViewHolder. After start() it turns
 * to the next page every few seconds, from the last back to the first, until pause().
 */
public class MeBannerView extends RelativeLayout {

    private static final long TURN_DELAY = 3000;

    private ViewPager viewPager;
    private List<?> data = new ArrayList<Object>();
    private HolderCreator holderCreator;
    private BannerPageClickListener pageClickListener;
    /**
     * The no-argument Handler runs its tasks on the looper of the thread that built this view.
     */
    private Handler handler = new Handler();

    private Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // With three pages at page 2, (2 + 1) % 3 gives 0, the first page; with zero or one
            // page nothing turns, and the modulo by zero is avoided.
            if (data.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size());
            }
            // Reposts itself each time, so the turning goes on until pause removes it.
            handler.postDelayed(this, TURN_DELAY);
        }
    };

    public MeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public <T> void setPages(List<T> data, HolderCreator holderCreator) {
        this.data = data;
        this.holderCreator = holderCreator;
        // A new adapter each time makes the pager rebuild its pages from the new data.
        viewPager.setAdapter(new BannerPagerAdapter());
    }

    public void setBannerPageClickListener(BannerPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    public void start() {
        // Removing first keeps a single pending turn when start is called twice.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, TURN_DELAY);
    }

    public void pause() {
        handler.removeCallbacks(turnPage);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view is itself the key object that instantiateItem returns.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            BannerViewHolder holder = holderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, data.get(position));
            // The final position is captured, so a click reports the page the view was built for.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public interface HolderCreator {
        BannerViewHolder createViewHolder();
    }

    /**
     * Builds the view of one page and fills it with that page's entry.
     */
    public interface BannerViewHolder<T> {
        View createView(Context context);

        void onBind(Context context, int position, T data);
    }
}
