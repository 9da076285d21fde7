/*
 * Downloads the update apk on the caller's thread and then hands it to the system installer. The
 * url is resolved against Constants.HOST_API, streamed into the file at path, and each chunk is
 * reported through ProgressHelper. Any failure, including a bad address, a non-2xx reply or a
 * write error, is logged and sent to the ErrorCallBack, and then no install happens. Install only
 * happens when the Context behind the WeakReference is still alive.
 */
package cn.brilelix.partybuild.libs.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.RetrofitUtil;
import cn.brilelix.partybuild.util.Loger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new apk to a file, reporting progress through ProgressHelper, then asks the
 * system to install it.
 */
public class DownLoadHelper {
    private static final String AUTHORITY = "cn.brilelix.partybuild.bozhou.fileprovider";
    private final ErrorCallBack errorCallBack;

    public interface ErrorCallBack {
        void onErrorCallBack();
    }

    public DownLoadHelper(ErrorCallBack errorCallBack) {
        this.errorCallBack = errorCallBack;
    }

    /**
     * Runs on the calling thread, which must not be the main one. A relative url is on the app's
     * server.
     */
    public void downFile(String path, WeakReference<Context> context, String url) {
        // An absolute url replaces the host entirely, and a relative one is joined to it, so
        // "apk/app.apk" becomes HOST_API plus that path.
        HttpUrl httpUrl = HttpUrl.get(Constants.HOST_API).resolve(url);
        File file = new File(path);
        try (Response response = new RetrofitUtil().setRetrofit().callFactory()
                .newCall(new Request.Builder().url(httpUrl).build()).execute()) {
            ResponseBody body = response.body();
            // Throwing here sends a bad status or an empty body through the same catch as a
            // network error.
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
            // contentLength is -1 when the server sends no length, so total can be negative in the
            // loop's reports.
            long total = body.contentLength();
            long done = 0;
            // The inner try closes both streams before the final report, so the file is fully
            // written by the time done is true.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    ProgressHelper.onProgress(done, total, false);
                }
            }
            // With an unknown length the final report uses the byte count as the total, so 5 242
            // 880 bytes read gives (5242880, 5242880, true) and the bar reaches full.
            ProgressHelper.onProgress(done, total < 0 ? done : total, true);
        } catch (IOException | IllegalArgumentException e) {
            Loger.e("download failed-->>" + e.getMessage());
            errorCallBack.onErrorCallBack();
            return;
        }
        install(context.get(), file);
    }

    private void install(Context context, File apk) {
        if (context == null) return;
        // The authority must match a FileProvider declared in the manifest whose paths include the
        // apk's location.
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
