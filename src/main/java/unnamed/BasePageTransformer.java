/*
 * Base class for page transformers: every page first goes through the delegate, which by default
 * is the shared minimal transformer, and then through the subclass's applyTransformation.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base page transformer: applies the delegate transformer first, then the
 * subclass's own transformation.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    protected ViewPager.PageTransformer delegate;

    public BasePageTransformer() {
        delegate = MinimalPageTransformer.minimalTransformer;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View arg0, float arg1) {
        // A subclass may set delegate to null, and then only its own transformation is applied.
        if (delegate != null) {
            delegate.transformPage(arg0, arg1);
        }
        applyTransformation(arg0, arg1);
    }

    protected abstract void applyTransformation(View view, float position);


}
