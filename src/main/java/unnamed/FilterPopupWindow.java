package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup for filter choices, shown under a bar. From Android 7.0 a full-height popup shown with
 * showAsDropDown covers the whole screen, including its anchor; this one ends at the bottom of the
 * screen and starts under the anchor.
 */
public class FilterPopupWindow extends PopupWindow {
    private boolean fullHeight;

    public FilterPopupWindow(int width, int height) {
        super(width, height);
        fullHeight = height == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && fullHeight) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
