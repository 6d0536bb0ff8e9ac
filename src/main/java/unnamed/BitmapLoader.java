/*
 * Downloads an image over HTTP and decodes it into a Bitmap. The launcher icon takes its place if
 * fetching or decoding fails. A single lazily made instance remembers the activity from the last
 * loadBitmap call for that fallback.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltatia.yjy.ui.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载器
 */
public class BitmapLoader {
    private static BitmapLoader instance;
    private Activity activity;

    private BitmapLoader() {
    }

    public static BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    public Bitmap loadBitmap(Activity activity, String url) {
        // The activity is stored so fetchBitmap can reach the resources for the fallback icon.
        this.activity = activity;
        return fetchBitmap(url);
    }

    public Bitmap fetchBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedInputStream buffer = null;

        try {
            URL aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            // Asking for an unencoded body makes the reported content length match the bytes read,
            // and that length sizes the buffer below.
            conn.setRequestProperty("Accept-Encoding", "identity");
            // getContentLength connects on its own if needed, so the later connect() call has no
            // further effect. The result is -1 when the length is unknown.
            int contentLength = conn.getContentLength();
            conn.connect();
            in = conn.getInputStream();
            // With a known length the buffer is made big enough to hold the whole image. Otherwise
            // the default buffer size is used.
            buffer = contentLength > 0 ? new BufferedInputStream(in, contentLength)
                    : new BufferedInputStream(in);
            bitmap = BitmapFactory.decodeStream(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (buffer != null) {
                    buffer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Any exception above, or a stream the decoder cannot read, leaves bitmap null, so the
        // caller always receives a bitmap.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.ic_launcher);
        }
        return bitmap;
    }

}
