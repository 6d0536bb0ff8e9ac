/*
 * Pays an order by card on ConfirmQuickActivity, set up before each test with a fresh order from
 * OrderKit.placeOrder and the extras the confirmation screen sends. fillCard enters the card,
 * expiry, CVV2 and phone, and enterCode requests an SMS code and types StandIn's code for that
 * phone, or a different one. A plain pay tap ends in an unpaid dialog, with the order still
 * awaiting payment. Only OrderKit.tapLetThrough leads to the paid path, where the screen finishes
 * and opens the order detail for its sn.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apiserver.StandIn;

/** Paying an order by card with an SMS code: answered unpaid, paid only where a test lets it through. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmQuickActivityTest {
    /**
     * Set in open before each test; each test works on its own fresh screen.
     */
    private ConfirmQuickActivity pay;
    /**
     * The order number placeOrder returned, sent as "order_number" and expected back on the detail
     * intent.
     */
    private String sn;

    @Before
    public void open() throws Exception {
        AppHost.loggedIn();
        sn = OrderKit.placeOrder("gp2", 1);
        Intent extras = new Intent().putExtra("from_to_quickpay", "from_confirm_order").putExtra("order_number", sn)
                .putExtra("money", "268.00").putExtra("payname", "银行卡支付").putExtra("ptid", "4")
                .putExtra("multistores", "0").putExtra("is_team", "0");
        pay = OrderKit.open(ConfirmQuickActivity.class, extras);
    }

    private void fillCard(String cardNo) {
        ((EditText) pay.findViewById(R.id.et_bank_num)).setText(cardNo);
        ((EditText) pay.findViewById(R.id.et_effective_time)).setText("1230");
        ((EditText) pay.findViewById(R.id.et_cvv2)).setText("123");
        ((EditText) pay.findViewById(R.id.et_phone_num)).setText("13911112222");
    }

    /** Asks for the SMS code and types the one that arrives (or another). */
    private void enterCode(boolean right) throws Exception {
        pay.findViewById(R.id.get_code).performClick();
        // Waiting for the sent toast ensures the code is read only after it has been requested.
        AppHost.await(() -> "验证码已发送，请注意查收".equals(OrderKit.toast()));
        // For a wrong code, "111111" is typed when the real code is "000000" and "000000"
        // otherwise, so the typed code always differs.
        String code = StandIn.smsCode("13911112222");
        ((EditText) pay.findViewById(R.id.et_msg_code)).setText(right ? code : code.equals("000000") ? "111111" : "000000");
    }

    @Test
    public void cardPaymentIsAnsweredUnpaid() throws Exception {
        assertEquals("￥268.00", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        // The card number is typed with spaces here and without them elsewhere, and both get past
        // the card check.
        fillCard("6222 0202 0000 1234 567");
        enterCode(true);
        pay.findViewById(R.id.pay_tv).performClick();
        AppHost.settle();
        // The screen stays open and the stored order keeps its awaiting-payment status.
        assertTrue(OrderKit.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付未完成"));
        assertFalse(pay.isFinishing());
        assertEquals("待付款", ((TextView) OrderKit.orderDetail(sn).findViewById(R.id.order_status_tv)).getText().toString());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        fillCard("6222020200001234567");
        enterCode(false);
        pay.findViewById(R.id.pay_tv).performClick();
        AppHost.settle();
        assertTrue(OrderKit.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证码错误"));
    }

    @Test
    public void cardDetailsAreChecked() throws Exception {
        // Without a card number the pay tap is refused first; an eight-digit number is then
        // refused when a code is requested.
        pay.findViewById(R.id.pay_tv).performClick();
        assertEquals("请输入银行卡号", OrderKit.toast());
        fillCard("62220202");
        pay.findViewById(R.id.get_code).performClick();
        assertEquals("请输入正确的银行卡号", OrderKit.toast());
    }

    @Test
    public void paymentLetThroughOpensThePaidOrder() throws Exception {
        fillCard("6222020200001234567");
        enterCode(true);
        // Only this tap path pays: a done toast, the screen finishing and the order detail started
        // with the same sn.
        OrderKit.tapLetThrough(pay.findViewById(R.id.pay_tv));
        assertEquals("支付完成", OrderKit.toast());
        assertTrue(pay.isFinishing());
        Intent detail = OrderKit.started();
        assertEquals(OrderMangeConfirmActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sn, detail.getStringExtra("sn"));
        // The stored order then moves to awaiting shipment.
        assertEquals("待发货", ((TextView) OrderKit.orderDetail(sn).findViewById(R.id.order_status_tv)).getText().toString());
    }
}
