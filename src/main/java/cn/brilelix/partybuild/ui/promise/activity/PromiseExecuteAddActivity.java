/*
 * Edits one execution of a promise and saves it to the server. setViews parses the incoming model
 * and fills in the content field and the finished or not finished choice. rightText checks the
 * content, writes both values back into the model and starts addFromSever, which posts the fields
 * on a background thread. parseResAdd closes the screen on success and otherwise keeps it open
 * with what was typed.
 */
package cn.brilelix.partybuild.ui.promise.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.promise.data.PromiseImplModel;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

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
 * Records (id 0) or changes one execution of a promise: what was done and whether the promise is
 * finished. The execution comes in as the JSON of a PromiseImplModel ("modelStr"), which carries
 * the promise id.
 */
@EActivity(R.layout.activity_promise_execute_add)
public class PromiseExecuteAddActivity extends ToolBarBaseActivity {
    @Extra
    String modelStr;
    @ViewById
    EditText implContent;
    @ViewById
    RadioGroup implStatus;

    /**
     * Set in setViews and used again by rightText and addFromSever, so it is not null once the
     * views are ready.
     */
    private PromiseImplModel model;

    @AfterViews
    void setViews() {
        setBarTitle("执行情况", Gravity.CENTER);
        setRightText("保存");
        // Gson gives null for a missing modelStr; the fallback model then has an id and a
        // promiseId of 0.
        model = new Gson().fromJson(modelStr, PromiseImplModel.class);
        if (model == null) {
            model = new PromiseImplModel();
        }
        if (StringUtil.isNotNull(model.getImplContent())) {
            implContent.setText(model.getImplContent());
        }
        // Any status other than "finish", null included, shows as not finished.
        implStatus.check("finish".equals(model.getImplStatus()) ? R.id.statusFinish : R.id.statusNotFinish);
    }

    //保存
    @Click
    void rightText() {
        String content = implContent.getText().toString();
        // The content goes to the server as typed, without trimming.
        if (!StringUtil.isNotEmpty(content)) {
            showToastInUI("请填写执行内容！");
            return;
        }
        model.setImplContent(content);
        // Maps the checked button back to the same two codes that setViews reads.
        model.setImplStatus(implStatus.getCheckedRadioButtonId() == R.id.statusFinish ? "finish" : "notFinish");
        addFromSever();
    }

    @Background(id = "PromiseExecuteAddActivity_addFromSever")
    void addFromSever() {
        Map<String, Object> params = new HashMap<>();
        // The id is sent only when changing a recorded execution.
        if (model.getId() > 0)
            params.put("id", model.getId());
        params.put("promiseId", model.getPromiseId());
        params.put("implContent", model.getImplContent());
        params.put("implStatus", model.getImplStatus());
        // New and changed executions are both saved through this one post; only the presence of
        // "id" tells them apart.
        String result = NetHelper.postByFieldMap(Constants.promiseExcuteAdd, getRetrofit(), params);
        if ("interrupted".equals(result)) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseResAdd(result);
    }

    @UiThread
    void parseResAdd(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if ("0".equals("" + jsonObject.optInt("status"))) {
                // A refusal shows the server's desc and keeps the screen open for another try.
                showToastInUI(jsonObject.optString("desc"));
            } else {
                showToastInUI("保存成功！");
                // Closing returns to the screen that opened the editor.
                finish();
            }
        } catch (JSONException e) {
            showToastInUI("保存失败！");
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending save when the screen goes away.
        BackgroundExecutor.cancelAll("PromiseExecuteAddActivity_addFromSever", true);
        super.onDestroy();
    }
}
