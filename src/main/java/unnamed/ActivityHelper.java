package unnamed;

import android.app.Activity;

/**
 * Registers an activity in ActivityRegistry under its simple class name, the name that
 * ActivityRegistry.finishActivity takes (e.g. "QuickPayActivity").
 */
public class ActivityHelper {

    public static void addActivity(Activity activity) {
        ActivityRegistry.register(activity, activity.getClass().getSimpleName());
    }
}
