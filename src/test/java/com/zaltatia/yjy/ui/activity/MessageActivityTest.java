/*
 * Checks the message hub for a logged-in account. With the new-notice flag set in PreferenceStore,
 * the screen shows the newest announcement and order notice, with only the notice's unread mark
 * visible, and each row opens its own list. Tapping the notice row also hides that mark and clears
 * the stored flag. A second account then sees only its own order notices.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends FreshRun {

    @Test
    public void showsTheNewestAnnouncementAndNoticeAndOpensTheirLists() throws Exception {
        Application app = AppHost.loggedIn();
        // Set before the launch, so the screen starts with the notice's unread mark showing while
        // the announcement's mark stays hidden.
        PreferenceStore.getInstance(app).setNewNoticeState(true);
        Activity messages = AppHost.launch(MessageActivity.class);
        AppHost.settle();
        assertTrue(AppHost.screen(messages).contains("[公告] [春节期间发货安排] [通知] [订单 202401150001 已由顺丰速运发出。] [聊天]"));
        assertTrue(messages.findViewById(R.id.mes_unread).isShown());
        assertFalse(messages.findViewById(R.id.aun_unread).isShown());

        messages.findViewById(R.id.ly_mes).performClick();
        assertEquals(OrderNoticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, messages.findViewById(R.id.mes_unread).getVisibility());
        assertFalse(PreferenceStore.getInstance(app).isNewNotice());
        messages.findViewById(R.id.ly_anu).performClick();
        assertEquals(AnnouncementActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Switching accounts checks that the notice list belongs to the account: the second one
        // sees its payment notice and not the first account's shipping notice.
        AppHost.loggedIn("13911112222", "654321");
        String his = AppHost.shown(OrderNoticeActivity.class);
        assertTrue(his, his.contains("[订单支付成功]") && !his.contains("您的订单已发货"));
    }
}
