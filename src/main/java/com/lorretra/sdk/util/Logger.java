/*
 * Sends every message to the Android log at error level.
 */
package com.lorretra.sdk.util;

import android.util.Log;

/**
 * SDK 日志
 */
public class Logger {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
