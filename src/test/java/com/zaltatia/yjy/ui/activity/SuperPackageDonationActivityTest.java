/*
 * Tests giving value packages to another member named by a mobile number. open logs in, launches
 * the screen and types a mobile, which the screen resolves to a member name. pick drives
 * GiftCenterActivity as a picker and returns its result, and text reads any TextView on the
 * current screen. The main test gives two packages using an SMS code, then checks both sides: the
 * sender's gift center and package list, and, after logging in as the recipient, his received
 * packs, which he activates one at a time. Two more tests cover a missing selection with a wrong
 * code, and a mobile that matches no member.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Giving value packages, picked in the package list, to the member a mobile names. */
@RunWith(RobolectricTestRunner.class)
public class SuperPackageDonationActivityTest {

    /**
     * The screen under test, set by open; text and pick both read it, so open runs first in every
     * test.
     */
    private Activity screen;

    private void open(String mobile) throws Exception {
        AppHost.loggedIn();
        screen = AppHost.launch(SuperPackageDonationActivity.class);
        AppHost.settle();
        ((EditText) screen.findViewById(R.id.mobile_et)).setText(mobile);
        // Settles again after typing, so the member lookup for the mobile has finished before the
        // name or dialog checks.
        AppHost.settle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the picker the select button starts, taps the rows, finishes and hands its result back. */
    private void pick(int... rows) throws Exception {
        screen.findViewById(R.id.select_tv).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The screen asks the picker for at most two packages through max_num; a missing extra
        // reads as 0 and fails here.
        assertEquals(2, request.intent.getIntExtra("max_num", 0));
        Activity picker = AppHost.launch(GiftCenterActivity.class, request.intent);
        AppHost.settle();
        for (int row : rows) {
            GiftCenterActivityTest.tap(picker, row);
        }
        picker.findViewById(R.id.right_tv).performClick();
        // Hands the picker's result code and intent back to the donation screen, because each
        // activity is launched on its own and results are not passed between them.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void givesThePickedPackagesToTheMemberTheMobileNames() throws Exception {
        open("13911112222");
        assertEquals("王五", text(R.id.name_tv));
        pick(0, 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.selected_desc).getVisibility());
        assertEquals("2", text(R.id.super_package_num));
        assertEquals("获取验证码", text(R.id.get_code_tv));
        screen.findViewById(R.id.get_code_tv).performClick();
        AppHost.settle();
        assertEquals("验证码已发送，请注意查收", PointsHost.toast());
        ((EditText) screen.findViewById(R.id.code_et)).setText(apiserver.StandIn.smsCode("13800000000"));
        screen.findViewById(R.id.confirm_donation).performClick();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("您将向13911112222（王五）转赠2个超值包，确定转赠吗？"));
        PointsHost.confirm();

