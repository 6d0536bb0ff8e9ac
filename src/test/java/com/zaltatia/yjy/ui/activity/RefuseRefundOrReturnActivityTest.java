/*
 * Opens the refusal screen for order 202401080003 with a title and the serial number. Confirming
 * with an empty reason only toasts a prompt. A typed reason is submitted, toasted as a success and
 * sets RESULT_OK.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Refusing a refund or return with a reason. */
@RunWith(RobolectricTestRunner.class)
public class RefuseRefundOrReturnActivityTest {

    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    @Test
    public void refusalIsSentOnlyWithAReason() throws Exception {
        Intent extras = new Intent().putExtra("title", "退款失败原因").putExtra("sn", "202401080003");
        RefuseRefundOrReturnActivity refuse = OrderKit.open(RefuseRefundOrReturnActivity.class, extras);
        refuse.findViewById(R.id.confirm_tv).performClick();
        assertEquals("请输入拒绝原因", OrderKit.toast());
        ((EditText) refuse.findViewById(R.id.resean_et)).setText("商品已拆封影响二次销售");
        refuse.findViewById(R.id.confirm_tv).performClick();
        // Lets the submission finish before the success toast and the result code are read.
        AppHost.settle();
        assertEquals("提交成功", OrderKit.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(refuse).getResultCode());
    }
}
