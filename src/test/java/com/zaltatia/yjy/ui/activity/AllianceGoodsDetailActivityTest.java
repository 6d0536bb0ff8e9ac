/*
 * Robolectric tests that drive the goods detail screen through the number dialog that add-to-cart,
 * buy-now and group-buy each open. They also cover the seller's phone dialog, the links inside the
 * page's WebView and the handling of an expired login. Each test logs in through AppHost and opens
 * the page with open(). It then taps views, and checks the latest toast, the dialog from
 * ShadowDialog.getLatestDialog, the next Intent that ShopHost reports, or the text of the screen
 * that was reached. Every dialog check reads whichever dialog opened most recently, so the steps
 * must run in the order written.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.PreferenceStore;

/** The goods page: add to cart, buy now and buy as a group, with the number chosen in its dialog. */
@RunWith(RobolectricTestRunner.class)
public class AllianceGoodsDetailActivityTest {

    /**
     * Builds alternating key/value extras. The first four slots always hold "gid" with the id and
     * "url" with the goods URL, and the caller's pairs are copied in after them. more must
     * therefore have an even length. For example, open("g7", "is_team", "1") yields six entries:
     * gid, g7, url, the URL, is_team, 1.
     */
    static AllianceGoodsDetailActivity open(String gid, String... more) throws Exception {
        String[] extras = new String[more.length + 4];
        extras[0] = "gid";
        extras[1] = gid;
        extras[2] = "url";
        // String.replace changes every "V1/" in the configured API URL to "goods/" plus the id.
        // For g3 the path segment becomes "goods/g3".
        extras[3] = AppConfig.apiV1Url.replace("V1/", "goods/" + gid);
        System.arraycopy(more, 0, extras, 4, more.length);
        return ShopHost.open(AllianceGoodsDetailActivity.class, extras);
    }

    /** Taps the button that opens the number dialog and returns the dialog. */
    static Dialog choose(Activity page, int button) {
        page.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserting the dialog is showing makes a tap that opened nothing fail here, rather than
        // at a later findViewById.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static EditText number(Dialog dialog) {
        return dialog.findViewById(R.id.num_et);
    }

    @Test
    public void addToCartAddsTheChosenNumberToTheCart() throws Exception {
        AppHost.loggedIn();
        AllianceGoodsDetailActivity page = open("g3");
        Dialog size = choose(page, R.id.add_cart_tv);
        // The count ends at 3 after two taps on plus, so the dialog starts at 1.
        size.findViewById(R.id.num_add_iv).performClick();
        size.findViewById(R.id.num_add_iv).performClick();
        assertEquals("3", number(size).getText().toString());
        size.findViewById(R.id.confirml_tv).performClick();
        AppHost.settle();
        assertEquals(page.getString(R.string.add_shopping_sucess), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.cart_ll).performClick();
        Activity cart = AppHost.next();
        AppHost.settle();
        String screen = AppHost.screen(cart);
        // The cart shows 5, not the 3 just chosen, so the check expects the added number to be
        // summed with what the cart already held for this goods. The surrounding .* lets the line
        // sit anywhere in the screen text.
        assertTrue(screen, screen.matches(".*\\[土蜂百花蜜 500g\\] \\[89.00元\\] \\[5\\].*"));
    }

    @Test
    public void buyNowTakesTheGoodsAndNumberToTheOrder() throws Exception {
        AppHost.loggedIn();
        AllianceGoodsDetailActivity page = open("g4");
        Dialog size = choose(page, R.id.buy_now_tv);
        // Typing into the field, rather than tapping plus, is enough for the number to carry into
        // the order screen.
        number(size).setText("2");
        size.findViewById(R.id.confirml_tv).performClick();
        Activity order = AppHost.next();
        AppHost.settle();
        assertEquals("AllianceOrderActivity", order.getClass().getSimpleName());
        String screen = AppHost.screen(order);
        assertTrue(screen, screen.contains("[野生黑木耳 200g] [单价：] [¥ 49.00] [2]"));
    }

