/*
 * Tests of QRCodeActivity for a freshly registered member. A member with state "1" and a name sees
 * that name in the line and a code whose scan yields the registered share link, and saving writes
 * the picture to external storage. A member without those fields sees the shop line instead.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest extends FreshRun {

    @Test
    public void theCodeCarriesTheShareLinkAndIsSavedWithItsHint() throws Exception {
        AccountHost.newMemberLoggedIn("state", "1", "name", "Wang");
        QRCodeActivity screen = AppHost.launch(QRCodeActivity.class);
        assertEquals("我叫Wang，我为1+1代言", AccountHost.text(screen, R.id.tv_name));
        assertEquals(MyQRCodeActivityTest.registeredLink(), MyQRCodeActivityTest.scan(screen));
        screen.findViewById(R.id.right_tv).performClick();
        assertEquals("保存相册成功", AccountHost.toast());
        // The saved file lands under yjy in external storage and must not be empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "yjy/邀请二维码.jpg").length() > 0);
        // After saving, tv_scan is left empty.
        assertEquals("", AccountHost.text(screen, R.id.tv_scan));
    }

    @Test
    public void anUnverifiedMemberShowsTheShopLine() throws Exception {
        AccountHost.newMemberLoggedIn();
        QRCodeActivity screen = AppHost.launch(QRCodeActivity.class);
        assertEquals("壹加壹生态电商", AccountHost.text(screen, R.id.tv_name));
    }
}
