package unnamed;

/**
 * Timeout of each try in milliseconds, number of retries, and the factor the timeout grows by on
 * each retry.
 */
public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy {
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
