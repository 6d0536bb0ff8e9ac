package unnamed;

/**
 * Single result handed back by PermissionHelper.subscribe.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
