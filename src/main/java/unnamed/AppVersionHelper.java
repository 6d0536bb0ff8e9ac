package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version name, e.g. "1.2.0". The version code is AppUtils.getVersionCode.
 */
public class AppVersionHelper {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
