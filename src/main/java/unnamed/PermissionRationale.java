package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Explains the denied permissions before they are asked for again. The executor goes on with the
 * request or cancels it.
 */
public interface PermissionRationale {
    void showRationale(Context context, List<String> permissions, PermissionExecutor executor);
}
