/*
 * Adds Pgyer crash registration, shake-feedback settings, a storage permission request and two
 * ways of starting an update check to the themed base activity. update registers with no listener,
 * while updateCallBack shows its own dialog and records the outcome in curState. handleUpdate then
 * reads curState to log a no-update or cancel result. onStop unregisters both managers, and
 * onRestart registers only crash reporting again, so an update check has to be started again after
 * the activity returns.
 */
package cn.brilelix.partybuild.activity.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.brilelix.partybuild.util.Loger;

import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.feedback.PgyFeedback;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity that wires Pgyer crash reporting, shake feedback and update checks into the
 * lifecycle. What onCreate and the update methods register is released again in onStop; onRestart
 * registers the crash manager again.
 */
public abstract class BasePgyUpdateActivity extends BaseThemeActivity {
    /**
     * Outcome codes kept in curState: UPDATE once the user confirms a download, UPDATE_NO when the
     * check finds nothing newer, UPDATE_CANCEL when the user presses the negative button.
     */
    public static final int UPDATE = 1;
    public static final int UPDATE_NO = 0;
    public static final int UPDATE_CANCEL = -1;
    /**
     * Separate request codes let onRequestPermissionsResult tell the read request from the write
     * request.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 2;
    /**
     * Holds the last update outcome, one of the three codes above; before any check it is 0, which
     * is the same value as UPDATE_NO.
     */
    private int curState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PgyCrashManager.register(this);
        PgyFeedback.getInstance().setMoreParam("tao", "PgyFeedbackShakeManager");
        PgyUpdateManager.setIsForced(true);
        PgyFeedbackShakeManager.setShakingThreshold(1000);

        // Runtime permission requests exist only from API 23, so older versions request nothing
        // here. Write access is requested only when read access is missing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
            }
        }


    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    } else {

                    }
                }
            // Shows one toast for each permission in the result, saying whether storage read/write
            // was allowed.
            case REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "允许读写存储！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "未允许读写存储！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Any other request code is passed up to the superclass handler.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Registers the update manager with no listener, so no callback in this class sees the result;
     * onStop unregisters it.
     */
    protected void update() {
        PgyUpdateManager.register(this);
    }

    protected void updateCallBack() {
        // The listener decides what happens with the server's answer: an available update opens a
        // confirm/cancel dialog, and no update sets UPDATE_NO and calls handleUpdate at once.
        PgyUpdateManager.register(this, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(final String result) {
                // result is the raw response string, turned into an AppBean to fill the dialog's
                // title with the version name and its message with the release note.
                AppBean appBean = getAppBeanFromString(result);
                String title = "最新版本是" + appBean.getVersionName();
                String message = appBean.getReleaseNote();
                new AlertDialog.Builder(BasePgyUpdateActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Runs whenever the dialog closes, whether by a button or by
                                // cancelling it. handleUpdate is skipped only after the positive
                                // button has set UPDATE. A plain cancel leaves curState unchanged,
                                // e.g. still 0 (UPDATE_NO) on a first check, which then logs "no
                                // update".
                                if (curState != UPDATE)
                                    handleUpdate(curState);

                            }
                        })
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            // Parses the same result string again as JSON. Only a
                                            // "code" of "0" with data.downloadURL starts a
                                            // download; otherwise nothing happens and curState
                                            // keeps its earlier value. A JSONException is only
                                            // printed.
                                            JSONObject json = new JSONObject(result);
                                            if ("0".equals(json.getString("code"))) {
                                                JSONObject data = json.getJSONObject("data");
                                                String downloadURL = data.getString("downloadURL");
                                                // Set inside the click handler, before the dialog's
                                                // automatic dismiss, so the dismiss listener sees
                                                // UPDATE and skips handleUpdate.
                                                curState = UPDATE;
                                                startDownloadTask(BasePgyUpdateActivity.this, downloadURL);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton(
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Recorded before dismiss() so the dismiss listener passes
                                // UPDATE_CANCEL on to handleUpdate.
                                curState = UPDATE_CANCEL;
                                dialog.dismiss();
                            }
                        }).show();
            }

            @Override
            public void onNoUpdateAvailable() {
                curState = UPDATE_NO;
                handleUpdate(curState);

            }
        });

    }

    /**
     * Picks its log line from curState: one message for UPDATE_NO, one for UPDATE_CANCEL, nothing
     * for UPDATE. Subclasses can override it to react to these outcomes.
     */
    protected void handleUpdate(int state) {
        if (curState == UPDATE_NO) {
            Loger.d("没有更新");
        } else if (curState == UPDATE_CANCEL) {
            Loger.d("取消更新");
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop unregisters crash reporting and onCreate does not run on a restart, so it is
        // registered again here.
        PgyCrashManager.register(this);
    }

    @Override
    protected void onStop() {
        // Matches the register calls in onCreate, onRestart, update and updateCallBack.
        PgyUpdateManager.unregister();
        PgyCrashManager.unregister();
        super.onStop();
    }
}
