/*
 * Loads images into ImageViews through three levels: an in-memory BitmapMemoryCache keyed by name
 * and requested size, a BitmapCache on disk, and an HTTP download. displayImage checks memory on
 * the calling thread and otherwise submits an ImageLoadTask to a five-thread pool. The task tries
 * disk, then the network, stores the result and posts the bitmap to an ImageViewHandler, which
 * sets it on the view back on the caller's thread. Downloads are decoded to the requested width
 * and height, and a zero side is derived from the aspect ratio.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageLoader2 {
    private static volatile ImageLoader2 instance;
    /**
     * Five worker threads, so at most five loads run at once; further tasks wait in the pool's
     * queue.
     */
    private ExecutorService executor;
    private BitmapMemoryCache memoryCache;
    private BitmapCache diskCache;
    private ArrayList<Future<String>> futures;

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    synchronized (ImageLoader2.class) {
                        instance = new ImageLoader2();
                    }
                }
            }
        }
        return instance;
    }

    private ImageLoader2() {
        executor = Executors.newFixedThreadPool(5);
        memoryCache = BitmapMemoryCache.getInstance();
        diskCache = BitmapCache.getInstance();
        futures = new ArrayList<Future<String>>();
    }

    public void displayImage(String imageUrl, int reqWidth, int reqHeight,
                             ImageView imageView, int loadMode) {
        LogUtils.debug("imageUrl:" + imageUrl);
        // The memory key is the disk cache's file name plus the requested size, so one URL at
        // 100x100 and at 200x200 is cached as two bitmaps. ImageLoadTask builds url2 the same way,
        // so its put matches this get.
        String url = diskCache.buildFileName(imageUrl) + "reqwidth=" + reqWidth
                + "reqheight=" + reqHeight;
        Bitmap bitmap = memoryCache.get(url);
        LogUtils.debug("memoryCache:" + bitmap);
        if (bitmap == null) {
            // The handler is created here on the calling thread, so that thread must have a
            // Looper; results are delivered there.
            Future<String> future = executor.submit(new ImageLoadTask(
                    imageUrl, reqWidth, reqHeight, new ImageViewHandler(
                    imageUrl, imageView), loadMode));
            futures.add(future);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns null when the status is not 200 or anything throws; the stream and the connection
     * are closed either way.
     */
    public Bitmap downloadBitmap(String url, int reqWidth, int reqHeight) {
        InputStream is = null;
        Bitmap bitmap = null;
        URL urlObject;
        HttpURLConnection connection = null;
        try {
            urlObject = new URL(url);
            connection = (HttpURLConnection) urlObject
                    .openConnection();
            connection.setRequestMethod("GET");
            // Each read waits at most 6000 ms.
            connection.setReadTimeout(6000);
            connection.setDoInput(true);
            LogUtils.debug("responsecode:" + connection.getResponseCode());
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                // The whole body is buffered so it can be decoded twice: once for bounds, once for
                // pixels.
                byte[] data = readStream(is);
                if (data != null)
                    LogUtils.debug("bytelength=" + data.length);
                bitmap = decodeSampledBitmap(data, reqWidth, reqHeight, url);
                LogUtils.debug("netword:" + bitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null)
                connection.disconnect();
        }
        return bitmap;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes both streams.
     */
    private byte[] readStream(InputStream is) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        baos.close();
        is.close();
        return baos.toByteArray();
    }

    private Bitmap decodeSampledBitmap(byte[] data, int reqWidth,
                                       int reqHeight, String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = options.outWidth;
        int height = options.outHeight;

        Bitmap sampledBitmap = null;
        // A zero side is derived from the aspect ratio in integer math: 800x600 with reqWidth 400
        // gives reqHeight 600*400/800 = 300, and the full image is decoded, then scaled to
        // 400x300.
        if (reqHeight == 0 && reqWidth != 0) {
            reqHeight = height * reqWidth / width;
            LogUtils.debug("执行高度为零");
            LogUtils.debug("reqwidth=" + reqWidth + ",reqheitght=" + reqHeight);
            LogUtils.debug("width=" + width + ",height=" + height);
            sampledBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            sampledBitmap = Bitmap.createScaledBitmap(sampledBitmap, reqWidth,
                    reqHeight, true);
        } else if (reqWidth == 0 && reqHeight != 0) {
            LogUtils.debug("执行宽度为零");
            // Same rule for a zero width: 800x600 with reqHeight 300 gives reqWidth 800*300/600 =
            // 400.
            reqWidth = width * reqHeight / height;
            sampledBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            sampledBitmap = Bitmap.createScaledBitmap(sampledBitmap, reqWidth,
                    reqHeight, true);
        } else if (reqHeight == 0 && reqWidth == 0) {
            LogUtils.debug("执行宽高都为零");
            // With no size asked for, the image is decoded at full size; options is not passed to
            // this decode.
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            sampledBitmap = BitmapFactory
                    .decodeByteArray(data, 0, data.length);
        } else {
            LogUtils.debug("执行宽高都不为零");
            options.inJustDecodeBounds = false;
            // With both sides given, the image is subsampled by the factor from the disk cache's
            // calculateSampleSize instead of being scaled to an exact size.
            options.inSampleSize = diskCache.calculateSampleSize(options,
                    reqWidth, reqHeight);
            sampledBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                    options);
        }
        if (sampledBitmap != null)
            LogUtils.debug("width=" + sampledBitmap.getWidth() + ",reqwidth="
                    + reqWidth + ",heigth=" + sampledBitmap.getHeight()
                    + ",,reqheight=" + reqHeight);
        return sampledBitmap;
    }

    /**
     * Runs on a pool thread; call returns the original URL as the Future's value.
     */
    class ImageLoadTask implements Callable {
        private String url;
        private int reqWidth;
        private int reqHeight;
        private Handler handler;
        private int loadMode;

        public ImageLoadTask(String url, int reqWidth, int reqHeight,
                             Handler handler, int loadMode) {
            this.url = url;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
            this.handler = handler;
            this.loadMode = loadMode;
        }

        public String load() throws Exception {
            // loadMode is passed to the disk cache, and a value of 1 stops a disk miss from
            // falling back to the network.
            Bitmap bitmap = diskCache.loadBitmap(url, reqWidth, reqHeight, loadMode);
            String url2 = diskCache.buildFileName(url) + "reqwidth=" + reqWidth
                    + "reqheight=" + reqHeight;
            LogUtils.debug("filecache:" + bitmap);
            if (bitmap == null && loadMode != 1) {
                bitmap = downloadBitmap(url, reqWidth, reqHeight);
                LogUtils.debug("network bitmap:" + bitmap);
                if (bitmap != null) {
                    LogUtils.debug("执行netvowrk");
                    // Order: the bitmap is posted to the view first, then put in memory under
                    // url2, then written to disk.
                    Message msg = new Message();
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    memoryCache.put(url2, bitmap);
                    // The disk entry is named from the raw URL plus the size suffix, not from
                    // buildFileName as the memory key is.
                    String url3 = url + "reqwidth=" + reqWidth + "reqheight="
                            + reqHeight;
                    diskCache.saveBitmap(bitmap, url3);
                }

            } else {
                LogUtils.debug("执行local");
                Message msg = new Message();
                msg.obj = bitmap;
                handler.sendMessage(msg);
                memoryCache.put(url2, bitmap);
            }
            return url;
        }

        @Override
        public Object call() throws Exception {
            return load();
        }

    }

    class ImageViewHandler extends Handler {
        private String url;
        private ImageView imageView;

        public ImageViewHandler(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void handleMessage(Message msg) {
            // When the view has a tag, the bitmap is shown only if the tag equals this URL, so a
            // view that a list has reused for another URL is not overwritten by a late result; the
            // tag must be a String. Untagged views always take the bitmap.
            if (imageView.getTag() != null) {
                String imageTag = (String) imageView.getTag();
                if (url.equals(imageTag) && msg.obj != null) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    imageView.setImageBitmap(bitmap);
                    LogUtils.debug("width=" + imageView.getWidth() + ",height=" + imageView.getHeight());
                }
            } else {
                if (msg.obj != null) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    imageView.setImageBitmap(bitmap);
                    LogUtils.debug("width=" + imageView.getWidth() + ",height=" + imageView.getHeight());
                }

            }
        }
    }

}
