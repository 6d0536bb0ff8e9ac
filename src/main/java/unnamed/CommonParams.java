/*
 * Builds the shared request parameter map on each call. The access token and ucopenid are added
 * only when stored login data exists and reports a logged-in user. The app id, system, version and
 * app version values are added every time.
 */
package unnamed;

import android.content.Context;

import com.zaltatia.yjy.ui.entity.LoginData;

import java.util.HashMap;

public class CommonParams {

    //公共后缀
    public static String appIdSuffix="&appid=YOUR_APP_ID";

    public static HashMap<String, String> buildCommonParams(Context context) {

        HashMap<String, String> commonParams = new HashMap<>();
        LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
        if (loginData != null && loginData.isLogin()) {

            commonParams.put("access_token", loginData.getBase().getAccess_token());
            commonParams.put("ucopenid", loginData.getBase().getUcopenid());
        }
        commonParams.put("appid", AppConfig.appKey);
        commonParams.put("systems_os", AppConfig.userAgent);
        commonParams.put("version_os", AppConfig.appType);
        // Example: version code 12 gives "android_12".
        commonParams.put("app_version", "android_" + AppUtils.getVersionCode(context));

        return commonParams;
    }

}
