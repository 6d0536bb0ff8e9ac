// Stand-in for UnionPay's payment plugin entry UPPayAssistEx (the UnionPay payment service), which no registry here serves.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Takes no payment: startPay reports the plugin present and then hands the activity, in its
 * onActivityResult, the "pay_result" the plugin gives when the payer leaves without paying.
 */
public class UPPayAssistEx {
    /** startPay's answer when the plugin is present. */
    private static final int PLUGIN_VALID = 0;
    /** The request code the plugin's result comes back under. */
    private static final int REQUEST_CODE = 10;
    /** The "pay_result" answered. Only a test, in this package, sets it to another value. */
    static String payResult = "cancel";

    public static int startPay(final Activity activity, String spId, String sysProvider,
                               String orderInfo, String mode) {
        final Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        // The result arrives after startPay has returned, as it does from the plugin's screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (InvocationTargetException e) {
                    // A failure in the activity's own handler surfaces as itself.
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return PLUGIN_VALID;
    }

    /** The plugin is never missing here, so there is nothing to install. */
    public static void installUPPayPlugin(Context context) {
    }
}
