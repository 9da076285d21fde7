/*
 * Lets the user apply to become a volunteer. When the views are ready it caches fields from the
 * stored user. It collects the chosen service expertise from a picker screen into comma-separated
 * name and code strings. On submit it posts these with the entered time slot in a background
 * request. The reply is parsed on the main thread, where success closes the screen. The name and
 * code builders are shared state: onActivityResult fills them, and submit and submitToServer read
 * them, so submit passes only after at least one code is chosen.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.voluntaryservice.ServiceExpertiseAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.data.voluntaryservice.ServiceExpertise;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

/**
 * desc: 申请成为志愿者
 */
@EActivity(R.layout.activity_apply_volu)
public class ApplyVoluActivity extends ToolBarBaseActivity {

    @ViewById
    EditText time;
    /**
     * Shows the chosen expertise names joined by commas, and stays hidden while none are chosen.
     */
    @ViewById
    TextView result;

    // 服务专长名称选中 逗号分割
    StringBuilder names = new StringBuilder();
    // 服务专长code选中 逗号分割
    StringBuilder codes = new StringBuilder();
    /**
     * This field and the user fields below are copied from the stored user in setViews and sent
     * with the application.
     */
    private String userType;
    private long partyMemberId;
    private long userId;
    /**
     * Closed in onDestroy after the pending submit is cancelled.
     */
    UserServer mUserServer = new UserServer();
    /**
     * Rebuilt from each OK picker result, and used only to fill the names and codes builders.
     */
    List<ServiceExpertise> mServiceExpertises = new ArrayList<>();
    private String parentLinkIds;
    private long organId;

    @AfterViews
    void setViews() {
        setBarTitle("申请成为志愿者", Gravity.CENTER);

        // Read once when the views are ready, so the submit request does not need to query the
        // store again.
        User user = mUserServer.queryUserFromRealm();
        userType = user.getUserType();
        partyMemberId = user.getPartyMemberId();
        userId = user.getUserId();
        parentLinkIds = user.getParentLinkIds();
        organId = user.getOrganId();
    }

    @Click
    void service() {
        // The picker is started with request code 1, but onActivityResult does not check the code,
        // so any OK result is taken as the picker's reply.
        startActivityForResult(new Intent(this, ServiceExpertiseActivity_.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Clears the previous selection first, so an OK result with no entries leaves nothing
            // chosen and submit is blocked.
            names.delete(0, names.length());
            codes.delete(0, codes.length());
            mServiceExpertises.clear();
            List<ServiceExpertiseAdapter.Entry> adapters = data.getParcelableArrayListExtra("data");
            if (adapters != null) {
                List<ServiceExpertiseAdapter.Entry> entries = data.getParcelableArrayListExtra("data");
                for (ServiceExpertiseAdapter.Entry entry : entries) {
                    mServiceExpertises.add(entry.getValue());
                }
            }

            if (mServiceExpertises.size() > 0) {
                for (ServiceExpertise serviceExpertise : mServiceExpertises) {
                    names.append(serviceExpertise.getName() + ",");
                    codes.append(serviceExpertise.getCode() + ",");
                }
            }
            // For example, entries named A and B with codes c1 and c2 build "A,B," and "c1,c2,".
            // Removing the last character gives "A,B" and "c1,c2".
            if (names.length() > 0) {
                names.deleteCharAt(names.length() - 1);
                result.setVisibility(View.VISIBLE);
            } else {
                result.setVisibility(View.GONE);
            }
            if (codes.length() > 0) {
                codes.deleteCharAt(codes.length() - 1);
            }
            result.setText(names.toString());
        } else {
            // A cancelled pick keeps the earlier selection, so the label stays visible only if
            // names were already chosen.
            result.setVisibility(names.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Click
    void submit() {
        // The time slot is checked first, then the codes. Only when both are present does the
        // request start.
        if (TextUtils.isEmpty(time.getText().toString().trim())) {
            showToastInUI("请输入服务时段!");
            return;
        } else if (codes.length() < 1) {
            showToastInUI("请选择服务专长!");
            return;
        } else {
            submitToServer(time.getText().toString().trim());
        }
    }

    /**
     * Runs on a background thread under the id that onDestroy cancels. It reads the name and code
     * builders that the main thread filled.
     */
    @Background(id = "ApplyVoluActivity_submitToServer")
    void submitToServer(String volTime) {

        Map<String, Object> params = new HashMap<>();
        // Codes and names go as parallel comma-separated lists in the same order, for example
        // "c1,c2" and "A,B".
        params.put("volServiceSpeCode", codes.toString());
        params.put("volServiceSpeName", names.toString());
        params.put("volTime", volTime);
        params.put("userType", userType);
        params.put("partyMemberId", partyMemberId);
        params.put("userId", userId);
        params.put("parentLinkIds", parentLinkIds);
        params.put("organId", organId);

        String servData = NetHelper.postByFieldMap("https://www.partybuild.example/mobile/volunteer/saveMobileVolApply", getRetrofit(), params);

        // An "interrupted" reply ends silently, for example after cancellation. An empty reply is
        // reported through loadError.
        if ("interrupted".equals(servData)) {
            return;
        } else if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    /**
     * A missing status reads as 0, so it shows the server's desc and stays on the screen. Any
     * other status counts as success and closes the screen. A JSON error is logged and a message
     * is shown to the user.
     */
    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject object = new JSONObject(servData);
            if ("0".equals("" + object.optInt("status"))) {
                showToastInUI(object.optString("desc"));
            } else {
                showToastInUI("申请成功");
                finish();
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI("提交结果解析失败，请稍后查看申请状态!");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a running submit with interruption before the user store is closed just below.
        BackgroundExecutor.cancelAll("ApplyVoluActivity_submitToServer", true);
        mUserServer.closeRealm();
        super.onDestroy();
    }
}
