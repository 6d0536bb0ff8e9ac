package com.zaltatia.yjy.ui.activity;

import android.os.Environment;

import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;

/**
 * The host setup the account tests share. Robolectric keeps the app's statics from one test to the
 * next and gives its phone no mounted storage: each test here is a fresh start of the app (its one
 * toast made anew) on a phone whose storage is mounted with room to spare.
 */
public abstract class FreshRun {

    @Before
    public void freshRun() throws Exception {
        Field toast = BaseActivity.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
    }
}
