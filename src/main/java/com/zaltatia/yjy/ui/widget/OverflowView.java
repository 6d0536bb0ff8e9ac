/*
 * Draws a horizontal row of equal bars in one of three modes: 15 bars for type 0, 50 for type 1
 * and 30 for type 2, each spaced from a unit the constructor derives from screen width. The first
 * num bars take one color and the rest another. A marker bitmap and the caption text sit under the
 * last coloured bar, under the final bar when num exceeds the count, or under the first bar when
 * num is 0. setNum and setText trigger a redraw, onMeasure sizes wrap_content to fit the chosen
 * mode, and getmartop gives the bars' bottom edge.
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

import unnamed.ScreenUtils;

/**
 * 描述：加粗最大值的自定义views
 */

public class OverflowView extends View {

       /**
        * Number of bars to colour; 0 and values above the mode's bar count get special marker
        * placement in onDraw.
        */
       private int num =0;
       /**
        * Only 0, 1 and 2 draw anything; any other value draws nothing and, unless width is exact,
        * measures to zero width.
        */
       private int type = 0;  //具体显示的模式，0：年，1：季，2：半年
       private Context context;
       /**
        * All sizes are pixels, set once from the screen width; offsetY is the top of the bars.
        */
       private float leftPadding,barWidth,offsetY = 50,unitWidth,stepWidth,stepWidthMedium,barHeight;
       private Paint paint;
       /**
        * Bar count of the current mode, set only during onMeasure.
        */
       private int maxCount;
       /**
        * Drawn under the marker and measured in onMeasure, so it should be set before the view is
        * laid out or drawn.
        */
       private String text;
    public OverflowView(Context context) {
        this(context, null);
    }

