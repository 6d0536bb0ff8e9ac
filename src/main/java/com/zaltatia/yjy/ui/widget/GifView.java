/*
 * Plays a Movie decoded from a raw resource. setMovieResource decodes it and falls back to the
 * plain image, onMeasure sizes the view from the Movie, and onDraw picks the frame from elapsed
 * time and scales it to the view. movieStart is shared: setMovieResource clears it and onDraw sets
 * it on the first frame. Each onDraw ends with invalidate, so frames keep coming while the view is
 * drawn.
 */
package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop. A resource that is no GIF is shown as a still image.
 */
public class GifView extends ImageView {

    private Movie movie;
    private long movieStart;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie frames are drawn in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        InputStream in = getResources().openRawResource(resId);
        try {
            // decodeStream returns null when it cannot decode, and the finally block closes the
            // stream either way.
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // A zero-width Movie would give an infinite scale in onDraw, so it is handled like a
        // failed decode and the resource is shown as a still image.
        if (movie == null || movie.width() == 0) {
            movie = null;
            setImageResource(resId);
        }
        // Resetting to 0 makes the next onDraw restart the animation from its first frame.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A Movie that reports no duration gets 1000 ms, so the modulo never divides by zero. For
        // example, 2500 ms elapsed with a duration of 1000 gives time 500.
        int duration = movie.duration() == 0 ? 1000 : movie.duration();
        movie.setTime((int) ((now - movieStart) % duration));
        canvas.save();
        // The Movie is stretched to fill the view and its aspect ratio is not kept. For example, a
        // 200x100 view showing a 100x100 GIF scales by 2 and 1.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        invalidate();
    }
}
