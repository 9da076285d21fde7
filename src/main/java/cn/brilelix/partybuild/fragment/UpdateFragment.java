/*
 * Shows an update offer as a dialog fragment and downloads the new APK when the user confirms.
 * setViews fills in the description from updateBean. Confirm opens a horizontal progress dialog,
 * registers a progress handler that drives it, and then starts the download. That start first
 * makes sure write permission is granted, and the permission result either retries it or closes
 * both dialogs. Cancel notifies the optional listener, and onDestroy cancels the background task
 * by id and closes the progress dialog.
 */
package cn.brilelix.partybuild.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.UpdateBean;
import cn.brilelix.partybuild.libs.update.DownLoadHelper;
import cn.brilelix.partybuild.libs.update.DownloadProgressHandler;
import cn.brilelix.partybuild.libs.update.ProgressHelper;
import cn.brilelix.partybuild.util.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment
public class UpdateFragment extends DialogFragment {
    public static final String TAG = UpdateFragment.class.getName();
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * request made in startDownLoadAPK.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * Filled from the fragment arguments before the view is set up; setViews tolerates null,
     * leaving the description empty.
     */
    @FragmentArg
    UpdateBean updateBean;
    @ViewById
    TextView updateDesc;
    /**
     * Optional listener; only cancel notifies it, and it is skipped when unset.
     */
    private UpdateListener mUpdateListener;
    /**
     * Created anew on each confirm, and dismissed by the progress handler, dismisss and onDestroy;
     * onDestroy checks it for null because confirm may never have been pressed.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on the dialog already existing. The layout is inflated against the window's
        // content view so its root gets layout parameters, with attachToRoot false because the
        // fragment attaches the returned view.
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.fragment_update, (ViewGroup) window.findViewById(android.R.id.content), false);
        // White at alpha 220 of 255, about 86 percent opaque, so what lies behind shows through
        // faintly.
        window.setBackgroundDrawable(new ColorDrawable(Color.argb(220, 255, 255, 255)));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @AfterViews
    void setViews() {
        // Touches outside the dialog are ignored, so the user has to choose confirm or cancel.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setTitle("更新详情");
        if (updateBean != null) {
            updateDesc.setText(updateBean.getDesc());
        }
    }

    @Click
    void confirm(View v) {
        showProgressDialog();
    }

    @Click
    void cancel(View v) {
        if (mUpdateListener != null) {
            mUpdateListener.onCancelUpdateListener();
        }
        getDialog().dismiss();
    }

    public void setUpdateListener(UpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // Both numbers are kilobytes because onProgress divides the byte counts by 1024.
        progressDialog.setProgressNumberFormat("%1d KB/%2d KB");
        progressDialog.setTitle(getString(R.string.download));
        progressDialog.setMessage(getString(R.string.loading_please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the progress dialog stays up until the download reports done or an
        // error closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
            @Override
            protected void onProgress(long progress, long total, boolean done) {
                // Max and progress are reset on each callback from the reported byte counts; for
                // example, 5242880 of 10485760 bytes shows as 5120 KB/10240 KB.
                progressDialog.setMax((int) (total / 1024));
                progressDialog.setProgress((int) (progress / 1024));
                // On completion both the progress dialog and the update dialog are closed.
                if (done) {
                    progressDialog.dismiss();
                    getDialog().dismiss();
                }
            }
        });
        // Started after the handler is registered, so progress reported from the beginning of the
        // download reaches the dialog.
        startDownLoadAPK();
    }

    /**
     * The id matches the cancelAll call in onDestroy.
     */
    @Background(id = "UpdateFragment_startDownLoadAPK")
    void startDownLoadAPK() {
        // Runtime permission applies from API 23. Without the grant the method asks for it and
        // returns, and onRequestPermissionsResult calls this method again, which repeats the check
        // before downloading.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            return;
        }
        downFile();
    }

    private void downFile() {
        // Fixed file in the external storage root; an existing copy is deleted first so the
        // download starts from an empty file.
        String path = Environment.getExternalStorageDirectory() + "/PartyBuilding.apk";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        new DownLoadHelper(new DownLoadHelper.ErrorCallBack() {
            @Override
            public void onErrorCallBack() {
                // Closes both dialogs when the download fails.
                dismisss();
            }
        }).downFile(path, new WeakReference<Context>(getActivity()), updateBean.getApkPath());
    }

    @UiThread
    void dismisss() {
        // Both dismiss calls need the main thread; UpdateFragment_ queues this method there, so
        // download and permission callbacks may call it.
        progressDialog.dismiss();
        getDialog().dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // An interrupted request delivers no results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownLoadAPK();
            } else {
                ToastUtils.showShort(getActivity(),
                        "Permission Denied");
                dismisss();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the download start by its id; true allows a task that is already running to be
        // interrupted.
        BackgroundExecutor.cancelAll("UpdateFragment_startDownLoadAPK", true);
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Callback for a user who declines the update.
     */
    public interface UpdateListener {
        void onCancelUpdateListener();
    }
}
