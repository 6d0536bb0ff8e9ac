package unnamed;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The queue that runs the app's requests, on Volley's network threads, with Volley's disk cache.
 * It is built as Volley.newRequestQueue builds one, without that class, whose pre-Gingerbread
 * branch needs the Apache HTTP client.
 */
public class RequestQueue {
    private final com.android.volley.RequestQueue queue;

    private RequestQueue(Context context) {
        queue = new com.android.volley.RequestQueue(
                new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        queue.start();
    }

    /**
     * Makes and starts a queue. CurrentApplication.getRequestQueue holds the one the app uses.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(context);
    }

    public void add(BaseRequest<?> request) {
        queue.add(request.request);
    }

    /**
     * Cancels every request whose tag equals this one: none of its callbacks runs afterwards.
     */
    public void cancelAll(Object tag) {
        queue.cancelAll(tag);
    }

    /**
     * Cancels the one request given.
     */
    public void cancel(Object request) {
        ((BaseRequest<?>) request).request.cancel();
    }

    /**
     * Stops the queue's threads, for a screen that made its own queue and is done with it.
     */
    public void stop() {
        queue.stop();
    }
}
