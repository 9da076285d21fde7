/*
 * Lists the executions of one promise and lets the user add, open or delete them. loadData fetches
 * the promise detail by id, and by type when given, on a background thread. parseMessages then
 * refills mList on the UI thread from the parsed implList, and refreshView follows. "添加" hands a
 * blank PromiseImplModel carrying the promise id to PromiseExecuteAddActivity as JSON. A delete
 * tap looks up the row in mList, asks the server to remove it and reloads on success. Both
 * background jobs carry ids so that onDestroy can cancel them.
 */
package cn.brilelix.partybuild.ui.promise.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.promise.adapter.PromiseExecuteAdapter;
import cn.brilelix.partybuild.ui.promise.data.PromiseImplModel;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * The executions recorded against one approved promise (the implList of its detail). "添加" and a
 * row tap open the execution editor; the row's delete button removes it on the server. The list
 * loads again on every return to the screen.
 */
@EActivity(R.layout.activity_promise_execute)
public class PromiseExecuteActivity extends XrecycleviewActivity implements BaseAdapter.DelActionListener {
    /**
     * Id of the promise: sent as "id" when loading the detail and copied into each new execution
     * as its promiseId.
     */
    @Extra
    long id;
    @Extra
    String promiseTitle;
    /**
     * Optional; passed on to the detail request as "type" only when it is not empty.
     */
    @Extra
    String type;
    @ViewById
    TextView executeTitle;

    /**
     * Handed to the adapter at construction, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<PromiseImplModel> mList = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("执行情况", Gravity.CENTER);
        setRightText("添加");
        if (StringUtil.isNotEmpty(promiseTitle)) {
            executeTitle.setText(promiseTitle);
        }
        // The executions come in one answer, so there is nothing more to load.
        xrecycleview.setLoadingMoreEnabled(false);
        xrecycleview.setBackgroundColor(ContextCompat.getColor(this, R.color.colorEeeef3));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new PromiseExecuteAdapter(this, mList, this);
    }

    //添加执行情况
    @Click
    void rightText() {
        PromiseImplModel model = new PromiseImplModel();
        // The model keeps id 0, so the editor treats it as a new execution and sends no id when
        // saving.
        model.setPromiseId(id);
        Map<String, Object> param = new HashMap<>();
        // The key matches the modelStr extra of PromiseExecuteAddActivity, which parses this JSON
        // back into a model.
        param.put("modelStr", new Gson().toJson(model));
        openActivity(PromiseExecuteAddActivity_.class, param);
    }

    @Override
    @Background(id = "PromiseExecuteActivity_loadData")
    protected void loadData() {
        Map<String, Object> values = new HashMap<>();
        values.put("id", id);
        if (StringUtil.isNotEmpty(type)) {
            values.put("type", type);
        }
        String result = NetHelper.getByFieldMap(Constants.promiseDetail, getRetrofit(), values);
        // A cancelled request is dropped without showing the error view.
        if ("interrupted".equals(result)) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseMessages(result);
        refreshView();
    }

    @UiThread
    void parseMessages(String result) {
        List<PromiseImplModel> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt gives 0 both for status 0 and for a missing or non-numeric status, so each of
            // these shows desc; for example, status 1 gives "1" and goes to the parsing branch.
            if ("0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                JSONObject data = jsonObject.optJSONObject("data");
                // optString turns an implList array into its JSON text, which Gson then reads back
                // as a list of executions.
                String implList = data == null ? null : data.optString("implList");
                if (StringUtil.isNotNull(implList)) {
                    list.addAll(new Gson().fromJson(implList, new TypeToken<List<PromiseImplModel>>() {
                    }.getType()));
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Refilled even after a refusal or a failed parse, so the list then shows empty rather
        // than keeping stale rows.
        mList.clear();
        mList.addAll(list);
    }

    //删除执行情况
    @Override
    public void onDelActionListener(int position) {
        // Deletes at once, without a confirmation; position indexes mList, the list given to the
        // adapter.
        delFromSever(mList.get(position).getId());
    }

    @Background(id = "PromiseExecuteActivity_delFromSever")
    void delFromSever(long implId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", implId);
        String result = NetHelper.getByFieldMap(Constants.promiseDelImpl, getRetrofit(), params);
        if ("interrupted".equals(result)) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseDel(result);
    }

    @UiThread
    void parseDel(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if ("0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                showToastInUI("删除成功！");
                // Only a successful delete loads the list again; a refused one leaves the row in
                // place and shows the server's desc.
                reload();
            }
        } catch (JSONException e) {
            showToastInUI("删除失败！");
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Stops the queued or running requests of this screen, interrupting any that are running,
        // as the activity goes away.
        BackgroundExecutor.cancelAll("PromiseExecuteActivity_loadData", true);
        BackgroundExecutor.cancelAll("PromiseExecuteActivity_delFromSever", true);
        super.onDestroy();
    }
}
