/*
 * Exercises the save path of ShopServiceSetActivity: editing the name, filling the announcement
 * through ShopServiceAuntSetActivity, saving to the server and reading the values back on a new
 * screen. It also checks that an empty name is refused. open() launches the screen and waits until
 * the name field fills, which shows the shop's reply has been applied, so later edits are not
 * overwritten by a late load.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The micro shop's settings: its name, logo, announcement and introduction. */
@RunWith(RobolectricTestRunner.class)
public class ShopServiceSetActivityTest {

    private static ShopServiceSetActivity open() throws Exception {
        ShopServiceSetActivity settings = AppHost.launch(ShopServiceSetActivity.class);
        AppHost.await(() -> text(settings, R.id.shop_name_edit).length() > 0);
        return settings;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewNameAndAnnouncementAreSavedWithTheShop() throws Exception {
        AppHost.loggedIn();
        ShopServiceSetActivity settings = open();
        // A suffix taken from the clock makes the name likely to differ from earlier runs. Finding
        // it after reopening therefore shows that this save took effect.
        String name = "茶香小铺" + System.nanoTime() % 1000;
        ((EditText) settings.findViewById(R.id.shop_name_edit)).setText(name);

        settings.findViewById(R.id.linear_gotoanu).performClick();
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The announcement row opens the text editor with type 2.
        assertEquals(2, request.getIntExtra("type", 0));
        ShopServiceAuntSetActivity notice = AppHost.launch(ShopServiceAuntSetActivity.class, request);
        ((EditText) notice.findViewById(R.id.aunt_set)).setText("本周新茶到店");
        notice.findViewById(R.id.save).performClick();
        // Results between screens launched by hand are not routed, so the editor's result is given
        // to settings by hand. Settings then marks the announcement as filled in.
        shadowOf(settings).receiveResult(request, shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());
        assertEquals(settings.getString(R.string.yi_tian_xie), text(settings, R.id.shop_anu_state));

        settings.findViewById(R.id.save).performClick();
        assertTrue(AppHost.await(() -> settings.getString(R.string.baocun_success).equals(ShadowToast.getTextOfLatestToast())));
        AppHost.settle();

        ShopServiceSetActivity again = open();
        assertEquals(name, text(again, R.id.shop_name_edit));
        again.findViewById(R.id.linear_gotoanu).performClick();
        // The saved announcement comes back from the server as the "notice" extra passed to the
        // editor.
        assertEquals("本周新茶到店", shadowOf(again).getNextStartedActivityForResult().intent.getStringExtra("notice"));

        // Another account sees its own shop name, which shows the saved name belongs to the first
        // account's shop.
        AppHost.loggedIn("13911112222", "654321");
        assertEquals("王五的茶铺", text(open(), R.id.shop_name_edit));
    }

    @Test
    public void aShopWithoutANameIsNotSaved() throws Exception {
        AppHost.loggedIn();
        ShopServiceSetActivity settings = open();
        ((EditText) settings.findViewById(R.id.shop_name_edit)).setText("");
        settings.findViewById(R.id.save).performClick();
        AppHost.settle();
        assertEquals(settings.getString(R.string.please_write_wei_dian_name), ShadowToast.getTextOfLatestToast());
        // Without a name, save shows the prompt toast and the screen does not set RESULT_OK.
        assertFalse(shadowOf(settings).getResultCode() == Activity.RESULT_OK);
    }
}
