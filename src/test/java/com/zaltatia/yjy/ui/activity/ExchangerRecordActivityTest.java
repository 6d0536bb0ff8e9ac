/*
 * Both tests log in first through the @Before method. The first waits for the RecyclerView of
 * exchange records to fill, taps the row with a given order number, and checks that the started
 * intent targets IntegralOrderDetailActivity with that "order_sn". The second opens the detail
 * screen directly with the same order number and checks its status, goods, points deduction and
 * address.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The points exchange records (ExchangerRecordActivity) and an exchange order's detail (IntegralOrderDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class ExchangerRecordActivityTest {

    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    @Test
    public void exchangeOrdersAreListedAndOpenTheirDetail() throws Exception {
        ExchangerRecordActivity records = OrderKit.open(ExchangerRecordActivity.class, null);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.lv_list);
        // The records arrive after the screen opens, so the test waits for a non-empty adapter
        // before tapping.
        AppHost.await(() -> list.getAdapter().getItemCount() > 0);
        OrderKit.tapRecyclerRow(list, "J202401120001");
        Intent detail = OrderKit.started();
        assertEquals(IntegralOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("J202401120001", detail.getStringExtra("order_sn"));
    }

    @Test
    public void exchangeOrderDetailShowsGoodsPointsAndAddress() throws Exception {
        IntegralOrderDetailActivity detail = OrderKit.open(IntegralOrderDetailActivity.class,
                new Intent().putExtra("order_sn", "J202401120001"));
        // The detail has loaded once the order number appears; only then are the other fields
        // read.
        AppHost.await(() -> "J202401120001".equals(((TextView) detail.findViewById(R.id.order_number_tv)).getText().toString()));
        String screen = AppHost.screen(detail);
        assertTrue(screen, screen.contains("[已完成]") && screen.contains("[有机高山绿茶 250g]"));
        // The points deduction is shown with two decimals.
        assertEquals("128.00", ((TextView) detail.findViewById(R.id.points_deduction_tv)).getText().toString());
        assertEquals("浙江省杭州市西湖区文三路 100 号", ((TextView) detail.findViewById(R.id.address_tv)).getText().toString());
    }
}
