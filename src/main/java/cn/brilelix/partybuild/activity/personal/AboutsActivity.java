/*
 * Shows the installed version and checks for a newer one on request. A tap on check_update shows a
 * progress dialog and starts checkNew, which fetches the server's version data on a background
 * thread. getNewVersion then compares the version codes on the UI thread. It either opens
 * UpdateFragment through showNewDialog or reports that the app is current.
 */
package cn.brilelix.partybuild.activity.personal;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBasePgyActivity;
import cn.brilelix.partybuild.activity.login.CheckUpdata;
import cn.brilelix.partybuild.data.UpdateBean;
import cn.brilelix.partybuild.fragment.UpdateFragment;
import cn.brilelix.partybuild.fragment.UpdateFragment_;
import cn.brilelix.partybuild.libs.update.VersionCodeHelper;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * About the app: the installed version, and a check against the server's version file that
 * offers the newer package.
 */
@EActivity(R.layout.activity_about)
public class AboutsActivity extends ToolBarBasePgyActivity {
    @ViewById
    TextView info;
    @ViewById
    TextView version;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Filled by getNewVersion just before showNewDialog reads it.
     */
    private UpdateBean updateBean;

    @AfterViews
    void setViews() {
        setBarTitle("关于", Gravity.CENTER);
        // The app name, a space, V and the installed version name.
        version.setText(getString(R.string.app_name) + " V" + VersionCodeHelper.getInstance().getCurrentVersionName(this));
        info.setText(R.string.about_info);
    }

    @Click(R.id.check_update)
    void versUpdate(View view) {
        // Closed again when the answer arrives in getNewVersion.
        showProgressDialog(R.string.please_wait, R.string.check_update);
        checkNew();
    }

    @Background(id = "checkNew")
    void checkNew() {
        String versionInfo = NetHelper.getNoField(Constants.checkUpdate, getRetrofit());
        // A cancelled request returns without touching the UI.
        if (NetHelper.INTERRUPTED.equals(versionInfo)) return;
        getNewVersion(versionInfo);
    }

    /**
     * Offers the update when the server's version is newer than the installed one, and says so
     * when it is not.
     */
    @UiThread
    void getNewVersion(String newSatatus) {
        // The dialog is closed before any check so every path clears it; a destroyed activity
        // stops right after.
        dismissProgressDialog();
        if (isDestroy) return;
        if (TextUtils.isEmpty(newSatatus)) {
            showToastInUI(R.string.server_error);
            return;
        }
        try {
            // Parsed twice: as CheckUpdata for the version code and, only when newer, as
            // UpdateBean for the dialog. For example, server code 12 against installed 11 opens
            // the dialog, while 11 or less shows is_new_version. A null parse also counts as
            // current.
            CheckUpdata newest = new Gson().fromJson(newSatatus, CheckUpdata.class);
            if (newest != null && newest.getVersionCode() > VersionCodeHelper.getInstance().getCurrentVersionCode(this)) {
                updateBean = new Gson().fromJson(newSatatus, UpdateBean.class);
                showNewDialog();
            } else {
                showToastInUI(R.string.is_new_version);
            }
        } catch (JsonParseException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI(R.string.serverdata_error);
        }
    }

    @UiThread
    void showNewDialog() {
        // Checked again because the call is queued to the UI thread and may run after the activity
        // is destroyed.
        if (isDestroy) return;
        UpdateFragment_.builder().updateBean(updateBean).build().show(getSupportFragmentManager(), UpdateFragment.TAG);
    }

    @Override
    protected void onDestroy() {
        // Cancels the check by the id declared on checkNew.
        BackgroundExecutor.cancelAll("checkNew", true);
        super.onDestroy();
    }
}
