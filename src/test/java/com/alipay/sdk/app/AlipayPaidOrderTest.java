package com.alipay.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AllianceOrderActivity;
import com.zaltatia.yjy.ui.activity.OrderKit;
import com.zaltatia.yjy.ui.activity.OrderMangeConfirmActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * An order paid with Alipay (unnamed.AliPayHelper): the Alipay stand-in answers paid here only,
 * set so by this test; the order confirmation then shows the order.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayPaidOrderTest {

    @After
    public void unpaidAgain() {
        PayTask.resultStatus = "6001";
    }

    @Test
    public void paidOrderOpensItsDetail() throws Exception {
        AppHost.loggedIn();
        Bundle extras = new Bundle();
        extras.putString("is_cart", "1");
        extras.putString("goods", "[{\"gpid\":\"gp2\",\"num\":\"1\"}]");
        // The extras give the order as the cart would: is_cart set, and a JSON list holding one
        // goods entry, gp2 with num 1.
        AllianceOrderActivity order = OrderKit.open(AllianceOrderActivity.class, new Intent().putExtras(extras));
        order.findViewById(R.id.al_now_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        OrderKit.tapNamed((ListView) dialog.findViewById(R.id.lv_pay_type), "支付宝快捷支付");
        // This is set only after the pay type is picked and just before confirming, so it is the
        // confirm click that meets the paid answer.
        PayTask.resultStatus = "9000";
        dialog.findViewById(R.id.btn_confirm).performClick();

        final Intent[] next = {null};
        // The payment answer arrives asynchronously, so the next started activity is read inside
        // the condition. The one-element array lets the lambda hand that intent out.
        AppHost.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(OrderMangeConfirmActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("alliance_order", next[0].getStringExtra("from"));
        assertTrue(next[0].getStringExtra("sn").length() > 0);
        assertEquals("支付成功", OrderKit.toast());
        // the screen finishes on its own thread, after it starts the next one
        assertTrue(AppHost.await(order::isFinishing));
    }
}
