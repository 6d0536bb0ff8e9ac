/*
 * Tests the settings screen. It covers logging out and what the next start shows, clearing
 * storage, and the version check with a normal, a forced and a downloaded update. It also checks
 * the links to the language and notification screens. The class extends FreshRun and reads
 * dialogs, texts and opened screens through AccountHost. The update test edits the first versions
 * record in place and restores it in a finally block, so no later test sees the changed version.
 */
package com.zaltatia.yjy.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends FreshRun {

    @Test
    public void logoutAsksFirstThenTheLoginScreenWaitsForThePassword() throws Exception {
        // The app stays logged in until the logout dialog is confirmed; after that the login flag
        // is off and the screen finishes.
        Application app = AppHost.loggedIn();
        SettingActivity setting = AppHost.launch(SettingActivity.class);
        setting.findViewById(R.id.btn_exit).performClick();
        assertTrue(AccountHost.dialogText().contains(setting.getString(R.string.que_ren_leave)));
        AccountHost.confirm();
        assertFalse(PreferenceStore.getInstance(app).getLoginData().isLogin());
        assertTrue(setting.isFinishing());

        // started again after the guide was seen: the login screen, not the main one
        PreferenceStore.getInstance(app).setFirstEnterApp(false);
        // With the guide marked as seen, two seconds of looper time lead the welcome screen to
        // start LoginActivity with flag 200.
        AppHost.launch(WelcomeActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(200, start.getIntExtra("flag", 0));
        LoginActivity login = AppHost.launch(LoginActivity.class, start);
        AppHost.settle();
        // The login screen shows the last phone with an empty password and starts no further
        // screen.
        assertEquals("13800000000", AccountHost.text(login, R.id.loging_text_tel));
        assertEquals("", AccountHost.text(login, R.id.loging_text_pwd));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheAndFiles() throws Exception {
        Application app = AppHost.loggedIn();
        // One file in a cache subfolder and one in the files folder; clearing must remove both and
        // that subfolder.
        File cached = new File(app.getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        File kept = new File(app.getFilesDir(), "b.dat");
        new FileOutputStream(kept).close();
        SettingActivity setting = AppHost.launch(SettingActivity.class);
        setting.findViewById(R.id.ly_clear_storage).performClick();
        // The popup is already showing while the files are gone, and it hides itself later, which
        // await waits for.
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
        // The screen shows V1.0, and with the stored version record unchanged the check reports
        // that there is no update.
        assertTrue(AppHost.screen(setting).contains("[V1.0]"));
        setting.findViewById(R.id.ly_check_updata).performClick();
        AppHost.settle();
        assertTrue(AccountHost.dialogText().contains(setting.getString(R.string.updata_no)));
    }

    @Test
    public void aNewVersionIsOfferedWithItsNotesAndAForcedOneCannotBePutOff() throws Exception {
        AppHost.loggedIn();
        JsonObject latest = AccountHost.records("versions").get(0);
        // A version_code of 2 makes the stored latest version newer, so a dialog offers it with
        // the record's notes and a put-off button.
        latest.addProperty("version_code", "2");
        try {
            SettingActivity setting = AppHost.launch(SettingActivity.class);
            setting.findViewById(R.id.ly_check_updata).performClick();
            AppHost.settle();
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(offer.isShowing());
            assertEquals("修复问题\n提升速度", shadowOf(offer).getMessage().toString());
            assertEquals("以后再说", offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

            // With is_update set to 2 the update is forced: a new dialog appears with no visible
            // negative button.
            latest.addProperty("is_update", "2");
            setting.findViewById(R.id.ly_check_updata).performClick();
            AppHost.settle();
            AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(forced != offer && forced.isShowing());
            assertFalse(forced.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());

            // 下载 fetches the package into the phone's storage and hands it to the installer
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The install intent appears only after the download, so it is awaited; the saved
            // package must then be non-empty.
            setting.findViewById(R.id.ly_check_updata).performClick();
            AppHost.settle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            File apk = new File(Environment.getExternalStorageDirectory(), "yjy/yjy1.0.apk");
            AppHost.await(() -> shadowOf(setting).peekNextStartedActivity() != null);
            Intent install = shadowOf(setting).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().toString(), install.getData().toString().endsWith("/yjy/yjy1.0.apk"));
            assertTrue(apk.length() > 0);
        } finally {
            // Puts the shared record back to 1 and 1 even when an assertion above has failed.
            latest.addProperty("version_code", "1");
            latest.addProperty("is_update", "1");
        }
    }

    @Test
    public void theSettingsOpenLanguageAndNotificationScreens() throws Exception {
        Application app = AppHost.loggedIn();
        SettingActivity setting = AppHost.launch(SettingActivity.class);
        // The language screen is opened for a result and the notification screen with a plain
        // start.
        setting.findViewById(R.id.ly_language_switch).performClick();
        assertEquals(LanguageSwitchActivity.class.getName(), AccountHost.openedForResult(setting).intent.getComponent().getClassName());
        setting.findViewById(R.id.ly_receive_message).performClick();
        assertEquals(NotificationsSetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
