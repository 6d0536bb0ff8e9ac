package unnamed;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Gets the outcome of an AsyncClient post on the main thread. Override the calls you need.
 */
public class AsyncResponseHandler {

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
