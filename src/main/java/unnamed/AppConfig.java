/*
 * Process-wide mutable settings held in static fields. The two API base URLs can be overridden by
 * the yjy.apiV1Url and yjy.apiV2Url system properties and fall back to built-in defaults
 * otherwise.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;

public class AppConfig {
    public static String apiV1Url=System.getProperty("yjy.apiV1Url", "http://api.service.example/V1/");
    public static String apiV2Url=System.getProperty("yjy.apiV2Url", "http://api.service.example/V2/");
    public static int apiVersion=1;
    public static String weixinAppId="YOUR_WECHAT_APP_ID";
    public static String imageFolderName="L_IMG";
    /**
     * Resolved once when the class loads, from the external storage root plus a fixed subpath, so
     * later storage changes are not seen.
     */
    public static final String cameraDir= Environment.getExternalStorageDirectory().toString()+"/yjy/Camera/";
    public static String appKey="YOUR_APP_KEY";
    public static Boolean debugMode=true;
    public static String platformType="1";
    public static String clientSource="4";
    public static String userAgent="android_"+ Build.MODEL+"_"+ Build.VERSION.RELEASE;
    public static String appType="1";
}
