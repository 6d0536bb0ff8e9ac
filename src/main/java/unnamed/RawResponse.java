package unnamed;

import com.android.volley.NetworkResponse;

/**
 * A response as it came from the server: status, body bytes and headers.
 */
public class RawResponse extends NetworkResponse {
    RawResponse(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs,
                response.allHeaders);
    }
}