        // After the first confirm, the same dialog accessor shows the outcome: success, with the
        // count of two and the recipient.
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("[转赠成功]") && PointsHost.dialogText().contains("成功转赠2个超值包到13911112222（王五）账户"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PointsHost.confirm();
        // Confirming the success dialog resets the form: the mobile field is emptied and the
        // selection summary hidden.
        assertEquals("", text(R.id.mobile_et));
        assertEquals(View.GONE, screen.findViewById(R.id.selected_desc).getVisibility());
        // The sender's given count reads 3 here. The refused gift in
        // packagesAreNeededBeforeACodeAndAWrongCodeFails leaves it at 1, so the two packages given
        // raise it from 1 to 3.
        assertEquals("3", given());
        String given = AppHost.screen(giftCenter(1));
        // The type 1 list shows that the 399 one-year pack went out and the 199 one did not.
        assertTrue(given, given.contains("[一年超值包]") && given.contains("[价值 399 元]") && !given.contains("[价值 199 元]"));
        // My package lists and counts only the pack he kept, and activates it
        MyPackageOneActivity mine = AppHost.launch(MyPackageOneActivity.class);
        View list = mine.findViewById(R.id.list_rlv);
        AppHost.await(() -> MerchantScreens.find(list, "立即激活") != null);
        assertTrue(MerchantScreens.texts(list), MerchantScreens.texts(list).contains("[价值 199 元]") && MerchantScreens.texts(list).contains("[1个超值包]"));
        MerchantScreens.find(list, "立即激活").performClick();
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        AppHost.await(() -> MerchantScreens.find(list, "已激活") != null);
        assertTrue(MerchantScreens.texts(list), MerchantScreens.texts(list).contains("[价值 199 元]"));

        // Logs in as the recipient, with his mobile and password, to see what arrived.
        AppHost.loggedIn("13911112222", "654321");
        String received = AppHost.screen(giftCenter(0));
        assertTrue(received, received.contains("[一年超值包]") && received.contains("[价值 399 元]") && !received.contains("[价值 199 元]")
                && !received.contains("[价值 99 元]"));
        // My package offers him one pack to activate and, once it is active, the other
        View packs = AppHost.launch(MyPackageOneActivity.class).findViewById(R.id.list_rlv);
        // Each label is awaited before its row is checked, because the second pack appears only
        // after the first is activated.
        for (String pack : new String[]{"[价值 399 元]", "[一年超值包]"}) {
            AppHost.await(() -> MerchantScreens.texts(packs).contains(pack));
            assertTrue(MerchantScreens.texts(packs), MerchantScreens.texts(packs).contains(pack) && MerchantScreens.texts(packs).contains("[立即激活]"));
            MerchantScreens.find(packs, "立即激活").performClick();
            MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        }
        // The await result is asserted, so a timeout fails the test instead of passing silently.
        assertTrue(AppHost.await(() -> MerchantScreens.find(packs, "已激活") != null));
    }

    /** The logged-in member's gift center: all his value packages (type 0) or those he gave (type 1). */
    private static Activity giftCenter(int type) throws Exception {
        // Each call launches a new GiftCenterActivity and settles it, so the screen reflects the
        // server state at that moment.
        Activity packs = AppHost.launch(GiftCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), GiftCenterActivity.class).putExtra("type", type));
        AppHost.settle();
        return packs;
    }

    /** How many value packages the logged-in member has given, as his gift center counts them. */
    private static String given() throws Exception {
        // Reads the given counter from the type 0 screen, not from the type 1 list.
        return ((TextView) giftCenter(0).findViewById(R.id.examplesed_num_tv)).getText().toString();
    }

    @Test
    public void packagesAreNeededBeforeACodeAndAWrongCodeFails() throws Exception {
        open("13900000000");
        screen.findViewById(R.id.get_code_tv).performClick();
        // Asking for a code with nothing picked only shows a toast asking for packages to be
        // chosen.
        assertEquals("请选择要转赠的超值包", PointsHost.toast());
        pick(1);
        ((EditText) screen.findViewById(R.id.code_et)).setText("1234567");
        screen.findViewById(R.id.confirm_donation).performClick();
        // The first confirm accepts the gift prompt; the dialog that follows reports the failure
        // and the wrong-code message.
        PointsHost.confirm();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("[转赠失败]") && PointsHost.dialogText().contains("验证码错误"));
        PointsHost.confirm();
        // The single picked package stays selected after the failure, and the given count stays at
        // 1.
        assertEquals("1", text(R.id.super_package_num));
        assertEquals("1", given());
    }

    @Test
    public void aMobileOfNoMemberCannotPickPackages() throws Exception {
        open("13700000000");
        // The lookup for a mobile with no member opens a dialog saying the record does not exist.
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("记录不存在"));
        PointsHost.confirm();
        screen.findViewById(R.id.select_tv).performClick();
        assertEquals("记录不存在", PointsHost.toast());
        // No picker starts, so package selection stays blocked until the mobile resolves to a
        // member.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
