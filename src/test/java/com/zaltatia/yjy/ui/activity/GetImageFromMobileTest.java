/*
 * Tests the picture picker screen against a fake media store. A ContentProvider registered under
 * MediaStore.AUTHORITY answers every query with the paths in the static pictures list, and
 * picture() writes real small bitmap files to external storage so those paths exist. Before each
 * test the app starts, the list is cleared and the provider is registered; each test fills the
 * list before opening the screen, which reads the store as it opens. The tests cover picking from
 * the fullest folder within the pick limit, switching folders from a popup list, and a phone with
 * no pictures.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The static pictures list is shared between each test, which fills it, and the provider, which
 * reads it on every query.
 */
@RunWith(RobolectricTestRunner.class)
public class GetImageFromMobileTest extends FreshRun {
    /** The pictures on the phone, oldest first, as the media store lists them. */
    static final List<String> pictures = new ArrayList<>();

    /** The phone's media store (Robolectric has none): the images in {@link #pictures}. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded so queries are routed to it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is offered whatever projection is asked; selection and order
            // are ignored, so rows come back in the list's order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : pictures) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Nothing here writes to the store: getType and insert return null, and delete and
            // update report zero rows changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture file at dir/name on the phone's storage. */
    static String picture(String dir, String name) throws Exception {
        // Paths sit under the external storage directory, so a dir such as "DCIM/Camera" yields a
        // folder whose last part, "Camera", is the name the screen shows.
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        // The folder chain is made first, since FileOutputStream cannot create a file in a missing
        // directory.
        file.getParentFile().mkdirs();
        // A 40x30 bitmap; its width of 40 is what the first test looks for on the grid's first
        // cell.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the name: a ".png" name is written as PNG, any other as JPEG at
            // quality 90.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Before
    public void mediaStore() throws Exception {
        AppHost.start();
        // pictures is static and outlives a test, so it is cleared here to keep one test's paths
        // out of the next test's store.
        pictures.clear();
        // Registering under MediaStore's authority makes the screen's image queries reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private static GetImageFromMobile open(int number) throws Exception {
        // The "number" extra is the most pictures one may pick; it shows as the N in "finish 1/N".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetImageFromMobile.class).putExtra("number", number);
        GetImageFromMobile screen = AppHost.launch(GetImageFromMobile.class, intent);
        // Waits until the grid has cells, so the store has been read and laid out; a phone with no
        // pictures would never get here, which is why that test launches directly.
        AppHost.await(() -> ((GridView) screen.findViewById(R.id.show_image_gv)).getChildCount() > 0);
        return screen;
    }

    private static void tapPicture(GetImageFromMobile screen, int index) {
        GridView grid = (GridView) screen.findViewById(R.id.show_image_gv);
        // The click goes to the image view inside the cell, not to the grid item.
        grid.getChildAt(index).findViewById(R.id.image_iv).performClick();
    }

    @Test
    public void picksOnePictureFromTheFullestFolderAndReturnsIt() throws Exception {
        String first = picture("DCIM/Camera", "a.jpg");
        // Store order is p.png in Pictures, then a.jpg and b.jpg in DCIM/Camera; Camera holds two
        // of the three, so it is the folder shown, with two cells.
        pictures.addAll(Arrays.asList(picture("Pictures", "p.png"), first, picture("DCIM/Camera", "b.jpg")));
        GetImageFromMobile screen = open(1);
        assertEquals("Camera", AccountHost.text(screen, R.id.filename_tv));
        assertEquals(2, ((GridView) screen.findViewById(R.id.show_image_gv)).getChildCount());
        // a picture smaller than the thumbnail shows as it is
        final GridView grid = (GridView) screen.findViewById(R.id.show_image_gv);
        assertTrue(AppHost.await(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.image_iv)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.image_iv)).getDrawable()).getBitmap().getWidth() == 40));
        tapPicture(screen, 0);
        // With a limit of 1, one pick shows "finish 1/1"; a second tap is refused with the pic_up
        // toast and the count stays.
        assertEquals(screen.getString(R.string.finish) + " 1/1", AccountHost.text(screen, R.id.right_tv));
        tapPicture(screen, 1);
        assertEquals(screen.getString(R.string.pic_up), AccountHost.toast());
        assertEquals(screen.getString(R.string.finish) + " 1/1", AccountHost.text(screen, R.id.right_tv));

        screen.findViewById(R.id.right_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<String> picked = shadowOf(screen).getResultIntent().getStringArrayListExtra("data");
        assertEquals(1, picked.size());
        // Only the folder is checked: the returned path must start with the Camera folder's path.
        assertTrue(picked.get(0).startsWith(new File(first).getParent()));
    }

    @Test
    public void anotherFolderIsChosenFromTheFolderList() throws Exception {
        String png = picture("Pictures", "p.png");
        // Pictures holds one picture and Camera two, so Camera opens first and the folder popup is
        // needed to reach the png.
        pictures.addAll(Arrays.asList(png, picture("DCIM/Camera", "a.jpg"), picture("DCIM/Camera", "b.jpg")));
        GetImageFromMobile screen = open(9);
        screen.findViewById(R.id.filename_tv).performClick();
        ListView folders = (ListView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Row 0 of the folder list is Pictures, as the folder name asserted next shows.
        shadowOf(folders).performItemClick(0);
        AppHost.settle();
        assertEquals("Pictures", AccountHost.text(screen, R.id.filename_tv));
        tapPicture(screen, 0);
        assertEquals(screen.getString(R.string.finish) + " 1/9", AccountHost.text(screen, R.id.right_tv));
        screen.findViewById(R.id.right_tv).performClick();
        // With a limit of 9 and one pick, the result holds exactly the png's path.
        assertEquals(Arrays.asList(png), shadowOf(screen).getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void aPhoneWithoutPicturesSaysSo() throws Exception {
        // pictures stays empty, so the store returns no rows; open() is not used because it waits
        // for grid cells.
        GetImageFromMobile screen = AppHost.launch(GetImageFromMobile.class,
                new Intent(RuntimeEnvironment.getApplication(), GetImageFromMobile.class).putExtra("number", 1));
        AppHost.settle();
        assertEquals(screen.getString(R.string.you_phone_no_pic), AccountHost.toast());
        screen.findViewById(R.id.filename_tv).performClick();
        // Tapping the folder name with no folders at all gives a different toast from the one
        // shown on opening.
        assertEquals(screen.getString(R.string.no_find_you_phone_pic), AccountHost.toast());
    }
}
