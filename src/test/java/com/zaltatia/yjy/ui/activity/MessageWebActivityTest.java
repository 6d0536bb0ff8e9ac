/*
 * Drives MessageWebActivity, which shows a web page under a title passed in its intent extras.
 * open builds that intent and launches the screen. jump calls the JsBridge object that the screen
 * registers on its WebView as "AndroidFunction", just as page script would, and returns the next
 * activity the application started. The tests check the URL the WebView loaded, the title once the
 * page has finished, where each jump_type leads, and that the bridge's closed call finishes the
 * screen.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageWebActivityTest extends FreshRun {

    private static MessageWebActivity open(String title, String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageWebActivity.class)
                .putExtra("title", title).putExtra("url", url);
        return AppHost.launch(MessageWebActivity.class, intent);
    }

    /**
     * Each call takes one entry from the application's queue of started activities, so calls must
     * match jumps one for one.
     */
    private static Intent jump(MessageWebActivity screen, String params) {
        WebView web = (WebView) screen.findViewById(R.id.brand_supply_web);
        ((MessageWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("AndroidFunction")).msgjump(params);
        return shadowOf(screen.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsThePageUnderItsTitleOnceLoaded() throws Exception {
        AppHost.loggedIn();
        String url = "http://page.example/article/101";
        MessageWebActivity screen = open("春节期间发货安排", url);
        WebView web = (WebView) screen.findViewById(R.id.brand_supply_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // No page actually runs under Robolectric, so the client's finish callback is called by
        // hand, and the title is checked only after it.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(AppHost.screen(screen).contains("[春节期间发货安排]"));
    }

    @Test
    public void thePageLeadsToTheScreensItNames() throws Exception {
        AppHost.loggedIn();
        MessageWebActivity screen = open("佣金到账", "http://page.example/m");
        assertEquals(AssetsActivity.class.getName(), jump(screen, "[{\"jump_type\":\"4\"}]").getComponent().getClassName());
        // Type 8 picks its screen by commission_status: "1" opens CommissionActivity with type
        // "2", and "0" opens WaitAccountActivity.
        Intent settled = jump(screen, "[{\"jump_type\":\"8\",\"commission_status\":\"1\"}]");
        assertEquals(CommissionActivity.class.getName(), settled.getComponent().getClassName());
        assertEquals("2", settled.getStringExtra("type"));
        assertEquals(WaitAccountActivity.class.getName(),
                jump(screen, "[{\"jump_type\":\"8\",\"commission_status\":\"0\"}]").getComponent().getClassName());
        Intent cloud = jump(screen, "[{\"jump_type\":\"10\"}]");
        assertEquals("release", cloud.getStringExtra("from"));
        WebView web = (WebView) screen.findViewById(R.id.brand_supply_web);
        ((MessageWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("AndroidFunction")).closed();
        // The looper is run so that any work posted by closed has happened before isFinishing is
        // read.
        AppHost.settle();
        assertTrue(screen.isFinishing());
    }
}
