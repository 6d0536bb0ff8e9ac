/*
 * Checks the invitation QR screen. The code it shows must decode to the invitation link stored for
 * the account registered last. Its save action must write a non-empty JPEG to external storage
 * when write permission is granted, and must report the missing permission otherwise. The two
 * `scan` overloads turn the image view's bitmap into text with ZXing, and `registeredLink` reads
 * the expected link from the account records. Each test logs a new member in before launching the
 * screen.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyQRCodeActivityTest extends FreshRun {

    /** What a phone reads from the code the screen shows (with the quiet border a scanner sees around it). */
    static String scan(Activity screen) throws Exception {
        // Looks up `qr_iv` and casts it to `ImageView`, so the layout must keep that id on an
        // image view.
        return scan((ImageView) screen.findViewById(R.id.qr_iv));
    }

    /** What a phone reads from the code the image view shows. */
    static String scan(ImageView view) throws Exception {
        // The cast fails with a `ClassCastException` unless the view currently holds a
        // `BitmapDrawable`.
        Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Pads each side by 40 pixels; a 300×300 code becomes a 380×380 canvas of 144400 pixels.
        int border = 40;
        int width = code.getWidth() + 2 * border;
        int height = code.getHeight() + 2 * border;
        int[] pixels = new int[width * height];
        // Fills the canvas with opaque white first, so the padding reads as the light margin
        // around the code.
        java.util.Arrays.fill(pixels, 0xffffffff);
        // The offset `border * width + border` (40·380+40 = 15240 for the example) puts the code's
        // top-left pixel at (40, 40). The stride of `width` keeps every copied row aligned.
        code.getPixels(pixels, border * width + border, width, 0, 0, code.getWidth(), code.getHeight());
        // read as the drawn, unskewed code it is: the general finder misses a few such codes
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** The invitation code the stand-in's register gave the account registered last. */
    static String registeredLink() throws Exception {
        // Takes the last record, so an empty list throws `IndexOutOfBoundsException`.
        java.util.List<com.google.gson.JsonObject> users = AccountHost.records("users");
        return users.get(users.size() - 1).get("sharelink").getAsString();
    }

    @Test
    public void aVerifiedMemberSharesTheInviteLinkAndSavesTheCardToTheAlbum() throws Exception {
        // The extra `name` field is what makes the name line appear; the member without it has
        // that line hidden.
        Application app = AccountHost.newMemberLoggedIn("state", "1", "name", "Wang");
        // Permission is granted before launch, so the save goes straight through without the
        // permission callback.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyQRCodeActivity screen = AppHost.launch(MyQRCodeActivity.class);
        assertEquals("我是Wang", AccountHost.text(screen, R.id.tv_name));
        assertEquals(registeredLink(), scan(screen));
        screen.findViewById(R.id.right_tv).performClick();
        assertEquals(screen.getString(R.string.baocun_xiangji_success), AccountHost.toast());
        // A length above zero proves the image was actually written, not just that a path was
        // created.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "yjy/邀请二维码.jpg").length() > 0);
    }

    @Test
    public void anUnverifiedMemberShowsNoNameAndWithoutStorageNothingIsSaved() throws Exception {
        AccountHost.newMemberLoggedIn();
        MyQRCodeActivity screen = AppHost.launch(MyQRCodeActivity.class);
        assertFalse(screen.findViewById(R.id.tv_name).isShown());
        // The link doubles as the failure message; the pattern requires `YJY` followed only by
        // digits.
        assertTrue(registeredLink(), registeredLink().matches("YJY\\d+"));
        assertEquals(registeredLink(), scan(screen));
        screen.findViewById(R.id.right_tv).performClick();
        // Simulates the permission answer for request code 1; -1 is
        // `PackageManager.PERMISSION_DENIED`.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertTrue(AccountHost.dialogText().contains(screen.getString(R.string.no_write_permission)));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "yjy/邀请二维码.jpg").exists());
    }
}
