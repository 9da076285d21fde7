// Stand-in for the Pgyer update service (com.pgyer:sdk, not served): every update check answers
// "no update". With a listener, onNoUpdateAvailable is posted to the main thread, as an answer
// arriving later, unless unregister() came first.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {
    private static boolean forced;
    private static UpdateManagerListener listener;

    public static void setIsForced(boolean isForced) {
        forced = isForced;
    }

    /** Without a listener the service would only show its own dialog for an update; there is none. */
    public static void register(Activity activity) {
    }

    public static void register(Activity activity, final UpdateManagerListener updateListener) {
        synchronized (PgyUpdateManager.class) {
            listener = updateListener;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean stillRegistered;
                synchronized (PgyUpdateManager.class) {
                    stillRegistered = updateListener != null && listener == updateListener;
                }
                if (stillRegistered) {
                    updateListener.onNoUpdateAvailable();
                }
            }
        });
    }

    public static synchronized void unregister() {
        listener = null;
    }
}
