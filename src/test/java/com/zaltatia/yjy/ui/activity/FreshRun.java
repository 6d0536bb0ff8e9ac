package com.zaltatia.yjy.ui.activity;

import android.os.Environment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;

import unnamed.PreferenceStore;

/**
 * The host setup the account tests share. Robolectric keeps the app's statics from one test to the
 * next and gives its phone no mounted storage: each test here is a fresh start of the app (its
 * preference store, event bus and one toast made anew, so no screen of an earlier test hears this
 * one's events) on a phone whose storage is mounted with room to spare.
 */
public abstract class FreshRun {

    @Before
    public void freshRun() throws Exception {
        clear(BaseActivity.class, "toast");
        clear(PreferenceStore.class, "instance");
        clear(EventBus.class, "defaultInstance");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
