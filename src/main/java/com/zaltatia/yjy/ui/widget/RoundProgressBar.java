/*
 * Draws a circular progress indicator whose colours, widths, maximum and starting progress come
 * from XML attributes, with built-in defaults where an attribute is absent. Each onDraw pass draws
 * an optional filled disc, then the full ring in ringColor, then a clockwise arc from twelve
 * o'clock, shaded by a two-colour sweep gradient, whose angle is progress / max of a full turn.
 * setProgress clamps its value to max and schedules a redraw; max and progress are read and
 * written through synchronized accessors, while onDraw reads the fields directly.
 */
package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatia.yjy.ui.R;

import unnamed.AppResources;
import unnamed.ArithUtils;

public class RoundProgressBar extends View {

    public int getCricleColor() {
        return cricleColor;
    }
    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }
    public int getCricleProgressColor() {
        return cricleProgressColor;
    }
    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }
    public float getRoundWidth() {
        return roundWidth;
    }
    /**
     * The new width is used on the next draw; no redraw is requested here.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * Shared by the optional background disc and the ring, so its style and colour are set again
     * before each use in onDraw.
     */
    private Paint ringPaint     = new Paint();
    private Paint progressPaint = new Paint();
    private Context context;
    private int gradientStartColor;//渐变色开始颜色
    private int gradientEndColor;//渐变色结束颜色
    private int ringColor;//圆环颜色
    private int cricleProgressColor;
    private float roundWidth;//圆环宽度
    private float progressWidth;//进度条宽度
    private boolean drawBackground;//产生内圆背景颜色的
    private float max;//最大
    /**
     * Built once in the constructor from the start and end colours; the shader created in each
     * onDraw reads this array.
     */
    private int[] gradientColors;

    // 进度
    private float progress;
    private int cricleColor;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * With a null attrs every read below falls back to its default, which is how the one- and
     * two-argument constructors behave.
     */
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // 获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.RoundProgressBar);
        gradientStartColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpbGradientStartColor, Color.RED);
        gradientEndColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpbGradientEndColor, Color.GREEN);


        ringColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpbRingColor, Color.GREEN);
        // The default of 5 is a raw pixel value, not dp, because getDimension returns the fallback
        // unconverted.
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpbRoundWidth, 5);
        progressWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpbProgressWidth, 5);
        progress = mTypedArray.getFloat(R.styleable.RoundProgressBar_rpbProgress,0);
        drawBackground = mTypedArray.getBoolean(R.styleable.RoundProgressBar_rpbDrawBackground,false);
        // Read as an integer attribute (default 100) but stored as a float so it divides progress
        // directly.
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_rpbMax, 100);

        gradientColors = new int[]{gradientStartColor,gradientEndColor};

        // The TypedArray must be recycled after the last read; nothing reads it later.
        mTypedArray.recycle();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center;
        int radius;
        if (drawBackground) {
            center = getWidth()/2; //圆心的x坐标
            radius = (int) (center - roundWidth/2); //圆环的半径
            ringPaint.setStyle(Paint.Style.FILL);
            ringPaint.setStrokeWidth(roundWidth); //圆环的宽度
            ringPaint.setAntiAlias(true); //消除锯齿
            ringPaint.setColor(context.getResources().getColor(R.color.process_background));
            canvas.drawCircle(center, center, radius, ringPaint); //画出圆环
        }
        /**
         * 画圆环的背景
         */
        center = getWidth()/2; //圆心的x坐标
        // The stroke is centred on the path, so pulling the radius in by half the stroke width
        // keeps the ring inside the view: width 200 and roundWidth 10 give centre 100, radius 95,
        // stroke spanning 90 to 100. The same value serves as the y centre, so the ring sits as if
        // the view were square with the width as its side.
        radius = (int) (center - roundWidth/2); //圆环的半径
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(roundWidth); //圆环的宽度
        ringPaint.setAntiAlias(true); //消除锯齿
        ringPaint.setColor(ringColor);
        canvas.drawCircle(center, center, radius, ringPaint); //画出圆环
        SweepGradient shader=new SweepGradient(canvas.getWidth()/2, canvas.getHeight()/2, gradientColors, null);
        Matrix matrix=new Matrix();
        // A SweepGradient starts at three o'clock; rotating by -90 degrees about the centre moves
        // the start colour to twelve o'clock, where the arc begins.
        matrix.setRotate(-90,canvas.getWidth()/2, canvas.getHeight()/2);
        shader.setLocalMatrix(matrix);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setShader(shader);
        progressPaint.setAntiAlias(true); //消除锯齿
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressWidth); //圆环的宽度
        float l=center-radius;
        float r=center+radius;
        // Inset by half the progress stroke so its outer edge meets the ring's path: with centre
        // 100, radius 95 and progressWidth 10 the oval spans 10 to 190, an arc radius of 90 whose
        // stroke covers 85 to 95.
        RectF oval = new RectF(l+progressWidth/2, l+progressWidth/2, r-progressWidth/2, r-progressWidth/2);
        //绘制进度圆弧
        try {
            // With max 0 the sweep angle would divide by zero, so no arc is drawn.
            if (max != 0)
                if( max - progress <= 100 && max - progress > 0){
                    // Sweep is 360 × progress / max, computed through ArithUtils, whose calls may
                    // throw the exception caught below: progress 25 with max 100 gives a 90-degree
                    // arc from the top.
                    canvas.drawArc(oval, -90, (float)ArithUtils.divide2(ArithUtils.multiply2(360.0, progress),max,2), false, progressPaint);
                }else{
                    canvas.drawArc(oval, -90, (float) ArithUtils.divide2(ArithUtils.multiply2(360.0, progress), max, 2), false, progressPaint);
                }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    public synchronized float getMax() {
        return max;
    }

    /**
     * Only negative values are rejected; the current progress is left as it is and no redraw is
     * requested.
     */
    public synchronized void setMax(float max) {
        if(max < 0){
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }
    public synchronized float getProgress() {
        return progress;
    }

    public synchronized void setProgress(float progress) {
        if(progress < 0){
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped: with max 100, setProgress(150) stores 100.
        if(progress > max){
            progress = max;
        }
        if(progress <= max){
            this.progress = progress;
            // postInvalidate can be called from any thread; the arc updates on the next frame.
            postInvalidate();
        }

    }
}
