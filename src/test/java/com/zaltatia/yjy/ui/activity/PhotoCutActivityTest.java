/*
 * Tests of PhotoCutActivity and PhotoCutActivityRectangle, each launched with a wide picture's
 * path in the "takephoto" extra. cut() confirms at once with right_tv and decodes the file named
 * by the "photocutpath" result extra, so the tests can check the saved picture's shape. A path
 * that cannot be read must be refused with a toast.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoCutActivityTest extends FreshRun {
    /**
     * Path of the wide test picture, created before each test.
     */
    private String photo;

    @Before
    public void aPhoto() throws Exception {
        AppHost.start();
        photo = GetImageFromMobileTest.picture("DCIM/Camera", "wide.jpg");
    }

    /** Cuts the photo as it first shows and returns the saved picture. */
    private static Bitmap cut(Class<? extends PhotoCutActivity> screenClass, String path) {
        // The path travels in the takephoto extra, and the screen reads the picture from it when
        // launched.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass).putExtra("takephoto", path);
        PhotoCutActivity screen = AppHost.launch(screenClass, intent);
        screen.findViewById(R.id.right_tv).performClick();
        // Confirming must finish the screen with RESULT_OK; otherwise the result intent read next
        // would not hold the cut path.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getStringExtra("photocutpath"));
    }

    @Test
    public void aPhotoIsCutToTheSquareFrameAndReturned() {
        Bitmap square = cut(PhotoCutActivity.class, photo);
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // The square frame spans the display width, so both sides equal widthPixels.
        assertEquals(width, square.getWidth());
        assertEquals(width, square.getHeight());
    }

    @Test
    public void theShopSignIsCutThreeTimesAsWideAsHighAndShopPicturesFiveToThree() {
        // The crop type is static, so it is set before each launch and carries over to later
        // screens.
        PhotoCutActivityRectangle.setCropType(4);
        Bitmap sign = cut(PhotoCutActivityRectangle.class, photo);
        // Under crop type 4 the height is a third of the width, by integer division: a cut 1080
        // wide must be 360 high.
        assertEquals(sign.getWidth() / 3, sign.getHeight());
        PhotoCutActivityRectangle.setCropType(6);
        Bitmap picture = cut(PhotoCutActivityRectangle.class, photo);
        // Under crop type 6 the height is three fifths of the width: 1080 wide gives 648 high.
        assertEquals(picture.getWidth() * 3 / 5, picture.getHeight());
    }

    @Test
    public void anUnreadablePhotoIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCutActivity.class).putExtra("takephoto", "/nowhere/x.jpg");
        PhotoCutActivity screen = AppHost.launch(PhotoCutActivity.class, intent);
        // The refusal is a toast of scr_photo_unreadable, and the screen finishes without cutting
        // anything.
        assertEquals(screen.getString(R.string.scr_photo_unreadable), AccountHost.toast());
        assertTrue(screen.isFinishing());
    }
}
