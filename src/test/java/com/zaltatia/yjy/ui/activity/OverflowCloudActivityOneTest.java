/*
 * Tests the SVC overview screen, a RecyclerView with the SVC totals and claimable bubbles in row
 * 0, the step card and its source switch in row 1, and the daily sign-in in row 3. setUp starts
 * the app through WatchKit and saves step source "1" in the login data. tearDown asks the server
 * to switch back to "1", so a test that changes the source does not carry it into the next. open
 * launches the screen and waits for its rows, and row scrolls one row into view and idles the main
 * looper so its holder is bound. Several tests switch accounts part way through to check that each
 * account sees only its own data.
 */
package com.zaltatia.yjy.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothStatusCodes;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorretra.sdk.data.Protocol;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.DayContribution;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.widget.DailyCheckView;
import com.zaltatia.yjy.ui.widget.SVIContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import unnamed.DateUtil;
import unnamed.PreferenceStore;

/**
 * The SVC overview MainFragment opens: the account's SVC, today's steps synced from the step
 * card, the step source, and released SVC claimed from its bubbles.
 */
@RunWith(RobolectricTestRunner.class)
public class OverflowCloudActivityOneTest {

    private Application app;
    private OverflowCloudActivityOne screen;

    @Before
    public void setUp() throws Exception {
        app = WatchKit.start();
        // The step source lives in the saved login data, so it is set on the data read out and
        // then saved again.
        LoginData login = PreferenceStore.getInstance(app).getLoginData();
        login.setStepsSource("1");
        PreferenceStore.getInstance(app).saveLoginData(login);
    }

    @After
    public void tearDown() throws Exception {
        // Resets the source on the server as well, since
        // theWatchChosenAsStepSourceIsKeptByTheServer changes it there.
        AppHost.request("svc/switchStepSource", "way", "1");
        WatchKit.finish();
    }

    @Test
    public void theOverviewShowsTheAccountsSvc() throws Exception {
        open();

        String header = WatchKit.texts(row(0));
        // The total is the sum of the two parts shown in the same row: 120.5000 + 30.00 =
        // 150.5000.
        assertTrue(header, header.contains("[150.5000]"));
        assertTrue(header, header.contains("[120][.5000]"));
        assertTrue(header, header.contains("[30][.00]"));

        // Today's day in the sign-in row is unchecked (0) before the tap and checked (1) once the
        // screen is reopened.
        assertEquals(0, signed(row(3), today()));
        MerchantScreens.find(row(3), "签到领取").performClick();
        AppHost.settle();
        // Reopening makes the row show the sign-in as loaded again, not only as the tapped view
        // changed it.
        open();
        header = WatchKit.texts(row(3));
        assertTrue(header, header.contains("[今日已领取]") && !header.contains("[签到领取]"));
        assertEquals(1, signed(row(3), today()));

        // the other account has not signed in today, and his row of days draws too
        AppHost.loggedIn("13911112222", "654321");
        open();
        header = WatchKit.texts(row(3));
        assertTrue(header, header.contains("[签到领取]") && !header.contains("[今日已领取]"));
        assertEquals(0, signed(row(3), today()));

        // 李四 has his own contribution types too
        AppHost.loggedIn("13900000000", "123456");
        open();
        assertTrue(WatchKit.texts(row(3)).contains("[签到领取]"));
    }

