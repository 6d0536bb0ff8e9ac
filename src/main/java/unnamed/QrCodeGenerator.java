/*
 * Encodes a string as a 450 by 450 QR code bitmap with ZXing, using UTF-8 text and no quiet zone.
 * Null or empty input, or an encoding failure, returns null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {
    /**
     * No setter in this class changes width or height, so every code is 450 pixels square.
     */
    private int width = 450; // 默认宽度
    private int height = 450; // 默认高度

    /**
     * 用来生成二维码图片
     *
     * @param content 二维码对应的字符串
     * @return 返回二维码对应的 bitmap 对象
     */
    public Bitmap createQrCode(String content) {
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }

            //生成二维矩阵
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0); //设置二维码的边的空度，非负数
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width,
                    height, hints);

            //二维矩阵图片数据
            int[] pixels = new int[width * height];
            // Pixels are stored row by row: x 3, y 2 lands at index 2 × 450 + 3 = 903. Set cells
            // become opaque black 0xff000000, and all others become opaque white.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            //生成录入文字信息之后的二维码Bitmap
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
