/*
 * Runs the app from its launcher through the guide and login to MainActivity, then checks that
 * each of the four tabs shows one text its replies bring.
 */
package com.zaltatia.yjy.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughGuideAndLoginToFourTabsFilledFromTheServer() throws Exception {
        MainActivity main = AppStart.reachMain();
        // Reads the home screen as reachMain leaves it, with no tab selected.
        assertTrue(AppHost.screen(main).contains("有机高山绿茶 250g"));
        // The tab method waits for the replies to settle before it reads the screen.
        assertTrue(AppStart.tab(main, 1).contains("土蜂百花蜜 500g"));
        assertTrue(AppStart.tab(main, 2).contains("400-800-1234"));
        assertTrue(AppStart.tab(main, 3).contains("会员"));
    }
}
