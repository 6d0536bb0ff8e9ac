/*
 * Drives the SVI gift screen that pays out as CFS, with a choice between the usable and the
 * released balance. The main test gives 100 usable SVI to 13900000000 through the same
 * code-and-two-dialog path as the plain gift screen. It then checks the sender's remaining usable
 * balance and the receiver's income flow. The other tests check the limit of the released balance
 * and the refusal of a mobile with no member.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Giving SVI from the usable or the released balance, arriving as CFS after fee and rate. */
@RunWith(RobolectricTestRunner.class)
public class SVCAssetsDonationBJFActivityTest {

    private Activity screen;

    /**
     * Logs in, opens the screen and sets the mobile. The recipient lookup then settles before any
     * amount is typed.
     */
    private void open(String mobile) throws Exception {
        AppHost.loggedIn();
        screen = AppHost.launch(SVCAssetsDonationBJFActivity.class);
        AppHost.settle();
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
    public void givesUsableSviThatArrivesAsCfsAfterFeeAndRate() throws Exception {
        open("13900000000");
        assertEquals("(可转赠120.5000个)", text(R.id.tv_usable));
        assertEquals("(可转赠30.00个)", text(R.id.tv_release));
        assertEquals("李四", text(R.id.name_tv));
        PointsHost.type(field(R.id.svc_et), "100");
        // Worked: 100 SVI with a 1.0000 fee shows 49.5000 CFS arriving, which is half of the
        // 99.0000 left after the fee.
        assertEquals("转赠100.0000SVI，手续费1.0000，实际到账49.5000CFS", text(R.id.svc_tv));
        screen.findViewById(R.id.get_code_tv).performClick();
        AppHost.settle();
        assertEquals("验证码已发送，请注意查收", PointsHost.toast());
        // The code is the one apiserver.StandIn.smsCode gives for 13800000000, not for the
        // recipient's number.
        field(R.id.code_et).setText(apiserver.StandIn.smsCode("13800000000"));
        screen.findViewById(R.id.confirm_donation).performClick();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("您将向13900000000（李四）转赠100.0000SVI，扣除手续费1.0000SVI，实际到账49.5000CFS"));
        PointsHost.confirm();

        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("成功转赠100.0000SVI到13900000000（李四）账户"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PointsHost.confirm();
        assertEquals("", text(R.id.mobile_et) + text(R.id.svc_et) + text(R.id.code_et));

        screen = AppHost.launch(SVCAssetsDonationBJFActivity.class);
        AppHost.settle();
        // The usable balance falls from 120.5000 to 20.5000, the full 100 that was given.
        assertEquals("(可转赠20.5000个)", text(R.id.tv_usable));
        assertEquals("20.5000", PointsHost.usableSvc());
        AppHost.loggedIn("13900000000", "123456");
        // Logged in as the receiver, his usable flow shows +49.5 as gift income.
        String received = PointsHost.usableSviFlow("受赠收入");
        assertTrue(received, received.matches(".*\\[\\+49\\.5] \\[[-0-9: ]+] \\[受赠收入].*"));
    }

    @Test
    public void theReleasedBalanceLimitsWhatMayBeGiven() throws Exception {
        open("13900000000");
        PointsHost.type(field(R.id.svc_et), "40");
        // Switching to the released balance clears the amount already typed.
        screen.findViewById(R.id.ly_release).performClick();
        assertEquals("", text(R.id.svc_et));
        PointsHost.type(field(R.id.svc_et), "40");
        screen.findViewById(R.id.get_code_tv).performClick();
        // 40 exceeds the released balance of 30, so the code request is refused.
        assertEquals("抱歉，您的SVI不足40.0000SVI，请重新输入", PointsHost.toast());
        screen.findViewById(R.id.all_donation_tv).performClick();
        assertEquals("30.0000", text(R.id.svc_et));

        // Switching back to the usable balance makes the all button fill 120.5000.
        screen.findViewById(R.id.ly_usable).performClick();
        screen.findViewById(R.id.all_donation_tv).performClick();
        assertEquals("120.5000", text(R.id.svc_et));
    }

    @Test
    public void aMobileOfNoMemberIsRefusedWithTheServersReason() throws Exception {
        open("13700000000");
        // Looking up 13700000000 fails with the server's message in a dialog. After it is
        // dismissed, requesting a code toasts the same message.
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("记录不存在"));
        PointsHost.confirm();
        PointsHost.type(field(R.id.svc_et), "10");
        screen.findViewById(R.id.get_code_tv).performClick();
        assertEquals("记录不存在", PointsHost.toast());
    }
}
