package unnamed;

/**
 * A response body that could not be read.
 */
public class ResponseParseError extends RequestError {
    public ResponseParseError(Throwable cause) {
        super(cause);
    }
}
