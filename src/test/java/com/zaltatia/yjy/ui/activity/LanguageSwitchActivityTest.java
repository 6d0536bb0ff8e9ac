/*
 * Checks that choosing traditional Chinese saves the area, closes the chooser and rebuilds the
 * settings in that language. The chooser is launched with the intent that the settings screen
 * started for a result. A lifecycle callback records the last screen created, so the rebuilt
 * settings can be read after it replaces the old one. The screen started next is the chooser
 * again, now showing the new choice.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.RadioButton;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchActivityTest extends FreshRun {

    /** The screens the system creates, in order (a recreated screen is a new one). */
    private static Activity[] lastCreated(Application app) {
        // A one-element array serves as a holder the anonymous callback can write to, since
        // captured locals must be effectively final. The caller reads element 0 after the events
        // have run.
        Activity[] last = {null};
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                last[0] = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return last;
    }

    @Test
    public void switchingToTraditionalChineseShowsTheSettingsAndItselfInIt() throws Exception {
        Application app = AppHost.loggedIn();
        SettingActivity setting = AppHost.launch(SettingActivity.class);
        setting.findViewById(R.id.ly_language_switch).performClick();
        Activity language = AppHost.launch(LanguageSwitchActivity.class,
                AccountHost.openedForResult(setting).intent);
        assertTrue(((RadioButton) language.findViewById(R.id.rb_jt)).isChecked());
        // The callback is registered after the chooser is launched, so only screens created by the
        // switch are recorded.
        Activity[] created = lastCreated(app);
        ((RadioButton) language.findViewById(R.id.rb_ft)).setChecked(true);
        assertTrue(language.isFinishing());
        assertEquals("TW", PreferenceStore.getInstance(app).getLanguageArea());
        AppHost.settle();
        assertTrue(setting.isDestroyed());
        // The recreated settings screen shows its title in the new language, while the old
        // instance is destroyed.
        assertTrue(AppHost.screen(created[0]).startsWith("SettingActivity: [返回] [設定]"));

        // The screen started next is the chooser again, with the traditional button now checked.
        Activity again = AppHost.next();
        assertTrue(AppHost.screen(again).contains("語言切換"));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_ft)).isChecked());
    }
}
