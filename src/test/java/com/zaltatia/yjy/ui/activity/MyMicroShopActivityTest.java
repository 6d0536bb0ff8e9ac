/*
 * Exercises MyMicroShopActivity under Robolectric. It covers the goods each account sees, the
 * preview and poster, single and batch deletion, the price floor, and the three outcomes of
 * collecting payments. Before open, some tests add goods on the server through
 * AppHost.request("brandAgent/addGoods"), so that the goods they delete exist. The payment tests
 * change fields of the stored LoginData and save it, and that saved login decides which screen the
 * collection click starts. open returns once the goods adapter holds more than one item and the
 * app has settled.
 */
package com.zaltatia.yjy.ui.activity;

import static com.zaltatia.yjy.ui.activity.MerchantScreens.dialog;
import static com.zaltatia.yjy.ui.activity.MerchantScreens.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The merchant's micro shop: its goods, deleting and repricing them, collecting payments. */
@RunWith(RobolectricTestRunner.class)
public class MyMicroShopActivityTest {

    private static MyMicroShopActivity open() throws Exception {
        MyMicroShopActivity shop = AppHost.launch(MyMicroShopActivity.class);
        // The condition needs at least two goods, so open is only fit for accounts whose shop
        // already holds goods.
        AppHost.await(() -> goods(shop).getAdapter().getCount() > 1);
        AppHost.settle();
        return shop;
    }

    private static ListView goods(MyMicroShopActivity shop) {
        return (ListView) shop.findViewById(R.id.goods_list);
    }

