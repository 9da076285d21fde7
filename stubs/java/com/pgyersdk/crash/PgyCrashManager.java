// Stand-in for the Pgyer crash-report service (com.pgyer:sdk, not served): registering does
// nothing; no crash is sent anywhere.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    public static void register(Context context) {
    }

    public static void unregister() {
    }
}
