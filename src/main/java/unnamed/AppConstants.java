package unnamed;

public class AppConstants {
    /**
     * QQ open platform app id used for customer-service chats.
     */
    public static final String SURFER_KEY = "YOUR_QQ_APP_ID";
}
