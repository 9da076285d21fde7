// Stand-in for the Pgyer update callback (com.pgyer:sdk, not served). The stand-in service calls
// onUpdateAvailable with its answer for a newer release, else onNoUpdateAvailable; the helpers
// read an update answer and download the package. Installing it is the device's part: the file is
// only kept, in the app's external cache folder. The setting partybuild.server (a base URL) sends
// the download to that server, path kept, as the app's own requests go.
package com.pgyersdk.update;

import android.app.Activity;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    /** Downloads the package on a thread of its own into the external cache folder; nothing is installed. */
    public static void startDownloadTask(Activity activity, final String downloadUrl) {
        final File folder = activity.getExternalCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URI uri = URI.create(downloadUrl);
                    String server = System.getProperty("partybuild.server");
                    URL url = server == null ? uri.toURL() : URI.create(server).resolve(uri.getRawPath().substring(1)).toURL();
                    File file = new File(folder, new File(uri.getPath()).getName());
                    try (InputStream in = url.openStream()) {
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
