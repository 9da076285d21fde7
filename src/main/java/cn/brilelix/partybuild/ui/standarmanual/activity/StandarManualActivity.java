/*
 * Shows the list of standard manual sections and opens one when it is tapped. loadData runs on a
 * background thread, fetches the section list from a fixed URL and hands the reply to
 * parseMessages on the UI thread. parseMessages refills mStandarManualType in place and calls
 * refreshView. The adapter was built over that same list, so it sees the new entries. Closing the
 * screen cancels any pending load by the same task id that loadData runs under.
 */
package cn.brilelix.partybuild.ui.standarmanual.activity;

import android.text.TextUtils;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.activity.home.MoreArticlesActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.standarmanual.adapter.StandarManualTypeAdapter;
import cn.brilelix.partybuild.ui.standarmanual.data.StandarManualType;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标准化手册
 */
@EActivity(R.layout.activity_xrecycleview)
public class StandarManualActivity extends XrecycleviewActivity {

    /**
     * This exact list object is handed to the adapter in setBaAdapter, so it must be cleared and
     * refilled, never replaced.
     */
    List<StandarManualType> mStandarManualType = new MSaveList<>();
    long userId;
    long partyMemberId;

    UserServer mUserServer = new UserServer();

    @Override
    protected void setUpViews() {
        // The user record is read from local storage once, while the views are being set up.
        userId = mUserServer.queryUserFromRealm().getUserId();
        partyMemberId = mUserServer.queryUserFromRealm().getPartyMemberId();
        setBarTitle("标准化手册", Gravity.CENTER);
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // Shares mStandarManualType with the adapter; parseMessages changes its contents and
        // refreshView then redraws them.
        return new StandarManualTypeAdapter(this, mStandarManualType);
    }

    /**
     * 加载数据
     */
    @Override
    @Background(id = "StandarManualTypeActivity_loadData")
    protected void loadData() {
        String url = "https://partybuild.example/mobile/cms/special/getChildColumn/TSLM_BZHSC";
        String servData = NetHelper.getNoField(url, getRetrofit());
        // A reply of "interrupted" ends the load quietly, with no error view.
        if ("interrupted".equals(servData))
            return;
        // An empty or null reply counts as a failed load and shows the error state.
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    /**
     * 解析数据
     */
    @UiThread
    void parseMessages(String servData) {
        List<StandarManualType> list = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(servData);
            // A status of 0 is treated as failure and its desc is shown. Because optInt returns 0
            // when status is absent, a reply with no status also takes this branch, while
            // {"status":1,"data":"[...]"} is parsed.
            if (!"0".equals("" + object.optInt("status"))) {
                String data = object.optString("data");
                if (null != data) {
                    // Turns the data string into a list of sections; when the result is null
                    // nothing is added.
                    List<StandarManualType> parsed = new Gson().<List<StandarManualType>>fromJson(data, new TypeToken<List<StandarManualType>>() {
                    }.getType());
                    if (null != parsed) {
                        list.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            // On malformed JSON the error is only logged, so the screen goes on to show an empty
            // list.
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // The list is replaced in every outcome, so a failed reply clears entries from an earlier
        // load.
        mStandarManualType.clear();
        mStandarManualType.addAll(list);

        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        //手册详情
        StandarManualType type = (StandarManualType) object;
        Map<String, Object> param = new HashMap<>();
        param.put("title", type.getName());
        param.put("url", type.getUrl());
        openActivity(MoreArticlesActivity_.class, param);
    }

    @Override
    protected void onDestroy() {
        // The id must match the one loadData runs under; true lets a running load be interrupted.
        BackgroundExecutor.cancelAll("StandarManualTypeActivity_loadData", true);
        super.onDestroy();
    }
}
