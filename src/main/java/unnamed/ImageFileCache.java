/*
 * Writes bitmaps to external storage. One path saves a PNG at the storage root under a given name.
 * The other draws the image onto a canvas that can carry a caption strip, saves it as a JPEG in a
 * fixed folder, and registers it with the media store and the media scanner. One shared instance
 * is handed out by getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileCache {

    private static volatile ImageFileCache instance;

    /**
     * Converts free bytes to megabytes in getAvailableMegabytes.
     */
    private int bytesPerMb = 1024 * 1024;

    private ImageFileCache() {
    }

    /**
     * Creates the instance lazily; the null check is repeated inside the lock so a waiting thread
     * does not build a second one.
     */
    public static ImageFileCache getInstance() {

        if (instance == null) {
            synchronized (ImageFileCache.class) {
                if (instance == null) {
                    synchronized (ImageFileCache.class) {
                        instance = new ImageFileCache();
                    }
                }
            }
        }

        return instance;
    }

    /**
     * Returns the storage root only while it is mounted, and "" otherwise.
     */
    public String getSdCardPath() {
        File file = null;
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (exist) {
            file = Environment.getExternalStorageDirectory();
        }
        if (file != null) {
            return file.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the target File whether or not the write succeeded. With a null bitmap the file is
     * still created, but left empty.
     */
    public File saveBitmapToFile(String fileName, Bitmap bitmap) {
        File dirfile = new File(getInstance().getSdCardPath() + "/" + fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dirfile);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dirfile;
    }


    /**
     * Returns early for a null bitmap, under 10 MB of free space, or an existing file when replace
     * is false.
     */
    public void saveWatermarkedImage(Bitmap bmp, String bitName, Context context, 
                                     int status, boolean replace) {
        if (bmp == null) {
            return;
        }
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        // The canvas is 50 px taller than the image, leaving room for the caption strip.
        Bitmap dst = Bitmap.createBitmap(bmpWidth, bmpHeight + 50,
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(
                android.R.color.white));
        paint.setTextSize(20);
        Canvas canvasTemp = new Canvas(dst);
        // With status 0, bitName is drawn as white 20 px text and the image is shifted down 50 px.
        // Any other status draws the image at the top, and the extra 50 px stays unpainted at the
        // bottom.
        if (status == 0) {
            // Example: a 600-px-wide image puts the text at x 250; y 20 is the text baseline.
            canvasTemp.drawText(bitName, bmpWidth / 2 - 50, 20, paint);
            canvasTemp.drawBitmap(bmp, 0, 50, null);
        } else {
            canvasTemp.drawBitmap(bmp, 0, 0, null);
        }
        if (bmp == null) {
            return;
        }
        if (10 > getAvailableMegabytes()) {
            return;
        }

        File dirfile = new File(Environment.getExternalStorageDirectory(),
                "yjy");
        if (!dirfile.exists()) {
            dirfile.mkdirs();
        }

        File pic = new File(dirfile, bitName + ".jpg");

        // An existing file is kept unless replace is true.
        if (!pic.exists() || replace) {
            try {
                FileOutputStream fos = new FileOutputStream(pic);
                // The inner finally closes the stream even when compress or flush throws.
                try {
                    dst.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                try {
                    LogUtils.log("path:" + pic.getAbsolutePath());
                    // Adds the saved file to the media store and then broadcasts a scan request
                    // for its file URI.
                    MediaStore.Images.Media.insertImage(
                            context.getContentResolver(),
                            pic.getAbsolutePath(), bitName, null);
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://" + pic.getAbsolutePath())));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                Log.w("ImageFileCache", "FileNotFoundException");
            } catch (IOException e) {
                Log.w("ImageFileCache", "IOException");
            }
        }
    }

    /**
     * Uses the int StatFs getters and truncates the result to whole megabytes.
     */
    private int getAvailableMegabytes() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        double sdcardSize = (double) sf.getAvailableBlocks()
                * (double) sf.getBlockSize() / bytesPerMb;
        return (int) sdcardSize;
    }

}
