// Stand-in for the Pgyer update service (com.pgyer:sdk, not served): an update check answers from
// the release record it holds, the file pgyerRelease.json (versionCode, versionName, releaseNote,
// downloadURL) in the seed folder of the server stand-in (stubs/data, found as stubserver.Store
// finds it), or the file named by the setting pgyersdk.release=FILE. A release whose versionCode is
// above the app's own answers onUpdateAvailable with Pgyer's answer {"code":"0","message":"",
// "data":{versionCode, versionName, releaseNote, downloadURL}}; any other, or no readable record,
// onNoUpdateAvailable. With a listener, the answer is posted to the main thread, as an answer
// arriving later, unless unregister() came first.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.Store;

public class PgyUpdateManager {
    /** The setting naming another release record file. */
    public static final String RELEASE_PROPERTY = "pgyersdk.release";
    /** The release record's name in the seed folder. */
    public static final String RELEASE_FILE = "pgyerRelease.json";

    private static boolean forced;
    private static UpdateManagerListener listener;

    public static void setIsForced(boolean isForced) {
        forced = isForced;
    }

    /** Without a listener the service shows its own dialog for an update; nothing in the app calls this. */
    public static void register(Activity activity) {
    }

    public static void register(Activity activity, final UpdateManagerListener updateListener) {
        synchronized (PgyUpdateManager.class) {
            listener = updateListener;
        }
        final String answer = check(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean stillRegistered;
                synchronized (PgyUpdateManager.class) {
                    stillRegistered = updateListener != null && listener == updateListener;
                }
                if (!stillRegistered) return;
                if (answer != null) {
                    updateListener.onUpdateAvailable(answer);
                } else {
                    updateListener.onNoUpdateAvailable();
                }
            }
        });
    }

    public static synchronized void unregister() {
        listener = null;
    }

    /** Pgyer's answer for the release record when it is newer than the app, else null. */
    @SuppressWarnings("deprecation")
    private static String check(Context context) {
        JSONObject release = release();
        if (release == null) return null;
        long appVersion;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        long versionCode = release.optLong("versionCode", 0);
        if (versionCode <= appVersion) return null;
        try {
            JSONObject data = new JSONObject()
                    .put("versionCode", String.valueOf(versionCode))
                    .put("versionName", release.optString("versionName"))
                    .put("releaseNote", release.optString("releaseNote"))
                    .put("downloadURL", release.optString("downloadURL"));
            return new JSONObject().put("code", "0").put("message", "").put("data", data).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The release record, or null when there is none or it cannot be read. */
    private static JSONObject release() {
        String named = System.getProperty(RELEASE_PROPERTY);
        File file;
        if (named != null && !named.isEmpty()) {
            file = new File(named);
        } else {
            File seed = Store.dataDir();
            file = seed == null ? null : new File(seed, RELEASE_FILE);
        }
        if (file == null || !file.isFile()) return null;
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
