package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The goods page: add to cart and buy now with the chosen number. */
@RunWith(RobolectricTestRunner.class)
public class AllianceGoodsDetailActivityTest {

    static AllianceGoodsDetailActivity open(String gid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllianceGoodsDetailActivity.class)
                .putExtra("gid", gid).putExtra("url", "");
        AllianceGoodsDetailActivity page = AppHost.launch(AllianceGoodsDetailActivity.class, intent);
        AppHost.settle();
        return page;
    }

    @Test
    public void addToCartKeepsTheGoodsWithTheChosenNumber() throws Exception {
        AppHost.loggedIn();
        AllianceGoodsDetailActivity page = open("g2");
        page.findViewById(R.id.add_cart_tv).performClick();
        Dialog size = ShadowDialog.getLatestDialog();
        assertTrue(size.isShowing());
        size.findViewById(R.id.num_add_iv).performClick();
        size.findViewById(R.id.num_add_iv).performClick();
        assertEquals("3", ((EditText) size.findViewById(R.id.num_et)).getText().toString());
        size.findViewById(R.id.confirml_tv).performClick();
        AppHost.settle();
        assertEquals(page.getString(R.string.add_shopping_sucess), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.cart_ll).performClick();
        Activity cart = AppHost.next();
        AppHost.settle();
        String screen = AppHost.screen(cart);
        System.out.println(screen);
        assertTrue(screen.contains("古树普洱熟茶饼 357g"));
    }
}
