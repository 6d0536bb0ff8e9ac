/*
 * Checks that two rows of the about screen each start WebTitleActivity with a title extra and a
 * URL extra ending in an article path. The open helper taps a row, lets pending work run, then
 * reads the next recorded start from the application's shadow, so each call consumes exactly one
 * start.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutYJYActivityTest extends FreshRun {

    /**
     * The click comes before settle so any work the click posts has run; the result is null when
     * the click started nothing.
     */
    private static Intent open(Activity about, int row) throws Exception {
        about.findViewById(row).performClick();
        AppHost.settle();
        return shadowOf(about.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theRulesOpenTheirPagesUnderTheirTitles() throws Exception {
        AppHost.loggedIn();
        Activity about = AppHost.launch(AboutYJYActivity.class);
        Intent rules = open(about, R.id.ly_about_jsxy);
        assertEquals(WebTitleActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("禁售协议", rules.getStringExtra("title"));
        assertTrue(rules.getStringExtra("url").endsWith("/article/7"));
        rules = open(about, R.id.ly_about_zcsyq);
        assertEquals("注册使用权", rules.getStringExtra("title"));
        assertTrue(rules.getStringExtra("url").endsWith("/article/6"));
    }
}
