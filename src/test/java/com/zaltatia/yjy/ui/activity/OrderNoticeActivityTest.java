/*
 * Checks the notice list screen against notices kept as JSON records. notice builds a record with
 * fixed goods and logistics fields, puts it first in the account's "messages" records and returns
 * it, so the test's finally block can remove it. row finds a notice's list row by its type text.
 * details opens a fresh list screen, taps that row's detail link and returns the intent the tap
 * started. The tests check a row's contents, that opening a notice marks it read, and that each
 * kind of notice starts its own screen with the data that screen needs.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderNoticeActivityTest extends FreshRun {

    /** A notice the server has just sent, as it keeps one; the caller removes it. */
    private static JsonObject notice(String title, String type, int status, String extra, String url) throws Exception {
        JsonObject notice = JsonParser.parseString("{\"class\": \"1\", \"username\": \"13800000000\", \"intro\": \"-\", \"addtime\": \"1706000000\", \"read\": \"0\","
                + "\"info\": {\"name\": \"竹编收纳篮\", \"num\": \"3\", \"logistics_name\": \"中通快递\", \"logistics_no\": \"ZT555\","
                + "\"img\": \"\", \"status_return\": \"1\", \"is_team\": \"0\", \"status_team\": \"0\"}}").getAsJsonObject();
        // The id comes from System.nanoTime, which keeps each built notice distinct from earlier
        // ones.
        notice.addProperty("id", "n" + System.nanoTime());
        notice.addProperty("title", title);
        notice.addProperty("msg_type", type);
        // Status goes inside info as a number, while every other field set here is a top-level
        // string.
        notice.getAsJsonObject("info").addProperty("status", status);
        notice.addProperty("extra", extra);
        notice.addProperty("url", url);
        // Index 0 puts the new notice at the head of the records, ahead of the ones already kept.
        AccountHost.records("messages").add(0, notice);
        return notice;
    }

    private static View row(Activity screen, String title) {
        ViewGroup list = (ViewGroup) screen.findViewById(R.id.list_lv);
        // Only the rows the ListView has created so far are searched, so a notice further down an
        // unscrolled list is reported as not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView type = (TextView) list.getChildAt(i).findViewById(R.id.notice_type);
            if (type != null && title.equals(type.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Throwing AssertionError makes a missing notice fail the test with its title, instead of
        // a NullPointerException.
        throw new AssertionError(title + " is not listed");
    }

    private static Intent details(String title) throws Exception {
        Activity screen = AppHost.launch(OrderNoticeActivity.class);
        AppHost.settle();
        row(screen, title).findViewById(R.id.see_details_ll).performClick();
        AppHost.settle();
        // Reads the started activity from the application's shadow, which is null if the tap
        // started nothing.
        return shadowOf(screen.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aShippingNoticeShowsTheGoodsOpensTheLogisticsAndIsThenRead() throws Exception {
        AppHost.loggedIn();
        // The nanoTime suffix makes the title unique, so row matches this notice and no other.
        JsonObject shipped = notice("发货 " + System.nanoTime(), "1", 1, "SN1", "");
        try {
            Activity screen = AppHost.launch(OrderNoticeActivity.class);
            AppHost.settle();
            View row = row(screen, shipped.get("title").getAsString());
            // Before its details are opened, the row shows its unread marker.
            assertTrue(row.findViewById(R.id.read_tv).isShown());
            assertEquals("竹编收纳篮", ((TextView) row.findViewById(R.id.goods_title_tv)).getText().toString());
            assertEquals("共3件", ((TextView) row.findViewById(R.id.goods_num_tv)).getText().toString());
            Intent logistics = details(shipped.get("title").getAsString());
            assertEquals(LogisticsInformationActivity.class.getName(), logistics.getComponent().getClassName());
            assertEquals("中通快递", logistics.getStringExtra("logistics"));
            assertEquals("ZT555", logistics.getStringExtra("logistics_no"));

            // Relaunching reloads the list, so a GONE marker shows that the read state was kept,
            // not merely changed on the old screen.
            Activity again = AppHost.launch(OrderNoticeActivity.class);
            AppHost.settle();
            assertEquals(View.GONE, row(again, shipped.get("title").getAsString()).findViewById(R.id.read_tv).getVisibility());
        } finally {
            // Removing the record in finally keeps it out of later tests even when an assertion
            // fails.
            AccountHost.records("messages").remove(shipped);
        }
    }

    @Test
    public void eachKindOfNoticeOpensItsOwnPage() throws Exception {
        AppHost.loggedIn();
        List<JsonObject> added = new ArrayList<>();
        try {
            added.add(notice("活动 " + System.nanoTime(), "0", 0, "", "http://page.example/x"));
            // This notice and the payment notice below are not added by the test, so they must
            // already be among the account's records.
            Intent afterSale = details("售后处理提醒");
            assertEquals(AfterTheDetailsActivity.class.getName(), afterSale.getComponent().getClassName());
            AfterTheDetailsActivity sale = AppHost.launch(AfterTheDetailsActivity.class, afterSale);
            // Waits until the refund text has more than one character, meaning the after-sales
            // screen has filled it in.
            AppHost.await(() -> ((TextView) sale.findViewById(R.id.tv_return_money)).getText().length() > 1);
            assertTrue(AppHost.screen(sale), ((TextView) sale.findViewById(R.id.tv_return_money)).getText().toString().contains("49.00"));
            Intent page = details(added.get(0).get("title").getAsString());
            assertEquals(MessageWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("http://page.example/x", page.getStringExtra("url"));

            // Switching account changes which records are read, so the payment notice found below
            // is the other account's.
            AppHost.loggedIn("13911112222", "654321");
            Intent paid = details("订单支付成功");
            assertEquals(OrderMangeConfirmActivity.class.getName(), paid.getComponent().getClassName());
            OrderMangeConfirmActivity order = AppHost.launch(OrderMangeConfirmActivity.class, paid);
            // The order number appears in the screen text only once the detail screen has loaded
            // the order, so this wait guards the assertion that follows.
            AppHost.await(() -> AppHost.screen(order).contains("[202401200004]"));
            String shown = AppHost.screen(order);
            assertTrue(shown, shown.contains("[202401200004]") && shown.contains("[高山红茶礼盒 拼团装]") && shown.contains("[待发货]"));
        } finally {
            AccountHost.records("messages").removeAll(added);
        }
    }
}
