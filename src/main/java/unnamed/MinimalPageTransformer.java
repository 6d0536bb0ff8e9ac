package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Minimal page transformer: sets a scale just below 1 on each page.
 */
public class MinimalPageTransformer implements ViewPager.PageTransformer {
    public static final ViewPager.PageTransformer minimalTransformer = new MinimalPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        page.setScaleX(0.999f);
    }
}