    public OverflowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverflowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        int width = ScreenUtils.getScreenWidth(this.context);
        //计算最大值的宽度
        leftPadding = getResources().getDimension(R.dimen.overflow);
        // Splits the screen width minus padding on both sides into 50 units, so 50 type-1 bars
        // fill it. With a 1080-pixel screen and 40-pixel padding: unit = 1000/50 = 20, bar width =
        // 20*13/17 ≈ 15.3, type-0 step 40, type-2 step 33, bar height ≈ 68.8.
        unitWidth = (width - leftPadding*2) /(float)50;
        barWidth = unitWidth*13/(float)17;
        stepWidth = unitWidth*2f;
        stepWidthMedium = (float) (unitWidth*1.65);
        barHeight = (float) (barWidth*4.5);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(10);
        // The marker is decoded on each draw; its width j also sets the marker's vertical offset
        // below.
        Bitmap b = BitmapFactory.decodeResource(this.getResources(),R.mipmap.czy_hsjt);
        if(type == 0){   //当数据显示为一年的样式，即显示15个格子的
            for(int i = 0; i < 15;i++){
                // Bars before index num use mark_red_text and the rest main_background_color; with
                // num 5, bars 0 to 4 are coloured.
                if(i<num){
                    paint.setColor(getResources().getColor(R.color.mark_red_text));
                    canvas.drawRect(i*stepWidth+leftPadding,offsetY,i*stepWidth + leftPadding+barWidth,offsetY+barHeight,paint);
                }else{
                    paint.setColor(getResources().getColor(R.color.main_background_color));
                    canvas.drawRect(i*stepWidth+leftPadding,offsetY,i*stepWidth + leftPadding+barWidth,offsetY+barHeight,paint);
                }

                paint.setColor(getResources().getColor(R.color.tab_text_unselect));
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.more_small));
                if(i==0){
                    // The "0" label's baseline is 35, above the bars that start at offsetY 50.
                    canvas.drawText("0",leftPadding,35,paint);
                }
                int j = b.getWidth();
                // The marker under the last coloured bar sits one bitmap width below the bars. The
                // caption baseline sits four widths below, centred on the bitmap's middle (x -
                // textWidth/2 + j/2). With num 5 in type 0 and the example sizes, the bitmap's x
                // is 40 + 4*40 = 200.
                if(i == num-1){
                    paint.setColor(getResources().getColor(R.color.text_des));
                    canvas.drawBitmap(b,leftPadding+i*stepWidth,offsetY+barHeight+j,paint);
                    canvas.drawText(text,leftPadding+i*stepWidth-paint.measureText(text)/2+j/2, offsetY+barHeight+j*4,paint);
                }
            }
            // Above 15, no loop index equals num-1, so the marker goes under the last bar. Here
            // the offsets use barWidth instead of the bitmap width, and the caption centres on the
            // bar.
            if(num > 15){
                paint.setColor(getResources().getColor(R.color.text_des));
                canvas.drawBitmap(b,leftPadding+14*stepWidth,offsetY+barHeight+barWidth,paint);
                canvas.drawText(text,leftPadding+14*stepWidth-paint.measureText(text)/2+barWidth/2,offsetY+barHeight+barWidth*4,paint);
            }
            // With num 0 no bar is coloured and num-1 matches no index, so the marker goes under
            // the first bar.
            if(num == 0){
                paint.setColor(getResources().getColor(R.color.text_des));
                canvas.drawBitmap(b,leftPadding+0*stepWidth,offsetY+barHeight+barWidth,paint);
                canvas.drawText(text,leftPadding+0*stepWidth-paint.measureText(text)/2+barWidth/2,offsetY+barHeight+barWidth*4,paint);

            }
        }else if(type == 1){
           // 一季显示50个格子，加粗最大值
            for(int i =0; i < 50;i++){
                if(i < num){
                    paint.setColor(getResources().getColor(R.color.mark_red_text));
                    // Type 1 steps one unit per bar, leaving a gap of 4/17 unit between bars.
                    canvas.drawRect(i*unitWidth+leftPadding,offsetY,i*unitWidth + leftPadding+barWidth,offsetY+barHeight,paint);
                }else{
                    paint.setColor(getResources().getColor(R.color.main_background_color));
                    canvas.drawRect(i*unitWidth+leftPadding,offsetY,i*unitWidth + leftPadding+barWidth,offsetY+barHeight,paint);
                }

                paint.setColor(getResources().getColor(R.color.tab_text_unselect));
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.more_small));
                if(i==0){
                    canvas.drawText("0",leftPadding,35,paint);
                }

                int j = b.getWidth();
                if(i == num-1){
                    paint.setColor(getResources().getColor(R.color.text_des));
                    canvas.drawBitmap(b,leftPadding+i*unitWidth,offsetY+barHeight+j,paint);
                    canvas.drawText(text,leftPadding+i*unitWidth-paint.measureText(text)/2+j/2, offsetY+barHeight+j*4,paint);
                }

            }
            if(num > 50){
                paint.setColor(getResources().getColor(R.color.text_des));
                canvas.drawBitmap(b,leftPadding+49*unitWidth,offsetY+barHeight+barWidth,paint);
                canvas.drawText(text,leftPadding+49*unitWidth-paint.measureText(text)/2+barWidth/2,offsetY+barHeight+barWidth*4,paint);
            }
            if(num == 0){
                paint.setColor(getResources().getColor(R.color.text_des));
                canvas.drawBitmap(b,leftPadding+0*unitWidth,offsetY+barHeight+barWidth,paint);
                canvas.drawText(text,leftPadding+0*unitWidth-paint.measureText(text)/2+barWidth/2,offsetY+barHeight+barWidth*4,paint);

            }
        }else if(type == 2){
           //半年的模式30个格子，加粗一个最大值
            for(int i = 0; i < 30;i++){
                if(i<num){
                    paint.setColor(getResources().getColor(R.color.mark_red_text));
                    // Type 2 steps 1.65 units per bar.
                    canvas.drawRect(i*stepWidthMedium+leftPadding,offsetY,i*stepWidthMedium + leftPadding+barWidth,offsetY+barHeight,paint);
                }else{
                    paint.setColor(getResources().getColor(R.color.main_background_color));
                    canvas.drawRect(i*stepWidthMedium+leftPadding,offsetY,i*stepWidthMedium + leftPadding+barWidth,offsetY+barHeight,paint);
                }

                paint.setColor(getResources().getColor(R.color.tab_text_unselect));
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.more_small));
                if(i==0){
                    canvas.drawText("0",leftPadding,35,paint);
                }
                int j = b.getWidth();
                if(i == num-1){
                    paint.setColor(getResources().getColor(R.color.text_des));
                    canvas.drawBitmap(b,leftPadding+i*stepWidthMedium,offsetY+barHeight+j,paint);
                   canvas.drawText(text,leftPadding+i*stepWidthMedium-paint.measureText(text)/2+j/2, offsetY+barHeight+j*4,paint);
                }
            }
            if(num > 30){
                paint.setColor(getResources().getColor(R.color.text_des));
                canvas.drawBitmap(b,leftPadding+29*stepWidthMedium,offsetY+barHeight+barWidth,paint);
               canvas.drawText(text,leftPadding+29*stepWidthMedium-paint.measureText(text)/2+barWidth/2,offsetY+barHeight+barWidth*4,paint);
            }
            if(num == 0){
                paint.setColor(getResources().getColor(R.color.text_des));
                canvas.drawBitmap(b,leftPadding+0*stepWidthMedium,offsetY+barHeight+barWidth,paint);
               canvas.drawText(text,leftPadding+0*stepWidthMedium-paint.measureText(text)/2+barWidth/2,offsetY+barHeight+barWidth*4,paint);
            }
        }
    }
    public void setNum(int num){
        this.num = num;
        // postInvalidate schedules a redraw and may be called from a non-UI thread.
        this.postInvalidate();

    }
    public void setType(int type){
        // Only stores the mode; nothing here triggers a redraw or relayout, so it shows on the
        // next measure or draw.
        this.type = type;
    }
    public void setText(String txt){
        text = txt;
        postInvalidate();

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //记录大小
        int widthMode = MeasureSpec.getMode(widthMeasureSpec); //得到宽度的模式
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec); //得到高度的模式
        int height = MeasureSpec.getSize(heightMeasureSpec);
         /*
        设置wrap_content的默认宽 / 高值
        默认宽/高的设定并无固定依据,根据需要灵活设置
        */
        if (widthMode != MeasureSpec.EXACTLY) {
            width = 0;
            if(type == 0){
                maxCount = 15;
                width = (int) (stepWidth*(maxCount+1)+paint.measureText(text)/2 + barWidth/2+getResources().getDimension(R.dimen.overflow));
            }
            else if(type == 1){
                maxCount = 50;
                width = (int)(leftPadding + maxCount*unitWidth + paint.measureText(text)/2 + barWidth/2);
            }
            else if(type == 2){
                maxCount = 30;
                width = (int)(leftPadding + maxCount*stepWidthMedium + paint.measureText(text)/2 + barWidth/2);
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // Leaves room below the bars for marker and caption, e.g. 68.8*2.5 + 50 = 222 pixels.
            height = (int) (barHeight*2.5+offsetY);
        }

        setMeasuredDimension(width, height);
    }
    public int getmartop(){
        // Bottom edge of the bars, e.g. 50 + 68.8 gives 118.
        return (int)(offsetY+barHeight);
    }
}
