/*
 * Checks, under Robolectric, that the transaction records screen lists a completed +50.00 record
 * for a logged-in user. It also checks that tapping that record's note view opens a dialog whose
 * text holds its remark.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Transaction records of the barter assets, with the remark of a record. */
@RunWith(RobolectricTestRunner.class)
public class TranscationRecordsActivityTest {

    @Test
    public void listsTheRecordsAndShowsARecordsRemark() throws Exception {
        AppHost.loggedIn();
        Activity records = AppHost.launch(TranscationRecordsActivity.class,
                TranscationRecordsActivity.newIntent(RuntimeEnvironment.getApplication(), ""));
        AppHost.settle();
        android.widget.ListView list = (android.widget.ListView) records.findViewById(R.id.list_lv);
        // Selects the last row, count minus one, so the list lays it out; Wallet's search only
        // walks the list's current child views, which hold just the rows on screen.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppHost.settle();
        String screen = AppHost.screen(records);
        assertTrue(screen, screen.contains("[2024-01-18 14:00:00] [+50.00] [已完成]"));
        // clickInRowOf finds the visible TextView reading exactly "+50.00", climbs its parents to
        // the first one holding note_tv, and clicks that; no such row throws an AssertionError.
        Wallet.clickInRowOf(records.findViewById(R.id.list_lv), "+50.00", R.id.note_tv);
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("货款"));
    }
}
