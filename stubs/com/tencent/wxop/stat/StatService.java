// Stand-in for Tencent MTA's StatService (the MTA analytics service), which no registry here serves.
package com.tencent.wxop.stat;

import android.content.Context;

/** Records nothing and sends nothing. */
public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
