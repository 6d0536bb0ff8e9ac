package unnamed;

/**
 * Called as the login screen is created. The login screen keeps its own state (its static flags
 * and the stored account), so there is nothing to prepare here.
 */
public class LoginHelper {

    public static void init() {
    }
}
