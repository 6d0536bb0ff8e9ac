/*
 * Robolectric tests for the announcement list, which reads the shared "articles" records. Only
 * records with class "1" are listed. The list pages in steps of 10 as it is scrolled to the end,
 * and a tapped row opens MessageWebActivity with its title and URL. Tests that change the shared
 * records restore them in a finally block, so the next test sees the same data.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest extends FreshRun {

    private static List<String> titles(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.announce_lv);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds every row through the adapter. Rows without a title view, such as a footer,
            // are skipped, so the size counts announcements only.
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.anu_title) != null) {
                titles.add(((TextView) row.findViewById(R.id.anu_title)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void listsTheAnnouncementsAndOpensOneUnderItsTitle() throws Exception {
        AppHost.loggedIn();
        Activity screen = AppHost.launch(AnnouncementActivity.class);
        AppHost.settle();
        assertEquals("春节期间发货安排", titles(screen).get(0));
        // 禁售协议 is a stored article that must not appear among the announcements.
        assertTrue(!titles(screen).contains("禁售协议"));
        shadowOf((ListView) screen.findViewById(R.id.announce_lv)).performItemClick(0);
        Intent page = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(MessageWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("春节期间发货安排", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/article/101"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        AppHost.loggedIn();
        List<JsonObject> articles = AccountHost.records("articles");
        List<JsonObject> added = new ArrayList<>();
        try {
            for (int i = 0; i < 12; i++) {
                JsonObject notice = new JsonObject();
                notice.addProperty("id", "9" + i);
                notice.addProperty("class", "1");
                notice.addProperty("title", "公告 " + i);
                notice.addProperty("url", "");
                notice.addProperty("addtime", "" + (1706000000 + i));
                added.add(notice);
            }
            // Twelve notices with class "1" go in front of the existing records. The first page
            // then holds exactly 10 rows, and the rest need a second load.
            articles.addAll(0, added);
            Activity screen = AppHost.launch(AnnouncementActivity.class);
            AppHost.settle();
            assertEquals(10, titles(screen).size());
            ListView list = (ListView) screen.findViewById(R.id.announce_lv);
            // Selecting row 9, the last of the first page, reaches the end of the list and starts
            // the next load.
            list.setSelection(9);
            AppHost.settle();
            AppHost.await(() -> titles(screen).size() > 10);
            List<String> all = titles(screen);
            // After the second load every class-"1" record is listed. "公告 11" sits at index 11
            // because the notices were inserted in order 0 to 11.
            assertEquals(articles.stream().filter(a -> "1".equals(a.get("class").getAsString())).count(), all.size());
            assertEquals("公告 11", all.get(11));
            // Scrolling to the end again adds nothing once all records are shown.
            list.setSelection(all.size() - 1);
            AppHost.settle();
            assertEquals(all.size(), titles(screen).size());
        } finally {
            // Removes only the added notices, so the rest of the shared list stays as it was.
            articles.removeAll(added);
        }
    }

    @Test
    public void withoutAnnouncementsItSaysThereAreNone() throws Exception {
        AppHost.loggedIn();
        List<JsonObject> articles = AccountHost.records("articles");
        List<JsonObject> kept = new ArrayList<>(articles);
        try {
            // Removes every class-"1" record, and the finally block puts the full list back. With
            // nothing to list, the no_data view shows and no rows are built.
            articles.removeIf(a -> "1".equals(a.get("class").getAsString()));
            Activity screen = AppHost.launch(AnnouncementActivity.class);
            AppHost.settle();
            assertTrue(screen.findViewById(R.id.no_data_tv).isShown());
            assertEquals(0, titles(screen).size());
        } finally {
            articles.clear();
            articles.addAll(kept);
        }
    }
}
