package unnamed;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * Starts a UnionPay Quick Pass (云闪付) payment for the trade number the server gave. The result
 * comes back to the activity's onActivityResult as the "pay_result" extra.
 */
public class YsfPayManager {
    private static volatile YsfPayManager instance;

    private YsfPayManager() {

    }

    public static YsfPayManager getInstance() {
        if (instance == null) {
            synchronized (YsfPayManager.class) {
                if (instance == null) {
                    instance = new YsfPayManager();
                }
            }
        }
        return instance;
    }

    public void startPay(Activity activity, String tn) {
        // "00" is the environment mode every UnionPay call in the app passes.
        UPPayAssistEx.startPay(activity, null, null, tn, "00");
    }
}
