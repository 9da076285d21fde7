/*
 * Base for progress listeners: post moves each report onto the main looper, in the order reported,
 * so subclasses may update views in onProgress.
 */
package cn.brilelix.partybuild.libs.update;

import android.os.Handler;
import android.os.Looper;

/**
 * Told of a download's progress on the main thread.
 */
public abstract class DownloadProgressHandler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    void post(final long bytes, final long total, final boolean done) {
        mainHandler.post(() -> onProgress(bytes, total, done));
    }

    protected abstract void onProgress(long bytes, long total, boolean done);
}
