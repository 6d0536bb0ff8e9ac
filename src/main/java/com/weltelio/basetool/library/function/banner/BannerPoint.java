/*
 * Custom view that draws one round indicator dot: a filled circle in the theme colour when
 * selected, a grey ring otherwise. BannerPointLayout sets its radius, selection and colours, and
 * each setter stores the value and calls invalidate so onDraw repaints with it. The centre comes
 * from the size saved in onMeasure.
 */
package com.weltelio.basetool.library.function.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ResourceIds;
import android.support.v4.content.ContextCompat;

public class BannerPoint extends View {
    /**
     * Saved by onMeasure and halved in onDraw to find the centre, with integer division.
     */
    private int width ;
    private int height ;
    /**
     * Stays 0 until setSelectedAndRadius is called, so the circle has no size before then.
     */
    private int radius ;

    private Paint paint ;

    /**
     * Field initialisers run after the View constructor, so getContext() is already set here.
     */
    private int themeColor = ContextCompat.getColor(getContext(), ResourceIds.Color2.banner_theme);
    private int greyColor = ContextCompat.getColor(getContext(), ResourceIds.Color2.banner_gery_dark);

    private boolean selected = false ;

    public BannerPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        initPaint() ;
    }

    public BannerPoint(Context context) {
        this(context,null);
        
        initPaint() ;
    }

    public BannerPoint(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        
        initPaint() ;
    }

    private void initPaint() {
        paint = new Paint() ;
        paint.setColor(themeColor) ;
        paint.setAntiAlias(true) ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (selected){
            paint.setColor(themeColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(width/2,height/2, radius,paint);
        }else {
            paint.setColor(greyColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(width/2,height/2, radius,paint);
        }
    }

    void setSelect(boolean select){
        this.selected = select;
        invalidate();
    }

    /**
     * 设置半径
     */
    void setSelectedAndRadius(boolean select, int radius) {
        this.selected = select ;
        this.radius = radius;
        invalidate();
    }


    void setColors(int themeColor, int greyColor) {
        this.themeColor = themeColor;
        this.greyColor = greyColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(),heightMeasureSpec)
        );

        // With exact layout params of 24 px (12 dp at density 2), getDefaultSize gives 24, so the
        // centre is drawn at (12, 12).
        width = getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(),heightMeasureSpec);

    }
}
