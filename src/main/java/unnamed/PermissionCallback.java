package unnamed;

/**
 * Result of BaseActivity.requestPermission: granted is true when the permission is held.
 */
public interface PermissionCallback {
    void onResult(boolean granted);
}
