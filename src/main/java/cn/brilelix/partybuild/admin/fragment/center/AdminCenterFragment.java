/*
 * Drives the administrator's personal-center screen. Once its views are bound, it fills in the
 * stored user's name, avatar and switch option, and each tappable row either opens another
 * activity or starts a server request. Switch and logout requests run off the main thread through
 * NetHelper, then pass the raw reply to a main-thread handler that reads the JSON status and
 * either updates the stored user or shows the server's message. onDestroy closes the user store
 * and cancels the two named tasks.
 */
package cn.brilelix.partybuild.admin.fragment.center;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.activity.personal.AboutsActivity_;
import cn.brilelix.partybuild.activity.personal.EcodeActivity_;
import cn.brilelix.partybuild.admin.activity.center.RecognizeInfoNewActivity_;
import cn.brilelix.partybuild.admin.activity.center.UpdatePasswordActivity_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.meeting.MeetingActivity_;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.data.server.base.BaseServer;
import cn.brilelix.partybuild.fragment.MainFragment;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.gaode.activity.LocationPunctuationActivity_;
import cn.brilelix.partybuild.util.Loger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_admin_center)
public class AdminCenterFragment extends BaseFragment {
    public final static String TAG = AdminCenterFragment.class.getName();

    @ViewById(R.id.head_pic)
    SimpleDraweeView headPic;

    @ViewById(R.id.organ_name)
    TextView organName;

    @ViewById(R.id.switch_user)
    TextView switchUser;

    @ViewById(R.id.tv_notice)
    TextView mTv_notice;

    /**
     * Both are set from the stored user at the end of setViews.
     */
    long organId;

    String parentLinkIds;


    private User user;

    /**
     * Gives access to the locally stored user; it stays open for the fragment's life and is closed
     * in onDestroy.
     */
    UserServer mUserServer = new UserServer();

    @AfterViews
    void setViews() {
        // Runs after view injection, so the view fields are bound here. The user comes from the
        // Realm store, not from the network.
        user = mUserServer.queryUserFromRealm();
        organName.setText(user.getShortName());
        // A null or empty image path keeps the default picture. A path that already starts with
        // the server base address is used as is; any other path, such as upload/a.png, gets that
        // base prefixed before parsing.
        if (!TextUtils.isEmpty(user.getImgUrl())) {
            if (user.getImgUrl().startsWith("https://www.party-app.example/")) {
                headPic.setImageURI(Uri.parse(user.getImgUrl()));
            } else {
                headPic.setImageURI(Uri.parse("https://www.party-app.example/" + user.getImgUrl()));
            }
        }
        // Only a user type exactly equal to PartyMemberSystem shows the switch option; any other
        // type, including null, hides it.
        showView(switchUser, "PartyMemberSystem".equals(user.getUserType()) ? View.VISIBLE : View.GONE);
        organId = user.getOrganId();
        parentLinkIds = user.getParentLinkIds();
    }

