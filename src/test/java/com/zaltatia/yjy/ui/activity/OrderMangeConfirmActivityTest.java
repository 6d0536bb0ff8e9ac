/*
 * Drives the order detail screen under Robolectric through an order's life. Each test places a
 * fresh order through OrderKit and moves it to the state it needs: unpaid, paid by card, paid with
 * points, or received. It then opens the detail screen by the order number and taps the buttons
 * that state offers. Results are read back from the screen's texts, the intents it starts, its
 * result code and its toasts.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An order's detail: what it shows, and cancelling, paying, reminding, receiving, after-sales, reviewing. */
@RunWith(RobolectricTestRunner.class)
public class OrderMangeConfirmActivityTest {

    @Before
    public void logIn() throws Exception {
        // Runs before every test, because placing and opening orders needs a logged-in account.
        AppHost.loggedIn();
    }

    private static String text(Activity screen, int id) {
        // Assumes the view under id is a TextView; a missing id throws here instead of failing an
        // assertion with a message.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheOrder() throws Exception {
        String sn = OrderKit.placeOrder("gp2", 2);
        OrderMangeConfirmActivity detail = OrderKit.orderDetail(sn);
        assertEquals("待付款", text(detail, R.id.order_status_tv));
        // The shown payment is the order total for the two units of gp2 placed above, not a unit
        // price.
        assertEquals("536.00", text(detail, R.id.actual_payment_tv));
        assertEquals("浙江省杭州市西湖区文三路 100 号", text(detail, R.id.address_tv));
        assertTrue(AppHost.screen(detail).contains("[古树普洱熟茶饼 357g]"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_ll).getVisibility());
        detail.findViewById(R.id.contact_service_ll).performClick();
        Intent chat = OrderKit.started();
        // The contact tap may start other activities first, so started intents are drained until
        // one with ACTION_VIEW turns up. A null from OrderKit.started ends the loop, and the
        // assertion below then reports that null.
        while (chat != null && !Intent.ACTION_VIEW.equals(chat.getAction())) {
            chat = OrderKit.started();
        }
        // Only the parameter in the view intent's data string is checked, not the rest of its
        // address.
        assertTrue(String.valueOf(chat), chat != null && chat.getDataString().contains("uin=800012345"));
    }

    @Test
    public void unpaidOrderIsCancelled() throws Exception {
        String sn = OrderKit.placeOrder("gp1", 1);
        OrderMangeConfirmActivity detail = OrderKit.orderDetail(sn);
        detail.findViewById(R.id.cancle_tv).performClick();
        // Cancelling asks for confirmation first, so its effects are checked only after
        // OrderKit.confirm accepts the dialog.
        OrderKit.confirm();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // A second, freshly opened detail screen reloads the order by its number, so the cancelled
        // status comes from the kept order and not from the finishing screen.
        assertEquals("已取消", text(OrderKit.orderDetail(sn), R.id.order_status_tv));
    }

    @Test
    public void payingByWeChatWithoutWeChatLeavesItUnpaid() throws Exception {
        String sn = OrderKit.placeOrder("gp3", 1);
        OrderMangeConfirmActivity detail = OrderKit.orderDetail(sn);
        detail.findViewById(R.id.pay_money_tv).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("¥89.00", ((TextView) pay.findViewById(R.id.money_tv)).getText().toString());
        // Choosing this method and confirming ends in a toast when the app it needs is not
        // installed, and the reloaded order stays unpaid.
        OrderKit.tapNamed((ListView) pay.findViewById(R.id.paymethod_lv), "微信快捷支付");
        pay.findViewById(R.id.confirm_pay_tv).performClick();
        AppHost.settle();
        assertEquals("请先安装微信", OrderKit.toast());
        assertEquals("待付款", text(OrderKit.orderDetail(sn), R.id.order_status_tv));
    }

    @Test
    public void payingByCardOpensQuickPayWithTheAmount() throws Exception {
        String sn = OrderKit.placeOrder("gp3", 2);
        OrderMangeConfirmActivity detail = OrderKit.orderDetail(sn);
        detail.findViewById(R.id.pay_money_tv).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        OrderKit.tapNamed((ListView) pay.findViewById(R.id.paymethod_lv), "银行卡支付");
        pay.findViewById(R.id.confirm_pay_tv).performClick();
        Intent quick = OrderKit.started();
        assertEquals(ConfirmQuickActivity.class.getName(), quick.getComponent().getClassName());
        assertEquals(sn, quick.getStringExtra("order_number"));
        // The amount is 2 × 89.00 = 178.00, the same unit price the test above shows for one gp3.
        assertEquals("178.00", quick.getStringExtra("money"));
        assertEquals("from_order_detail", quick.getStringExtra("from_to_quickpay"));
        assertEquals("4", quick.getStringExtra("ptid"));
    }

    @Test
    public void paidOrderDeliveryIsReminded() throws Exception {
        String sn = OrderKit.placeOrder("gp4", 1);
        // Paying by card moves the order to awaiting shipment, the state in which the remind
        // button is offered.
        OrderKit.payByCard(sn);
        OrderMangeConfirmActivity detail = OrderKit.orderDetail(sn);
        assertEquals("待发货", text(detail, R.id.order_status_tv));
        detail.findViewById(R.id.remind_the_delivery_tv).performClick();
        AppHost.settle();
        assertEquals("提醒发货成功", OrderKit.toast());
    }

    @Test
    public void receiptIsConfirmed() throws Exception {
        String sn = OrderKit.placeOrder("gp5", 1);
        OrderKit.payWithPoints(sn);
        OrderMangeConfirmActivity detail = OrderKit.orderDetail(sn);
        // After paying with points the receipt row delivy_ll is shown. The status change that
        // follows confirming arrives later, so it is awaited before being compared.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.delivy_ll).getVisibility());
        detail.findViewById(R.id.delivy_tv).performClick();
        OrderKit.confirm();
        assertEquals("操作成功", OrderKit.toast());
        AppHost.await(() -> "已完成".equals(text(detail, R.id.order_status_tv)));
        assertEquals("已完成", text(detail, R.id.order_status_tv));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void afterSalesIsAppliedForAReceivedOrder() throws Exception {
        String sn = OrderKit.placeOrder("gp6", 3);
        OrderKit.payWithPoints(sn);
        OrderMangeConfirmActivity detail = OrderKit.orderDetail(sn);
        detail.findViewById(R.id.apply_aftersale_tv).performClick();
        Intent apply = OrderKit.started();
        assertEquals(ApplyForAfterSalesActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(sn, apply.getStringExtra("sn"));
        // The price extra is a two-decimal string like the amounts above, here 237.00 for three
        // units of gp6.
        assertEquals("237.00", apply.getStringExtra("price"));
        assertEquals("1", apply.getStringExtra("from"));
    }

    @Test
    public void completedOrderIsReviewedOnce() throws Exception {
        String sn = OrderKit.placeOrder("gp1", 1);
        OrderKit.payWithPoints(sn);
        OrderMangeConfirmActivity detail = OrderKit.orderDetail(sn);
        detail.findViewById(R.id.delivy_tv).performClick();
        OrderKit.confirm();
        AppHost.await(() -> "已完成".equals(text(detail, R.id.order_status_tv)));
        // Once the order is completed, the view that reminded of delivery opens the review screen
        // instead, so this button's action depends on the order's state.
        detail.findViewById(R.id.remind_the_delivery_tv).performClick();
        Intent comment = OrderKit.started();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(sn, comment.getStringExtra("sn"));
    }
}
