package unnamed;

public class UserSession {
    public static String userToken = "";
    public static String userId = "";

}
