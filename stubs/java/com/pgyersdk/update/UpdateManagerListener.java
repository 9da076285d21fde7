// Stand-in for the Pgyer update callback (com.pgyer:sdk, not served). The stand-in service calls
// onUpdateAvailable with its answer for a newer release, else onNoUpdateAvailable; the helpers
// read an update answer and skip the download.
package com.pgyersdk.update;

import android.app.Activity;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /** Reads versionName and releaseNote from the answer's "data" object; null values if unreadable. */
    public static AppBean getAppBeanFromString(String result) {
        if (result == null) {
            return new AppBean(null, null);
        }
        try {
            JSONObject root = new JSONObject(result);
            JSONObject data = root.optJSONObject("data");
            if (data == null) {
                data = root;
            }
            return new AppBean(data.optString("versionName", null), data.optString("releaseNote", null));
        } catch (JSONException e) {
            return new AppBean(null, null);
        }
    }

    /** There is no download service here: nothing is downloaded or installed. */
    public static void startDownloadTask(Activity activity, String downloadUrl) {
    }
}
