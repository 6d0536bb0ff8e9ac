package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

import java.util.Collections;
import java.util.Map;

/**
 * A request of the app's queue. Volley does the HTTP work: method 1 is a POST, the headers come
 * from getHeaders, the body goes through parseNetworkResponse on a network thread, and the result
 * or the failure is delivered on the main thread.
 */
public abstract class BaseRequest<T> {
    final Request<T> request;

    public BaseRequest(int method, String url, final ResponseCallbacks.ErrorListener errorListener) {
        request = new Request<T>(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(error instanceof RequestError ? (RequestError) error
                        : new RequestError(error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return BaseRequest.this.getHeaders();
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                return BaseRequest.this.parseNetworkResponse(response).response;
            }

            @Override
            protected void deliverResponse(T response) {
                BaseRequest.this.deliverResponse(response);
            }
        };
    }

    /**
     * The policy's timeout is the connect and read timeout of each try.
     */
    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        request.setRetryPolicy(retryPolicy);
    }

    /**
     * RequestQueue.cancelAll(tag) cancels the requests that carry this tag.
     */
    public void setTag(Object tag) {
        request.setTag(tag);
    }

    protected Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    protected abstract ResponseCallbacks<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);
}
