/*
 * Launches SpellGroupSelfDetail and checks its countdown ticks. It waits until the seconds field
 * reads 43, then reads minutes at that same moment and expects 23.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The group one started: the time left counts down. */
@RunWith(RobolectricTestRunner.class)
public class SpellGroupSelfDetailTest {

    @Test
    public void theTimeLeftCountsDown() throws Exception {
        AppHost.start();
        SpellGroupSelfDetail group = AppHost.launch(SpellGroupSelfDetail.class);
        AppHost.settle();
        TextView minutes = group.findViewById(R.id.minute_tv);
        TextView seconds = group.findViewById(R.id.second_tv);
        assertTrue(AppHost.await(() -> "43".equals(seconds.getText().toString())));
        // Minutes are read only after the seconds reach 43, so both values come from the same
        // tick.
        assertTrue("23".equals(minutes.getText().toString()));
    }
}
