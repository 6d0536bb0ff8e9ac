/*
 * Covers the type filter of the released records list, opened with from set to release under
 * Robolectric with a member logged in. The filter screen shows one tag per record type. tapTag
 * clicks a tag by its text, and results presses done and reads the result screen that opens. Tests
 * choose one tag, several tags, or a tag with no records. Pressing done with nothing chosen shows
 * a toast and starts nothing, while back returns the chosen tag to the caller.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Filtering the released-SVI records by record type. */
@RunWith(RobolectricTestRunner.class)
public class CloudBalanceScreenActivityTest {

    /**
     * Set by open and shared by the helpers, so open must run first in each test.
     */
    private Activity screen;

    private void open() throws Exception {
        AppHost.loggedIn();
        // The from extra selects the released-records variant of the filter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudBalanceScreenActivity.class).putExtra("from", "release");
        screen = AppHost.launch(CloudBalanceScreenActivity.class, intent);
        AppHost.settle();
    }

    /**
     * Matches the tag's exact text and throws if no tag has it, so a renamed tag fails loudly
     * instead of silently clicking nothing.
     */
    private void tapTag(String name) {
        ViewGroup tags = (ViewGroup) screen.findViewById(R.id.flowTagGroup);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) tags.getChildAt(i)).getText().toString().equals(name)) {
                tags.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + name);
    }

    /** Presses done and opens the results the screen starts. */
    private String results() throws Exception {
        // The done button starts the result screen, which AppHost.next then returns.
        screen.findViewById(R.id.right_tv).performClick();
        Activity results = AppHost.next();
        AppHost.settle();
        return AppHost.screen(results);
    }

    @Test
    public void showsTheRecordsOfTheChosenType() throws Exception {
        open();
        // Three tags are shown, in this order.
        assertTrue(AppHost.screen(screen), AppHost.screen(screen).contains("[挖矿收益] [转赠支出] [兑换积分支出]"));
        tapTag("挖矿收益");
        String texts = results();
        assertTrue(texts, texts.contains("[筛选结果]") && texts.contains("[+1.2000] [2024-01-13 08:00:00] [挖矿收益]"));
        // The record of another type, -5.0000, must be absent.
        assertTrue(texts, !texts.contains("-5.0000"));
    }

    @Test
    public void severalTypesShowTheRecordsOfEach() throws Exception {
        open();
        tapTag("挖矿收益");
        tapTag("兑换积分支出");
        tapTag("转赠支出");
        // This tag is tapped a second time; the results must still list the records of the other
        // two types.
        tapTag("兑换积分支出");
        String texts = results();
        assertTrue(texts, texts.contains("[+1.2000]") && texts.contains("[-5.0000] [2024-01-14 16:20:00] [转赠支出]"));
    }

    @Test
    public void aTypeWithoutRecordsSaysThereAreNone() throws Exception {
        open();
        tapTag("兑换积分支出");
        String texts = results();
        // Choosing only a type that has no records gives the empty message, and no record of
        // another type appears.
        assertTrue(texts, texts.contains("[暂无数据]") && !texts.contains("[挖矿收益]"));
    }

    @Test
    public void doneNeedsATypeAndBackReturnsTheChosenOne() throws Exception {
        open();
        screen.findViewById(R.id.right_tv).performClick();
        // Done with no tag chosen shows this toast.
        assertEquals("请选择筛选条件", PointsHost.toast());
        // No result screen is started when no tag is chosen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        tapTag("转赠支出");
        screen.findViewById(R.id.head_img_left).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The chosen tag comes back to the caller as account_class "4" in the result intent,
        // together with RESULT_OK.
        assertEquals("4", shadowOf(screen).getResultIntent().getStringExtra("account_class"));
    }
}
