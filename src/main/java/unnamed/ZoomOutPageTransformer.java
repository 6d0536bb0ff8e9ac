package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Scales pages down towards minScale as they move away from the center,
 * moving the horizontal pivot with the page position.
 */
public class ZoomOutPageTransformer extends BasePageTransformer {
    private float minScale = 0.85f;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void applyTransformation(View view, float position) {
        float scaleX;
        float scaleY;
        float pivotX;
        int pageWidth = view.getWidth();
        view.setPivotY(view.getHeight() / 2);
        view.setPivotX(pageWidth / 2);

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.

            scaleX = minScale;
            scaleY = minScale;
            pivotX = pageWidth;
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
                view.setPivotX(pivotX);


        } else if (position <= 1) { // [-1,1]
            // Shrink the page as it moves away from the center
            if (position < 0) {
                scaleX = minScale + (1 - minScale) * (1 + position);
                scaleY = minScale + (1 - minScale) * (1 + position);
                pivotX = pageWidth * (-position * 0.5f + 0.5f);

                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
                    view.setPivotX(pivotX);

            } else {
                scaleX = minScale + (1 - minScale) * (1 - position);
                scaleY = minScale + (1 - minScale) * (1 - position);
                pivotX = pageWidth * ((1 - position) * 0.5f);

                view.setScaleX(scaleX);
                view.setScaleY(scaleY);
                    view.setPivotX(pivotX);
            }

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setPivotX(0);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        }
    }
}
