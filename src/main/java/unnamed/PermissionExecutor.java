package unnamed;

/**
 * Handed to a PermissionRationale: execute asks for the permissions, cancel reports them denied.
 */
public interface PermissionExecutor {
    void execute();

    void cancel();
}
