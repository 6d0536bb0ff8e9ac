/*
 * Opens the after-sales detail screen for orders set up through OrderKit and checks what it shows
 * and what it starts. refundRequested places an order, pays it and applies for a refund, which
 * gives a request still waiting for the merchant. The fixed order number used twice refers to a
 * request whose refund has already finished. The open helper waits until the refund amount is
 * filled before returning.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An after-sales request's detail: its state, revoking it, editing it, its history. */
@RunWith(RobolectricTestRunner.class)
public class AfterTheDetailsActivityTest {

    /**
     * Every test needs a logged-in member before any order is placed or opened.
     */
    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    /** A paid order, refund applied for; returns its number. */
    static String refundRequested(String gpopenid, String amount) throws Exception {
        String sn = OrderKit.placeOrder(gpopenid, 1);
        OrderKit.payByCard(sn);
        OrderKit.applyForRefund(sn, amount);
        return sn;
    }

    static AfterTheDetailsActivity open(String sn) throws Exception {
        AfterTheDetailsActivity details = OrderKit.open(AfterTheDetailsActivity.class, new Intent().putExtra("order_sn", sn));
        // The amount text is used as the sign that the detail reply has been applied to the
        // screen.
        AppHost.await(() -> text(details, R.id.tv_return_money).length() > 1);
        return details;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void requestedRefundWaitsForTheMerchant() throws Exception {
        String sn = refundRequested("gp6", "79.00");
        AfterTheDetailsActivity details = open(sn);
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_wait_merchant).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_return_money_success).getVisibility());
        // The expected amount is the one passed to applyForRefund with a currency sign in front;
        // the reason comes from the refund the helper applied for.
        assertEquals("¥79.00", text(details, R.id.tv_return_money));
        assertEquals("不想要了", text(details, R.id.tv_return_reason));
    }

    @Test
    public void finishedRefundShowsItsAmountAndNoActions() throws Exception {
        AfterTheDetailsActivity details = open("202401080003");
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_return_money_success).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_wait_merchant).getVisibility());
        // The finished view is expected with the full-width yuan sign, while the waiting view uses
        // the half-width one, so the two expected strings differ.
        assertEquals("￥49.00", text(details, R.id.tv_return_money_num));
        assertEquals(View.GONE, details.findViewById(R.id.bottom).getVisibility());
    }

    @Test
    public void revokedRequestPutsTheOrderBack() throws Exception {
        String sn = refundRequested("gp5", "299.00");
        AfterTheDetailsActivity details = open(sn);
        details.findViewById(R.id.tv_button).performClick();
        // Revoking needs the confirm dialog answered; afterwards the order is expected back in the
        // list tab opened with 1 and 7.
        OrderKit.confirm();
        assertEquals("撤销申请成功", OrderKit.toast());
        assertTrue(details.isFinishing());
        assertTrue(OrderKit.rowOf(OrderKit.openTab("1", "7", sn), sn) != null);
    }

    @Test
    public void waitingRequestIsEditedInTheForm() throws Exception {
        String sn = refundRequested("gp2", "268.00");
        AfterTheDetailsActivity details = open(sn);
        details.findViewById(R.id.tv_right_buttons).performClick();
        // The edit button starts the apply form with from=edit and state 7; the form is then
        // launched with that intent and must load the saved reason and refund type.
        Intent edit = OrderKit.started();
        assertEquals(ApplyForAfterSalesActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("from"));
        assertEquals("7", edit.getStringExtra("state"));
        ApplyForAfterSalesActivity form = OrderKit.open(ApplyForAfterSalesActivity.class, edit);
        AppHost.await(() -> "不想要了".equals(text(form, R.id.refund_reason)));
        assertEquals("不想要了", text(form, R.id.refund_reason));
        assertEquals("仅退款", text(form, R.id.return_goods_type));
    }

    @Test
    public void historyOpensFromTheDetail() throws Exception {
        AfterTheDetailsActivity details = open("202401080003");
        details.findViewById(R.id.ll_negotiation_history).performClick();
        Intent history = OrderKit.started();
        assertEquals(RefundOrReturnActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("202401080003", history.getStringExtra("sn"));
    }
}
