/*
 * Shows the promise home screen: a header filled from the locally stored user, a searchable and
 * paged list of member promises, and an organization entry whose visibility and target depend on a
 * count returned by the server. loadData builds the query from the search box, the page state and
 * the user's organization id. It passes the response to parseMessages, which fills the shared
 * list, records the count and the first organization promise id, and resizes the header.
 * refreshView runs after that. Clicks open the edit, list or detail screens, passing id and type
 * parameters.
 */
package cn.brilelix.partybuild.ui.promise.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.promise.adapter.PromiseAdapter;
import cn.brilelix.partybuild.ui.promise.data.PromiseModel;
import cn.brilelix.partybuild.util.DateUtil;
import cn.brilelix.partybuild.util.DensityUtil;
import cn.brilelix.partybuild.util.FitStateUI;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_promise)
public class PromiseActivity extends XrecycleviewActivity {

    @ViewById
    RelativeLayout bar, topView;
    @ViewById
    SimpleDraweeView head_pic;
    @ViewById
    TextView userName, userJoinTime, partyName, partyPromise;
    @ViewById
    View blank, layoutParty;
    @ViewById
    EditText edit;
    /**
     * Backing list shared with the adapter created in setBaAdapter; parseMessages clears it on
     * page index 0 and appends rows for later pages.
     */
    private List<PromiseModel> mList = new ArrayList<>();
    User user;
    UserServer mUserServer = new UserServer();
    /**
     * Copied from the user in setUpViews and sent with every load; it stays 0 when no user is
     * stored.
     */
    private long partyOrganId;
    private String keywords;
    /**
     * Number of organization promises from the last response; it sets both the header height and
     * where layoutParty leads.
     */
    private int partyCount;
    /**
     * Id of the first entry in partyOrganPage.data, used only when partyCount is exactly 1.
     */
    private long partyPromiseId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        FitStateUI.setImmersionStateMode(this);
        // The user is read here so that setUpViews can fill the header from it and take the
        // organization id from it.
        user = mUserServer.queryUserFromRealm();
        super.onCreate(savedInstanceState);
    }

    @Click
    void add() {
        openActivity(PromiseEditActivity_.class);
    }

    @Click
    void search() {
        // Search only restarts loading; loadData reads the current text of edit itself.
        reload();
    }

    @Click
    void layoutParty() {
        //当前党组织有且仅有一个承诺践诺 直接进入承诺践诺书部分
        if (partyCount > 1) {
            // With several organization promises the list screen opens; with exactly one, that
            // promise's detail opens directly from partyPromiseId; with 0, the click does nothing.
            Map<String, Object> params = new HashMap<>();
            params.put("type", "partyOrg");
            openActivity(PromiseListActivity_.class, params);
        } else if (partyCount == 1) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", partyPromiseId);
            params.put("type", "partyMem");
            openActivity(PromiseDetailBranchActivity_.class, params);
        }
    }

    @Click
    void layoutPersonal() {
        Map<String, Object> params = new HashMap<>();
        // Opens the list with id 0 and type partyMem, unlike layoutParty, which sends type
        // partyOrg and no id.
        params.put("id", 0);
        params.put("type", "partyMem");
        openActivity(PromiseListActivity_.class, params);
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        //解决4.4以上与5.x差异 沉浸式
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT != 21) {
            // Adds 35dp of top padding so the bar sits below the status bar under the immersive
            // mode set in onCreate; this check leaves out API 21.
            bar.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 35), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
        }
        xrecycleview.setBackgroundColor(ContextCompat.getColor(this, R.color.colorEeeef3));
        // Each header field is set only when its value is non-empty; otherwise the layout's
        // default text or image stays.
        if (null != user && StringUtil.isNotEmpty(user.getImgUrl()) && !TextUtils.isEmpty(user.getImgUrl())) {
            head_pic.setImageURI(Uri.parse(user.getImgUrl()));
        }
        if (null != user && StringUtil.isNotEmpty(user.getPersonName())) {
            userName.setText(user.getPersonName());
        }
        if (null != user && StringUtil.isNotEmpty(user.getOrganName())) {
            partyName.setText(user.getOrganName());
            // For an organization named X, the label reads X followed by 承诺践诺书.
            partyPromise.setText(user.getOrganName() + "承诺践诺书");
        }
        if (null != user && StringUtil.isNotEmpty(user.getJoinTime())) {
            userJoinTime.setText(DateUtil.getYMD(user.getJoinTime()) + "入党");
        }
        if (null != user) {
            partyOrganId = user.getOrganId();
        }
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new PromiseAdapter(this, mList);
    }

    @Override
    @Background(id = "PromiseActivity_loadData")
    protected void loadData() {
        // keywords keeps its previous value only if getText returns null; an empty box gives an
        // empty string, so no name filter is sent.
        if (null != edit.getText()) {
            keywords = edit.getText().toString();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", mPageManager.getPageSize());
        params.put("pageIndex", mPageManager.getPageIndex());
        params.put("partyOrganId", partyOrganId);
        if (StringUtil.isNotEmpty(keywords)) {
            params.put("name", keywords);
        }
        // Blocking request made on the background thread; an empty result is treated as a failed
        // load.
        String servData = NetHelper.getByFieldMap("https://www.party-app.example/mobile/promise/getHomeData", getRetrofit(), params);
        // A result of "interrupted" ends the load with no error display and no refresh.
        if ("interrupted".equals(servData)) {
            return;
        }

        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        // parseMessages is called before refreshView so the list and the count are updated before
        // the view is refreshed.
        parseMessages(servData);
        refreshView();
    }

    @UiThread
    void parseMessages(String servData) {
        List<PromiseModel> tempList = new ArrayList<>();
        JSONObject obj = null;
        try {
            obj = new JSONObject(servData);
            // Any status other than 0 is handled as success (optInt yields 0 when the status is
            // missing); status 0 shows the desc text as a toast.
            if (!"0".equals("" + obj.optInt("status"))) {
                obj = obj.getJSONObject("data");
                if (obj.has("count")) {
                    partyCount = obj.getInt("count");
                }
                if (obj.optJSONObject("partyOrganPage") != null) {
                    JSONObject partyOrganPage = obj.optJSONObject("partyOrganPage");
                    JSONArray data = partyOrganPage.optJSONArray("data");
                    if (data != null && data.length() > 0) {
                        // Only the first organization entry's id is kept.
                        JSONObject jsonObject = data.getJSONObject(0);
                        if (null != jsonObject && jsonObject.has("id")) {
                            partyPromiseId = jsonObject.getInt("id");
                        }
                    }
                }
                //结果data
                JSONObject partyMemberPage = obj.optJSONObject("partyMemberPage");
                if (null != partyMemberPage) {
                    //当前页数据
                    mPageManager.setPageCount(partyMemberPage.optInt("pageCount"));
                    String tmp = partyMemberPage.optString("data");
                    Gson gson = new Gson();
                    // A missing data field makes optString return an empty string, and Gson parses
                    // that to null, which the next line guards against.
                    List<PromiseModel> page = gson.fromJson(tmp, new TypeToken<List<PromiseModel>>() {
                    }.getType());
                    if (page != null) tempList.addAll(page);
                }
            } else {
                //errorCode
                showToastInUI(obj.optString("desc"));
            }
        } catch (JSONException e) {
            // A parse error is only logged; the list update below still runs with whatever rows
            // were collected.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 means a fresh load or search, so the old rows are dropped; later pages
        // append.
        if (mPageManager.getPageIndex() == 0) {
            mList.clear();
        }
        mList.addAll(tempList);
        // The header is 310dp tall when the organization entry is shown and 240dp when it is
        // hidden.
        if (partyCount > 0) {
            layoutParty.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 310));
            topView.setLayoutParams(params);
        } else {
            layoutParty.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 240));
            topView.setLayoutParams(params);
        }
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        // The cast relies on the adapter being built over mList, which holds only PromiseModel
        // items.
        PromiseModel item = (PromiseModel) object;
        Map<String, Object> params = new HashMap<>();
        params.put("id", item.getId());
        params.put("type", "partyMem");
        openActivity(PromiseDetailBranchActivity_.class, params);
    }

    @Override
    public void onDestroy() {
        // Cancels and interrupts any running load under the same id as its @Background annotation,
        // before closing the Realm that the user was read from.
        BackgroundExecutor.cancelAll("PromiseActivity_loadData", true);
        mUserServer.closeRealm();
        super.onDestroy();
    }

    @Click
    public void back() {
        finish();
    }

    @Override
    protected void reload() {
        //代码实现 刷新
        super.reload();
    }
}
