package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen adaptation of whole view trees: each view's sizes, margins, padding and text size are
 * scaled from the design width (ViewUtils.DESIGN_WIDTH) to the screen width. init runs once in the
 * Application; apply(context) measures the screen again after a configuration change.
 */
public class ThemeManager {
    private static ThemeManager instance;
    private float scale;

    public static void init(Context context) {
        instance = new ThemeManager();
        instance.apply(context);
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    public void apply(Context context) {
        scale = ScreenUtils.getScreenWidth(context) / ViewUtils.DESIGN_WIDTH;
    }

    /**
     * Scales view and everything under it once; a tree must not be passed twice.
     */
    public void apply(View view) {
        ViewUtils.scale(view, scale);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i));
            }
        }
    }
}
