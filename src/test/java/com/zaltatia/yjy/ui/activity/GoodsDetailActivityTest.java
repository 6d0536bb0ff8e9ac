/*
 * Tests a supply goods page opened with a url built from the app's API base, along with its name,
 * price and integral. One test checks the buy-now dialog: it shows the goods, its number stays at
 * 1 when lowered from 1 (with a toast), and it rises by one. The other taps buttons inside the
 * page's WebView through PageButtons. For each button it checks the order screen started, which
 * gets the goods as JSON from one button and as a serialized list from the other.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.ComfirmOrderGoods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.AppConfig;

/** A supply goods page: the number to buy, and the page's own order button. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    static GoodsDetailActivity open() throws Exception {
        // The url replaces "V1/" in apiV1Url with "goods/g8", addressing the g8 goods on the same
        // host.
        return ShopHost.open(GoodsDetailActivity.class, "url", AppConfig.apiV1Url.replace("V1/", "goods/g8"), "name", "古法手工红糖 400g",
                "price", "36.00", "integral", "36");
    }

    @Test
    public void theNumberDialogShowsTheGoodsAndNeverGoesBelowOne() throws Exception {
        AppHost.loggedIn();
        GoodsDetailActivity page = open();
        ShopHost.tap(page, R.id.buy_now_ll);
        Dialog number = ShadowDialog.getLatestDialog();
        assertTrue(number.isShowing());
        // The dialog is its own window, so its texts are read separately and joined to the
        // activity's.
        String shown = AppHost.screen(page) + ShopHost.texts(number);
        assertTrue(shown, shown.contains("[古法手工红糖 400g]") && shown.contains("[36.00]"));
        EditText count = number.findViewById(R.id.num_et);
        count.setText("1");
        // From 1, the minus button keeps 1 and toasts num_null; plus then gives 2.
        number.findViewById(R.id.num_sub_iv).performClick();
        assertEquals("1", count.getText().toString());
        assertEquals(page.getString(R.string.num_null), ShadowToast.getTextOfLatestToast());
        number.findViewById(R.id.num_add_iv).performClick();
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void thePagesBuyButtonOpensTheOrderWithItsGoods() throws Exception {
        AppHost.loggedIn();
        GoodsDetailActivity page = open();
        WebView web = page.findViewById(R.id.goods_details_web);
        PageButtons.tap(web, "立即支付");
        Intent order = ShopHost.started();
        // Only the simple class name is compared: replaceFirst strips everything up to the last
        // dot.
        assertEquals("ConfirmOrderFormActivity", order.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        // 立即支付 sends the goods as a JSON string, gpid gp8 with number 1, and order_type "0".
        assertEquals("[{\"gpid\":\"gp8\",\"num\":\"1\"}]", order.getStringExtra("goods"));
        assertEquals("0", order.getStringExtra("order_type"));
        PageButtons.tap(web, "立即购买");
        @SuppressWarnings("unchecked")
        ArrayList<ComfirmOrderGoods> goods = (ArrayList<ComfirmOrderGoods>) ShopHost.started().getSerializableExtra("goods");
        assertEquals("gp8", goods.get(0).getGpid());
    }
}
