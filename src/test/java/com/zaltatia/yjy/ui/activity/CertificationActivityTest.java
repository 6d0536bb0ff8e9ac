/*
 * Runs the two-step identity check for a newly logged-in member under Robolectric. Step one takes
 * a name and an ID number and is validated before step two opens. Step two takes two photos
 * through the camera intent, which the test fulfils by writing a JPEG where the output uri points
 * and returning RESULT_OK. A successful submission sets the stored profile state to 5 and shows
 * the pending screen. A bad ID number or a missing photo leaves the state at 0. The FileProvider
 * cache is cleared before each test so its roots match that test's storage.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest extends FreshRun {

    /**
     * Robolectric gives each test its own external storage, while the support FileProvider keeps
     * the roots it read first in a static cache: the cache starts empty for each test, as it does
     * in each run of the app.
     */
    @Before
    public void freshFileProviderRoots() throws Exception {
        // sCache is private and static in the support FileProvider, so reflection is needed, and
        // get(null) reads the static value.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Taps the add button and plays the camera: it writes the photo where the app's FileProvider
     * maps the uri it was given (external-path "yjy").
     */
    private static void takePhoto(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        ShadowActivity.IntentForResult camera = AccountHost.openedForResult(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Any decodable image will do; a small solid-colour bitmap keeps the file small.
        Bitmap photo = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the uri's last path segment is reused, so the file lands under external storage in
        // the yjy folder with the name the app will read back.
        File file = new File(Environment.getExternalStorageDirectory(), "yjy/" + output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is null because the photo is in the output file, not in the returned
        // intent.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void submitsNameIdAndBothPhotosThenTheCheckIsPendingAndShowsThem() throws Exception {
        Application app = AccountHost.newMemberLoggedIn();
        // Both permissions are granted up front so the taps go straight to the camera intent and
        // no permission request is raised.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CertificationActivity screen = AppHost.launch(CertificationActivity.class);
        AccountHost.type(screen, R.id.et_name, "Wang Wu");
        // The check letter is typed in lower case; the pending screen later shows it as upper
        // case.
        AccountHost.type(screen, R.id.et_idcard, "11010119900101123x");
        screen.findViewById(R.id.btn_next).performClick();
        assertTrue(screen.findViewById(R.id.ly_steptwo).isShown());
        takePhoto(screen, R.id.img_add);
        takePhoto(screen, R.id.img_add_zmz);
        // Once both photos are in, neither example text is shown.
        assertFalse(screen.findViewById(R.id.tv_example).isShown() || screen.findViewById(R.id.tv_example2).isShown());
        screen.findViewById(R.id.btn_finish).performClick();
        // Submission completes asynchronously, so the test waits until the after-certificate
        // layout is shown.
        AppHost.await(() -> screen.findViewById(R.id.ly_after_certificate).isShown());
        assertEquals(screen.getString(R.string.commit_success), AccountHost.toast());
        assertTrue(AppHost.screen(screen).contains("[提交成功] [资料已提交，等待审核] [返回首页]"));
        assertEquals("5", PreferenceStore.getInstance(app).getLoginData().getBase().getProfiles().getState());
        screen.findViewById(R.id.backto_main).performClick();
        // Leaving to the main screen returns the new state to the caller in the result intent.
        assertEquals("5", shadowOf(screen).getResultIntent().getStringExtra("state"));

        Activity pending = AppHost.launch(CertificatingActivity.class);
        AppHost.settle();
        // endsWith pins the name and the upper-cased ID number as the last texts on the pending
        // screen.
        assertTrue(AppHost.screen(pending).endsWith("[Wang Wu] [11010119900101123X]"));
    }

    @Test
    public void aBadIdNumberOrAMissingPhotoStopsTheSubmission() throws Exception {
        Application app = AccountHost.newMemberLoggedIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CertificationActivity screen = AppHost.launch(CertificationActivity.class);
        screen.findViewById(R.id.btn_next).performClick();
        // With no name typed, the next button stops at the name check before the ID number is
        // looked at.
        assertEquals(screen.getString(R.string.please_input_name), AccountHost.toast());
        AccountHost.type(screen, R.id.et_name, "Wang Wu");
        AccountHost.type(screen, R.id.et_idcard, "1101011990010112");
        // Tapping the step-two header validates too: the 16-digit number is rejected and step two
        // stays hidden.
        screen.findViewById(R.id.ly_secondstep).performClick();
        assertEquals(screen.getString(R.string.please_input_id_card_true), AccountHost.toast());
        assertFalse(screen.findViewById(R.id.ly_steptwo).isShown());
        // An 18-digit number passes, so step two opens.
        AccountHost.type(screen, R.id.et_idcard, "110101199001011234");
        screen.findViewById(R.id.btn_next).performClick();
        takePhoto(screen, R.id.img_add);
        screen.findViewById(R.id.btn_finish).performClick();
        // With only the first photo taken, finishing asks for the front photo instead of
        // submitting.
        assertEquals(screen.getString(R.string.please_upload_id_card_front), AccountHost.toast());
        AppHost.settle();
        assertTrue(screen.findViewById(R.id.ly_steptwo).isShown());
        // The failed attempts leave the stored profile state at 0.
        assertEquals("0", PreferenceStore.getInstance(app).getLoginData().getBase().getProfiles().getState());
    }
}
