/*
 * Clips each drawing of the image to a rectangle with rounded corners covering the whole view,
 * then lets ImageView draw inside that clip.
 */
package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Shows its image with rounded corners.
 */
public class XCRoundImageView extends ImageView {

    private Path clip = new Path();
    private RectF bounds = new RectF();
    private float radius;

    public XCRoundImageView(Context context) {
        super(context);
        // The radius is 8 density-independent pixels, e.g. 24 px at density 3.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Saving and restoring keeps the clip from staying on the canvas after this image is
        // drawn.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
