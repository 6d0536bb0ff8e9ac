/*
 * Encodes a bitmap as PNG bytes and can recycle the bitmap afterwards. The quality of 100 has no
 * effect because PNG compression is lossless.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

	public static byte[] toPngBytes(Bitmap bitmap, boolean doRecycle) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		// Recycling happens only after compress has finished, so the pixels are read first. After
		// a true flag the caller must not use the bitmap again.
		if (doRecycle) {
			bitmap.recycle();
		}
		byte[] bytes = stream.toByteArray();
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

}
