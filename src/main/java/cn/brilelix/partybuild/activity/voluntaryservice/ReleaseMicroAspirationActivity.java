/*
 * A form for publishing a micro wish. The user enters a title and content, submit checks both,
 * submitToServer posts them with the stored user's ids on a background thread, and parseMessages
 * shows the result on the main thread. submitToServer sends the user fields cached in setViews, so
 * those must be loaded before any submit. onDestroy cancels a pending post by its task id and
 * closes the Realm held by mUserServer.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_release_micro_aspiration)
public class ReleaseMicroAspirationActivity extends ToolBarBaseActivity {
    @ViewById
    EditText title,content;
    UserServer mUserServer = new UserServer();

    private String userType,parentLinkIds;
    private long partyMemberId,userId,organId;

    @AfterViews
    void setViews(){
        setBarTitle("发布微心愿", Gravity.CENTER);
        // The user is read once, when the views are ready; a later change to the stored user is
        // not seen until the screen is created again.
        User user = mUserServer.queryUserFromRealm();
        userType = user.getUserType();
        partyMemberId = user.getPartyMemberId();
        userId = user.getUserId();
        parentLinkIds = user.getParentLinkIds();
        organId = user.getOrganId();
    }

    @Click
    void submit(){
        // Both fields are trimmed before the check, so input of only spaces counts as empty. The
        // title is checked first, and each failed check stops the submit.
        if (TextUtils.isEmpty(title.getText().toString().trim())){
            showToastInUI("请输入标题!");
            return;
        }
        if (TextUtils.isEmpty(content.getText().toString().trim())){
            showToastInUI("请输入内容!");
            return;
        }
        submitToServer(title.getText().toString().trim(),
                content.getText().toString().trim());
    }

    @Background(id = "ReleaseMicroAspirationActivity_submitToServer")
    void submitToServer(String wishTitle,String wishContent){
        Map<String,Object> map = new HashMap<>();
        map.put("wishTitle",wishTitle);
        map.put("wishContent",wishContent);
        map.put("userType",userType);
        map.put("partyMemberId",partyMemberId);
        map.put("userId",userId);
        map.put("parentLinkIds",parentLinkIds);
        map.put("organId",organId);
        // The map holds the trimmed form text plus the cached user fields. An "interrupted" reply
        // ends silently, and an empty reply goes to loadError.
        String servData = NetHelper.postByFieldMap("https://partybuild.example/mobile/microWish/saveMicroWish",getRetrofit(),map);
        if ("interrupted".equals(servData)){
            return;
        }else if (TextUtils.isEmpty(servData)) {
            loadError();
        }else {
            parseMessages(servData);
        }

    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            String status  = ""+jsonObject.optInt("status");
            // optInt also gives 0 when "status" is missing, so such a reply shows "desc" and keeps
            // the form open; any other status shows the success toast and closes the screen.
            if ("0".equals(status)){
                showToastInUI(jsonObject.optString("desc"));
            }else {
                showToastInUI("发布成功");
                finish();
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            // A reply that cannot be parsed is handled like a failed request.
            loadError();
        }
    }

    @Override
    protected void onDestroy() {
        // The same id as the @Background annotation, so a post still running when the screen
        // closes is cancelled and interrupted before the Realm is closed.
        BackgroundExecutor.cancelAll("ReleaseMicroAspirationActivity_submitToServer", true);
        mUserServer.closeRealm();
        super.onDestroy();
    }
}
