package cn.brilelix.partybuild.libs.update;

/**
 * Holds the handler that the running download reports its progress to.
 */
public class ProgressHelper {
    private static DownloadProgressHandler progressHandler;

    public static void setProgressHandler(DownloadProgressHandler handler) {
        progressHandler = handler;
    }

    static void onProgress(long bytes, long total, boolean done) {
        if (progressHandler != null) progressHandler.post(bytes, total, done);
    }
}
