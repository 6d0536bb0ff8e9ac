package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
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
        JsonObject newest = MessageActivityTest.newest("messages");
        ListView list = (ListView) screen.findViewById(R.id.announce_lv);
        assertTrue(AppHost.screen(screen).matches(".*\\[" + newest.get("title").getAsString() + "\\] \\["
                + newest.get("intro").getAsString() + "\\] \\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\].*"));
        shadowOf(list).performItemClick(0);
        Intent page = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(WebTitleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(newest.get("title").getAsString(), page.getStringExtra("title"));
    }
}
