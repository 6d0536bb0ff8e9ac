package unnamed;

/**
 * Outcome of one request of PaymentApi. Exactly one of onSuccess, onFailure and onError runs, and
 * onComplete follows it.
 */
public interface ApiCallback<T> {

    /**
     * The server answered with code 10000; data is the "data" part of the answer.
     */
    void onSuccess(T data);

    /**
     * The server answered with another code; message is its "msg".
     */
    void onFailure(String message);

    /**
     * The request failed before an answer arrived.
     */
    void onError();

    void onComplete();
}
