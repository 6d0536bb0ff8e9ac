package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends FreshRun {

    @Test
    public void logoutAsksFirstThenTheLoginScreenWaitsForThePassword() throws Exception {
        Application app = AppHost.loggedIn();
        SettingActivity setting = AppHost.launch(SettingActivity.class);
        setting.findViewById(R.id.btn_exit).performClick();
        assertTrue(AccountHost.dialogText().contains(setting.getString(R.string.que_ren_leave)));
        AccountHost.confirm();
        assertFalse(PreferenceStore.getInstance(app).getLoginData().isLogin());
        assertTrue(setting.isFinishing());

        LoginActivity login = AppHost.launch(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("flag", 200));
        AppHost.settle();
        assertEquals("13800000000", AccountHost.text(login, R.id.loging_text_tel));
        assertEquals("", AccountHost.text(login, R.id.loging_text_pwd));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheAndFiles() throws Exception {
        Application app = AppHost.loggedIn();
        File cached = new File(app.getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        File kept = new File(app.getFilesDir(), "b.dat");
        new FileOutputStream(kept).close();
        SettingActivity setting = AppHost.launch(SettingActivity.class);
        setting.findViewById(R.id.ly_clear_storage).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertFalse(cached.exists() || cached.getParentFile().exists() || kept.exists());
        AppHost.await(() -> !popup.isShowing());
        assertFalse(popup.isShowing());
    }

    @Test
    public void checkingForUpdatesSaysWhenTheAppIsUpToDate() throws Exception {
        AppHost.loggedIn();
        SettingActivity setting = AppHost.launch(SettingActivity.class);
        assertTrue(AppHost.screen(setting).contains("[V1.0]"));
        setting.findViewById(R.id.ly_check_updata).performClick();
        AppHost.settle();
        assertTrue(AccountHost.dialogText().contains(setting.getString(R.string.updata_no)));
    }

    @Test
    public void aNewVersionIsOfferedWithItsNotesAndAForcedOneCannotBePutOff() throws Exception {
        AppHost.loggedIn();
        JsonObject latest = AccountHost.records("versions").get(0);
        latest.addProperty("version_code", "2");
        try {
            SettingActivity setting = AppHost.launch(SettingActivity.class);
            setting.findViewById(R.id.ly_check_updata).performClick();
            AppHost.settle();
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(offer.isShowing());
            assertEquals("修复问题\n提升速度", shadowOf(offer).getMessage().toString());
            assertEquals("以后再说", offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

            latest.addProperty("is_update", "2");
            setting.findViewById(R.id.ly_check_updata).performClick();
            AppHost.settle();
            AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(forced != offer && forced.isShowing());
            assertFalse(forced.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        } finally {
            latest.addProperty("version_code", "1");
            latest.addProperty("is_update", "1");
        }
    }

    @Test
    public void theSettingsOpenLanguageAndNotificationScreens() throws Exception {
        Application app = AppHost.loggedIn();
        SettingActivity setting = AppHost.launch(SettingActivity.class);
        setting.findViewById(R.id.ly_language_switch).performClick();
        assertEquals(LanguageSwitchActivity.class.getName(), AccountHost.openedForResult(setting).intent.getComponent().getClassName());
        setting.findViewById(R.id.ly_receive_message).performClick();
        assertEquals(NotificationsSetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
