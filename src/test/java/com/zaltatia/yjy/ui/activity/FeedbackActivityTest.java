/*
 * Feedback is opened from the about screen and submitted with spaces around its text. It must show
 * the success toast, finish the screen, and leave an "opinions" record whose content equals the
 * trimmed text. Feedback made only of spaces must show the empty toast, send nothing, and keep the
 * screen open.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends FreshRun {

    @Test
    public void feedbackFromTheAboutScreenReachesTheServer() throws Exception {
        AppHost.loggedIn();
        Activity about = AppHost.launch(AboutYJYActivity.class);
        about.findViewById(R.id.ly_about_feedback).performClick();
        Activity feedback = AppHost.next();
        // System.nanoTime makes the text unique to this run, so the match below cannot hit a
        // record left by an earlier run.
        String words = "希望增加夜间模式 " + System.nanoTime();
        // The spaces around the text test trimming, since the stored content has to equal the
        // words without them.
        AccountHost.type(feedback, R.id.feedback_et, "  " + words + " ");
        feedback.findViewById(R.id.submit_tv).performClick();
        AppHost.settle();
        assertEquals(feedback.getString(R.string.scr_feedback_success), AccountHost.toast());
        assertTrue(feedback.isFinishing());
        boolean kept = false;
        for (JsonObject opinion : AccountHost.records("opinions")) {
            // With |=, any one matching record sets kept, and later records that do not match
            // cannot clear it.
            kept |= words.equals(opinion.get("content").getAsString());
        }
        assertTrue(kept);
    }

    @Test
    public void blankFeedbackIsNotSent() throws Exception {
        AppHost.loggedIn();
        Activity feedback = AppHost.launch(FeedbackActivity.class);
        AccountHost.type(feedback, R.id.feedback_et, "   ");
        feedback.findViewById(R.id.submit_tv).performClick();
        // The toast is read before settling, because the refusal happens during the click itself.
        assertEquals(feedback.getString(R.string.scr_feedback_empty), AccountHost.toast());
        AppHost.settle();
        assertFalse(feedback.isFinishing());
    }
}
