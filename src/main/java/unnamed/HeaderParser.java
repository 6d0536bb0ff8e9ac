package unnamed;

import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Reads the charset and the cache entry of a response from its headers.
 */
public class HeaderParser extends HttpHeaderParser {
}
