/*
 * Horizontal row of BannerPoint dots marking which banner page is shown. setPointCount builds the
 * dots and must run before setPosition or setPointColors, which reach them by child index.
 * position remembers the selected dot so the next setPosition can clear it.
 */
package com.weltelio.basetool.library.function.banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BannerPointLayout extends LinearLayout {

    private int pointCount = 0 ;

    /**
     * Index of the dot last passed to setPosition; reset to 0 when the dots are rebuilt, though no
     * dot is selected until setPosition runs.
     */
    private int position ;

    /**
     * 小圆点半径
     */
    private int pointRadius = 3 ;

    /**
     * 小圆点默认大小
     */
    private int pointSize = 12;

    public BannerPointLayout(Context context) {
        super(context);

        init();
    }

    public BannerPointLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public BannerPointLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BannerPointLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {

    }

    void setPointCount(int pointCount) {
        // A count of 0 or less keeps the existing dots and count; only the visibility below is
        // recomputed.
        if(pointCount > 0){
            this.pointCount = pointCount;
            this.position = 0 ;
            removeAllViews();
            for (int i = 0; i < pointCount; i++) {
                BannerPoint mBannerPoint = new BannerPoint(getContext());
                mBannerPoint.setLayoutParams(
                        new LinearLayout.LayoutParams(dpToPx(pointSize),dpToPx(pointSize))
                );
                // At density 2 each dot is 24 by 24 px with a 6 px radius (3 × 2 + 0.5 = 6.5, cut
                // to 6), and it starts unselected.
                mBannerPoint.setSelectedAndRadius(false,dpToPx(pointRadius));
                addView(mBannerPoint);
            }
        }

        // With one dot or none the row is hidden, but INVISIBLE keeps its space in the layout.
        if(getChildCount() <= 1){
            setVisibility(INVISIBLE);
        }else {
            setVisibility(VISIBLE);
        }

    }

    void setPosition(int position) {
        // Both the old and the new index must name an existing dot, since getChildAt gives null
        // outside the range.
        BannerPoint preBannerPoint = (BannerPoint) getChildAt(this.position) ;
        preBannerPoint.setSelect(false);

        this.position = position ;
        BannerPoint currentBannerPoint = (BannerPoint) getChildAt(position);
        currentBannerPoint.setSelect(true);
    }

    void setPointColors(int themeColor, int greyColor) {
        for (int i = 0; i < pointCount; i++) {
            BannerPoint bannerPoint = (BannerPoint) getChildAt(i);
            bannerPoint.setColors(themeColor,greyColor);
        }
    }

    private int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 1.5 is 4.5, plus 0.5 gives 5.
        return (int) ((dp * scale)+0.5F);
    }
}
