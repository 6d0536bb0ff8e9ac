/*
 * Checks two screens that list the steps of an after-sales request for one order serial number.
 * RefundOrReturnActivity is opened with the extra sn, and NegotiationHistoryActivity with
 * order_sn. Both lists fill asynchronously, so each test awaits the adapter count before reading
 * rows. The second test also creates a fresh refund request through AfterTheDetailsActivityTest,
 * to show that the new order's history holds only its own single step.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The negotiation history of an after-sales request (RefundOrReturnActivity and NegotiationHistoryActivity). */
@RunWith(RobolectricTestRunner.class)
public class RefundOrReturnActivityTest {

    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    @Test
    public void historyShowsEachStepWithItsDetails() throws Exception {
        RefundOrReturnActivity history = OrderKit.open(RefundOrReturnActivity.class, new Intent().putExtra("sn", "202401080003"));
        ListView list = (ListView) history.findViewById(R.id.list_lv);
        // Order 202401080003 is expected to hold two steps: the buyer's refund request first, then
        // the merchant's agreement.
        AppHost.await(() -> list.getAdapter().getCount() == 2);
        String first = AppHost.screen(history);
        assertEquals("买家申请退款", ((TextView) OrderKit.row(list, 0).findViewById(R.id.top_title_tv)).getText().toString());
        assertEquals("商家同意退款", ((TextView) OrderKit.row(list, 1).findViewById(R.id.top_title_tv)).getText().toString());
        assertTrue(first, first.contains("[退款原因：] [不想要了]"));
        // The order-detail link starts OrderMangeConfirmActivity and passes it the same serial
        // number.
        history.findViewById(R.id.order_detail_tv).performClick();
        Intent detail = OrderKit.started();
        assertEquals(OrderMangeConfirmActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("202401080003", detail.getStringExtra("sn"));
    }

    @Test
    public void negotiationHistoryListsOnlyThatOrdersSteps() throws Exception {
        NegotiationHistoryActivity history = OrderKit.open(NegotiationHistoryActivity.class, new Intent().putExtra("order_sn", "202401080003"));
        ListView list = (ListView) history.findViewById(R.id.lv_history);
        AppHost.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("退款说明：仅退款", ((TextView) OrderKit.row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        // refundRequested returns the new request's serial number, whose history is expected to
        // contain exactly one row.
        String other = AfterTheDetailsActivityTest.refundRequested("gp1", "128.00");
        history = OrderKit.open(NegotiationHistoryActivity.class, new Intent().putExtra("order_sn", other));
        ListView mine = (ListView) history.findViewById(R.id.lv_history);
        AppHost.await(() -> mine.getAdapter().getCount() == 1);
        assertEquals("买家申请退款", ((TextView) OrderKit.row(mine, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("退款说明：不想要了", ((TextView) OrderKit.row(mine, 0).findViewById(R.id.tv_content)).getText().toString());
    }
}
