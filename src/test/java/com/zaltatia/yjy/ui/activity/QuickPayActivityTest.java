/*
 * Drives the quick-pay screen under Robolectric. It covers entering an amount, tapping next,
 * picking a pay type in a dialog, and checking the screen it starts and the extras it hands on.
 * Every test begins logged in, with a fresh QuickPayActivity from the @Before method. The collect
 * helper is the shared path of amount, next tap and pay-type row. The card-based pay types read a
 * second dialog listing saved cards, so each card test saves a card through OrderKit.addCard
 * before collecting and then taps that card by its label.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Collecting a payment: the amount, delivery, the pay type, and the card paths left unpaid. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayActivityTest {
    /**
     * Reassigned by the delivery test after an address is added, so its later steps act on the
     * reopened screen.
     */
    private QuickPayActivity quick;

    @Before
    public void open() throws Exception {
        AppHost.loggedIn();
        // A null intent opens the screen with no extras.
        quick = OrderKit.open(QuickPayActivity.class, null);
    }

    /** Enters the amount, taps next and picks the pay type in the dialog. */
    private void collect(String amount, String payType) throws Exception {
        ((EditText) quick.findViewById(R.id.money_et)).setText(amount);
        quick.findViewById(R.id.next_tv).performClick();
        // The pay-type list sits in the dialog the next tap opens, so it must be read after that
        // tap; read earlier, the latest dialog would be an older one or none.
        Dialog types = ShadowDialog.getLatestDialog();
        OrderKit.tapRecyclerRow((RecyclerView) types.findViewById(R.id.quick_type_lv), payType);
        // Lets the work started by the row tap finish, so callers can read the started intent
        // right after collect returns.
        AppHost.settle();
    }

    @Test
    public void amountIsCollectedThroughTheChosenPayType() throws Exception {
        collect("88.8", "余额支付");
        Intent pay = OrderKit.started();
        assertEquals(ConfirmQuickActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("from_quick", pay.getStringExtra("from_to_quickpay"));
        assertEquals("88.8", pay.getStringExtra("money"));
        assertEquals("1", pay.getStringExtra("id"));
        // With no address picked the type extra is 0; the delivery test expects 1 once an address
        // has been chosen.
        assertEquals("0", pay.getStringExtra("type"));
    }

    @Test
    public void noAmountNoPayTypes() throws Exception {
        quick.findViewById(R.id.next_tv).performClick();
        // With an empty amount the next tap only toasts a request for the amount; no pay-type
        // dialog and no new screen follow.
        assertEquals("请输入金额", OrderKit.toast());
        assertNull(OrderKit.started());
    }

    @Test
    public void deliveryGoesToThePickedAddress() throws Exception {
        MyAddressActivityTest.add(0, "冯十二");
        // Reopened so the new screen sees the address added on the line above.
        quick = OrderKit.open(QuickPayActivity.class, null);
        quick.findViewById(R.id.two_ll).performClick();
        quick.findViewById(R.id.ll_shop_address).performClick();
        Intent pick = OrderKit.started();
        // The address picker is started with from = 14, and the same intent launches the address
        // screen below.
        assertEquals(14, pick.getIntExtra("from", 0));
        MyAddressActivity addresses = AppHost.launch(MyAddressActivity.class, pick);
        ListView list = (ListView) addresses.findViewById(R.id.address_lv);
        // Address rows load asynchronously, so the row is located only after the added name
        // appears.
        com.zaltatia.yjy.ui.AppHost.await(() -> MyAddressActivityTest.rowOf(list, "冯十二") >= 0);
        OrderKit.tapRow(list, MyAddressActivityTest.rowOf(list, "冯十二"));
        // Robolectric does not carry results between activities by itself. The address screen's
        // result code and intent are therefore handed back to the quick-pay screen, together with
        // the request intent.
        shadowOf(quick).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("冯十二", ((TextView) quick.findViewById(R.id.tv_address_name)).getText().toString());

        // With an address in place, the pay intent carries type 1 and the picked name and street.
        collect("20", "余额支付");
        Intent pay = OrderKit.started();
        assertEquals("1", pay.getStringExtra("type"));
        assertEquals("冯十二", pay.getStringExtra("name"));
        assertEquals("湖滨路 8 号", pay.getStringExtra("address"));
    }

    @Test
    public void unionPayLeftWithoutPayingIsReported() throws Exception {
        OrderKit.addCard("6225880100008888", "招商银行 尾号8888");
        collect("66", "银联支付");
        Dialog cards = ShadowDialog.getLatestDialog();
        OrderKit.tapShowing((ListView) cards.findViewById(R.id.list_lv), "招商银行 尾号8888");
        // The cancellation alert appears only after asynchronous work. await polls for it, and
        // settle drains the remaining tasks before its message is read.
        AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AppHost.settle();
        assertEquals("用户取消了支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A cancelled card payment starts no further screen.
        assertNull(OrderKit.started());
    }

    @Test
    public void quickPassLeftWithoutPayingIsReported() throws Exception {
        OrderKit.addCard("6225880100006666", "招商银行 尾号6666");
        collect("12", "云闪付");
        Dialog cards = ShadowDialog.getLatestDialog();
        OrderKit.tapShowing((ListView) cards.findViewById(R.id.list_lv), "招商银行 尾号6666");
        AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("用户取消了支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void bankCardPayOpensTheUnionPayCashier() throws Exception {
        OrderKit.addCard("6225880100007777", "招商银行 尾号7777");
        collect("30", "银行卡支付");
        Dialog cards = ShadowDialog.getLatestDialog();
        OrderKit.tapShowing((ListView) cards.findViewById(R.id.list_lv), "招商银行 尾号7777");
        AppHost.settle();
        Intent cashier = OrderKit.started();
        assertEquals(WebTitleActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("中国银联", cashier.getStringExtra("title"));
        // The cashier page is fetched from its url extra and decoded as UTF-8, so its text can be
        // checked for the amount of 30 and the unpaid state.
        String page = new String(new java.net.URL(cashier.getStringExtra("url")).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("金额 ¥30") && page.contains("未支付"));
    }
}
