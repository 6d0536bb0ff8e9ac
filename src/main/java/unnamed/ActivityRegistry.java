/*
 * Keeps activities in a static map keyed by string, so other code can look one up or finish it by
 * key. Each register call first drops any entries whose activity is already finishing.
 */
package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityRegistry {
	private static Map<String, Activity> activities = new HashMap<>();
	
	public static Activity getActivity(String key) {
		return activities.get(key);
	}
	
	/**
	 * A repeated key replaces the earlier activity without finishing it.
	 */
	public static void register(Activity activity, String key) {
		Iterator<Activity> it = activities.values().iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activities.put(key, activity);
	}
	
	/**
	 * Unknown keys are ignored, and the finished activity is removed from the map.
	 */
	public static void finishActivity(String key) {
		Activity activity = activities.remove(key);
		if (activity != null) {
			activity.finish();
		}
	}
}
