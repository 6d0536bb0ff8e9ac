/*
 * Drives the shop's rolling-background screen in Robolectric against the server that ApiServer
 * starts. The first test reaches ShopBackgroundActivity through ShopServiceSetActivity. It answers
 * the album and crop requests by hand, carries the result back to settings, saves, and reopens
 * settings to read the stored image list. The second test opens the background screen directly
 * with two server pictures, deletes one, and checks what happens on leaving with and without
 * changes. The third checks that ImageDisplayHelper keeps two server files with the same name
 * apart in its cache.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import unnamed.ImageDisplayHelper;

/** The shop's rolling background pictures: one added from the album, cropped, uploaded and saved. */
@RunWith(RobolectricTestRunner.class)
public class ShopBackgroundActivityTest {

    /** A picture in the phone's album. */
    private static String picture() throws Exception {
        // Writes the bytes decoded from the fixed Base64 text into a new temp file with a .png
        // suffix. The screen then gets a real path on disk to crop and upload, and that path is
        // what the album result hands back.
        File file = File.createTempFile("album", ".png");
        Files.write(file.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        return file.getPath();
    }

    @Test
    public void aPictureAddedToTheRollIsSavedWithTheShop() throws Exception {
        AppHost.loggedIn();
        // Grants the storage permission up front so that picking from the album is not held up by
        // a permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShopServiceSetActivity settings = AppHost.launch(ShopServiceSetActivity.class);
        // The shop name field fills only after the settings reply has arrived. Waiting for it
        // means settings already holds the shop's current images before the background screen is
        // opened.
        AppHost.await(() -> ((android.widget.TextView) settings.findViewById(R.id.shop_name_edit)).length() > 0);
        settings.findViewById(R.id.linear_gotoshopbg).performClick();
        // Robolectric does not launch a requested screen by itself. The queued intent is taken and
        // launched by hand, so the background screen gets the extras that settings put in it.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        ShopBackgroundActivity background = AppHost.launch(ShopBackgroundActivity.class, request);

        GridView grid = (GridView) background.findViewById(R.id.gridView_photo);
        // The add tile is last in the grid. For a roll of two pictures the count is 3 and add is
        // 2.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, 0);
        // Tapping the add tile opens a dialog, and its choose row asks for a picture from the
        // album.
        MerchantScreens.dialog().findViewById(R.id.layout_choose).performClick();
        Intent album = shadowOf(background).getNextStartedActivityForResult().intent;
        assertEquals(GetImageFromMobile.class.getName(), MerchantScreens.screenOf(album));
        String picture = picture();
        // The album answers with one path in a list under "data". That path is sent on to
        // cropping, as the next started screen shows.
        shadowOf(background).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(picture))));
        Intent crop = shadowOf(background).getNextStartedActivityForResult().intent;
        assertEquals(PhotoCutActivityRectangle.class.getName(), MerchantScreens.screenOf(crop));
        // The crop screen answers with the cropped file's path under "photocutpath"; the same temp
        // file is reused here.
        shadowOf(background).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("photocutpath", picture));
        AppHost.settle();
        // One picture was added, so with two pictures before, the count goes from 3 to 4.
        assertEquals(add + 2, grid.getAdapter().getCount());

        // The right-hand title button hands the roll back and finishes the screen. await allows
        // for replies still in flight.
        background.findViewById(R.id.right_tv).performClick();
        assertTrue(AppHost.await(background::isFinishing));
        // Robolectric does not route results between screens launched by hand. The background
        // screen's result code and intent are therefore given to settings as the answer to its
        // original request.
        shadowOf(settings).receiveResult(request, shadowOf(background).getResultCode(), shadowOf(background).getResultIntent());
        settings.findViewById(R.id.save).performClick();
        assertTrue(AppHost.await(() -> settings.getString(R.string.baocun_success).equals(ShadowToast.getTextOfLatestToast())));
        AppHost.settle();

        // A fresh settings screen loads the shop from the server again. The images it passes on
        // show what was saved, not what the first screen held in memory.
        ShopServiceSetActivity again = AppHost.launch(ShopServiceSetActivity.class);
        AppHost.await(() -> ((android.widget.TextView) again.findViewById(R.id.shop_name_edit)).length() > 0);
        again.findViewById(R.id.linear_gotoshopbg).performClick();
        String[] saved = shadowOf(again).getNextStartedActivityForResult().intent.getStringArrayExtra("images");
        // The added picture ends the saved list and now has a path under /files/ on the server,
        // not the local temp path, so it was uploaded.
        assertTrue(saved != null && saved[saved.length - 1].contains("/files/"));
    }

    @Test
    public void aDeletedPictureLeavesTheRollAndLeavingUnsavedAsksFirst() throws Exception {
        AppHost.loggedIn();
        // ApiServer.start returns the server's base address, and both pictures are served from its
        // files folder.
        String files = apiserver.ApiServer.start() + "files/";
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShopBackgroundActivity.class)
                .putExtra("background", "").putExtra("images", new String[]{files + "roll1.png", files + "roll2.png"});
        ShopBackgroundActivity background = AppHost.launch(ShopBackgroundActivity.class, intent);
        // Nothing has changed yet, so the title button only shows the no-change toast.
        background.findViewById(R.id.right_tv).performClick();
        assertEquals(background.getString(R.string.no_xiugai_background), ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) background.findViewById(R.id.gridView_photo);
        // Two pictures plus the add tile.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Tapping a picture opens a dialog whose delete button asks again. Confirming removes the
        // picture, leaving one picture and the add tile.
        MerchantScreens.dialog().findViewById(R.id.btn_delete).performClick();
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(2, grid.getAdapter().getCount());

        // With a deletion not yet saved, back does not finish the screen. It shows a dialog with
        // the not-saved text, and confirming that dialog lets the screen finish.
        background.findViewById(R.id.head_img_left).performClick();
        assertTrue(!background.isFinishing());
        assertTrue(MerchantScreens.texts(MerchantScreens.dialog().getWindow().getDecorView()).contains(background.getString(R.string.no_bao_cun_pic)));
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(background.isFinishing());
    }

    @Test
    public void serverPicturesOfTheSameFileNameAreUploadedFromTheirOwnCacheFiles() throws Exception {
        AppHost.start();
        String files = apiserver.ApiServer.start() + "files/";
        // Two URLs with the same file name in different folders must map to different cache paths,
        // so that each picture is uploaded from its own cached file.
        assertNotEquals(ImageDisplayHelper.getInstance().getCachePath(files + "shop1/roll.png"),
                ImageDisplayHelper.getInstance().getCachePath(files + "shop2/roll.png"));
    }
}
