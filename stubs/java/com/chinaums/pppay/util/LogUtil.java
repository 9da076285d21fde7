// Stand-in for the log helper of the ChinaUMS unified pay SDK (com.chinaums.pppay, an AAR not on
// a public repository): the app uses it to log server replies.
package com.chinaums.pppay.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "pppay";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
