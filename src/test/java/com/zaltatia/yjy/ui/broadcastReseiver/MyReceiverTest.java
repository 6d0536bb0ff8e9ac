/*
 * Sends JPush broadcasts into the app the way the push service does, and checks what MyReceiver
 * does with them. Custom messages set the notice or announcement flag and update an open
 * MessageActivity. An opened notification starts OrderNoticeActivity or AnnouncementActivity while
 * the app's task is running, or WelcomeActivity in a new task when it is not. A step sync
 * notification uploads today's StepDao steps only once. freshProcess clears the receiver's static
 * lastMessage before each test, and push idles the main looper so the receiver has run by the time
 * it returns.
 */
package com.zaltatia.yjy.ui.broadcastReseiver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AccountHost;
import com.zaltatia.yjy.ui.activity.AnnouncementActivity;
import com.zaltatia.yjy.ui.activity.FreshRun;
import com.zaltatia.yjy.ui.activity.MessageActivity;
import com.zaltatia.yjy.ui.activity.OrderNoticeActivity;
import com.zaltatia.yjy.ui.activity.WelcomeActivity;
import com.zaltatia.yjy.ui.entity.StepEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import unnamed.DateUtil;
import unnamed.PreferenceStore;
import unnamed.StepDao;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest extends FreshRun {

    /** The receiver's memory of the last custom message lives as long as the app's process: a fresh one here. */
    @Before
    public void freshProcess() throws Exception {
        // setAccessible lets the test write the field whatever its access, and passing null as the
        // target works because the field is static.
        Field last = MyReceiver.class.getDeclaredField("lastMessage");
        last.setAccessible(true);
        last.set(null, null);
    }

    /** JPush's broadcast to the app, as the push service sends it. */
    private static void push(Application app, String action, String key, String value) {
        // The category and package are the app's own, so the broadcast reaches the app's
        // receivers; a message id built from nanoTime gives two pushes in one test different ids.
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m" + System.nanoTime()).putExtra(key, value);
        app.sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    /** The system's list of running tasks: the app's own task, or another app's only. */
    private static void tasks(Application app, Class<? extends Activity> base) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // With base null, the only task belongs to a launcher component, so no running task is the
        // app's.
        task.baseActivity = base != null ? new ComponentName(app, base) : new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        task.topActivity = task.baseActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void aPushedNoticeOrAnnouncementShowsAtOnceOnTheMessageScreen() throws Exception {
        Application app = AppHost.loggedIn();
        Activity messages = AppHost.launch(MessageActivity.class);
        AppHost.settle();
        // msg_type 0 is a notice: its intro goes to anu_content and mes_unread shows. The msg_type
        // 1 push below sets the announcement flag, puts its title in mes_content and shows
        // aun_unread.
        push(app, JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"msg_type\":\"0\",\"title\":\"订单通知\",\"intro\":\"订单 SN77 已发货\"}");
        assertTrue(PreferenceStore.getInstance(app).isNewNotice());
        assertEquals("订单 SN77 已发货", AccountHost.text(messages, R.id.anu_content));
        assertTrue(messages.findViewById(R.id.mes_unread).isShown());
        push(app, JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"msg_type\":\"1\",\"title\":\"五一放假通知\",\"intro\":\"-\"}");
        assertTrue(PreferenceStore.getInstance(app).isNewAnus());
        assertEquals("五一放假通知", AccountHost.text(messages, R.id.mes_content));
        assertTrue(messages.findViewById(R.id.aun_unread).isShown());
    }

    @Test
    public void openingANoticeOpensItsListWhileTheAppRuns() throws Exception {
        Application app = AppHost.loggedIn();
        // The notice flag and an unread count of 3 are set first, so the test can see opening the
        // notice clear them to false and 0.
        PreferenceStore.getInstance(app).setNewNoticeState(true);
        PreferenceStore.getInstance(app).saveUnreadCount(3);
        tasks(app, MainActivity.class);
        // The extra's content is a JSON string that holds another JSON object, so msg_type sits
        // one level of escaping deeper; here msg_type 0 leads to OrderNoticeActivity.
        push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                "{\"content\":\"{\\\"msg_type\\\":0,\\\"title\\\":\\\"订单通知\\\",\\\"intro\\\":\\\"已发货\\\"}\"}");
        assertEquals(OrderNoticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceStore.getInstance(app).isNewNotice());
        assertEquals(0, PreferenceStore.getInstance(app).getUnreadCount());
        push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                "{\"content\":\"{\\\"msg_type\\\":1,\\\"title\\\":\\\"公告\\\",\\\"intro\\\":\\\"-\\\"}\"}");
        assertEquals(AnnouncementActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingANoticeStartsTheAppWhenItIsNotRunning() throws Exception {
        Application app = AppHost.loggedIn();
        tasks(app, null);
        push(app, JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                "{\"content\":\"{\\\"msg_type\\\":0,\\\"title\\\":\\\"订单通知\\\",\\\"intro\\\":\\\"已发货\\\"}\"}");
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), start.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a receiver's context,
        // not from an activity.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aStepSyncNoticeUploadsTodaysPhoneStepsOnce() throws Exception {
        // A member with level_id 3 and stepsSource 1, and 4321 steps saved for today in StepDao.
        Application app = AccountHost.newMemberLoggedIn("level_id", "3", "stepsSource", "1");
        String today = DateUtil.getCurrentDate();
        String username = PreferenceStore.getInstance(app).getLoginData().getBase().getUsername();
        new StepDao(app, username).saveStep(new StepEntity(today, "4321"));
        // The steps uploads are counted before the push, as 0 when none were recorded, so the
        // checks below count only new uploads.
        int uploads = AccountHost.records("steps") == null ? 0 : AccountHost.records("steps").size();
        // Here content is a JSON object rather than a string as in the opened notices; msg_type 2
        // asks for a step sync.
        push(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"content\":{\"msg_type\":2}}");
        AppHost.settle();
        assertEquals(4321, PreferenceStore.getInstance(app).getSuperStepSyncNum(today));
        assertEquals(uploads + 1, AccountHost.records("steps").size());
        assertEquals("4321", AccountHost.records("steps").get(0).get("steps").getAsString());
        // The same push again finds 4321 already synced for today and adds no upload.
        push(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"content\":{\"msg_type\":2}}");
        AppHost.settle();
        assertEquals(uploads + 1, AccountHost.records("steps").size());
    }
}
