/*
 * Opens with empty fields for a new record, or first fetches the record in the background and
 * fills in its date and content on the UI thread. Saving checks both fields, posts them in the
 * background and finishes only on success. Replies from both requests are read the same way: a
 * status of 0 is a failure whose desc is shown as a toast.
 */
package cn.brilelix.partybuild.ui.help.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.help.data.HelpRecord;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;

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

/**
 * Adds a help record to a help object, or edits one (helpRecordId above 0): the date and what was
 * done, saved with "保存".
 */
@EActivity(R.layout.activity_add_help)
public class AddHelpActivity extends ToolBarBaseActivity {
    @Extra
    long helpRecordId;
    @Extra
    String helpObjectName;
    @Extra
    long partyHelpId;

    @ViewById
    TextView objectName;
    @ViewById
    EditText helpDate;
    @ViewById
    EditText helpContent;

    @AfterViews
    void setUpViews() {
        // helpRecordId is a primitive long, so without the extra it is 0 and the screen adds a new
        // record.
        setBarTitle(helpRecordId > 0 ? "编辑帮扶记录" : "新增帮扶记录", Gravity.CENTER);
        setRightText("保存");
        objectName.setText("帮扶对象：" + helpObjectName);
        if (helpRecordId > 0) {
            showProgressDialog(R.string.please_wait, R.string.loding);
            loadDetailData();
        }
    }

    @Background(id = "AddHelpActivity_loadDetailData")
    void loadDetailData() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", helpRecordId);
        String servData = NetHelper.getByFieldMap(Constants.getHelpRecordById, getRetrofit(), params);
        // When checkException reports the reply as an error, nothing is parsed.
        if (checkException(servData)) return;
        parseDetail(servData);
    }

    @UiThread
    void parseDetail(String servData) {
        try {
            JSONObject object = new JSONObject(servData);
            // optInt gives 0 for a missing or non-numeric status, so such a reply also counts as
            // failed.
            if ("0".equals("" + object.optInt("status"))) {
                showToastInUI(object.optString("desc"));
                return;
            }
            // The record's fields are read from the "data" object by Gson.
            HelpRecord record = new Gson().fromJson(object.optString("data"), HelpRecord.class);
            helpDate.setText(record.getHelpDate());
            helpContent.setText(record.getHelpContent());
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Bound to the view with id rightText, the "保存" label set in setUpViews. Both fields are
     * trimmed, so input of only spaces is refused.
     */
    @Click
    void rightText() {
        String date = helpDate.getText().toString().trim();
        String content = helpContent.getText().toString().trim();
        if (TextUtils.isEmpty(date)) {
            showToastInUI("请填写帮扶日期！");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToastInUI("请填写帮扶内容！");
            return;
        }
        showProgressDialog(R.string.please_wait, R.string.submiting);
        save(date, content);
    }

    @Background(id = "AddHelpActivity_save")
    void save(String date, String content) {
        Map<String, Object> params = new HashMap<>();
        // Create and edit use the same request; only an edit carries the record's id.
        if (helpRecordId > 0) params.put("id", helpRecordId);
        params.put("partyHelpId", partyHelpId);
        params.put("helpDate", date);
        params.put("helpContent", content);
        String servData = NetHelper.postByFieldMap(Constants.updateHelpRecord, getRetrofit(), params);
        if (checkException(servData)) return;
        parseSave(servData);
    }

    @UiThread
    void parseSave(String servData) {
        try {
            JSONObject object = new JSONObject(servData);
            // On failure the screen stays open with its input, so the user can try again.
            if ("0".equals("" + object.optInt("status"))) {
                showToastInUI(object.optString("desc"));
            } else {
                showToastInUI("保存成功！");
                finish();
            }
        } catch (JSONException e) {
            // A reply that is not JSON counts as a failed save.
            showToastInUI("保存失败！");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending detail load so it cannot fill a closed screen. A save already sent is
        // left to finish.
        BackgroundExecutor.cancelAll("AddHelpActivity_loadDetailData", true);
        super.onDestroy();
    }
}
