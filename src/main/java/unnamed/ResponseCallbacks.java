package unnamed;

import com.android.volley.Cache;
import com.android.volley.Response;

/**
 * The outcome of parsing a response, and the listeners a request reports to.
 */
public class ResponseCallbacks<T> {
    final Response<T> response;

    private ResponseCallbacks(Response<T> response) {
        this.response = response;
    }

    public static <T> ResponseCallbacks<T> success(T result, Cache.Entry cacheEntry) {
        return new ResponseCallbacks<T>(Response.success(result, cacheEntry));
    }

    public static <T> ResponseCallbacks<T> error(RequestError error) {
        return new ResponseCallbacks<T>(Response.<T>error(error));
    }

    public interface SuccessListener<T> {
        void onResponse(T response);
    }

    /**
     * Gets network failures, HTTP error statuses and bodies that could not be parsed.
     */
    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }
}
