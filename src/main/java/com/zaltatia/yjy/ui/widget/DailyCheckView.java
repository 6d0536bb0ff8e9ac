/*
 * Custom View that draws a seven-day check-in strip. It starts with a left cap; then, for each
 * day, it draws a dot or a check mark, with the date above and the contribution count below,
 * joined by gray or red line segments; it ends with a right cap. The constructor loads every
 * bitmap and fills placeholder data, and setData swaps in the real list and requests a redraw.
 * onDraw walks the list left to right, using cursorX as a running x offset, while onMeasure sizes
 * the view from the bitmap widths for seven days. unitSize scales the vertical positions to the
 * screen width.
 */
package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.DayContribution;

import java.util.ArrayList;

import unnamed.ScreenUtils;

/**
 * 贡献值兑换界面的自定义view
 */
public class DailyCheckView extends View {

    private Context context;
    private Paint paint;
    private Bitmap leftRedBitmap;//第一天已签到的背景图
    private Bitmap rightGrayBitmap;//最后一天未签到的背景图
    private Bitmap rightRedBitmap;//最后一天已签到的背景图
    private Bitmap leftGrayBitmap;//第一天未签到的背景图
    private Bitmap dotBitmap;//未签到的圆点背景图
    private Bitmap middleGrayBitmap;//中间天数未签到的背景图
    private Bitmap middleRedBitmap;//中间天数已签到的背景图
    private Bitmap checkBitmap;//签到后的勾号背景图

    /**
     * Running x position used during onDraw; it is reset to 0 at the start of each draw.
     */
    private float cursorX;

    private float unitSize;//首页布局以750为基准，适配其他尺寸手机
    /**
     * onDraw reads the first element of this list, so an empty list throws
     * IndexOutOfBoundsException there.
     */
    private ArrayList<DayContribution> contributions = new ArrayList<>();

    public DailyCheckView(Context context) {
        this(context, null);
    }

    public DailyCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        contributions = new ArrayList<>();
        // Placeholder data lets the view draw before setData is called: seven unchecked days,
        // dated 1.1 to 1.7 and worth 1 to 7 points.
        for (int i = 0; i < 7; i++) {
            DayContribution dayContribution = new DayContribution();
            dayContribution.setDate("1." + (i + 1));
            dayContribution.setState(0);
            dayContribution.setNum(i + 1 + "");
            contributions.add(dayContribution);
        }
        cursorX = 0;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(10);
        paint.setAntiAlias(true);

        leftGrayBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.czy_l_hui);
        leftRedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.czy_l_hong);
        rightGrayBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.czy_r_hui);
        rightRedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.czy_r_hong);
        dotBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.czy_wgx);
        checkBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.czy_gouxuan);
        middleGrayBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.czy_m_hui);
        middleRedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.czy_m_hong);
        // Each unit is 40 out of a 750-wide design, scaled to the screen. If getScreenWidth
        // returns an int, the division truncates: a 1080px screen gives 1080*40/750 = 57, not
        // 57.6.
        unitSize = (ScreenUtils.getScreenWidth(this.context) * 40) / 750;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without this reset, the strip would shift further right on every redraw.
        cursorX = 0;
        // The left cap turns red only when the first day has state 1.
        if (contributions.get(0).getState() == 1) {
            canvas.drawBitmap(leftRedBitmap, 0, unitSize * 2, paint);
        } else {
            canvas.drawBitmap(leftGrayBitmap, 0, unitSize * 2, paint);
        }
        // The gray cap's width is used for either color, so the red and gray cap images must share
        // a width for the strip to line up.
        cursorX += leftGrayBitmap.getWidth();


        //保证等比例缩放，提前将缩放比例设置好
        paint.setTextSize(this.getResources().getDimension(R.dimen.more_small));
        for (int i = 0; i < contributions.size(); i++) {
            int checkState = contributions.get(i).getState();
            // State 1 draws the check mark with red text; any other state draws the dot with
            // hint-colored text.
            if (checkState == 1) {
                paint.setColor(getResources().getColor(R.color.mark_red_text));
                // Both icons are centered vertically on y = 2 units using the dot's height, so the
                // check image lines up only if it is as tall as the dot.
                canvas.drawBitmap(checkBitmap, cursorX, unitSize * 2 - dotBitmap.getHeight() / 2, paint);
            } else {
                paint.setColor(getResources().getColor(R.color.hint_text_color));
                canvas.drawBitmap(dotBitmap, cursorX, unitSize * 2 - dotBitmap.getHeight() / 2, paint);
            }
            // Centers the date over the icon at x = cursorX + dotWidth/2 - textWidth/2. For
            // example, cursor 100, dot 40 and text 30 give 105. The baseline sits at 1.2 units,
            // above the line.
            canvas.drawText(contributions.get(i).getDate(), cursorX - (paint.measureText(contributions.get(i).getDate()) / 2 - dotBitmap.getWidth() / 2), (float) (unitSize * 1.2), paint);
            // Centers the contribution label the same way, with its baseline at 3.2 units, below
            // the line.
            canvas.drawText(contributions.get(i).getNum() + "贡献值", cursorX - (paint.measureText(contributions.get(i).getNum() + "贡献值") / 2 - dotBitmap.getWidth() / 2), (float) (unitSize * 3.2), paint);
            //画底线
            if (i != contributions.size() - 1) {
                // The segment after day i takes the color of day i+1, so the line turns red as it
                // leads into a checked day.
                if (contributions.get(i + 1).getState() == 0) {
                    canvas.drawBitmap(middleGrayBitmap, cursorX + dotBitmap.getWidth(), unitSize * 2, paint);
                } else {
                    canvas.drawBitmap(middleRedBitmap, cursorX + dotBitmap.getWidth(), unitSize * 2, paint);
                }
            }

            // The last day gets the right cap; only states 1 and 0 draw one.
            if (i == contributions.size() - 1) {
                if (checkState == 1) {
                    canvas.drawBitmap(rightRedBitmap, cursorX + dotBitmap.getWidth(), unitSize * 2, paint);

                } else if (checkState == 0) {
                    canvas.drawBitmap(rightGrayBitmap, cursorX + dotBitmap.getWidth(), unitSize * 2, paint);
                }

            }
            // Each day advances by one dot plus one middle segment, so day k starts at
            // leftCapWidth + k*(dotWidth+segmentWidth); for example, 60 + 2*(40+80) = 300.
            cursorX = cursorX + dotBitmap.getWidth() + middleGrayBitmap.getWidth();

        }
    }


    /**
     * Keeps the given size in EXACTLY mode. Otherwise the width is two caps, seven dots and six
     * segments, and the height is 3.6 units; for example, unitSize 57 gives (int) 205.2 = 205.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int resWidth = widthSize;
        int resHeight = heightSize;
        if (widthMode != MeasureSpec.EXACTLY) {

            // The day count here is fixed at seven and does not follow the size of contributions.
            resWidth = leftGrayBitmap.getWidth() + rightGrayBitmap.getWidth()
                    + 7 * dotBitmap.getWidth()
                    + 6 * middleGrayBitmap.getWidth();
        }

        if (heightMode != MeasureSpec.EXACTLY) {

            resHeight = (int) (unitSize * 3.6);
        }
        setMeasuredDimension(resWidth, resHeight);
    }

    /**
     * Keeps the caller's list by reference and redraws through postInvalidate, which may be called
     * from a thread other than the UI thread. A null list fails in onDraw.
     */
    public void setData(ArrayList<DayContribution> contributions) {
        this.contributions = contributions;
        postInvalidate();

    }
}
