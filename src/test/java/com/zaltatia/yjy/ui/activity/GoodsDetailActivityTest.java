package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A supply goods page: the number to buy, and the page's own order button. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    static GoodsDetailActivity open() throws Exception {
        return ShopHost.open(GoodsDetailActivity.class, "url", "", "name", "古法手工红糖 400g",
                "price", "36.00", "integral", "36");
    }

    @Test
    public void theNumberDialogShowsTheGoodsAndNeverGoesBelowOne() throws Exception {
        AppHost.loggedIn();
        GoodsDetailActivity page = open();
        ShopHost.tap(page, R.id.buy_now_ll);
        Dialog number = ShadowDialog.getLatestDialog();
        assertTrue(number.isShowing());
        String shown = AppHost.screen(page) + ShopHost.texts(number);
        assertTrue(shown, shown.contains("[古法手工红糖 400g]") && shown.contains("[36.00]"));
        EditText count = number.findViewById(R.id.num_et);
        count.setText("1");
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
        Object bridge = shadowOf((WebView) page.findViewById(R.id.goods_details_web)).getJavascriptInterface("AndroidFunction");
        bridge.getClass().getMethod("apppay", String.class, String.class).invoke(bridge, "[{\"gpid\":\"gp8\",\"num\":\"3\"}]", "2");
        AppHost.settle();
        Intent order = ShopHost.started();
        assertEquals("ConfirmOrderFormActivity", order.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("[{\"gpid\":\"gp8\",\"num\":\"3\"}]", order.getStringExtra("goods"));
        assertEquals("2", order.getStringExtra("order_type"));
    }
}
