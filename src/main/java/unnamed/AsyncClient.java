package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Posts a multipart form with files on a Volley queue of its own, without a cache. The handler is
 * called on the main thread.
 */
public class AsyncClient {
    private final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
    private int timeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;

    /**
     * The URL names scheme and port, so the flag and the default ports are not needed.
     */
    public AsyncClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
        queue.start();
    }

    /**
     * Connect and read timeout of each post, in milliseconds.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void post(String url, final RequestParams params, final AsyncResponseHandler responseHandler) {
        Request<NetworkResponse> request = new Request<NetworkResponse>(Request.Method.POST, url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        deliver(responseHandler, error.networkResponse, error);
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return params.getContentType();
            }

            @Override
            public byte[] getBody() {
                return params.getBody();
            }

            @Override
            protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response, null);
            }

            @Override
            protected void deliverResponse(NetworkResponse response) {
                deliver(responseHandler, response, null);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1.0f));
        queue.add(request);
    }

    /**
     * A JSON object body goes to onSuccess, or with a failure to the JSONObject onFailure; a body
     * that is not one goes to the String onFailure.
     */
    private static void deliver(AsyncResponseHandler responseHandler, NetworkResponse response,
                                Throwable error) {
        if (response == null) {
            responseHandler.onFailure(0, null, error, (JSONObject) null);
            return;
        }
        Header[] headers = new Header[response.allHeaders.size()];
        for (int i = 0; i < headers.length; i++) {
            headers[i] = new BasicHeader(response.allHeaders.get(i).getName(),
                    response.allHeaders.get(i).getValue());
        }
        String body = null;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(body);
            if (error == null) {
                responseHandler.onSuccess(response.statusCode, headers, json);
            } else {
                responseHandler.onFailure(response.statusCode, headers, error, json);
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            responseHandler.onFailure(response.statusCode, headers, body, error == null ? e : error);
        }
    }
}
