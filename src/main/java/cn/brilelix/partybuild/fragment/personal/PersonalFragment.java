/*
 * Runs the personal-center tab. On every resume it reads the stored user, fills in the name,
 * organization, join date and photo, and shows the switch entry only for one user type. It then
 * starts a background request for the unread notice count. Menu entries open other screens. Logout
 * and user switching show a progress dialog, call the server off the main thread and handle the
 * reply on the main thread: logout clears the stored user and returns to login, and switching
 * saves the new user and refreshes MainFragment. onDestroy closes the user store and cancels
 * pending requests.
 */
package cn.brilelix.partybuild.fragment.personal;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.activity.mylog.MyLogActivity_;
import cn.brilelix.partybuild.activity.personal.AboutsActivity_;
import cn.brilelix.partybuild.activity.personal.ArchivesActivity_;
import cn.brilelix.partybuild.activity.personal.EcodeActivity_;
import cn.brilelix.partybuild.activity.personal.SettingActivity_;
import cn.brilelix.partybuild.activity.personal.UserInfoActivity_;
import cn.brilelix.partybuild.admin.activity.center.UpdatePasswordActivity_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.meeting.MeetingActivity_;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.data.server.base.BaseServer;
import cn.brilelix.partybuild.fragment.MainFragment;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.DateUtil;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_personal)
public class PersonalFragment extends BaseFragment {

    public static final String TAG = PersonalFragment.class.getName();
    @ViewById
    TextView organName;
    @ViewById
    TextView toPartyInfo;
    @ViewById
    TextView name;
    @ViewById(R.id.head_pic)
    SimpleDraweeView headPic;
    @ViewById(R.id.tv_notice)
    TextView mTv_notice;
    /**
     * Refreshed from the stored user on every resume, together with parentLinkIds.
     */
    long organId;
    //父联动ids
    String parentLinkIds;

    /**
     * Reloaded from the user store in each onResume.
     */
    private User user;

    @ViewById(R.id.switch_user)
    TextView switchUser;

    /**
     * Holds the Realm access for the user; onDestroy closes it, so it must not be used after that.
     */
    UserServer mUserServer = new UserServer();

    @Override
    public void onResume() {
        super.onResume();
        // Reading on every resume means a user saved elsewhere, such as the one written by
        // handleSwitchUserData, shows up when the tab comes back into view.
        user = mUserServer.queryUserFromRealm();
        if(StringUtil.isNotEmpty(user.getPersonName()))name.setText(user.getPersonName());
        if(StringUtil.isNotEmpty(user.getShortName()))organName.setText(user.getShortName());
        if(user != null && StringUtil.isNotEmpty(user.getJoinTime()))toPartyInfo.setText(DateUtil.getYMD(user.getJoinTime())+" 入党");
        if(!TextUtils.isEmpty(user.getImgUrl())) {
            // Relative paths get the server root prefixed. For example, "upload/a.jpg" becomes
            // the root followed by "upload/a.jpg". A full URL (the profile stores one) is used as is.
            if (user.getImgUrl().startsWith("http"))
                headPic.setImageURI(Uri.parse(user.getImgUrl()));
            else
                headPic.setImageURI(Uri.parse("https://www.partybuild.example/"+user.getImgUrl()));
        }
        //只有党员才能切换党员端
        showView(switchUser, "PartyMemberSystem".equals(user.getUserType()) ? View.VISIBLE : View.GONE);
        organId = user.getOrganId();
        parentLinkIds = user.getParentLinkIds();
        //获取未读消息数量
        getNotice();
    }

