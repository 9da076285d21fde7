/*
 * Changes the logged-in user's password. The user id is read from the local user store once views
 * are bound. The submit click checks three things in order: both old and new fields are filled,
 * the confirmation matches, and the new password differs from the old. The trimmed values and the
 * activity are then copied into fields for the background upload. A successful reply deletes the
 * stored user, opens the login screen and finishes the current activity. `onDestroy` closes the
 * store and cancels the upload.
 */
package cn.brilelix.partybuild.fragment.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心——修改密码Fragment
 */
@EFragment(R.layout.fragment_userinfo_pwd)
public class UserInfoPwdFragment extends BaseFragment {

    public static final String TAG = UserInfoPwdFragment.class.getName();

    @ViewById
    EditText oldPwd;

    @ViewById
    EditText newPwd;

    @ViewById
    EditText newPwd2;
    /**
     * `uid` of the stored user, read once in `setViews` and sent with every request.
     */
    String id;
    /**
     * Copies taken on the UI thread in `checkPWd`, so `subData` reads these fields instead of the
     * views or `getActivity()`.
     */
    String subOldPwd;
    String subNewPwd;
    BaseActivity subActivity;

    /**
     * Created with the fragment and closed in `onDestroy`; both the uid lookup and the
     * post-success delete go through it.
     */
    UserServer mUserServer=new UserServer();

    @AfterViews
    void setViews() {
        id=mUserServer.queryUserFromRealm().getUid();
    }

    @Click(R.id.submit)
    void submit(View v) {
        checkPWd();
    }

    private void checkPWd() {

        String strOld = oldPwd.getText().toString().trim();
        String strNew = newPwd.getText().toString().trim();
        // Only the old and new fields are checked for emptiness. A blank confirmation still fails
        // the next check, because `strNew` is non-empty by then.
        if (TextUtils.isEmpty(strOld) || TextUtils.isEmpty(strNew)) {
            showToastInUI(getActivity(), R.string.pwd_not_null);
            return;
        }
        if (!strNew.equals(newPwd2.getText().toString().trim())) {
            showToastInUI(getActivity(), R.string.pwd_not_same);
            return;
        }
        // Example: old "abc", new "abc", confirm "abc" passes the first two checks and stops here.
        if (strNew.equals(strOld) ) {
            showToastInUI(getActivity(), R.string.pwd_same_as_old);
            return;
        }

        showProgressDialog(getActivity(), R.string.please_wait, R.string.submiting);
        subOldPwd = strOld;
        subNewPwd = strNew;
        subActivity = (BaseActivity) getActivity();
        subData();
    }

    /**
     * Background task under the id cancelled in onDestroy. It sends the trimmed values captured
     * when the form was checked.
     */
    @Background(id = "UserInfoPwdFragment_subData")
    void subData() {
        Map<String, Object> infoParams = new HashMap<>();
        infoParams.put("uid", id);
        infoParams.put("oldPwd", subOldPwd);
        infoParams.put("newPwd", subNewPwd);
        String result = NetHelper.postByFieldMap("https://www.partybuild.example/mobile/uc/updatePwd", subActivity.getRetrofit(), infoParams);
        if ("interrupted".equals(result)) {
            return;
        }
        // The empty-body case is handled here on the background thread through the captured
        // activity, so `handleData` is never reached for it.
        if (TextUtils.isEmpty(result)) {
            dismissProgressDialog(subActivity);
            showToastInUI(subActivity, R.string.server_error);
            return;
        }
        handleData(result);
    }

    @UiThread
    void handleData(String servData) {
        dismissProgressDialog(getActivity());
        if (isDestroy) {
            return;
        }
        try {
            JSONObject o = new JSONObject(servData);
            // A missing or non-numeric `status` reads as 0 and shows `desc`. Any other number
            // counts as success.
            if ("0".equals("" + (o.optInt("status")))) {
                showToastInUI(getActivity(), o.optString("desc"));
            } else {
                showToastInUI(getActivity(), R.string.modify_success);
                //修改成功重新登录
                mUserServer.deleUserFromRealm();
                // The stored user is deleted before the login screen opens, and the host activity
                // is finished so the user cannot go back into the old session.
                openActivity(LoginActivity_.class,getActivity());
                getActivity().finish();
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI(getActivity(), R.string.server_error);
        }
    }



    @Override
    public void onDestroy() {
        // The store is closed and the upload cancelled before `super.onDestroy` runs.
        mUserServer.closeRealm();
        BackgroundExecutor.cancelAll("UserInfoPwdFragment_subData", true);
        super.onDestroy();
    }
}
