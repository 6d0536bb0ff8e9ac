/*
 * Reviews one completed order through CommentActivity. OrderKit builds the order and opens the
 * screen with its sn, shop name and umopenid, and the test types a review into the first goods row
 * and submits. A success toast, finishing with RESULT_OK, and the order detail hiding
 * wait_send_buy_ll together show that the review was stored and the order counts as reviewed.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reviewing the goods of a completed order. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * Runs before each test, so every screen opens logged in.
     */
    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    @Test
    public void reviewIsSentAndTheOrderCountsAsReviewed() throws Exception {
        String sn = OrderKit.completedOrder("gp3", 1);
        Intent extras = new Intent().putExtra("sn", sn).putExtra("shop_name", "山野蜂场").putExtra("umopenid", "m2");
        CommentActivity comment = OrderKit.open(CommentActivity.class, extras);
        ListView goods = (ListView) comment.findViewById(R.id.goods_lv);
        // The goods list fills asynchronously, so rows are read only once its adapter is set.
        AppHost.await(() -> goods.getAdapter() != null);
        assertTrue(AppHost.screen(comment).contains("[土蜂百花蜜 500g]"));
        ((EditText) OrderKit.row(goods, 0).findViewById(R.id.comment_content_et)).setText("蜜很纯，回购");
        // Text in the first row alone is enough for the submit to succeed.
        comment.findViewById(R.id.finish_tv).performClick();
        AppHost.settle();
        assertEquals("评价成功", OrderKit.toast());
        assertTrue(comment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());

        // The order detail is reopened by sn, so the reviewed state is checked on the stored order
        // rather than on the review screen.
        OrderMangeConfirmActivity detail = OrderKit.orderDetail(sn);
        assertEquals(View.GONE, detail.findViewById(R.id.wait_send_buy_ll).getVisibility());
    }
}
