/*
 * Records the return shipment for an after-sales request: pick a carrier in a dialog, type a
 * tracking number, and submit. The first test checks the result code and the closing dialog. It
 * then checks that the details screen shows the buyer's return section with the carrier name
 * followed by the number. The second test checks the order of the form rules when either value is
 * missing.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sending the returned goods back: carrier and tracking number. */
@RunWith(RobolectricTestRunner.class)
public class RefundWriteLogisticsActivityTest {

    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    @Test
    public void returnShipmentIsRecorded() throws Exception {
        String sn = AfterTheDetailsActivityTest.refundRequested("gp4", "49.00");
        RefundWriteLogisticsActivity write = OrderKit.open(RefundWriteLogisticsActivity.class, new Intent().putExtra("sn", sn));
        write.findViewById(R.id.logistics_ll).performClick();
        // The carrier dialog is confirmed as shown. The carrier it picks is the name that later
        // precedes the tracking number on the details screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        ((EditText) write.findViewById(R.id.logistics_no_et)).setText("SF5550001111");
        write.findViewById(R.id.submit_tv).performClick();
        AppHost.settle();
        // The result is set before the success dialog is dismissed; only confirming that dialog
        // finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.confirm_tv).performClick();
        assertTrue(write.isFinishing());

        // Reopening the details for the same serial number shows the recorded shipment.
        AfterTheDetailsActivity details = AfterTheDetailsActivityTest.open(sn);
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_buyer_sales_return).getVisibility());
        assertEquals("顺丰速运SF5550001111", AfterTheDetailsActivityTest.text(details, R.id.tv_return_goods_logistics));
    }

    @Test
    public void shipmentNeedsCarrierAndNumber() throws Exception {
        RefundWriteLogisticsActivity write = OrderKit.open(RefundWriteLogisticsActivity.class, new Intent().putExtra("sn", "202401080003"));
        // The carrier is checked before the number, and neither failed submit finishes the screen.
        write.findViewById(R.id.submit_tv).performClick();
        assertEquals("请选择物流公司", OrderKit.toast());
        write.findViewById(R.id.logistics_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        write.findViewById(R.id.submit_tv).performClick();
        assertEquals("请填写快递单号", OrderKit.toast());
        assertFalse(write.isFinishing());
    }
}
