/*
 * Opens PersonalMoneyActivity for the logged-in account, reads the bitmap shown in qr_code_iv and
 * decodes it with ZXing, expecting the account's phone number. It then taps save and expects a
 * success toast.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal payment code: a QR code of the account's phone number, and saving it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalMoneyActivityTest {

    @Test
    public void showsACodeOfTheAccountAndSavesIt() throws Exception {
        AppHost.loggedIn();
        Activity code = AppHost.launch(PersonalMoneyActivity.class);
        AppHost.settle();
        // Focus is delivered to the screen by hand before its image is read.
        code.onWindowFocusChanged(true);
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.qr_code_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Copies every pixel row by row, with the stride equal to the width, into the array that
        // RGBLuminanceSource expects; HybridBinarizer then turns it black and white for
        // QRCodeReader.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("13800000000", text);

        code.findViewById(R.id.save_tv).performClick();
        assertEquals("保存成功", Wallet.toast());
    }
}