    @Background(id="getVolNums4System")
    void loadData(){
        // The map is sent empty; no query parameters are added.
        HashMap<String, Object> queryMap = new HashMap<String, Object>();
        // Returns quietly when the activity has no Retrofit instance, so no error is shown in that
        // case.
        if(((BaseActivity)getActivity()).getRetrofit() == null)return;
        String servData = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/volIndex/getVolNums4System", ((BaseActivity)getActivity()).getRetrofit(), queryMap);
        // An "interrupted" reply is treated as a cancelled request, and the method ends without
        // any UI call.
        if("interrupted".equals(servData)) {
            return;
        }
        // An empty reply is reported through loadError; any other text goes to parseMessages on
        // the main thread.
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            parseMessages(servData);
        }
    }
    @Background(id="getNotice")
    void getNotice(){
        // Runs off the main thread through the subclass; a non-empty reply goes to
        // showNoticeCount, which the subclass posts back to the main thread.
        String servData = NetHelper.getNoField("https://www.partybuild.example/mobile/notice/getNoticeCount", ((BaseActivity)getActivity()).getRetrofit());
        if("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
        } else {
            showNoticeCount(servData);
        }
    }
    @UiThread
    void showNoticeCount(String servData){
        // A non-zero status counts as success. For {"status":1,"data":3} the badge shows 3; a
        // zero, negative or missing data value (optInt gives 0) clears and hides it. A status of 0
        // or a missing one leaves the badge unchanged, and malformed JSON is only printed.
        try {
            JSONObject jsonObject = new JSONObject(servData);
            int status = jsonObject.optInt("status");
            if (!"0".equals(status + "")) {
                int count = jsonObject.optInt("data");
                if (count > 0){
                    mTv_notice.setText(count+"");
                    mTv_notice.setVisibility(View.VISIBLE);
                }else {
                    mTv_notice.setText("");
                    mTv_notice.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @UiThread
    void parseMessages(String servData) {
        Loger.d("servData---->"+servData);
        try {
            JSONObject jsonObject = new JSONObject(servData);
            int status = jsonObject.optInt("status");
            // Status 0 means failure here, and the server's desc text is shown as a toast.
            if ("0".equals(status + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                jsonObject.optJSONArray("data");
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The archives and settings entries have no binding in the generated subclass, so they
        // are bound here.
        view.findViewById(R.id.archives).setOnClickListener(v -> archives());
        view.findViewById(R.id.setting).setOnClickListener(v -> setting());
    }

    void archives() {
        openActivity(ArchivesActivity_.class, getActivity());
    }

    void setting() {
        openActivity(SettingActivity_.class, getActivity());
    }

    @Click(R.id.organizeInfo)
    void organizeInfo(){
        openActivity(UserInfoActivity_.class, getActivity());
    }

    @Click
    void msg(){
    }

    @Click
    void log() {
        openActivity(MyLogActivity_.class, getActivity());
    }

    @Click(R.id.rl_meeting)
    void meeting() {
        openActivity(MeetingActivity_.class,getActivity());
    }

    @Click(R.id.password)
    void password(){
        openActivity(UpdatePasswordActivity_.class, getActivity());
    }

    @Click
    void about(){
        openActivity(AboutsActivity_.class, getActivity());
    }

    @Click
    void ecode() {
        openActivity(EcodeActivity_.class, getActivity());
    }

    @Click(R.id.logout)
    void logout(){
        // handleData dismisses this dialog once a non-empty reply arrives; logoff dismisses it on an
        // empty one.
        showProgressDialog(getActivity(), R.string.please_wait,R.string.logoffing);
        logoff();
    }

    @Click(R.id.switch_user)
    void switchUser(){
        // handleSwitchUserData dismisses this dialog once a non-empty reply arrives;
        // switchUserToServer dismisses it on an empty one.
        showProgressDialog(getActivity(), R.string.please_wait, R.string.switching);
        switchUserToServer();
    }

    @Background(id = "PersonalFragment_switchUserToServer")
    void switchUserToServer() {
        // Posts a single field, loginType set to sys, and passes any non-empty reply to
        // handleSwitchUserData.
        Map<String, Object> params = new HashMap<>();
        params.put("loginType","sys");
        String servData = NetHelper.postByFieldMap("https://www.partybuild.example/mobile/uc/exchanggeUid", ((BaseActivity) getActivity()).getRetrofit(), params);
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            dismissProgressDialog(getActivity());
            // The server error toast is the only feedback for an empty reply; the stored user
            // stays unchanged.
            showToastInUI(getActivity(), R.string.server_error);
        } else {
            handleSwitchUserData(servData);
        }
    }

    @UiThread
    protected void handleSwitchUserData(String servData) {
        // Dismissing first closes the dialog on every path below, including a zero status or bad
        // JSON.
        dismissProgressDialog(getActivity());
        try {
            JSONObject jsonObject = new JSONObject(servData);
            int status = jsonObject.optInt("status");
            if (!"0".equals(status + "")) {
                String userJson = jsonObject.optString("data");
                if (userJson != null) {
                    // Gson maps the data text to a User, which replaces or updates the stored one;
                    // MainFragment is refreshed only after the store call reports back through
                    // onHandler.
                    User user = new Gson().fromJson(userJson, User.class);
                    mUserServer.copyToRealmOrUpdate(user, new BaseServer.HandleOper() {
                        @Override
                        public void onHandler() {
                            // Looks up MainFragment by its tag in this fragment's FragmentManager;
                            // the cast and the call assume that fragment is present.
                            MainFragment mainFragment = (MainFragment) getFragmentManager().findFragmentByTag(MainFragment.TAG);
                            mainFragment.refreshMainFragment();
                        }
                    });
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Closes the user store, then cancels the logoff, switch and notice tasks with
        // interruption; a running task that then gets the "interrupted" reply returns without UI
        // work.
        mUserServer.closeRealm();
        BackgroundExecutor.cancelAll("PersonalFragment_logoff", true);
        BackgroundExecutor.cancelAll("PersonalFragment_switchUserToServer", true);
        BackgroundExecutor.cancelAll("getNotice", true);
        super.onDestroy();
    }

    @Background(id = "PersonalFragment_logoff")
    void logoff() {
        // Sends no fields; an empty reply closes the dialog and shows a server error, while any
        // other reply goes to handleData.
        String servData = NetHelper.getNoField("https://www.partybuild.example/mobile/uc/logOut",((BaseActivity)getActivity()).getRetrofit());
        if("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            dismissProgressDialog(getActivity());
            showToastInUI(getActivity(),R.string.server_error);
        } else {
            handleData(servData);
        }
    }

    @UiThread
    void handleData(String servData){
        dismissProgressDialog(getActivity());
        // The dialog is already dismissed at this point, so it closes even when the fragment was
        // destroyed while the request ran.
        if(isDestroy)return;
        try {
            JSONObject jsonObject = new JSONObject(servData);
            int status = jsonObject.optInt("status");
            // Status 0 means the server refused, so the user stays logged in and sees desc.
            // Otherwise the stored user is deleted, login opens and the host activity finishes, so
            // going back does not return here.
            if ("0".equals(status+"")) {
                showToastInUI(getActivity(),jsonObject.optString("desc"));
            } else {
                mUserServer.deleUserFromRealm();
                openActivity(LoginActivity_.class,getActivity());
                getActivity().finish();
            }
        } catch(JSONException e){
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
}
