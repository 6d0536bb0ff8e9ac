package unnamed;

import java.util.List;

/**
 * Run by PermissionHelper with the permissions that were granted or denied.
 */
public interface PermissionAction {
    void onAction(List<String> permissions);
}