    @Test
    public void theNumberStaysBetweenOneAndTheStock() throws Exception {
        AppHost.loggedIn();
        AllianceGoodsDetailActivity page = open("g5");
        Dialog size = choose(page, R.id.add_cart_tv);
        // The stock of g5 reads 150 and is the upper bound for the number.
        assertEquals("150", ((TextView) size.findViewById(R.id.inventory_tv)).getText().toString());
        // Minus at 1 keeps the number at 1 and shows the num_null toast instead of going to 0.
        size.findViewById(R.id.num_sub_iv).performClick();
        assertEquals("1", number(size).getText().toString());
        assertEquals(page.getString(R.string.num_null), ShadowToast.getTextOfLatestToast());
        // Typing 200 over a stock of 150 clamps the field to 150. The toast names the excess, 200
        // − 150 = 50, between two resource strings.
        number(size).setText("200");
        assertEquals("150", number(size).getText().toString());
        assertEquals(page.getString(R.string.Alliance_kuCun_more) + 50 + page.getString(R.string.Alliance_jian),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsTheServerDoesNotKnowCannotBeBought() throws Exception {
        AppHost.loggedIn();
        // For g404 the server's error message appears as a toast. Both buttons then toast
        // get_size_fail instead of opening the dialog, because no size data was loaded.
        AllianceGoodsDetailActivity page = open("g404");
        assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.add_cart_tv).performClick();
        assertEquals(page.getString(R.string.get_size_fail), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.buy_now_tv).performClick();
        assertEquals(page.getString(R.string.get_size_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupBuyOrdersAtTheTeamPriceAndOnlyForTeamGoods() throws Exception {
        AppHost.loggedIn();
        // Passing is_team "1" shows the group prices. The page shows both 59.00 and 49.00, and the
        // group dialog uses 49.00 with a stock of 120.
        AllianceGoodsDetailActivity page = open("g7", "is_team", "1");
        String screen = AppHost.screen(page);
        assertTrue(screen, screen.contains("[59.00]") && screen.contains("[49.00]") && screen.contains("3人团"));
        Dialog size = choose(page, R.id.group_buy);
        assertEquals("49.00", ((TextView) size.findViewById(R.id.price_tv)).getText().toString());
        assertEquals("120", ((TextView) size.findViewById(R.id.inventory_tv)).getText().toString());
        size.findViewById(R.id.confirml_tv).performClick();
        // The order Intent keeps is_team and carries the goods as text naming the group entry gp7.
        Intent order = ShopHost.started();
        assertEquals("1", order.getStringExtra("is_team"));
        assertTrue(order.getStringExtra("goods"), order.getStringExtra("goods").contains("gp7"));

        // g1 opened with is_team "1" still refuses the group buy. It toasts this_goods_not_team,
        // and started() returns null because nothing was launched.
        AllianceGoodsDetailActivity single = open("g1", "is_team", "1");
        choose(single, R.id.group_buy).findViewById(R.id.confirml_tv).performClick();
        assertEquals(single.getString(R.string.this_goods_not_team), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShopHost.started());
    }

    @Test
    public void theSellerCanBeCalled() throws Exception {
        AppHost.loggedIn();
        // The call permission is granted before the page opens, so the call step runs with it in
        // place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        AllianceGoodsDetailActivity page = open("g3");
        page.findViewById(R.id.kf_ll).performClick();
        Dialog service = ShadowDialog.getLatestDialog();
        service.findViewById(R.id.phone_kf).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("400-800-2345", ((TextView) call.findViewById(R.id.phone_tv)).getText().toString());
        call.findViewById(R.id.call_tv).performClick();
        AppHost.settle();
        Intent dial = ShopHost.started();
        // The dial Intent uses ACTION_DIAL with a tel: URI of the exact number shown in the
        // dialog.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-2345", dial.getDataString());
    }

    @Test
    public void joiningAGroupFromThePageOrdersIntoThatGroup() throws Exception {
        AppHost.loggedIn();
        AllianceGoodsDetailActivity page = open("g7", "is_team", "1");
        WebView web = page.findViewById(R.id.goods_details_web);
        // Taps the element in the page's WebView whose text names the group series. This opens the
        // number dialog at the team price, and confirming it carries team_ucid, team_series and
        // is_team into the order Intent.
        PageButtons.tap(web, "参团 T202401200001");
        Dialog size = ShadowDialog.getLatestDialog();
        assertEquals("49.00", ((TextView) size.findViewById(R.id.price_tv)).getText().toString());
        size.findViewById(R.id.confirml_tv).performClick();
        Intent order = ShopHost.started();
        // getShortClassName may or may not include the package, so everything up to the last dot
        // is stripped before comparing.
        assertEquals("AllianceOrderActivity", order.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("u1003", order.getStringExtra("team_ucid"));
        assertEquals("T202401200001", order.getStringExtra("team_series"));
        assertEquals("1", order.getStringExtra("is_team"));

        // The other web links each start a screen: the shop carries umopenid and keeps is_team,
        // another goods carries its gid, and the rules open WebTitleActivity.
        PageButtons.tap(web, "进入店铺");
        Intent shop = ShopHost.started();
        assertEquals("m1", shop.getStringExtra("umopenid"));
        assertEquals("1", shop.getStringExtra("is_team"));
        PageButtons.tap(web, "有机高山绿茶 250g");
        Intent other = ShopHost.started();
        assertEquals("g1", other.getStringExtra("gid"));
        PageButtons.tap(web, "拼团规则");
        assertEquals("WebTitleActivity", ShopHost.startedScreen());
    }

    @Test
    public void anExpiredLoginLeadsBackToTheLogin() throws Exception {
        AppHost.loggedIn();
        AllianceGoodsDetailActivity page = open("g3");
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        LoginData login = store.getLoginData();
        // Replaces the stored access token with "expired" and saves it, so the next request sent
        // from the open page uses it.
        login.getBase().setAccess_token("expired");
        store.saveLoginData(login);
        choose(page, R.id.add_cart_tv).findViewById(R.id.confirml_tv).performClick();
        AppHost.settle();
        Dialog relogin = ShadowDialog.getLatestDialog();
        assertTrue(relogin.isShowing());
        // Confirming the relogin dialog starts LoginActivity with flag 100 and leaves the stored
        // login marked as logged out.
        relogin.findViewById(R.id.confirm1_tv).performClick();
        Intent next = ShopHost.started();
        assertEquals("LoginActivity", next.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals(100, next.getIntExtra("flag", 0));
        assertFalse(store.getLoginData().isLogin());
    }
}
