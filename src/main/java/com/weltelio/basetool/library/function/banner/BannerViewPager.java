/*
 * ViewPager for the banner that can be locked against swiping and that resets its first-layout
 * state each time it is attached to a window.
 */
package com.weltelio.basetool.library.function.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

public class BannerViewPager extends ViewPager {

    /**
     * When false, both touch methods return false, so swipes are neither intercepted nor handled;
     * setCurrentItem still changes pages.
     */
    private boolean canScroll = true ;

    public BannerViewPager(Context context) {
        super(context);
    }
    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll ;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // Clears the private mFirstLayout flag that ViewPager sets on attach, then refreshes
            // the adapter and reapplies the current page; with no adapter the exception is only
            // printed.
            Field mFirstLayout = ViewPager.class.getDeclaredField("mFirstLayout");
            mFirstLayout.setAccessible(true);
            mFirstLayout.set(this,false);

            getAdapter().notifyDataSetChanged();

            setCurrentItem(getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!canScroll){
            return false ;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!canScroll){
            return false ;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
