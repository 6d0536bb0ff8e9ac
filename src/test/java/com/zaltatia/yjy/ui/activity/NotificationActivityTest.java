/*
 * Checks that the notice list shows each notice's title, body and time. Tapping a row must open
 * `WebTitleActivity` titled with that notice.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest extends FreshRun {

    @Test
    public void listsTheNoticesWithTheirTimesAndOpensOne() throws Exception {
        AppHost.loggedIn();
        Activity screen = AppHost.launch(NotificationActivity.class);
        AppHost.settle();
        ListView list = (ListView) screen.findViewById(R.id.announce_lv);
        // The time is matched only by shape (`yyyy-MM-dd HH:mm:ss`), so the assertion holds
        // whatever instant the server stamps.
        assertTrue(AppHost.screen(screen).matches(".*\\[您的订单已发货\\] \\[订单 202401150001 已由顺丰速运发出。\\] "
                + "\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\].*"));
        shadowOf(list).performItemClick(0);
        // Reads the started intent from the application's shadow.
        Intent page = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(WebTitleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("您的订单已发货", page.getStringExtra("title"));
    }
}
