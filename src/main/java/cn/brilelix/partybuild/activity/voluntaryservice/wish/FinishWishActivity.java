/*
 * Lets a user mark one micro-wish as finished by describing how it went. setViews caches the
 * current user's identity fields from Realm. submit checks that the text is not blank and passes
 * it to submitToServer, which posts everything in the background. parseMessages then reports the
 * reply on the UI thread and closes the screen on success.
 */
package cn.brilelix.partybuild.activity.voluntaryservice.wish;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_finish_wish)
public class FinishWishActivity extends ToolBarBaseActivity {

    @ViewById
    EditText content;   //心愿完成情况

    /**
     * Read from the launching intent; it stays 0 when the caller did not supply it.
     */
    @Extra
    long wishId;//微心愿id

    /*以上为页面控件或参数数据*/

    private String userType;//用户类型
    private long partyMemberId;//党员id
    private long userId;//用户id
    private String parentLinkIds;//用户所属组织的线性Id，以逗号隔开
    private long organId;//用户所属的组织id

    UserServer mUserServer =new UserServer();

    @AfterViews
    void setViews() {
        setBarTitle("完成心愿", Gravity.CENTER);

        // The fields are cached here, before the submit button can fire, so the background post
        // only reads plain fields.
        User user=mUserServer.queryUserFromRealm();
        userType=user.getUserType();
        partyMemberId=user.getPartyMemberId();
        userId=user.getUserId();
        parentLinkIds=user.getParentLinkIds();
        organId=user.getOrganId();
    }

    @Click
    void submit() {
        // The text is trimmed first, so input made only of spaces is rejected.
        if(TextUtils.isEmpty(content.getText().toString().trim())){
            showToastInUI("请填写完成情况");
            return;
        }
        // The text is read here on the UI thread and passed in, so the background method never
        // touches the EditText.
        submitToServer(content.getText().toString().trim());
    }

    @Background(id="FinishWishActivity_submitToServer")
    void submitToServer(String finishContent) {
        Map<String, Object> map = new HashMap<>();
        map.put("wishId", wishId);
        // The status value is fixed; only the text and wish id vary between submissions.
        map.put("wishStatus", "Finish");
        map.put("finishContent", finishContent);
        map.put("userType", userType);
        map.put("partyMemberId", partyMemberId);
        map.put("userId", userId);
        map.put("parentLinkIds", parentLinkIds);
        map.put("organId", organId);
        String url = "https://www.partybuild.example/mobile/microWish/updateMicroWish";
        String result = NetHelper.postByFieldMap(url,getRetrofit(),map);
        if("interrupted".equals(result)) {
            return;
        }
        // An empty reply goes to loadError, while "interrupted" above returns silently.
        if (TextUtils.isEmpty(result)) {
            loadError();
        } else {
            parseMessages(result);
        }
    }

    @UiThread
    void parseMessages(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // Status 0 or a missing status is a failure and shows desc; any other value counts as
            // success and finishes the activity.
            if (!"0".equals(object.optInt("status") + "")) {
                //更新成功
                showToastInUI("提交成功");
                finish();
            } else {
                String desc = object.optString("desc");
                showToastInUI(desc);
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>"+e.getMessage());
            loadError();
        }
    }

    @Override
    protected void onDestroy() {
        // The request is cancelled before the Realm held by mUserServer is closed.
        BackgroundExecutor.cancelAll("FinishWishActivity_submitToServer", true);
        mUserServer.closeRealm();
        super.onDestroy();
    }
}
