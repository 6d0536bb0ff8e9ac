/*
 * A single lazily created instance hands out a new bitmap on each createBitmap call; only the
 * Random is shared between calls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws an image verification code: the server's code text in random colours and slight
 * rotations on a light background, crossed by a few noise lines, 240x80 pixels.
 */
public class ImgCodeGenerator {
    private static ImgCodeGenerator instance;
    private static final int WIDTH = 240;
    private static final int HEIGHT = 80;
    private Random random = new Random();

    public static ImgCodeGenerator getInstance() {
        if (instance == null) {
            instance = new ImgCodeGenerator();
        }
        return instance;
    }

    public Bitmap createBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // Divides the width into one slot more than there are characters: a 4-character code gives
        // step 48 and glyphs starting at x 28.8, 76.8, 124.8 and 172.8, on baseline y 56 with text
        // size 48.
        float step = (float) WIDTH / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            float x = step * (i + 0.6f);
            float y = HEIGHT * 0.7f;
            // Each glyph turns by -15 to 15 degrees about its own baseline point; save and restore
            // keep one rotation from adding to the next.
            canvas.save();
            canvas.rotate(random.nextInt(31) - 15, x, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel stays below 160, so text and lines stay darker than the 238 grey
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
