package unnamed;

import android.util.Log;

/**
 * App log helper. Messages go to logcat under one tag when their priority reaches the level set
 * with setLevel. Extra arguments are formatted into the message with String.format.
 */
public class LogUtils {
    private static final String TAG = "yjy";
    private static int level = Log.VERBOSE;

    public static void setLevel(int level) {
        LogUtils.level = level;
    }

    public static void log(String msg, Object... args) {
        if (level <= Log.INFO) {
            Log.i(TAG, format(msg, args));
        }
    }

    public static void debug(String msg) {
        if (level <= Log.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg, Object... args) {
        if (level <= Log.ERROR) {
            Log.e(TAG, format(msg, args));
        }
    }

    private static String format(String msg, Object... args) {
        return args.length > 0 ? String.format(msg, args) : msg;
    }
}
