/*
 * Walks the app from the welcome screen through the login to MainActivity by real touch events on
 * a 360 by 740 dp screen. On each screen it reaches, it checks that every visible clickable view
 * has a size and lies on the screen or inside something that scrolls. touch() scrolls a control
 * into view and sends a down and an up at its centre. opens() checks a screen, touches a control
 * and asserts which activity AppHost.next() opens. checkControls walks the view tree. The main
 * looper is settled before sizes are read, so the replies that fill the screens are in first.
 */
package com.zaltatia.yjy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.zaltatia.yjy.ui.activity.AboutYJYActivity;
import com.zaltatia.yjy.ui.activity.BrandSupplyMainActivity;
import com.zaltatia.yjy.ui.activity.GemListActivity;
import com.zaltatia.yjy.ui.activity.MainSearchHisActivity;
import com.zaltatia.yjy.ui.activity.OrderManagerActivity;
import com.zaltatia.yjy.ui.activity.SettingActivity;
import com.zaltatia.yjy.ui.activity.WelcomeActivity;
import com.zaltatia.yjy.ui.activity.WebTitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PreferenceStore;

/** The way in from the start, by touch, on a phone of 360 by 740 dp. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreensWalkTest {

    @Test
    public void theWayInFromTheStartShowsEachControlAndTakesItsTouch() throws Exception {
        AppHost.start();
        AppHost.launch(WelcomeActivity.class);
        ViewPager pages = (ViewPager) AppStart.follow().findViewById(R.id.guide_vp);
        // Jumps to the second guide page without a smooth scroll, so its pages are laid out by the
        // settle before they are touched.
        pages.setCurrentItem(1, false);
        AppHost.settle();
        // Every page child with a click listener is touched, the same way AppStart.reachMain finds
        // the way on to the login.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                touch(pages.getChildAt(i));
            }
        }
        Activity login = AppStart.follow();
        checkControls(login);
        ((EditText) login.findViewById(R.id.loging_text_tel)).setText("13800000000");
        ((EditText) login.findViewById(R.id.loging_text_pwd)).setText("123456");
        touch(login.findViewById(R.id.login_btn_ok));
        // Login data must be stored before the step services start, since hostServices reads the
        // username from it.
        AppHost.await(() -> PreferenceStore.getInstance(login).getLoginData() != null);
        AppHost.hostServices();
        MainActivity main = (MainActivity) AppStart.follow();
        // The bottom bar's item container holds the tab views, and child n is touched below as tab
        // n.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container);

        opens(main, main.findViewById(R.id.search_rl), MainSearchHisActivity.class);
        // The brand flagship control on the home tab should open the brand supply screen, whose
        // first category item leads on to the goods list.
        Activity supply = opens(main, main.findViewById(R.id.iv_brand_flag_ship), BrandSupplyMainActivity.class);
        opens(supply, supply.findViewById(R.id.classi_item_one), GemListActivity.class);
        touch(tabs.getChildAt(1));
        checkControls(main);
        touch(tabs.getChildAt(2));
        // On the service tab, the first entry of its list should open a web page screen.
        opens(main, ((ViewGroup) main.findViewById(R.id.list_child)).getChildAt(0), WebTitleActivity.class);
        touch(tabs.getChildAt(3));
        opens(main, main.findViewById(R.id.ly_mine_settting), SettingActivity.class);
        opens(main, main.findViewById(R.id.dfk_ll), OrderManagerActivity.class);
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.list_gv);
        // The last entry of the mine tab's menu grid should open the about screen, which is
        // checked by class only.
        touch(menu.getChildAt(menu.getChildCount() - 1));
        assertEquals(AboutYJYActivity.class, AppHost.next().getClass());
    }

    /** Checks the screen, touches the control and checks that the screen it opens shows its controls. */
    private static Activity opens(Activity screen, View control, Class<? extends Activity> next) throws Exception {
        // The screen is checked before the touch, so a control that cannot be reached is reported
        // on the screen it belongs to.
        checkControls(screen);
        touch(control);
        Activity opened = AppHost.next();
        // Classes are compared with null standing in when nothing was started, so a missing start
        // fails as a mismatch and not as a NullPointerException.
        assertEquals(next, opened == null ? null : opened.getClass());
        AppHost.settle();
        checkControls(opened);
        return opened;
    }

    /** Each control shown has a size and lies on the screen, or in what scrolls there. */
    private static void checkControls(Activity screen) throws InterruptedException {
        // Settles first, so views filled from replies are laid out before their sizes are read.
        AppHost.settle();
        checkControls(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
    }

    private static void checkControls(View view, String screen) {
        // An invisible or gone view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a click listener count as controls.
        if (view.hasOnClickListeners()) {
            assertTrue(screen + ": " + name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(screen + ": " + name(view) + " is off the screen", scrolls(view) || onScreen(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkControls(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }

    private static boolean scrolls(View view) {
        // Walks up through every ancestor view. If any can still scroll either way on either axis,
        // the control may be scrolled into view, so its position is not checked.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View scroller = (View) parent;
            if (scroller.canScrollVertically(1) || scroller.canScrollVertically(-1)
                    || scroller.canScrollHorizontally(1) || scroller.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    private static boolean onScreen(View view) {
        Rect shown = new Rect();
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        // getGlobalVisibleRect is false when no part is visible, and only the upper bounds are
        // compared. For example, a control whose visible part spans 300 to 500 px across has its
        // centre at 400, which is off a display 360 px wide.
        return view.getGlobalVisibleRect(shown) && shown.centerX() < screen.widthPixels && shown.centerY() < screen.heightPixels;
    }

    /** Brings the control into view and touches its middle, as a finger does. */
    private static void touch(View control) throws InterruptedException {
        assertTrue(name(control) + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
        // Asks the parents to bring the whole control into view at once, then settles so the
        // scroll is laid out before the position is checked.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        AppHost.settle();
        assertTrue(name(control) + " is off the screen", onScreen(control));
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // The touch point is the control's centre in window coordinates. A control at (20, 100) of
        // 200 by 48 px is touched at (120, 124).
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down and up events share one down time, with the up 50 ms later. They are sent to
        // the root view, so the touch is routed through the hierarchy as a finger's would be.
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle();
    }

    private static String name(View view) {
        // Messages use the view's id entry name, or its class name when it has no id.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }
}
