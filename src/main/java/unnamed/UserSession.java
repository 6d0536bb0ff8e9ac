/*
 * Two process-wide mutable strings, both starting out empty.
 */
package unnamed;

public class UserSession {
    public static String money = "";
    public static String reason = "";

}
