package unnamed;

import com.android.volley.AuthFailureError;

/**
 * Thrown by getHeaders when a request can't be authorised; the request then fails.
 */
public class AuthFailureException extends AuthFailureError {
}
