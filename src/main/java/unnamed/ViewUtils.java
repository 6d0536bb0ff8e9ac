package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Screen adaptation of one view: sizes written for a design 720 pixels wide are scaled to the
 * screen width. Width and height are scaled when they are fixed sizes (match_parent and
 * wrap_content stay), and so are margins and padding. Children are left to their layouts.
 */
public class ViewUtils {
    public static final float DESIGN_WIDTH = 720f;

    public static void autoSize(View view) {
        scale(view, ScreenUtils.getScreenWidth(view.getContext()) / DESIGN_WIDTH);
    }

    static void scale(View view, float scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = (int) (params.width * scale);
            }
            if (params.height > 0) {
                params.height = (int) (params.height * scale);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins((int) (margins.leftMargin * scale), (int) (margins.topMargin * scale),
                        (int) (margins.rightMargin * scale), (int) (margins.bottomMargin * scale));
            }
            view.setLayoutParams(params);
        }
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
    }
}
