/*
 * Robolectric tests for the after-sales form, opened as the order detail opens it with the order
 * number, the entry point, the price and the freight. choose() taps a field and picks from the
 * list it opens. The tests cover the fixed choices, the refund amount each reason gives, the cap
 * on that amount, and the order in which missing fields are reported.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Applying for after-sales: refund only or return and refund, its choices, caps and checks. */
@RunWith(RobolectricTestRunner.class)
public class ApplyForAfterSalesActivityTest {
    private ApplyForAfterSalesActivity apply;

    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    /** Opens the form as the order detail does: from "1" (apply) or "7" (refund). */
    private void open(String sn, String from, String price, String freight) throws Exception {
        Intent extras = new Intent().putExtra("sn", sn).putExtra("from", from)
                .putExtra("price", price).putExtra("logistics", freight);
        // OrderKit.open starts the form with these extras. The from value decides which choices
        // arrive already fixed.
        apply = OrderKit.open(ApplyForAfterSalesActivity.class, extras);
    }

    private void choose(int field, String choice) {
        apply.findViewById(field).performClick();
        OrderKit.choose(choice);
    }

    private String text(int id) {
        return ((TextView) apply.findViewById(id)).getText().toString();
    }

    @Test
    public void refundIsAppliedForAPaidOrderAndListedUnderAfterSales() throws Exception {
        String sn = OrderKit.placeOrder("gp3", 1);
        OrderKit.payByCard(sn);
        // Opened with from "7" for a paid order, the type is fixed to 仅退款 and cannot be changed. A
        // successful submit finishes with RESULT_OK, and the order is then listed as 退款中.
        open(sn, "7", "89.00", "0.00");
        assertEquals("仅退款", text(R.id.return_goods_type));
        assertFalse(apply.findViewById(R.id.return_goods_type).isEnabled());
        choose(R.id.refund_reason, "不想要了");
        apply.findViewById(R.id.apply_for_tv).performClick();
        AppHost.settle();
        assertEquals("提交申请成功", OrderKit.toast());
        assertTrue(apply.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        ListView afterSales = OrderKit.openTab("4", "4", sn);
        assertEquals("退款中", ((TextView) OrderKit.rowOf(afterSales, sn).findViewById(R.id.state_tv)).getText().toString());
    }

    @Test
    public void returnForSizeRefundsTheGoodsWithoutFreight() throws Exception {
        open("202401150001", "1", "256.00", "10.00");
        choose(R.id.return_goods_type, "退货退款");
        // Choosing 退货退款 fixes the goods state to 已收到货.
        assertEquals("已收到货", text(R.id.goods_state));
        assertFalse(apply.findViewById(R.id.goods_state).isEnabled());
        choose(R.id.refund_reason, "尺码不合适");
        // A size reason refunds the goods only, 256.00. A quality reason adds the freight: 256.00
        // + 10.00 = 266.00.
        assertEquals("256.00", text(R.id.refund_money_et));
        choose(R.id.refund_reason, "质量问题");
        assertEquals("266.00", text(R.id.refund_money_et));
        choose(R.id.refund_reason, "尺码不合适");
        ((EditText) apply.findViewById(R.id.refund_money_et)).setText("260");
        apply.findViewById(R.id.apply_for_tv).performClick();
        assertEquals("最大退款金额为256.00元，请重新输入。", OrderKit.toast());
        assertFalse(apply.isFinishing());
    }

    @Test
    public void incompleteApplicationIsNotSent() throws Exception {
        open("202401150001", "1", "256.00", "0.00");
        // Missing fields are reported one at a time in a fixed order: the type, then the goods
        // state, then the reason. Each submit names only the first gap it finds.
        apply.findViewById(R.id.apply_for_tv).performClick();
        assertEquals("请选择退货类型", OrderKit.toast());
        choose(R.id.return_goods_type, "仅退款");
        apply.findViewById(R.id.apply_for_tv).performClick();
        assertEquals("请选择货物状态", OrderKit.toast());
        choose(R.id.goods_state, "未收到货");
        apply.findViewById(R.id.apply_for_tv).performClick();
        assertEquals("请选择退款原因", OrderKit.toast());
        assertFalse(apply.isFinishing());
    }
}
