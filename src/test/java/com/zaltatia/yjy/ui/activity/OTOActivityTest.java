/*
 * Checks the two ways to collect money. Both entries must show their labels and explanatory HTML.
 * The plain way must open `QuickPayActivity` with `cash_type` "1". The fast way must first show a
 * dialog to an uncertified member, whose confirm leads to `CertificationActivity`.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two ways to collect money: the plain one for anyone, the fast one for certified members. */
@RunWith(RobolectricTestRunner.class)
public class OTOActivityTest {

    @Test
    public void showsBothWaysAndOpensThePlainOne() throws Exception {
        AppHost.loggedIn();
        Activity screen = AppHost.launch(OTOActivity.class);
        AppHost.settle();
        String texts = AppHost.screen(screen);
        assertTrue(texts, texts.contains("[极速收款] [实时到账]") && texts.contains("[普通收款] [T+1 到账]"));
        // The explanations are loaded with `loadDataWithBaseURL`, so the HTML is read from the
        // shadow's last such call.
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.ptsk_content_web)).getLastLoadDataWithBaseURL().data.contains("普通收款次日到账"));
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.jssk_content_web)).getLastLoadDataWithBaseURL().data.contains("极速收款实时到账"));

        screen.findViewById(R.id.ptsk_ll).performClick();
        Intent plain = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuickPayActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("1", plain.getStringExtra("cash_type"));
    }

    @Test
    public void theFastWayAsksAnUncertifiedMemberToCertifyFirst() throws Exception {
        AppHost.loggedIn();
        Activity screen = AppHost.launch(OTOActivity.class);
        AppHost.settle();
        screen.findViewById(R.id.jssk_ll).performClick();
        // Nothing starts on the first tap. `getNextStartedActivity` removes the intent it returns,
        // so the check below sees only what the confirm starts.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        PointsHost.dialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(CertificationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
