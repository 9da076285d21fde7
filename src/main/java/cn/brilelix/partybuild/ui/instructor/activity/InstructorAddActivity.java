/*
 * Collects a subject, date and content for a guidance record and posts them to the server.
 * rightText checks the two required fields on the main thread, shows a progress dialog, and hands
 * the trimmed values to save, which runs in the background. parseSave then reports the outcome on
 * the main thread and closes the screen on success.
 */
package cn.brilelix.partybuild.ui.instructor.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a guidance given to a company (its id comes as partyVisitId): subject, date and what
 * was done, saved with "保存".
 */
@EActivity(R.layout.activity_instructor_add)
public class InstructorAddActivity extends ToolBarBaseActivity {
    @Extra
    String accreditEnterpriseName;
    /**
     * Id of the guided company; it is sent to the server as guideObjectId.
     */
    @Extra
    long partyVisitId;

    @ViewById
    TextView companyName;
    @ViewById
    EditText guideTitle;
    @ViewById
    EditText guideDate;
    @ViewById
    EditText guideContent;

    @AfterViews
    void setUpViews() {
        setBarTitle("新增指导记录", Gravity.CENTER);
        setRightText("保存");
        companyName.setText("指导对象：" + accreditEnterpriseName);
    }

    @Click
    void rightText() {
        // Title and date are trimmed first, so input made only of spaces counts as empty and is
        // refused.
        String title = guideTitle.getText().toString().trim();
        String date = guideDate.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToastInUI("请填写指导主题！");
            return;
        }
        if (TextUtils.isEmpty(date)) {
            showToastInUI("请填写指导日期！");
            return;
        }
        // Content may be empty; only the subject and the date are required.
        showProgressDialog(R.string.please_wait, R.string.submiting);
        save(title, date, guideContent.getText().toString().trim());
    }

    @Background(id = "InstructorAddActivity_save")
    void save(String title, String date, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("guideObjectId", partyVisitId);
        params.put("guideTitle", title);
        params.put("guideDate", date);
        params.put("guideContent", content);
        String servData = NetHelper.postByFieldMap(Constants.save, getRetrofit(), params);
        // When checkException reports a problem, the reply is not parsed.
        if (checkException(servData)) return;
        parseSave(servData);
    }

    @UiThread
    void parseSave(String servData) {
        try {
            JSONObject object = new JSONObject(servData);
            // Status 0 (or no status) is a failure: the server's desc is shown and the screen
            // stays open. Any other status closes the screen.
            if ("0".equals("" + object.optInt("status"))) {
                showToastInUI(object.optString("desc"));
            } else {
                showToastInUI("保存成功！");
                finish();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is reported as a failed save.
            showToastInUI("保存失败！");
        }
    }
}
