/*
 * Checks giving points to another member, from choosing the points type to the balances on both
 * sides afterwards. fillIn opens the screen, picks a type row and enters a mobile; after settling,
 * the recipient lookup has answered. The tests then type an amount, request and enter an SMS code
 * and confirm through two dialogs: a summary and then the result. Other cases cover the limits on
 * the amount, a wrong code, an unknown mobile, and the prompt shown before a type is chosen.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Giving points to another member: type, recipient looked up by mobile, amount and fee, SMS code. */
@RunWith(RobolectricTestRunner.class)
public class IntegralDonationActivityTest {

    /**
     * The screen under test, set by fillIn or directly by a test; field and summary read from it.
     */
    private Activity screen;

    /** Opens the screen, picks the type in the given row and enters the recipient's mobile. */
    private void fillIn(int typeRow, String mobile) throws Exception {
        AppHost.loggedIn();
        screen = AppHost.launch(IntegralDonationActivity.class);
        AppHost.settle();
        ListView types = (ListView) screen.findViewById(R.id.list_lv);
        // A freshly inflated row view is passed, with position and id both equal to typeRow, as a
        // tap on the list would pass them.
        types.performItemClick(types.getAdapter().getView(typeRow, null, types), typeRow, typeRow);
        ((EditText) screen.findViewById(R.id.mobile_et)).setText(mobile);
        // Settling after the mobile lets the recipient lookup reply arrive, which shows or hides
        // the name.
        AppHost.settle();
    }