    @Background(id = "getVolNums4System")
    void loadData() {
        Map<String, Object> params = new HashMap<>();
        // The host activity must be a BaseActivity for this cast. Without a Retrofit instance, the
        // task ends silently and nothing is shown.
        if (((BaseActivity) getActivity()).getRetrofit() == null) return;
        String servData = NetHelper.getByFieldMap("https://www.party-app.example/mobile/volIndex/getVolNums4System", ((BaseActivity) getActivity()).getRetrofit(), params);
        // An "interrupted" result ends the task with no UI change, and an empty one shows a load
        // error; only non-empty data reaches the parser.
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        Loger.d("servData---->" + servData);
        try {
            JSONObject result = new JSONObject(servData);
            // optInt yields 0 when status is missing or not a number, so such replies take the
            // toast branch; any non-zero status takes the other branch.
            if (!"0".equals(result.optInt("status") + "")) {
                JSONArray data = result.optJSONArray("data");
            } else {
                showToastInUI(getActivity(), result.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    // 组织信息
    @Click(R.id.organizeInfo)
    void organizeInfo() {
        openActivity(RecognizeInfoNewActivity_.class, getActivity());
    }

    // 信息
    @Click
    void msg() {
    }

    // 切换系统
    @Click(R.id.switch_user)
    void switchUser() {
        // The dialog opened here is closed either on an empty reply or by handleSwitchUserData.
        showProgressDialog(getActivity(), R.string.please_wait, R.string.switching);
        switchUserToServer();
    }

    @Background(id = "PersonalFragment_switchUserToServer")
    void switchUserToServer() {
        Map<String, Object> params = new HashMap<>();
        params.put("loginType", "mem");
        String servData = NetHelper.postByFieldMap("https://www.party-app.example/mobile/uc/exchanggeUid", ((BaseActivity) getActivity()).getRetrofit(), params);
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)) {
            dismissProgressDialog(getActivity());
            showToastInUI(getActivity(), R.string.server_error);
            return;
        }
        handleSwitchUserData(servData);
    }

    @UiThread
    protected void handleSwitchUserData(String servData) {
        // The dialog is dismissed before parsing, so it closes on every outcome, including a JSON
        // error.
        dismissProgressDialog(getActivity());
        try {
            JSONObject result = new JSONObject(servData);
            if (!"0".equals(result.optInt("status") + "")) {
                String userData = result.optString("data");
                if (userData != null) {
                    // The reply's data string is parsed into a User and saved over the stored
                    // record. The callback then looks up the main fragment by its tag and asks it
                    // to refresh.
                    User user = (new Gson()).fromJson(userData, User.class);
                    mUserServer.copyToRealmOrUpdate(user, new BaseServer.HandleOper() {
                        @Override
                        public void onHandler() {
                            MainFragment mainFragment = (MainFragment) getFragmentManager().findFragmentByTag(MainFragment.TAG);
                            mainFragment.refreshMainFragment();
                        }
                    });
                }
            } else {
                showToastInUI(getActivity(), result.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    //会议
    @Click(R.id.rl_meeting)
    void meeting() {
        openActivity(MeetingActivity_.class, getActivity());
    }

    // 待审核
    @Click
    void pendingReviews() {
    }

    @Click(R.id.password)
    void password() {
        openActivity(UpdatePasswordActivity_.class, getActivity());
    }

    @Click
    void about() {
        openActivity(AboutsActivity_.class, getActivity());
    }

    // 注销
    @Click
    void logout() {
        // Same dialog pattern as switching: it is closed on an empty reply or by handleData.
        showProgressDialog(getActivity(), R.string.please_wait, R.string.logoffing);
        logoff();
    }

    @Click
    void ecode() {
        openActivity(EcodeActivity_.class, getActivity());
    }

    @Background(id = "AdminCenterFragment_logoff")
    void logoff() {
        String servData = NetHelper.getNoField("https://www.party-app.example/mobile/uc/logOut", ((BaseActivity) getActivity()).getRetrofit());
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)) {
            dismissProgressDialog(getActivity());
            showToastInUI(getActivity(), R.string.server_error);
            return;
        }
        handleData(servData);
    }

    @UiThread
    void handleData(String servData) {
        Loger.d(servData);
        // The dialog is closed before the isDestroy check so it does not outlive the fragment.
        // Once the fragment is destroyed, the reply is dropped unparsed.
        dismissProgressDialog(getActivity());
        if (isDestroy) return;
        try {
            JSONObject result = new JSONObject(servData);
            // A non-zero status clears the stored user, opens the login screen and finishes the
            // host activity.
            if (!"0".equals(result.optInt("status") + "")) {
                mUserServer.deleUserFromRealm();
                openActivity(LoginActivity_.class, getActivity());
                getActivity().finish();
            } else {
                showToastInUI(getActivity(), result.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // The user store is closed first. The pending logoff and switch tasks are then cancelled
        // by their ids, with interruption allowed, before the base teardown runs.
        mUserServer.closeRealm();
        BackgroundExecutor.cancelAll("AdminCenterFragment_logoff", true);
        BackgroundExecutor.cancelAll("PersonalFragment_switchUserToServer", true);
        super.onDestroy();
    }

    @Click
    void mapBD() {
        openActivity(LocationPunctuationActivity_.class, getActivity());
    }
}
