package cn.brilelix.partybuild.util;

import android.util.Log;

/**
 * The app's log: messages of any type go to logcat under one tag, or under the given tag.
 */
public class Loger {
    private static final String TAG = "partybuild";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
