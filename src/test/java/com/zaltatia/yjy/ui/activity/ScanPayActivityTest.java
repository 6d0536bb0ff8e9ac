/*
 * Tests the screen that shows a QR code for receiving a payment, and the SetMoneyActivity it opens
 * to set an amount and reason. A controller built before each test keeps ScanPayActivity alive.
 * After SetMoneyActivity closes, a test cycles the controller through pause, stop, restart, start
 * and resume and then reads what the screen shows. The tests check the payment-method text, and
 * that a set amount and reason appear on screen and inside the decoded QR link and its cashier
 * page. They also check that clearing hides them and that an amount of zero changes nothing.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Receiving a payment by QR code (ScanPayActivity), with an amount set in SetMoneyActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScanPayActivityTest {
    /**
     * Kept so that tests can drive the lifecycle of the same activity after another screen has
     * closed.
     */
    private ActivityController<ScanPayActivity> controller;
    private ScanPayActivity scan;

    @Before
    public void open() throws Exception {
        AppHost.loggedIn();
        controller = Robolectric.buildActivity(ScanPayActivity.class).setup();
        scan = controller.get();
        // Waits until the QR image has a drawable, because the tests read and decode that image.
        AppHost.await(() -> ((ImageView) scan.findViewById(R.id.a_scan_img_qrcode)).getDrawable() != null);
    }

    private String text(int id) {
        return ((TextView) scan.findViewById(id)).getText().toString();
    }

    @Test
    public void qrCodeIsShownForAlipayThenWeChat() throws Exception {
        assertEquals("请使用支付宝扫一扫付款", text(R.id.a_scan_text_des));
        // The drawable is cast to BitmapDrawable, so a drawable of any other kind fails the test
        // here.
        assertNotNull(((BitmapDrawable) ((ImageView) scan.findViewById(R.id.a_scan_img_qrcode)).getDrawable()).getBitmap());
        // Choosing WeChat switches the instruction text from the Alipay one.
        scan.findViewById(R.id.a_scan_linear_wx).performClick();
        AppHost.settle();
        assertEquals("请使用微信扫一扫付款", text(R.id.a_scan_text_des));
    }

    @Test
    public void amountIsSetAndCleared() throws Exception {
        scan.findViewById(R.id.a_scan_text_setorclear).performClick();
        // Robolectric only records started intents, so the test launches SetMoneyActivity itself
        // from the captured intent.
        Intent set = OrderKit.started();
        assertEquals(SetMoneyActivity.class.getName(), set.getComponent().getClassName());
        SetMoneyActivity money = AppHost.launch(SetMoneyActivity.class, set);
        ((EditText) money.findViewById(R.id.a_setmoney_edit_money)).setText("50.5");
        ((EditText) money.findViewById(R.id.a_setmoney_edit_reason)).setText("茶叶两盒");
        money.findViewById(R.id.a_setmoney_text_sure).performClick();
        assertTrue(money.isFinishing());

        // The lifecycle round trip brings the screen back to the front, as when SetMoneyActivity
        // closes; the amount, reason and label are checked after it.
        controller.pause().stop().restart().start().resume();
        AppHost.settle();
        assertEquals("￥ 50.5", text(R.id.a_scan_text_money));
        assertEquals("茶叶两盒", text(R.id.a_scan_text_reason));
        assertEquals("清除金额", text(R.id.a_scan_text_setorclear));
        // Decodes the QR bitmap into its payment link, which must end with the reason, URL-encoded
        // as UTF-8, in seller_message.
        String paid = MyQRCodeActivityTest.scan((ImageView) scan.findViewById(R.id.a_scan_img_qrcode));
        assertTrue(paid, paid.endsWith("&seller_message=" + URLEncoder.encode("茶叶两盒", "UTF-8")));
        // Fetching the link returns the cashier page, which must show the amount and the reason.
        try (InputStream page = new URL(paid).openStream()) {
            String cashier = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(cashier, cashier.contains("¥50.5") && cashier.contains("茶叶两盒"));
        }

        // The same view now clears the amount: the amount row is hidden and the label returns to
        // setting an amount.
        scan.findViewById(R.id.a_scan_text_setorclear).performClick();
        AppHost.settle();
        assertEquals(View.GONE, scan.findViewById(R.id.a_scan_rela_money).getVisibility());
        assertEquals("设置金额", text(R.id.a_scan_text_setorclear));
    }

    @Test
    public void zeroAmountChangesNothing() throws Exception {
        scan.findViewById(R.id.a_scan_text_setorclear).performClick();
        SetMoneyActivity money = AppHost.launch(SetMoneyActivity.class, OrderKit.started());
        ((EditText) money.findViewById(R.id.a_setmoney_edit_money)).setText("0");
        money.findViewById(R.id.a_setmoney_text_sure).performClick();
        controller.pause().stop().restart().start().resume();
        assertEquals("设置金额", text(R.id.a_scan_text_setorclear));
        assertEquals(View.GONE, scan.findViewById(R.id.a_scan_rela_money).getVisibility());
    }
}