    /** The fee summary under the amount (the type rows above hold views of the same id). */
    private TextView summary() {
        // The type rows also hold views with this id, and findViewById would return the first one
        // in tree order. So only the direct children of the mobile field's parent are searched,
        // and null means none matched.
        ViewGroup form = (ViewGroup) screen.findViewById(R.id.mobile_et).getParent();
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i).getId() == R.id.integral_tv) {
                return (TextView) form.getChildAt(i);
            }
        }
        return null;
    }

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    @Test
    public void givesPointsToTheMemberTheMobileNames() throws Exception {
        fillIn(0, "13911112222");
        TextView name = (TextView) screen.findViewById(R.id.name_tv);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("王五", name.getText().toString());
        PointsHost.type(field(R.id.integral_et), "250");
        // The fee is a tenth of the amount: 250 gives a fee of 25 and 225 arriving.
        assertEquals("转赠250积分，手续费25积分，实际到账225积分", summary().getText().toString());
        assertEquals("获取验证码", ((TextView) screen.findViewById(R.id.get_code_tv)).getText().toString());

        screen.findViewById(R.id.get_code_tv).performClick();
        AppHost.settle();
        assertEquals("验证码已发送，请注意查收", PointsHost.toast());
        // The code is the one sent to the sender's own mobile, the account logged in by default,
        // not to the recipient's.
        field(R.id.code_et).setText(apiserver.StandIn.smsCode("13800000000"));
        screen.findViewById(R.id.confirm_donation).performClick();
        // The first confirmation shows the summary dialog; confirming it sends the donation, and
        // the result dialog follows.
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("您将向13911112222（王五）转赠250消费积分，扣除手续费25，实际到账225消费积分"));
        PointsHost.confirm();

        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("[转赠成功]"));
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("成功转赠250消费积分到13911112222（王五）账户"));
        PointsHost.confirm();
        // After a success the form is cleared and the recipient name hidden, ready for the next
        // donation.
        assertEquals("", field(R.id.mobile_et).getText().toString());
        assertEquals("", field(R.id.integral_et).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.name_tv).getVisibility());

        // the honour points go the same way, 40 of them
        ListView types = (ListView) screen.findViewById(R.id.list_lv);
        // Row 1 is the honour points type.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        field(R.id.mobile_et).setText("13911112222");
        AppHost.settle();
        PointsHost.type(field(R.id.integral_et), "40");
        field(R.id.code_et).setText(apiserver.StandIn.smsCode("13800000000"));
        screen.findViewById(R.id.confirm_donation).performClick();
        PointsHost.confirm();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("[转赠成功]"));
        PointsHost.confirm();

        String points = AppHost.shown(IntegralActivity.class);
        // The sender pays the gross amounts: 3600 less 250 leaves 3350, and 1200 less 40 leaves
        // 1160 honour points.
        assertTrue(points, points.contains("[3350]") && points.contains("[荣誉积分 1160]"));
        String bills = AppHost.shown(IntegralBillsActivity.class);
        assertTrue(bills, bills.contains("[转赠消费积分] [支出]") && bills.contains("[-250]"));

        // the receiver logs in and sees what arrived, less the fee, on his own screens
        AppHost.loggedIn("13911112222", "654321");
        points = AppHost.shown(IntegralActivity.class);
        // 1025 is the 800 this receiver shows in the points overview test plus the 225 that
        // arrived after the fee.
        assertTrue(points, points.contains("[1025]") && points.contains("[荣誉积分 136]"));
        bills = AppHost.shown(IntegralBillsActivity.class);
        // The receiver's bills list the net income only, never the sender's gross outgoing line.
        assertTrue(bills, bills.contains("[受赠消费积分] [收入]") && bills.contains("[+225]") && !bills.contains("[-250]"));
    }

    @Test
    public void aWrongSmsCodeFailsAndKeepsTheForm() throws Exception {
        fillIn(1, "13900000000");
        PointsHost.type(field(R.id.integral_et), "50");
        // A seven-digit code that the server refuses.
        field(R.id.code_et).setText("1234567");
        screen.findViewById(R.id.confirm_donation).performClick();
        PointsHost.confirm();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("[转赠失败]") && PointsHost.dialogText().contains("验证码错误"));
        PointsHost.confirm();
        // A failed donation keeps the mobile and the amount, so the user can try again.
        assertEquals("13900000000", field(R.id.mobile_et).getText().toString());
        assertEquals("50", field(R.id.integral_et).getText().toString());
    }

    @Test
    public void aMobileOfNoMemberIsRefusedWithTheServersReason() throws Exception {
        fillIn(0, "13700000000");
        // The lookup alone brings the server's refusal, before any amount is typed.
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("记录不存在"));
        PointsHost.confirm();
        PointsHost.type(field(R.id.integral_et), "200");
        field(R.id.code_et).setText("123456");
        screen.findViewById(R.id.confirm_donation).performClick();
        // Confirming with an unknown recipient shows the reason as a toast and opens no summary
        // dialog.
        assertEquals("记录不存在", PointsHost.toast());
        assertTrue(PointsHost.dialog() == null);
    }

    @Test
    public void theAmountStaysWithinTheTypesLimits() throws Exception {
        fillIn(1, "13900000000");
        PointsHost.type(field(R.id.integral_et), "5000");
        assertEquals("转赠积分不能大于可转赠积分", PointsHost.toast());
        // 5000 is more than the 1200 honour points that can be given, so the field is clamped to
        // that maximum.
        assertEquals("1200", field(R.id.integral_et).getText().toString());

        // whole points only: the keyboard's point is not taken
        field(R.id.integral_et).setText("");
        // press sends the characters as key presses, and the decimal point key is dropped, so 12.5
        // becomes 125.
        PointsHost.press(field(R.id.integral_et), "12.5");
        assertEquals("125", field(R.id.integral_et).getText().toString());
        field(R.id.integral_et).setText("");
        PointsHost.type(field(R.id.integral_et), "9");
        screen.findViewById(R.id.get_code_tv).performClick();
        // The minimum of 10 is checked when the code is requested, so 9 is refused there.
        assertEquals("输入数量不能少于10个积分", PointsHost.toast());

        screen.findViewById(R.id.all_donation_tv).performClick();
        // The give-all button fills in the whole amount that can be given, 1200 here.
        assertEquals("1200", field(R.id.integral_et).getText().toString());

        // an amount within the consumer points is held to the honour points' limit when the type changes
        ListView types = (ListView) screen.findViewById(R.id.list_lv);
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        field(R.id.integral_et).setText("");
        PointsHost.type(field(R.id.integral_et), "2000");
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        // Switching from consumer to honour points checks the 2000 again, this time against the
        // honour limit, and clamps it to 1200.
        assertEquals("转赠积分不能大于可转赠积分", PointsHost.toast());
        assertEquals("1200", field(R.id.integral_et).getText().toString());
    }

    @Test
    public void nothingIsSentBeforeATypeIsChosen() throws Exception {
        AppHost.loggedIn();
        screen = AppHost.launch(IntegralDonationActivity.class);
        AppHost.settle();
        field(R.id.mobile_et).setText("13900000000");
        AppHost.settle();
        // Just focusing the amount field without a type already brings the prompt.
        field(R.id.integral_et).requestFocus();
        assertEquals("请选择积分类型", PointsHost.toast());
        screen.findViewById(R.id.all_donation_tv).performClick();
        assertEquals("请选择积分类型", PointsHost.toast());
        // The give-all button does nothing either while no type is chosen.
        assertEquals("", field(R.id.integral_et).getText().toString());
    }
}
