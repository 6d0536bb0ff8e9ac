/*
 * Tests SpotPayActivity on a fresh order. open runs before each test: it logs in, places an order
 * for one gp5 and opens the pay screen with the order number and amount. fill puts the card
 * number, expiry, CVV and phone into the form. enterCode asks for the SMS code, waits for the sent
 * toast and types the code StandIn gives for that phone. Without OrderKit.tapLetThrough the
 * payment comes back unpaid; with it the screen finishes with RESULT_OK and the order moves on.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.StandIn;

/** Paying an order by credit card on SpotPayActivity: answered unpaid unless a test lets it through. */
@RunWith(RobolectricTestRunner.class)
public class SpotPayActivityTest {
    private SpotPayActivity pay;
    private String sn;

    @Before
    public void open() throws Exception {
        AppHost.loggedIn();
        sn = OrderKit.placeOrder("gp5", 1);
        Intent extras = new Intent().putExtra("order_number", sn).putExtra("actual_paypment", "299.00");
        pay = OrderKit.open(SpotPayActivity.class, extras);
    }

    private void fill(String cvv, String phone) {
        ((EditText) pay.findViewById(R.id.pay_edit_bank)).setText("4392 2500 3000 1234");
        ((EditText) pay.findViewById(R.id.pay_edit_time)).setText("1230");
        ((EditText) pay.findViewById(R.id.pay_edit_cvv)).setText(cvv);
        ((EditText) pay.findViewById(R.id.pay_edit_tel)).setText(phone);
    }

    private void enterCode() throws Exception {
        pay.findViewById(R.id.confirmation_code_tv).performClick();
        // The code is typed only after the sent toast appears, so the code request has been
        // answered first.
        AppHost.await(() -> "验证码已发送，请注意查收".equals(OrderKit.toast()));
        ((EditText) pay.findViewById(R.id.confirmation_et)).setText(StandIn.smsCode("13800000000"));
    }

    @Test
    public void creditCardPaymentIsAnsweredUnpaid() throws Exception {
        assertEquals(sn, ((TextView) pay.findViewById(R.id.order_number_tv)).getText().toString());
        fill("123", "13800000000");
        enterCode();
        pay.findViewById(R.id.pay_tv).performClick();
        AppHost.settle();
        assertEquals("支付未完成", OrderKit.toast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void cardDetailsAreChecked() throws Exception {
        // A two-digit CVV is refused when paying.
        fill("12", "13800000000");
        pay.findViewById(R.id.pay_tv).performClick();
        assertEquals("请输入CVV2", OrderKit.toast());
        // A seven-digit phone number is refused when asking for a code.
        fill("123", "1380000");
        pay.findViewById(R.id.confirmation_code_tv).performClick();
        assertEquals("请输入手机号码", OrderKit.toast());
        // With all fields valid but no code typed, paying is refused.
        fill("123", "13800000000");
        pay.findViewById(R.id.pay_tv).performClick();
        assertEquals("请输入验证码", OrderKit.toast());
    }

    @Test
    public void paymentLetThroughClosesTheScreen() throws Exception {
        fill("123", "13800000000");
        enterCode();
        OrderKit.tapLetThrough(pay.findViewById(R.id.pay_tv));
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The order detail now shows the order waiting to ship, so the payment reached the server.
        assertEquals("待发货", ((TextView) OrderKit.orderDetail(sn).findViewById(R.id.order_status_tv)).getText().toString());
    }
}
