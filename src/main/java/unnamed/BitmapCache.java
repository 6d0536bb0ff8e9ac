/*
 * Decodes image files, optionally scaled to a requested size, and keeps a PNG cache in an "image"
 * folder on external storage. saveBitmap trims the folder before writing and then stamps the new
 * file's modification time. trimCache reads those times to delete files older than three days, and
 * to remove the oldest entries when the folder holds more than 10 MB of PNGs or free space drops
 * below 10 MB. loadBitmap either decodes a path directly or rebuilds a cache file name from the
 * path plus the requested size. One shared instance is handed out by getInstance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class BitmapCache {

    private static volatile BitmapCache instance;

    /**
     * Bytes per megabyte, used to turn free space and the size limit into megabyte figures.
     */
    private int unitSize = 1024 * 1024;
    private final String directoryName = "image";
    /**
     * Free space in megabytes below which saveBitmap writes nothing and trimCache deletes old
     * files.
     */
    private final int minFreeSpaceMb = 10;
    private final String fileExtension = ".png";

    private BitmapCache() {
    }

    /**
     * Creates the instance lazily; the null check is repeated inside the lock so a thread that
     * waited does not build a second one.
     */
    public static BitmapCache getInstance() {

        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    synchronized (BitmapCache.class) {
                        instance = new BitmapCache();
                    }
                }
            }
        }

        return instance;
    }

    /**
     * Returns null when path does not exist. A zero dimension is derived from the other by aspect
     * ratio. Both zero decodes at full size. Both non-zero subsamples, and decodes at full size when
     * the file is no larger than requested in both dimensions.
     */
    public Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {

        File f = new File(path);
        if (f.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight without allocating pixels; the flag
            // is cleared before any real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int width = options.outWidth;
            int height = options.outHeight;
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            if (reqHeight == 0 && reqWidth != 0) {
                // Keeps the file's aspect ratio, e.g. an 800x600 file with reqWidth 400 gives
                // 400*600/800 = 300. Multiplying before dividing limits integer truncation to the
                // final step.
                int scaledHeight = reqWidth * height / width;
                LogUtils.log("执行高度为零");
                LogUtils.log("reqwidth=" + reqWidth + ",reqheitght=" + scaledHeight);
                LogUtils.log("width=" + width + ",height=" + height);
                // Decodes the full-size image and then scales it; the bounds options are not
                // passed here.
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path),
                        reqWidth, scaledHeight, true);
                return bitmap;
            } else if (reqWidth == 0 && reqHeight != 0) {
                LogUtils.log("执行宽度为零");
                // Same ratio for width: an 800x600 file with reqHeight 300 gives 800*300/600 =
                // 400.
                width = width * reqHeight / height;
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path),
                        width, reqHeight, true);
                return bitmap;
            } else if (reqHeight == 0 && reqWidth == 0) {
                LogUtils.log("执行宽高都为零");
                options.inSampleSize = 1;
                bitmap = BitmapFactory.decodeFile(path, options);
                return bitmap;
            } else {
                LogUtils.log("执行宽高都不为零");
                if (reqHeight >= height && reqWidth >= width) {
                    return BitmapFactory.decodeFile(path);
                } else {
                    // Example: a 4000x3000 file requested at 1000x1000 has ratios 4 and 3, so
                    // every third pixel is sampled.
                    options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
                    bitmap = BitmapFactory.decodeFile(path, options);
                    return bitmap;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * With largePortrait 1 the path is decoded as given. Otherwise it becomes a cache key:
     * "/a/b.jpg" at 200x100 maps to "b.jpgreqwidth=200reqheight=100.png" inside the image folder.
     */
    public Bitmap loadBitmap(String path, int reqWidth, int reqHeight, int largePortrait) {
        if (largePortrait == 1) {
            return decodeScaledBitmap(path, reqWidth, reqHeight);
        } else {
            String filename = buildFileName(path + "reqwidth=" + reqWidth + "reqheight=" + reqHeight);
            String pathname = Environment.getExternalStorageDirectory() + "/" + directoryName + "/" + filename;
            return decodeScaledBitmap(pathname, reqWidth, reqHeight);
        }
    }

    /**
     * Returns the absolute path of the written PNG. It returns null when bitmap is null, when free
     * space is under minFreeSpaceMb, or when writing throws.
     */
    public String saveBitmap(Bitmap bitmap, String filename) {
        if (bitmap == null) {
            return null;
        }
        if (minFreeSpaceMb > getAvailableMegabytes()) {
            return null;
        }
        // Trimming runs before the new file exists, so that file is neither counted nor deleted.
        trimCache();
        File file = new File(Environment.getExternalStorageDirectory(), directoryName);
        if (!file.exists()) {
            file.mkdirs();
        }
        File imagefile = new File(file, buildFileName(filename));
        FileOutputStream fileOS = null;
        try {
            fileOS = new FileOutputStream(imagefile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
            // The modification time set here is what trimCache reads for both expiry and
            // oldest-first ordering.
            touchFile(imagefile.getAbsolutePath());
            fileOS.flush();
            fileOS.close();
            return imagefile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileOS != null) {
                try {
                    fileOS.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Keeps only the text after the last '/' and appends ".png", e.g. "dir/photo" becomes
     * "photo.png".
     */
    public String buildFileName(String filename) {
        String[] parts = filename.split("/");
        int len = parts.length;
        return parts[len - 1] + fileExtension;
    }

    /**
     * Divides each source side by its requested side, rounds to the nearest integer and returns
     * the smaller ratio, or 1 when the file already fits inside the request.
     */
    public int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int width = options.outWidth;
        final int height = options.outHeight;

        final int widthRadio = Math.round((float) width / reqWidth);
        final int heightRadio = Math.round((float) height / reqHeight);
        LogUtils.log("widthRadio=" + widthRadio + ",heightRadio=" + heightRadio);
        int intSize = 1;
        if (reqHeight >= height && reqWidth >= width)
            intSize = 1;
        else {
            if (widthRadio >= heightRadio)
                intSize = heightRadio;
            else
                intSize = widthRadio;
        }


        LogUtils.log("width=" + width + "reqWidth=" + reqWidth + "height=" + height + "reqHeight=" + reqHeight);
        LogUtils.log("samplesize=" + intSize);
        return intSize;
    }

    /**
     * Free space on external storage in megabytes. On API 18 and later it uses the long StatFs
     * getters; earlier versions use the int ones.
     */
    @SuppressLint("NewApi")
    public double getAvailableMegabytes() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        double sdcardSize = 0.0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            sdcardSize = (double) sf.getAvailableBlocks()
                    * (double) sf.getBlockSize() / unitSize;
        } else {
            sdcardSize = (double) sf.getAvailableBlocksLong()
                    * (double) sf.getBlockSizeLong() / unitSize;
        }
        return sdcardSize;
    }

    // Drops expired files, then deletes the oldest 40% when the cache is too big or storage is low.
    private void trimCache() {
        File file = new File(Environment.getExternalStorageDirectory(), directoryName);
        File[] files = file.listFiles();
        // listFiles gives null when the folder is missing or unreadable, and then there is nothing
        // to trim.
        if (files == null) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        int sizeLimit = 10 * unitSize;
        long totalSize = 0;
        for (int index = 0; index < files.length; index++) {
            // Expired files are deleted and left out of the total, but they stay in the array, so
            // they still count toward the sort and the 40% count below.
            if (deleteIfExpired(files[index].getAbsolutePath())) {
                continue;
            }
            if (files[index].getName().contains(fileExtension)) {
                totalSize += files[index].length();
            }
        }
        if (totalSize > sizeLimit || minFreeSpaceMb > getAvailableMegabytes()) {
            // Example: 12 entries give (int)(1 + 4.8) = 5 deletions. Sorting puts the
            // earliest-modified entries first, and already deleted files report 0 and sort to the
            // front. Only names containing ".png" are deleted, yet every entry uses up part of the
            // count.
            int count = (int) (1 + files.length * 0.4);
            Arrays.sort(files, new FileTimeComparator());
            for (int i = 0; i < count && i < files.length; i++) {
                if (files[i].getName().contains(fileExtension)) {
                    files[i].delete();
                }
            }

        }

    }

    /**
     * Returns true when the file is older than maxAge and a delete was attempted; the result of
     * delete is not checked.
     */
    private boolean deleteIfExpired(String path) {
        File file = new File(path);
        // Three days in milliseconds (259,200,000), which fits in an int before it widens to long.
        long maxAge = 3 * 24 * 60 * 60 * 1000;
        if (System.currentTimeMillis() - file.lastModified() > maxAge) {
            file.delete();
            return true;
        }
        return false;
    }

    private void touchFile(String path) {
        File file = new File(path);
        file.setLastModified(System.currentTimeMillis());
    }

    /**
     * Orders files by ascending lastModified so Arrays.sort places the oldest first.
     */
    class FileTimeComparator implements Comparator {
        private FileTimeComparator() {
        }

        @Override
        public int compare(Object file, Object newFile) {
            return compareModifiedTime((File) file, (File) newFile);
        }

        public int compareModifiedTime(File file, File newFile) {
            int result = 0;
            if (file.lastModified() > newFile.lastModified()) {
                result = 1;
            } else if (file.lastModified() == newFile.lastModified()) {
                result = 0;
            } else {
                result = -1;
            }
            return result;
        }
    }
}
