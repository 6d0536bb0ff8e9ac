/*
 * Drives the SVI-to-points conversion screen, launched with a total_svc extra, and reads its views
 * by id through AppHost and PointsHost. Each test opens the screen through open(). The first test
 * converts 20 usable SVI and reopens the screen to see the balance fall. It then checks the points
 * total, the income bill and the released-balance list for the same 20 SVI. The other tests cover
 * the rate and "all" amount of each balance, whole-number typing, the minimum of one SVI, and a
 * rejected SMS code.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.RuntimeEnvironment;

/** Converting SVI into points, from the usable or the released SVI, each at its own rate. */
@RunWith(RobolectricTestRunner.class)
public class SVCChangeActivityTest {

    /**
     * The screen most recently launched by open(); a second call replaces it.
     */
    private Activity screen;

    /**
     * Logs in, launches the screen with total_svc set to 150.50 and calls settle before any
     * assertion reads the balances or rate.
     */
    private void open() throws Exception {
        AppHost.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SVCChangeActivity.class).putExtra("total_svc", "150.50");
        screen = AppHost.launch(SVCChangeActivity.class, intent);
        AppHost.settle();
    }

    private EditText amount() {
        return (EditText) screen.findViewById(R.id.svc_et);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void convertsUsableSviIntoPoints() throws Exception {
        open();
        // The usable balance is shown with four decimals, and the usable balance converts at 10
        // points per SVI.
        assertEquals("120.5000", text(R.id.svc_num));
        assertEquals("1 SVI可兑换10积分", text(R.id.svc_price_tv));
        // Typing 20 at the usable rate gives 20 × 10 = 200 points in the description line.
        PointsHost.type(amount(), "20");
        assertEquals("转换20SVI，成功到账200积分", text(R.id.desc_tv));
        assertEquals("获取验证码", text(R.id.get_code_tv));
        screen.findViewById(R.id.get_code_tv).performClick();
        AppHost.settle();
        assertEquals("验证码已发送，请注意查收", PointsHost.toast());
        ((EditText) screen.findViewById(R.id.code_et)).setText(apiserver.StandIn.smsCode("13800000000"));
        // The typed code is the one the server issued for 13800000000, so the conversion is
        // accepted; the first dialog only asks to confirm the amount.
        screen.findViewById(R.id.confirm_change).performClick();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("您当前转换20SVI，成功到账200积分"));
        PointsHost.confirm();

        // The second dialog reports success, and confirming it is what sets RESULT_OK.
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("[兑换成功]") && PointsHost.dialogText().contains("您已成功转换20SVI，成功到账200积分"));
        PointsHost.confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Both the amount and the code fields are emptied, checked at once through their joined
        // text.
        assertEquals("", text(R.id.svc_et) + text(R.id.code_et));

        open();
        // After reopening, the usable balance now reads 10.00, and the points, bills and release
        // screens must each show the same 20 SVI.
        assertEquals("10.00", text(R.id.use_number_tv));
        String points = AppHost.shown(IntegralActivity.class);
        assertTrue(points, points.contains("[3800]"));
        String bills = AppHost.shown(IntegralBillsActivity.class);
        assertTrue(bills, bills.contains("[兑换积分] [收入]") && bills.contains("[+200]"));
        // With from set to release, this list must hold the 20 SVI spent on points as an outgoing
        // entry.
        Activity flow = AppHost.launch(OverflowCloudBalanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OverflowCloudBalanceActivity.class).putExtra("from", "release"));
        AppHost.settle();
        assertTrue(AppHost.screen(flow), AppHost.screen(flow).contains("[-20]") && AppHost.screen(flow).contains("[兑换积分支出]"));
    }

    @Test
    public void eachBalanceHasItsRateAndLimit() throws Exception {
        open();
        // 40 is refused with a toast when a code is asked for, and "all" then fills in 30 for the
        // usable balance.
        PointsHost.type(amount(), "40");
        screen.findViewById(R.id.get_code_tv).performClick();
        assertEquals("抱歉，您的SVI不足40SVI，请重新输入", PointsHost.toast());
        screen.findViewById(R.id.all_change_tv).performClick();
        assertEquals("30", text(R.id.svc_et));

        // Switching to the released balance empties the amount and shows its own rate, so 40 gives
        // 40 × 8 = 320 points, and "all" fills in 120.
        screen.findViewById(R.id.output).performClick();
        assertEquals("", text(R.id.svc_et));
        assertEquals("1 SVI可兑换8积分", text(R.id.svc_price_tv));
        PointsHost.type(amount(), "40");
        assertEquals("转换40SVI，成功到账320积分", text(R.id.desc_tv));
        screen.findViewById(R.id.all_change_tv).performClick();
        assertEquals("120", text(R.id.svc_et));

        // whole SVI only: the keyboard's point is not taken
        amount().setText("");
        PointsHost.press(amount(), "2.5");
        assertEquals("25", text(R.id.svc_et));
        // a pasted amount keeps its decimals, as the amount filter allows
        amount().setText("2.5");
        // At the released rate, 2.5 SVI gives 2.5 × 8 = 20 points.
        assertEquals("转换2.5SVI，成功到账20积分", text(R.id.desc_tv));
        amount().setText("");
        // Zero is refused on confirm with a toast, before any confirmation dialog opens.
        PointsHost.type(amount(), "0");
        screen.findViewById(R.id.confirm_change).performClick();
        assertEquals("输入数量不能少于1个SVI", PointsHost.toast());
        assertTrue(PointsHost.dialog() == null);
    }

    @Test
    public void aWrongSmsCodeFailsWithTheServersReason() throws Exception {
        open();
        PointsHost.type(amount(), "5");
        ((EditText) screen.findViewById(R.id.code_et)).setText("1234567");
        screen.findViewById(R.id.confirm_change).performClick();
        PointsHost.confirm();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("[兑换失败]") && PointsHost.dialogText().contains("验证码错误"));
        PointsHost.confirm();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals("5", text(R.id.svc_et));
    }
}
