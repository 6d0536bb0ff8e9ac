/*
 * Checks investing points as shop balance and the download link. open logs in and launches a fresh
 * screen, so opening again reads the balance anew. The invest path runs: type an amount, see its
 * value, confirm, see the result dialog. The follow-up reads the points and money bills. Other
 * cases cover an empty amount, a lone point, cancelling, and the download intent.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Investing points as shop balance at the server's rate, and the download of the partner app. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentActivityTest {

    /**
     * The screen of the current test; text reads views from it by id.
     */
    private Activity screen;

    private void open() throws Exception {
        AppHost.loggedIn();
        screen = AppHost.launch(InvestmentActivity.class);
        AppHost.settle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void investsPointsAtTheServersRate() throws Exception {
        open();
        assertEquals("3600", text(R.id.integral_tv));
        PointsHost.type((EditText) screen.findViewById(R.id.integral_et), "200");
        // 200 points show as 2.00, a rate of 100 points to one unit of money.
        assertEquals("2.00", text(R.id.money));
        screen.findViewById(R.id.confirm_tv).performClick();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("您共转投200积分，价值2.00元，确定转投吗？"));
        PointsHost.confirm();

        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("200积分转投为2.00元商城余额"));
        // The result is set to OK as soon as the investment succeeds, before the result dialog is
        // dismissed.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PointsHost.confirm();
        assertEquals("", text(R.id.integral_et));
        // Confirming the result resets the amount and the value shown.
        assertEquals("0.00", text(R.id.money));
        open();
        // The reopened screen shows 3600 less the 200 invested.
        assertEquals("3400", text(R.id.integral_tv));
        String bills = AppHost.shown(IntegralBillsActivity.class);
        assertTrue(bills, bills.contains("[积分投资] [支出]") && bills.contains("[-200]"));
        String money = AppHost.shown(BillActivity.class);
        assertTrue(money, money.contains("[积分转投]") && money.contains("[+2.00] [已到账]"));
    }

    @Test
    public void nothingIsInvestedWithoutAnAmountOrWhenCancelled() throws Exception {
        open();
        screen.findViewById(R.id.confirm_tv).performClick();
        assertEquals("请输入积分", PointsHost.toast());
        assertNull(PointsHost.dialog());

        // A lone point is not accepted, so the field stays empty.
        PointsHost.type((EditText) screen.findViewById(R.id.integral_et), ".");
        assertEquals("", text(R.id.integral_et));
        PointsHost.type((EditText) screen.findViewById(R.id.integral_et), "100");
        screen.findViewById(R.id.confirm_tv).performClick();
        PointsHost.dialog().findViewById(R.id.cancle_tv).performClick();
        AppHost.settle();
        assertNull(PointsHost.dialog());
        // Cancelling the summary invests nothing and sets no OK result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void downloadOpensTheServersAddress() throws Exception {
        open();
        screen.findViewById(R.id.download_tv).performClick();
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download opens, with a view intent, the address the server supplied.
        assertTrue(download.getDataString(), download.getDataString().endsWith("article/11"));
    }
}
