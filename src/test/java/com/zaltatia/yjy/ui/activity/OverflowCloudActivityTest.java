/*
 * Robolectric tests of the OverflowCloudActivity page, with the steps source set to "1" in the
 * saved login data before the page opens. One test reads the page's SVC figures and its sign-in
 * entry, and checks that opening the page stores today's save date. It then receives a
 * contribution and confirms that the OverflowCloudActivityOne overview still offers the sign-in.
 * The other test syncs the phone's step count from the step pager. open() builds the page and
 * keeps its controller so that tearDown can destroy it.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.DateUtil;
import unnamed.PreferenceStore;

/** The older SVC page and its step pager (StepsPagerAdapter). */
@RunWith(RobolectricTestRunner.class)
public class OverflowCloudActivityTest {

    private Application app;
    /**
     * Assigned only by open(); tearDown destroys it after WatchKit.finish().
     */
    private ActivityController<OverflowCloudActivity> page;

    @Before
    public void setUp() throws Exception {
        app = WatchKit.start();
        LoginData login = PreferenceStore.getInstance(app).getLoginData();
        // Written back before open() so that the page reads this source when it is created.
        login.setStepsSource("1");
        PreferenceStore.getInstance(app).saveLoginData(login);
    }

    @After
    public void tearDown() throws Exception {
        WatchKit.finish();
        // its hourly refresh thread ends with it
        page.destroy();
    }

    /** Nothing in the app opens this page; it is opened as any screen is. */
    private Activity open() {
        page = Robolectric.buildActivity(OverflowCloudActivity.class, new Intent(app, OverflowCloudActivity.class)).setup();
        return page.get();
    }

    @Test
    public void theAccountsSvcIsShown() throws Exception {
        Activity screen = open();
        AppHost.settle();

        String shown = AppHost.screen(screen);
        assertTrue(shown, shown.contains("[150.5000] [120] [.5000] [0] [.00] [30] [.00]"));
        assertTrue(shown, shown.contains("[每日签到]"));
        // Opening the page on its own stores today's date as the save date.
        assertEquals(DateUtil.getCurrentDate(), PreferenceStore.getInstance(app).getSaveDate(app));

        // receiving the counted contributions is not a sign-in: the SVC overview still offers it
        ListView rows = screen.findViewById(R.id.lv_contribution);
        MerchantScreens.rowView(rows, "浏览商品").findViewById(R.id.tv_kelingqu).performClick();
        AppHost.settle();
        RecyclerView overview = AppHost.launch(OverflowCloudActivityOne.class).findViewById(R.id.list_rv);
        // Position 3 is read below, so the list must hold at least four items; it fills from a
        // reply, hence the wait.
        AppHost.await(() -> overview.getAdapter().getItemCount() > 3);
        // Scrolling binds the row at position 3; without a bound holder,
        // findViewHolderForAdapterPosition returns null.
        overview.scrollToPosition(3);
        AppHost.settle();
        String sign = WatchKit.texts(overview.findViewHolderForAdapterPosition(3).itemView);
        assertTrue(sign, sign.contains("[签到领取]") && !sign.contains("[今日已领取]"));
    }

    @Test
    public void todaysPhoneStepsAreSyncedFromTheStepPage() throws Exception {
        // Set before open() so that the step page reads 5000 steps as it is built.
        WatchKit.phoneSteps(5000);
        Activity screen = open();
        AppHost.settle();
        ViewPager pages = screen.findViewById(R.id.viewpager);
        assertTrue(WatchKit.texts(pages).contains("[今日步数][5000]"));

        // Tapping the first page's round progress bar starts the sync; its toast comes later, so
        // the test waits for it.
        pages.getChildAt(0).findViewById(R.id.roundProgressBar).performClick();
        AppHost.await(() -> "同步完成".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("同步完成", ShadowToast.getTextOfLatestToast());
        // The stored sync count for today matches the phone's 5000 steps.
        assertEquals(5000, PreferenceStore.getInstance(app).getSuperStepSyncNum(DateUtil.getCurrentDate()));
    }
}
