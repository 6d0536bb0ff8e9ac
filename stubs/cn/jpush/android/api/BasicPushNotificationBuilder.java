// Stand-in for JPush's BasicPushNotificationBuilder (the JPush push service), which no registry here serves.
package cn.jpush.android.api;

import android.content.Context;

/** The look of push notifications; the stand-in shows none, so it only holds the icon. */
public class BasicPushNotificationBuilder {
    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}
