package unnamed;

import com.android.volley.VolleyError;

/**
 * A failed request. Its message names the cause, e.g. the timeout or the HTTP error.
 */
public class RequestError extends VolleyError {
    public RequestError(Throwable cause) {
        super(cause);
    }
}
