/*
 * Walks the second step of opening a merchant. reach completes the phone and SMS-code step on
 * MyOpenMerchantActivity and takes the ConfirmOpenMerchantActivity that step starts. chooseLevel
 * picks a level by index in the ScrollerNumberPicker dialog: index 0 is a free level and index 1 a
 * paid one, which switches the visible block between free and pay_ll. Each flow confirms through a
 * dialog and waits for finish_ll, then checks the new merchant in MyMerchantsActivity and, for the
 * paid level, the points balance and bill. A relaunch with "isReg" "0" must require a login
 * password.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.widget.ScrollerNumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Opening a merchant, second step: the level, its price and the new merchant's password. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOpenMerchantActivityTest {

    /** Goes through the first step with phone, as MyOpenMerchantActivity hands over to this one. */
    static ConfirmOpenMerchantActivity reach(String phone) throws Exception {
        // reach logs in itself, so each test calls it first.
        AppHost.loggedIn();
        MyOpenMerchantActivity first = AppHost.launch(MyOpenMerchantActivity.class);
        ((EditText) first.findViewById(R.id.phone_num)).setText(phone);
        first.findViewById(R.id.get_code).performClick();
        // The send toast must appear before StandIn.smsCode is read for the same phone.
        MerchantScreens.toasted(first.getString(R.string.message_send_hint));
        ((EditText) first.findViewById(R.id.code_num)).setText(apiserver.StandIn.smsCode(phone));
        first.findViewById(R.id.next_tv).performClick();
        // The first screen finishes only once the code is accepted, and only then does next return
        // the confirm screen.
        AppHost.await(first::isFinishing);
        ConfirmOpenMerchantActivity confirm = (ConfirmOpenMerchantActivity) AppHost.next();
        AppHost.settle();
        return confirm;
    }

    static void chooseLevel(ConfirmOpenMerchantActivity confirm, int index) {
        confirm.findViewById(R.id.select_level).performClick();
        // The picker index is set inside the dialog that select_level opens, and it must be set
        // before confirm_tv is tapped.
        Dialog levels = MerchantScreens.dialog();
        ((ScrollerNumberPicker) levels.findViewById(R.id.scrollerNumberPicker)).setDefault(index);
        levels.findViewById(R.id.confirm_tv).performClick();
    }

    private static String text(ConfirmOpenMerchantActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aFreeLevelOpensTheMerchantAtOnce() throws Exception {
        ConfirmOpenMerchantActivity confirm = reach("13712345672");
        // Index 0 is the free level, so the free block shows and the pay block is gone.
        chooseLevel(confirm, 0);
        assertEquals("会员", text(confirm, R.id.select_level_tv));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.free).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.pay_ll).getVisibility());

        confirm.findViewById(R.id.next_tv).performClick();
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        // await's result is asserted, so a finish_ll that never appears fails the test instead of
        // passing silently.
        assertTrue(AppHost.await(() -> confirm.findViewById(R.id.finish_ll).getVisibility() == View.VISIBLE));
        assertEquals("13712345672", text(confirm, R.id.phone_num_tv));
        assertEquals("会员", text(confirm, R.id.open_level_tv));
        // he joins the team with a name and his grade, counted there
        MyMerchantsActivity team = AppHost.launch(MyMerchantsActivity.class);
        String row = MerchantScreens.texts(MerchantScreens.rowView((ListView) team.findViewById(R.id.list_lv), "13712345672"));
        // The joined row texts hold the phone, the level and the phone again.
        assertTrue(row, row.contains("[13712345672][会员][13712345672]"));
        assertEquals("2", AccountHost.text(team, R.id.ordinary_num));
        assertEquals("1", AccountHost.text(team, R.id.member_num));
    }

    @Test
    public void aPaidLevelShowsItsPointsAndMoney() throws Exception {
        ConfirmOpenMerchantActivity confirm = reach("13712345673");
        // Confirming before any level is chosen is refused with the choose-grade toast.
        confirm.findViewById(R.id.next_tv).performClick();
        assertEquals(confirm.getString(R.string.please_choose_dredge_grade), ShadowToast.getTextOfLatestToast());

        chooseLevel(confirm, 1);
        assertEquals("店主", text(confirm, R.id.select_level_tv));
        // Level 1 shows 1000 points and 399 money, each followed by its suffix string resource.
        assertEquals("1000" + confirm.getString(R.string.alliance_integral), text(confirm, R.id.integral_tv));
        assertEquals("399" + confirm.getString(R.string.Alliance_yuan), text(confirm, R.id.money_tv));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.pay_ll).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.free).getVisibility());
        RecyclerView payTypes = (RecyclerView) confirm.findViewById(R.id.pay_type_lv);
        MerchantScreens.recyclerRow(payTypes, "银行卡支付").performClick();
        // With card payment, confirming opens a dialog naming the 399 amount. Cancelling keeps the
        // screen open so points payment can be picked instead.
        confirm.findViewById(R.id.next_tv).performClick();
        assertTrue(MerchantScreens.texts(MerchantScreens.dialog().getWindow().getDecorView()).contains("您将支付399"));
        MerchantScreens.dialog().findViewById(R.id.cancle_tv).performClick();
        MerchantScreens.recyclerRow(payTypes, "积分支付").performClick();

        confirm.findViewById(R.id.next_tv).performClick();
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(AppHost.await(() -> confirm.findViewById(R.id.finish_ll).getVisibility() == View.VISIBLE));
        String points = AppHost.shown(IntegralActivity.class);
        // After paying with points, the balance shows 2600 and the bills list an expense of -1000
        // for opening the merchant.
        assertTrue(points, points.contains("[2600]"));
        String bills = AppHost.shown(IntegralBillsActivity.class);
        assertTrue(bills, bills.contains("[开通商户] [支出]") && bills.contains("[-1000]"));
        MyMerchantsActivity team = AppHost.launch(MyMerchantsActivity.class);
        String row = MerchantScreens.texts(MerchantScreens.rowView((ListView) team.findViewById(R.id.list_lv), "13712345673"));
        assertTrue(row, row.contains("[店主]"));
    }

    @Test
    public void aNewlyRegisteredMerchantNeedsALoginPassword() throws Exception {
        ConfirmOpenMerchantActivity confirm = reach("13712345674");
        // Copying the confirm screen's intent keeps the first step's extras and adds only isReg
        // "0"; setClass points the copy at the same activity.
        Intent intent = new Intent(confirm.getIntent()).putExtra("isReg", "0");
        ConfirmOpenMerchantActivity newUser = AppHost.launch(ConfirmOpenMerchantActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), ConfirmOpenMerchantActivity.class));
        assertEquals(View.VISIBLE, newUser.findViewById(R.id.password_ll).getVisibility());
        chooseLevel(newUser, 0);
        newUser.findViewById(R.id.next_tv).performClick();
        // With no password typed, confirming is refused with the login-password toast.
        assertEquals(newUser.getString(R.string.please_write_login_password), ShadowToast.getTextOfLatestToast());

        ((EditText) newUser.findViewById(R.id.password_et)).setText("654321");
        // Once the password is set, the same confirm goes through to the finished state.
        newUser.findViewById(R.id.next_tv).performClick();
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(AppHost.await(() -> newUser.findViewById(R.id.finish_ll).getVisibility() == View.VISIBLE));
    }
}