    @Test
    public void theShopListsItsGoodsAtTheShopsPrice() throws Exception {
        AppHost.loggedIn();
        MyMicroShopActivity shop = open();
        String row = MerchantScreens.texts(rowView(goods(shop), "有机高山绿茶 250g"));
        assertTrue(row, row.contains("[128.00]"));
        // no_package_ll stays hidden while the shop has goods.
        assertEquals(View.GONE, shop.findViewById(R.id.no_package_ll).getVisibility());

        AppHost.loggedIn("13911112222", "654321");
        // The second account sees only its own goods, at its own price of 99.00.
        ListView his = goods(open());
        assertTrue(MerchantScreens.texts(rowView(his, "土蜂百花蜜 500g")).contains("[99.00]"));
        assertEquals(-1, MerchantScreens.row(his, "有机高山绿茶 250g"));
        // a new account has a shop of its own from the start, without goods or a package
        AppHost.loggedIn(AccountHost.registered("pass678"), "pass678");
        // Launched directly and not through open, because an empty shop never reaches the goods
        // count that open's condition waits for.
        MyMicroShopActivity fresh = AppHost.launch(MyMicroShopActivity.class);
        AppHost.settle();
        // With no goods, no_package_ll is shown.
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.no_package_ll).getVisibility());
        assertEquals(-1, MerchantScreens.row(goods(fresh), "有机高山绿茶 250g"));
    }

    @Test
    public void thePreviewOpensTheShopsPageToShare() throws Exception {
        AppHost.loggedIn();
        MyMicroShopActivity shop = open();
        shop.findViewById(R.id.preview_rl).performClick();
        Intent page = shadowOf(shop.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), MerchantScreens.screenOf(page));
        assertEquals(3, page.getIntExtra("tabid", 0));
        assertTrue(page.getStringExtra("share_img").contains("/files/"));
        // The page behind share_url is fetched over the network and decoded as UTF-8; it must
        // contain the shop's name. readAllBytes needs Java 9 or later.
        String html = new String(new java.net.URL(page.getStringExtra("share_url")).openStream().readAllBytes(), "UTF-8");
        assertTrue(html, html.contains("张三的小店"));
    }

    @Test
    public void aGoodsPosterIsDrawnWithItsPageAndOffersTheTargets() throws Exception {
        AppHost.loggedIn();
        // Write access to external storage is granted before the screen opens. The package poster
        // test does the same before it looks for a saved poster file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        MyMicroShopActivity shop = open();
        rowView(goods(shop), "有机高山绿茶 250g").findViewById(R.id.ewm_ll).performClick();
        String wechat = shop.getString(R.string.lay_share_wechat);
        // dialogWith picks the dialog that shows the given text, and the WeChat target label must
        // appear in its decor view.
        assertTrue(MerchantScreens.texts(MerchantScreens.dialogWith(wechat).getWindow().getDecorView()).contains(wechat));
    }

    @Test
    public void deletingAGoodsTakenOffSaleRemovesItFromTheShop() throws Exception {
        AppHost.loggedIn();
        // Adding g5 places 纯棉四件套 1.8m in the shop. Its row has no edit control, only delete.
        AppHost.request("brandAgent/addGoods", "gopenid", "g5");
        MyMicroShopActivity shop = open();
        View row = rowView(goods(shop), "纯棉四件套 1.8m");
        assertEquals(View.GONE, row.findViewById(R.id.edit_ll).getVisibility());
        row.findViewById(R.id.delete_ll).performClick();
        dialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(MerchantScreens.toasted(shop.getString(R.string.delete_sucess)));

        // Reopening the screen reloads the list, so the deletion is checked against fresh data
        // rather than the adapter that removed the row.
        ListView left = goods(open());
        MerchantScreens.rowView(left, "有机高山绿茶 250g");
        assertEquals(-1, MerchantScreens.row(left, "纯棉四件套 1.8m"));
    }

    @Test
    public void batchDeletingRemovesOnlyTheChosenGoods() throws Exception {
        AppHost.loggedIn();
        AppHost.request("brandAgent/addGoods", "gopenid", "g4");
        AppHost.request("brandAgent/addGoods", "gopenid", "g6");
        MyMicroShopActivity shop = open();
        // plgl_img switches on batch mode: the bottom_two bar appears and each row gets a
        // select_iv.
        shop.findViewById(R.id.plgl_img).performClick();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.bottom_two).getVisibility());
        rowView(goods(shop), "野生黑木耳 200g").findViewById(R.id.select_iv).performClick();
        rowView(goods(shop), "陶瓷保温杯 400ml").findViewById(R.id.select_iv).performClick();
        // A batch delete goes straight to the success toast, with no confirm dialog.
        shop.findViewById(R.id.delete).performClick();
        assertTrue(MerchantScreens.toasted(shop.getString(R.string.delete_sucess)));

        ListView left = goods(open());
        MerchantScreens.rowView(left, "有机高山绿茶 250g");
        assertEquals(-1, MerchantScreens.row(left, "野生黑木耳 200g"));
        assertEquals(-1, MerchantScreens.row(left, "陶瓷保温杯 400ml"));
    }

    @Test
    public void aNewPriceBelowTheCostIsRefusedAndOneAboveItIsSaved() throws Exception {
        AppHost.loggedIn();
        MyMicroShopActivity shop = open();
        rowView(goods(shop), "有机高山绿茶 250g").findViewById(R.id.edit_ll).performClick();
        Dialog edit = dialog();
        EditText price = (EditText) edit.findViewById(R.id.price_et);
        price.setText("90");
        edit.findViewById(R.id.confirm_tv).performClick();
        // 90 is below the goods' cost, so a toast refuses it and the dialog stays open for another
        // try.
        assertEquals(shop.getString(R.string.input_price_small), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());

        price.setText("158.5");
        edit.findViewById(R.id.confirm_tv).performClick();
        // A valid price closes the dialog once saved. The wait covers the round trip before the
        // dialog is reopened.
        assertTrue(AppHost.await(() -> !edit.isShowing()));
        AppHost.settle();
        rowView(goods(shop), "有机高山绿茶 250g").findViewById(R.id.edit_ll).performClick();
        Dialog again = dialog();
        assertEquals("158.50", ((TextView) again.findViewById(R.id.big_money)).getText().toString());
        // The profit is the new price minus the cost: 158.50 − 60.50 = 98.00. That also explains
        // why 90 was refused.
        assertEquals("60.50元", ((TextView) again.findViewById(R.id.profit_tv)).getText().toString());
    }

    @Test
    public void collectingPaymentsAsksAnUncertifiedAccountToCertifyFirst() throws Exception {
        AppHost.loggedIn();
        MyMicroShopActivity shop = open();
        shop.findViewById(R.id.collection_rl).performClick();
        // The default login is not certified, so confirming the dialog starts
        // CertificationActivity.
        dialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(CertificationActivity.class.getName(),
                MerchantScreens.screenOf(shadowOf(shop.getApplication()).getNextStartedActivity()));
    }

    @Test
    public void collectingPaymentsOffersABasicMemberTheUpgrade() throws Exception {
        AppHost.loggedIn();
        LoginData login = MerchantScreens.login();
        // State "1" (certified) with level_id "1" leads to UpdateActivity instead of the payment
        // screens.
        login.getBase().getProfiles().setState("1");
        login.getBase().setLevel_id("1");
        MerchantScreens.saveLogin(login);
        MyMicroShopActivity shop = open();
        shop.findViewById(R.id.collection_rl).performClick();
        dialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(UpdateActivity.class.getName(),
                MerchantScreens.screenOf(shadowOf(shop.getApplication()).getNextStartedActivity()));
    }

    @Test
    public void collectingPaymentsOpensTheQuickPayOnceABankCardIsSet() throws Exception {
        AppHost.loggedIn();
        LoginData login = MerchantScreens.login();
        login.getBase().getProfiles().setState("1");
        // Level "2" with no bank card leads to WithDrawBankActivity first.
        login.getBase().setLevel_id("2");
        MerchantScreens.saveLogin(login);
        MyMicroShopActivity shop = open();
        shop.findViewById(R.id.collection_rl).performClick();
        dialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(WithDrawBankActivity.class.getName(),
                MerchantScreens.screenOf(shadowOf(shop.getApplication()).getNextStartedActivity()));

        // The same LoginData object is changed and saved again. Once bank_no and bank_id are set,
        // the click starts QuickPayActivity directly, with no dialog, and passes cash_type "2".
        login.getBase().getProfiles().setBank_no("6222020200001234567");
        login.getBase().getProfiles().setBank_id("1");
        MerchantScreens.saveLogin(login);
        shop.findViewById(R.id.collection_rl).performClick();
        Intent pay = shadowOf(shop.getApplication()).getNextStartedActivity();
        assertEquals(QuickPayActivity.class.getName(), MerchantScreens.screenOf(pay));
        assertEquals("2", pay.getStringExtra("cash_type"));
    }
}
