/*
 * Settings screen. After views bind, it sets the title, opens a UserServer to load the stored
 * user, and shows the cache size and the app version name. Click handlers open the password
 * fragment for that user, clear the internal cache and refresh its size, open the login-method and
 * about screens, or start an update check. onDestroy cancels a background task by id and closes
 * the Realm held by userServer.
 */
package cn.brilelix.partybuild.activity.personal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBasePgyActivity;
import cn.brilelix.partybuild.activity.login.CreateGestureLockActivity_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.personal.UserInfoPwdFragment;
import cn.brilelix.partybuild.fragment.personal.UserInfoPwdFragment_;
import cn.brilelix.partybuild.libs.update.VersionCodeHelper;
import cn.brilelix.partybuild.util.DataCleanManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends ToolBarBasePgyActivity {

    @ViewById
    TextView cacheSize;
    @ViewById
    TextView version;

    private UserServer userServer;
    private User user;

    @AfterViews
    void setViews() {
        setBarTitle("设置", Gravity.CENTER);
        userServer = new UserServer();
        // Read once here and reused by changePwd; it is not refreshed later.
        user = userServer.queryUserFromRealm();

        cacheSize.setText(DataCleanManager.getSize(getCacheDir()));
        version.setText(VersionCodeHelper.getInstance().getCurrentVersionName(this));
    }

    @Click(R.id.change_login_pwd)
    void changePwd() {
        UserInfoPwdFragment pwdFragment = new UserInfoPwdFragment_();
        Bundle bundle = new Bundle();
        // Passes the user's uid under the key "id", which relies on user having been loaded in
        // setViews.
        bundle.putString("id", user.getUid());
        pwdFragment.setArguments(bundle);
        showFragmentCanBackStack(R.id.container, pwdFragment, UserInfoPwdFragment.TAG);
    }

    @Click(R.id.clean_cache)
    void cleanCache() {
        DataCleanManager.cleanInternalCache(this);
        // The size is re-read after cleaning so the label shows what remains.
        cacheSize.setText(DataCleanManager.getSize(getCacheDir()));
    }

    @Click(R.id.login_method)
    void loginMethod() {
        openActivity(CreateGestureLockActivity_.class);
    }

    @Click(R.id.versionLayout)
    void versUpdate(View view) {
        showProgressDialog(R.string.please_wait, R.string.check_update);
        updateCallBack();
    }

    @Override
    protected void handleUpdate(int check) {
        // Calls the parent first, then closes the dialog opened in versUpdate. A check value of 0
        // also shows the up-to-date toast.
        super.handleUpdate(check);
        dismissProgressDialog();
        if (check == 0) showToastInUI(R.string.is_new_version);
    }

    @Click(R.id.about_us)
    void aboutUs() {
        openActivity(AboutsActivity_.class);
    }

    @Override
    public void onDestroy() {
        // Cancels tasks under this id, interrupting running ones, and closes Realm before the
        // parent tears down.
        BackgroundExecutor.cancelAll("SettingActivity_checkUpdate", true);
        userServer.closeRealm();
        super.onDestroy();
    }

}
