package com.zaltatia.yjy.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.zaltatia.yjy.ui.activity.WelcomeActivity;

import org.junit.Test;
import unnamed.PreferenceStore;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the Application, WelcomeActivity, the guide and the login with the stand-in's account,
 * then MainActivity and its four tabs, each printed as its class and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    /** Goes from the launcher to MainActivity and returns it. */
    static MainActivity reachMain() throws Exception {
        AppHost.start();
        Activity welcome = AppHost.launch(WelcomeActivity.class);
        System.out.println(AppHost.screen(welcome));
        Activity guide = follow();
        // The guide's second page leads on to the login.
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_vp);
        pages.setCurrentItem(1);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick();
            }
        }
        Activity login = follow();
        ((EditText) login.findViewById(R.id.loging_text_tel)).setText("13800000000");
        ((EditText) login.findViewById(R.id.loging_text_pwd)).setText("123456");
        login.findViewById(R.id.login_btn_ok).performClick();
        AppHost.await(() -> PreferenceStore.getInstance(login).getLoginData() != null);
        AppHost.hostServices();
        return (MainActivity) follow();
    }

    /** Waits for the screen the app opens next, opens it and prints it. */
    static Activity follow() throws Exception {
        final Activity[] screen = {null};
        AppHost.await(() -> (screen[0] = next()) != null);
        AppHost.settle();
        System.out.println(AppHost.screen(screen[0]));
        return screen[0];
    }

    private static Activity next() {
        try {
            return AppHost.next();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Selects tab 0 to 3 (home, cart, service, mine) and returns the screen once the replies are in. */
    static String tab(MainActivity main, int index) throws Exception {
        ((BottomNavigationBar) main.findViewById(R.id.main_tab)).selectTab(index);
        AppHost.settle();
        return AppHost.screen(main);
    }

    @Test
    public void start() throws Exception {
        MainActivity main = reachMain();
        for (int i = 1; i < 4; i++) {
            System.out.println(tab(main, i));
        }
    }
}
