/*
 * Tests four web screens: a signed-in page and its script calls, a banner page's link handling, a
 * payment page's back handling, and a page that shows a coming-soon notice. The shared helpers are
 * web, which finds the WebView by its id, and call, which invokes a method on the page's
 * AndroidFunction bridge by reflection as page script would, then settles. Link and page-start
 * handling is driven by calling the screen's own WebViewClient directly. Results are read from
 * Robolectric's records of loaded URLs, started intents and goBack calls.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.ComfirmOrderGoods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import apiserver.ApiServer;

/** The app's web pages: signed-in pages, the calls a page makes to the app, and its links. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * These web screens hold their WebView under brand_supply_web, so one lookup serves them.
     */
    static WebView web(android.app.Activity screen) {
        return screen.findViewById(R.id.brand_supply_web);
    }

    static void call(android.app.Activity screen, String method, String... args) throws Exception {
        // Returns the object the screen registered under AndroidFunction with
        // addJavascriptInterface.
        Object bridge = shadowOf(web(screen)).getJavascriptInterface("AndroidFunction");
        // One String parameter type per argument: apppay with two strings resolves apppay(String,
        // String), and closed with none resolves closed(). A bridge method with other parameter
        // types would not be found.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
        AppHost.settle();
    }

    @Test
    public void aSignedInPageCarriesTheLoginAndItsCallsOpenTheOrder() throws Exception {
        AppHost.loggedIn();
        String page = ApiServer.start() + "V1/appsignin";
        WebActivity screen = ShopHost.open(WebActivity.class, "url", page, "have_close", "no");
        // The page is loaded with the account's u and wap_token values appended to the URL as path
        // segments.
        assertEquals(page + "/u/k1001/wap_token/w1001/", shadowOf(web(screen)).getLastLoadedUrl());
        // have_close set to "no" hides the left close button.
        assertEquals(View.GONE, screen.findViewById(R.id.left_tv).getVisibility());

        call(screen, "subgoods", "{\"goods\":[{\"gpid\":\"gp5\",\"num\":\"1\"}]}");
        Intent confirm = ShopHost.started();
        // Only the simple class name is compared; the regex drops everything up to the last dot.
        assertEquals("ConfirmOrderFormActivity", confirm.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        @SuppressWarnings("unchecked")
        ArrayList<ComfirmOrderGoods> goods = (ArrayList<ComfirmOrderGoods>) confirm.getSerializableExtra("goods");
        assertEquals("gp5", goods.get(0).getGpid());

        call(screen, "apppay", "[{\"gpid\":\"gp5\",\"num\":\"1\"}]", "1");
        assertEquals("AllianceOrderActivity", ShopHost.startedScreen());
        call(screen, "closed");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void goodsLinksOpenTheGoodsPageAndOtherLinksStay() throws Exception {
        AppHost.loggedIn();
        Intent banner = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebActivity2.class)
                .putExtra("url", "http://127.0.0.1:1/activity").putExtra("tabid", 1);
        WebActivity2 screen = AppHost.launch(WebActivity2.class, banner);
        WebView web = web(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shop_share_img).getVisibility());
        // A supply link with gopenid/g3 opens the goods detail screen with gid g3.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/supply/info/gopenid/g3.html");
        Intent goods = ShopHost.started();
        assertEquals("AllianceGoodsDetailActivity", goods.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("g3", goods.getStringExtra("gid"));
        // A directGoods link opens a screen that is passed the whole URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/directGoods/info/id/8");
        assertEquals("http://127.0.0.1:1/directGoods/info/id/8", ShopHost.started().getStringExtra("url"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/help");
        // Any other link starts nothing and loads in the same WebView.
        assertEquals(null, ShopHost.started());
        assertEquals("http://127.0.0.1:1/help", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPaymentResultPageCannotBeLeftBackwards() throws Exception {
        AppHost.loggedIn();
        WebTitleActivity screen = ShopHost.open(WebTitleActivity.class, "url", "http://127.0.0.1:1/pay", "title", "支付");
        assertTrue(AppHost.screen(screen).contains("[支付]"));
        WebView web = screen.findViewById(R.id.brand_supply_web);
        // A payment result URL hides the back button.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:1/authPayIndex/result/1", null);
        assertEquals(View.GONE, screen.findViewById(R.id.left_tv).getVisibility());
        shadowOf(web).setCanGoBack(true);
        // canGoBack is forced true, yet Back on a result page must not call goBack.
        screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        // Starting a non-result page shows the back button again.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:1/pay", null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.left_tv).getVisibility());
    }

    @Test
    public void theSvcPageSaysItsFeaturesAreComing() throws Exception {
        AppHost.loggedIn();
        SVCWebActivity screen = ShopHost.open(SVCWebActivity.class, "url", "http://127.0.0.1:1/svc", "title", "SVC");
        // A tap on the page must open a dialog holding the coming-soon string; the back button
        // then closes the screen.
        web(screen).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ShopHost.texts(dialog).contains(screen.getString(R.string.gong_neng_ji_jiang_shang_xian)));
        ShopHost.tap(screen, R.id.left_tv);
        assertTrue(screen.isFinishing());
    }
}
