/*
 * Checks the order lists by status and the button on each row. The `@Before` step logs the default
 * account in. Orders are created through `OrderKit` requests, then `openTab` opens
 * `OrderManagerActivity` on a tab and waits until the list shows the order. The tests pair tab
 * type "0" with status "0" for unpaid orders, and "2"/"1" after paying with points. They use
 * "1"/"7" after a card payment and "3"/"3" after receipt is confirmed.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The orders by status (OrderManagerActivity with its OrderListFragments) and the actions on their rows. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerActivityTest {

    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    @Test
    public void ordersAreListedUnderTheirStatus() throws Exception {
        // One unit of `gp1` yields the 128.00 the row shows below.
        String unpaid = OrderKit.placeOrder("gp1", 1);
        String toReceive = OrderKit.placeOrder("gp3", 2);
        // Paying with points moves the order out of the unpaid list, as checked at 751.
        OrderKit.payWithPoints(toReceive);
        ListView toPay = OrderKit.openTab("0", "0", unpaid);
        View row = OrderKit.rowOf(toPay, unpaid);
        assertEquals("去支付", ((TextView) row.findViewById(R.id.button_two_tv)).getText().toString());
        assertEquals("128.00", ((TextView) row.findViewById(R.id.money_tv)).getText().toString());
        assertEquals(null, OrderKit.rowOf(toPay, toReceive));
        ListView received = OrderKit.openTab("2", "1", toReceive);
        assertEquals("确认收货", ((TextView) OrderKit.rowOf(received, toReceive).findViewById(R.id.button_two_tv)).getText().toString());
        assertEquals(null, OrderKit.rowOf(received, unpaid));
        // The other account sees its own order and none of the first account's.
        AppHost.loggedIn("13911112222", "654321");
        ListView his = OrderKit.openTab("0", "0", "202401220006");
        assertEquals("268.00", ((TextView) OrderKit.rowOf(his, "202401220006").findViewById(R.id.money_tv)).getText().toString());
        assertEquals(null, OrderKit.rowOf(his, unpaid));
    }

    @Test
    public void aRegisteredAccountsOrderIsListedAndItsDetailOpens() throws Exception {
        // Registers and logs in a new member, replacing the `@Before` login for this test.
        AccountHost.newMemberLoggedIn();
        String sn = OrderKit.placeOrder("gp1", 1);
        OrderKit.rowOf(OrderKit.openTab("0", "0", sn), sn).findViewById(R.id.button_two_tv).performClick();
        // Launches the intent the row's button started, so the detail gets the row's own extras.
        OrderMangeConfirmActivity detail = AppHost.launch(OrderMangeConfirmActivity.class, OrderKit.started());
        TextView state = (TextView) detail.findViewById(R.id.order_status_tv);
        assertTrue(AppHost.await(() -> "待付款".equals(state.getText().toString())));
        assertTrue(AppHost.screen(detail).contains("[" + sn + "]"));
    }

    @Test
    public void receiptIsConfirmedFromTheList() throws Exception {
        String sn = OrderKit.placeOrder("gp4", 1);
        OrderKit.payWithPoints(sn);
        ListView list = OrderKit.openTab("2", "1", sn);
        OrderKit.rowOf(list, sn).findViewById(R.id.button_two_tv).performClick();
        // Taps the confirm button of the dialog shown last, then settles.
        OrderKit.confirm();
        assertEquals("操作成功", OrderKit.toast());
        // `await`'s result is ignored, so the next line asserts the removal itself.
        AppHost.await(() -> OrderKit.rowOf(list, sn) == null);
        assertEquals(null, OrderKit.rowOf(list, sn));
        assertTrue(OrderKit.rowOf(OrderKit.openTab("3", "3", sn), sn) != null);
    }

    @Test
    public void deliveryIsRemindedFromTheList() throws Exception {
        String sn = OrderKit.placeOrder("gp5", 1);
        // Card payment sends the order to tab "1" with status "7".
        OrderKit.payByCard(sn);
        ListView list = OrderKit.openTab("1", "7", sn);
        TextView remind = (TextView) OrderKit.rowOf(list, sn).findViewById(R.id.button_two_tv);
        assertEquals("提醒发货", remind.getText().toString());
        remind.performClick();
        AppHost.settle();
        assertEquals("提醒发货成功", OrderKit.toast());
    }

    @Test
    public void unpaidOrderOpensItsDetailToPay() throws Exception {
        String sn = OrderKit.placeOrder("gp6", 1);
        OrderKit.rowOf(OrderKit.openTab("0", "0", sn), sn).findViewById(R.id.button_two_tv).performClick();
        Intent detail = OrderKit.started();
        assertEquals(OrderMangeConfirmActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sn, detail.getStringExtra("sn"));
        // The default of -1 tells a missing `status` extra apart from the expected 0.
        assertEquals(0, detail.getIntExtra("status", -1));
    }

    @Test
    public void receivedOrderIsReviewedFromTheList() throws Exception {
        String sn = OrderKit.placeOrder("gp2", 1);
        OrderKit.payWithPoints(sn);
        ListView list = OrderKit.openTab("2", "1", sn);
        OrderKit.rowOf(list, sn).findViewById(R.id.button_two_tv).performClick();
        OrderKit.confirm();
        TextView review = (TextView) OrderKit.rowOf(OrderKit.openTab("3", "3", sn), sn).findViewById(R.id.button_two_tv);
        assertEquals("评价", review.getText().toString());
        review.performClick();
        Intent comment = OrderKit.started();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(sn, comment.getStringExtra("sn"));
    }

    @Test
    public void nextPageIsLoadedWhenTheListIsScrolledToItsEnd() throws Exception {
        String oldest = OrderKit.placeOrder("gp1", 1);
        String newest = oldest;
        // Places 11 orders in total; a page holds 10, so the oldest is not in the first page.
        for (int i = 0; i < 10; i++) {
            newest = OrderKit.placeOrder("gp1", 1);
        }
        ListView list = OrderKit.openTab("0", "0", newest);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(null, OrderKit.rowOf(list, oldest));
        // The list tells its scroll listener that its last row has come into view.
        ((android.widget.AbsListView.OnScrollListener) list).onScroll(list, 5, 5, 10);
        AppHost.await(() -> OrderKit.rowOf(list, oldest) != null);
        assertTrue(list.getAdapter().getCount() > 10);
        assertTrue(OrderKit.rowOf(list, oldest) != null);
    }

    @Test
    public void searchIconOpensTheOrderSearch() throws Exception {
        // Launched without extras.
        OrderManagerActivity orders = AppHost.launch(OrderManagerActivity.class);
        orders.findViewById(R.id.head_img_right).performClick();
        assertEquals(OrderSearchActivity.class.getName(), OrderKit.started().getComponent().getClassName());
    }
}