    @Test
    public void aSignInTheServerRefusesEndsTheLoadingWithItsMessage() throws Exception {
        open();
        // signed in meanwhile on another phone: this screen still offers it, and the server says no
        AppHost.request("svc/sign");

        MerchantScreens.find(row(3), "签到领取").performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        AppHost.await(() -> "已领取".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
        // The refusal must both show the server's message and dismiss the loading dialog the tap
        // opened.
        assertFalse(loading.isShowing());
    }

    /** Today as the sign-in row writes its days. */
    private static String today() {
        // "M.d" writes no leading zeros, so the seventh of March becomes "3.7", matching the row's
        // day labels.
        return new SimpleDateFormat("M.d").format(new Date());
    }

    /**
     * Draws the sign-in row's week of days, as the screen does, and answers whether the day
     * written as the given date is checked (1) or not (0); -1 when the row has no such day.
     */
    @SuppressWarnings("unchecked")
    private static int signed(View row, String date) throws Exception {
        DailyCheckView days = row.findViewById(R.id.dcv);
        // The row is drawn onto an off-screen 1080 by 200 bitmap before its days are read, as the
        // javadoc above states.
        days.draw(new Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)));
        // The contributions list is private, so it is reached by reflection; renaming that field
        // breaks this helper.
        Field field = DailyCheckView.class.getDeclaredField("contributions");
        field.setAccessible(true);
        for (DayContribution day : (List<DayContribution>) field.get(days)) {
            if (day.getDate().equals(date)) {
                return day.getState();
            }
        }
        return -1;
    }

    @Test
    public void todaysPhoneStepsAreSyncedFromTheStepCard() throws Exception {
        // WatchKit sets the phone's step count for today, which the step card syncs when tapped.
        WatchKit.phoneSteps(4000);
        open();

        row(1).findViewById(R.id.step_num_Ll).performClick();
        AppHost.await(() -> "同步完成".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("同步完成", ShadowToast.getTextOfLatestToast());
        // The synced count is stored per date, under DateUtil's current date.
        assertEquals(4000, PreferenceStore.getInstance(app).getSuperStepSyncNum(DateUtil.getCurrentDate()));
        assertTrue(WatchKit.texts(row(1)).contains("[4000]"));

        // 李四's step card, by the step source the server keeps for him, syncs his own steps
        AppHost.loggedIn("13900000000", "123456");
        WatchKit.phoneSteps(2500);
        // Clearing toasts stops the wait below from matching the first account's earlier sync
        // message.
        ShadowToast.reset();
        open();
        row(1).findViewById(R.id.step_num_Ll).performClick();
        AppHost.await(() -> "同步完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(WatchKit.texts(row(1)).contains("[2500]"));
    }

    @Test
    public void aWearTimeReadThatFailsLeavesTheWatchSyncToTapAgain() throws Exception {
        WatchKit.bound();
        WatchKit.connect();
        LoginData login = PreferenceStore.getInstance(app).getLoginData();
        // Step source "2" makes the screen sync from the watch, and the watch was bound and
        // connected first so that the screen opens a GATT link to it.
        login.setStepsSource("2");
        PreferenceStore.getInstance(app).saveLoginData(login);
        open();
        AppHost.settle();
        List<BluetoothGatt> gatts = shadowOf(WatchKit.device()).getBluetoothGatts();
        // The screen's link is taken to be the last GATT opened on the device.
        BluetoothGatt link = gatts.get(gatts.size() - 1);

        // the watch takes no command for this sync, so its wear time is not read
        shadowOf(link).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_UNKNOWN);
        row(1).findViewById(R.id.step_num_Ll).performClick();
        WatchKit.pass(1000);
        shadowOf(link).setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
        // Clearing the recorded frames means only the frames written after the second tap are
        // checked below.
        WatchKit.written.clear();

        row(1).findViewById(R.id.step_num_Ll).performClick();
        assertTrue(AppHost.await(() -> !WatchKit.frames(Protocol.WEAR_TIME).isEmpty()));
    }

    @Test
    public void theWatchChosenAsStepSourceIsKeptByTheServer() throws Exception {
        AppHost.hostServices();
        open();

        row(1).findViewById(R.id.iv_wk).performClick();
        AppHost.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv) != null);
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv);
        assertEquals("手机计步|手表计步|", WatchKit.rows(sources).replace("[", "").replace("]", ""));
        // Item 1 is the watch. With no watch bound, choosing it asks for binding, yet the source
        // is still stored locally as "2".
        shadowOf(sources).performItemClick(1);
        AppHost.await(() -> WatchKit.dialogs().contains("同步步数前请先绑定手表设备"));

        assertEquals("2", PreferenceStore.getInstance(app).getLoginData().getStepsSource());
        // The server keeps the source after a delay, so the login response is polled until it
        // reports "2". The checked exception is wrapped because the await lambda cannot throw one.
        AppHost.await(() -> {
            try {
                return AppHost.request("customer/login", "username", "13800000000", "password", "123456")
                        .contains("\"stepsSource\":\"2\"");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(AppHost.request("customer/login", "username", "13800000000", "password", "123456")
                .contains("\"stepsSource\":\"2\""));

        // the phone is no longer the current source, so it can be chosen again
        row(1).findViewById(R.id.iv_wk).performClick();
        AppHost.settle();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv)).performItemClick(0);
        assertEquals("1", PreferenceStore.getInstance(app).getLoginData().getStepsSource());
    }

    @Test
    public void aReleasedBubbleClaimedIsAddedToTheTotal() throws Exception {
        open();
        ViewGroup bubbles = row(0).findViewById(R.id.svicontainer_sc);
        View bubble = null;
        for (int i = 0; i < bubbles.getChildCount(); i++) {
            // Picks a bubble whose texts include "[1]"; if several match, the last one is kept.
            // The totals below show it is worth 1.25.
            if (WatchKit.texts(bubbles.getChildAt(i)).contains("[1]")) {
                bubble = bubbles.getChildAt(i);
            }
        }

        bubble.performClick();
        // Two seconds on the main looper let the claim's delayed steps run before the wait for the
        // new total.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The claim adds 1.25 to the total and to the second part: 150.5000 + 1.25 = 151.7500 and
        // 30.00 + 1.25 = 31.25.
        AppHost.await(() -> WatchKit.texts(row(0)).contains("[151.7500]"));

        assertTrue(WatchKit.texts(row(0)), WatchKit.texts(row(0)).contains("[151.7500]"));
        assertTrue(WatchKit.texts(row(0)), WatchKit.texts(row(0)).contains("[31][.25]"));

        open();
        String header = WatchKit.texts(row(0));
        assertTrue(header, header.contains("[151.7500]") && header.contains("[31][.25]"));
        // After reopening, no bubbles are left, so a claimed bubble is not offered again.
        assertEquals(0, ((ViewGroup) row(0).findViewById(R.id.svicontainer_sc)).getChildCount());
        String flow = PointsHost.releaseFlow();
        // The released-points flow must list the claim as +1.25 with a time and its income label.
        assertTrue(flow, flow.matches(".*\\[\\+1\\.25] \\[[-0-9: ]+] \\[挖矿收益].*"));

        // the other account is offered only his own bubble
        AppHost.loggedIn("13911112222", "654321");
        open();
        bubbles = row(0).findViewById(R.id.svicontainer_sc);
        assertEquals(1, bubbles.getChildCount());
        assertTrue(WatchKit.texts(bubbles), WatchKit.texts(bubbles).contains("[0][.8000]"));
    }

    @Test
    public void bubblesTooLargeToClearTheTotalAreStillLaidOut() throws Exception {
        // A 400 by 400 center view in a 500 by 500 container leaves no room for a 100 by 100
        // bubble to clear it.
        SVIContainer bubbles = new SVIContainer(app);
        View total = new View(app);
        total.setMinimumWidth(400);
        total.setMinimumHeight(400);
        bubbles.setCenterView(total);
        View bubble = new View(app);
        bubble.setMinimumWidth(100);
        bubble.setMinimumHeight(100);
        bubbles.addChildView(bubble);

        // Measure and layout run on a daemon thread joined for at most 5 seconds. A layout that
        // never ends then fails the test instead of hanging it, and the stuck thread does not keep
        // the JVM alive.
        Thread layout = new Thread(() -> {
            int exactly = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY);
            bubbles.measure(exactly, exactly);
            bubbles.layout(0, 0, 500, 500);
        });
        layout.setDaemon(true);
        layout.start();
        layout.join(5000);
        assertFalse("the layout never ends", layout.isAlive());
        // The bubble still gets its 100-pixel minimum width after layout.
        assertEquals(100, bubble.getWidth());
    }

    private void open() throws InterruptedException {
        screen = AppHost.launch(OverflowCloudActivityOne.class);
        RecyclerView list = screen.findViewById(R.id.list_rv);
        // The adapter is filled only once data loads, so its item count is awaited. The 500 ms
        // idle then runs work already posted to the main looper.
        AppHost.await(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The overview's row at this position, scrolled into view. */
    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.list_rv);
        // Scrolling and then idling for 100 ms lets the row be laid out, since
        // findViewHolderForAdapterPosition finds only laid-out holders.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
