/*
 * Drives the SVI gift screen. Typing a mobile looks up the recipient's name, and typing an amount
 * shows the amount sent and the amount that arrives. The gift then goes through an SMS code and
 * two dialogs: confirm, then success. The main test checks the sender's new balance and release
 * flow. Logged in as the receiver, it checks his SVC total and flow. The other tests cover a wrong
 * code and the local rules on balance, minimum and decimals.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Giving usable SVI to another member's account: recipient by mobile, amount and fee, SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SVCAssetsDonationActivityTest {

    /**
     * The activity being driven; the main test replaces it when relaunching to read the new
     * balance.
     */
    private Activity screen;

    private void open(String mobile) throws Exception {
        AppHost.loggedIn();
        screen = AppHost.launch(SVCAssetsDonationActivity.class);
        AppHost.settle();
        // Setting the mobile starts the recipient lookup, and settle lets it finish so the name is
        // shown.
        field(R.id.mobile_et).setText(mobile);
        AppHost.settle();
    }

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void givesSviToTheMemberTheMobileNames() throws Exception {
        open("13911112222");
        assertEquals("可用资产：30.00 SVI", text(R.id.svc_num_tv));
        assertEquals("王五", text(R.id.name_tv));
        PointsHost.type(field(R.id.svc_et), "10");
        // The summary shows 10.0000 sent and 9.5000 arriving; the confirm dialog below names the
        // 0.5000 difference as the fee.
        assertEquals("转出 10.0000 SVI，手续费率 0.5000，实际到账 9.5000 SVI", text(R.id.svc_tv));
        screen.findViewById(R.id.get_code_tv).performClick();
        AppHost.settle();
        assertEquals("验证码已发送，请注意查收", PointsHost.toast());
        // The code is the one apiserver.StandIn.smsCode gives for 13800000000, not for the
        // recipient's number.
        field(R.id.code_et).setText(apiserver.StandIn.smsCode("13800000000"));
        screen.findViewById(R.id.confirm_donation).performClick();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("您将向13911112222（王五）转赠10.0000SVI，扣除手续费0.5000SVI，实际到账9.5000SVI"));
        PointsHost.confirm();

        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("成功转赠10.0000SVI到13911112222（王五）账户"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PointsHost.confirm();
        // Confirming the success dialog clears the mobile, amount and code fields.
        assertEquals("", text(R.id.mobile_et) + text(R.id.svc_et) + text(R.id.code_et));

        screen = AppHost.launch(SVCAssetsDonationActivity.class);
        AppHost.settle();
        // The usable balance falls from 30.00 to 20.00, so the full 10 leaves the sender, fee
        // included.
        assertEquals("可用资产：20.00 SVI", text(R.id.svc_num_tv));
        // The sender's release flow lists the gift as a -10 expense row.
        assertTrue(PointsHost.releaseFlow(), PointsHost.releaseFlow().matches(".*\\[可释放资产] \\[筛选] \\[-10] \\[[-0-9: ]+] \\[转赠支出] \\[\\+1\\.2000].*"));
        // The receiver's SVC screen shows the released SVI received and a total that follows it.
        AppHost.loggedIn("13911112222", "654321");
        Activity svc = AppHost.launch(OverflowCloudActivityOne.class);
        RecyclerView list = svc.findViewById(R.id.list_rv);
        AppHost.await(() -> list.getAdapter().getItemCount() > 0);
        AppHost.settle();
        list.scrollToPosition(0);
        AppHost.settle();
        String header = WatchKit.texts(list.findViewHolderForAdapterPosition(0).itemView);
        // The receiver's header total reads 1469.5000; its integer and fractional parts sit in
        // separate views.
        assertTrue(header, header.contains("[1469.5000][1445][.0000][][24][.50]"));
        // The receiver sees +9.5 as gift income, and the sender's -10 row is absent from his flow.
        assertTrue(PointsHost.releaseFlow(), PointsHost.releaseFlow().matches(".*\\[筛选] \\[\\+9\\.5] \\[[-0-9: ]+] \\[受赠收入].*") && !PointsHost.releaseFlow().contains("[-10]"));
    }

    @Test
    public void aWrongSmsCodeFailsWithTheServersReason() throws Exception {
        open("13900000000");
        PointsHost.type(field(R.id.svc_et), "2");
        // 1234567 is entered as the code without requesting one. The server's rejection reason
        // appears in the failure dialog after confirming.
        field(R.id.code_et).setText("1234567");
        screen.findViewById(R.id.confirm_donation).performClick();
        PointsHost.confirm();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("[转赠失败]") && PointsHost.dialogText().contains("验证码错误"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void theAmountStaysWithinBalanceMinimumAndFourDecimals() throws Exception {
        open("13900000000");
        PointsHost.type(field(R.id.svc_et), "40");
        screen.findViewById(R.id.get_code_tv).performClick();
        // 40 exceeds the usable balance of 30.00, so the code request is refused with a toast.
        assertEquals("抱歉，您的SVI不足40.0000SVI，请重新输入", PointsHost.toast());

        // The field is cleared before each typing step, so the new value is not appended to the
        // old one.
        field(R.id.svc_et).setText("");
        PointsHost.type(field(R.id.svc_et), "0.5");
        screen.findViewById(R.id.confirm_donation).performClick();
        // Amounts below 1 SVI are refused when confirming.
        assertEquals("输入数量不能少于1个SVI", PointsHost.toast());

        field(R.id.svc_et).setText("");
        PointsHost.type(field(R.id.svc_et), "1.23456");
        // Input is cut to four decimals: 1.23456 becomes 1.2345.
        assertEquals("1.2345", text(R.id.svc_et));

        screen.findViewById(R.id.all_donation_tv).performClick();
        assertEquals("30.0000", text(R.id.svc_et));
        // Filling in the whole balance opens no dialog.
        assertTrue(PointsHost.dialog() == null);
    }
}
