package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing in an activity. The keyboard counts as open while
 * the visible part of the window is more than a quarter of the screen shorter than the window; the
 * callbacks get that difference in pixels.
 */
public class KeyboardListener {

    public static void register(Activity activity, final Callback callback) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decorView.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = decorView.getRootView().getHeight() - visible.bottom;
                boolean nowShown = keyboardHeight > decorView.getRootView().getHeight() / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (shown) {
                        callback.onKeyboardShow(keyboardHeight);
                    } else {
                        callback.onKeyboardHide(keyboardHeight);
                    }
                }
            }
        });
    }

    public interface Callback {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }
}
