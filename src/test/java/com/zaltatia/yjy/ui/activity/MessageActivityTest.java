package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.google.gson.JsonObject;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends FreshRun {

    /** The newest record of class 1 the server lists in a collection. */
    static JsonObject newest(String collection) throws Exception {
        for (JsonObject record : AccountHost.records(collection)) {
            if ("1".equals(record.get("class").getAsString())) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void showsTheNewestAnnouncementAndNoticeAndOpensTheirLists() throws Exception {
        Application app = AppHost.loggedIn();
        PreferenceStore.getInstance(app).setNewNoticeState(true);
        Activity messages = AppHost.launch(MessageActivity.class);
        AppHost.settle();
        assertTrue(AppHost.screen(messages).contains("[公告] [" + newest("articles").get("title").getAsString()
                + "] [通知] [" + newest("messages").get("intro").getAsString() + "] [聊天]"));
        assertTrue(messages.findViewById(R.id.mes_unread).isShown());
        assertFalse(messages.findViewById(R.id.aun_unread).isShown());

        messages.findViewById(R.id.ly_mes).performClick();
        assertEquals(OrderNoticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, messages.findViewById(R.id.mes_unread).getVisibility());
        assertFalse(PreferenceStore.getInstance(app).isNewNotice());
        messages.findViewById(R.id.ly_anu).performClick();
        assertEquals(AnnouncementActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppHost.loggedIn("13911112222", "654321");
        assertFalse(AppHost.shown(OrderNoticeActivity.class).contains(newest("messages").get("title").getAsString()));
    }
}
