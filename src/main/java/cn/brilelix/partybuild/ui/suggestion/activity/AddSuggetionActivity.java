/*
 * Lets the user enter a subject and a body and posts them to the suggestion endpoint. Tapping
 * submit checks both trimmed fields on the UI thread. submitToServer then sends the form on a
 * background task, and parseMessages handles the JSON reply on the UI thread, closing the screen
 * on success. onDestroy cancels a pending send by the same id that submitToServer runs under.
 */
package cn.brilelix.partybuild.ui.suggestion.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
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

/**
 * Desc：添加意见
 */

@EActivity(R.layout.activity_add_suggestion)
public class AddSuggetionActivity extends ToolBarBaseActivity {

    @ViewById
    EditText title;
    @ViewById
    EditText content;

    @AfterViews
    void setViews() {
        setBarTitle("发布意见", Gravity.CENTER);
    }
    @Click
    void submit() {


        // Both checks use trimmed text, so input made only of spaces counts as empty. The first
        // empty field stops the submission and shows its own toast.
        if (TextUtils.isEmpty(title.getText().toString().trim())) {
            showToastInUI("请输入主题!");
            return;
        }
        if (TextUtils.isEmpty(content.getText().toString().trim())) {
            showToastInUI("请输入内容!");
            return;
        }

        submitToServer(title.getText().toString().trim(), content.getText().toString().trim());
    }

    /**
     * This id must match the one passed to BackgroundExecutor.cancelAll in onDestroy, or leaving
     * the screen won't cancel the request.
     */
    @Background(id = "AddSuggetionActivity_submitToServer")
    void submitToServer(String theme,String suggestContent) {
        Map<String, Object> map = new HashMap();
        map.put("theme", theme);
        map.put("suggestContent", suggestContent);
        String response = NetHelper.postByFieldMap("https://www.server.example/mobile/suggest/addSuggest", getRetrofit(), map);
        // An "interrupted" response is dropped silently, while an empty one is reported through
        // loadError.
        if ("interrupted".equals(response)) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            loadError();
            return;
        }
        parseMessages(response);

    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt yields 0 when status is missing or not numeric, so only a nonzero status
            // counts as success. Status 0 shows the server's desc text and keeps the screen open.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI("发布成功");
                finish();
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
    @Override
    protected void onDestroy() {
        BackgroundExecutor.cancelAll("AddSuggetionActivity_submitToServer", true);
        super.onDestroy();
    }
}
