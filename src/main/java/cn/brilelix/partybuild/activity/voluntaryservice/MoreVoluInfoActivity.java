/*
 * Shows a paged list of volunteer-service entries fetched from the url extra and opens a tapped
 * entry in a web view. loadData fetches one page on a background thread, and parseMessages turns
 * the reply into beans on the main thread. Both work on mVoluServiceDataBeans, the same list the
 * adapter from setBaAdapter reads, so rows change only in parseMessages just before refreshView.
 * The page position lives in the inherited mPageManager, and onDestroy cancels a pending load by
 * the task id loadData is tagged with.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

import android.text.TextUtils;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.VoluServiceChildAdapter;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.data.voluntaryservice.VoluService;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_xrecycleview)
public class MoreVoluInfoActivity extends XrecycleviewActivity {
    long userId, partyMemberId;
    @Extra
    String title, url;
    /**
     * Handed to the adapter once; parseMessages clears and refills it in place rather than
     * replacing it, so the adapter keeps showing the current rows.
     */
    List<VoluService.DataBean> mVoluServiceDataBeans = new MSaveList<>();
    UserServer mUserServer = new UserServer();

    @Override
    protected void setUpViews() {
        // Both ids come from the stored user record and are set before the inherited setup runs.
        userId = mUserServer.queryUserFromRealm().getUserId();
        partyMemberId = mUserServer.queryUserFromRealm().getPartyMemberId();
        setBarTitle(title, Gravity.CENTER);
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new VoluServiceChildAdapter(this,mVoluServiceDataBeans);
    }

    @Background(id = "MoreVoluInfoActivity_loadData")
    @Override
    protected void loadData() {
        Loger.d(mPageManager.getPageIndex());
        // Requests page number getPageIndex, holding getPageSize rows, from url.
        String servData = NetHelper.getNoFieldPages(url,getRetrofit(),mPageManager.getPageSize(),
                mPageManager.getPageIndex());
        // An "interrupted" reply ends the load silently, an empty reply goes to loadError, and
        // anything else is parsed.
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
        List<VoluService.DataBean> voluServiceDataBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 when "status" is missing or not numeric, so such a reply takes the
            // failure path and only shows its "desc" text.
            String status  = ""+jsonObject.optInt("status");
            if ("0".equals(status)){
                showToastInUI(jsonObject.optString("desc"));
            }else {
                // Page count and rows sit in a nested "data" object whose own "data" field holds
                // the JSON array that Gson turns into beans; a null result from Gson adds nothing.
                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                if (jsonObject1 != null){
                    mPageManager.setPageCount(jsonObject1.optInt("pageCount"));
                    String data = jsonObject1.optString("data");
                    List<VoluService.DataBean> parsed = new Gson().fromJson(data,new TypeToken<List<VoluService.DataBean>>(){}.getType());
                    if (parsed != null) {
                        voluServiceDataBeans.addAll(parsed);
                    }
                }
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        } catch (JsonSyntaxException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // This also runs after a failure or parse error. On page 0 the old rows are dropped first,
        // so a failed first page leaves an empty list, while a later page keeps them: page 0 with
        // 10 rows shows 10, then page 1 with 10 more shows 20.
        if ( mPageManager.getPageIndex() == 0 ) {
            mVoluServiceDataBeans.clear();
        }
        mVoluServiceDataBeans.addAll(voluServiceDataBeans);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        // The clicked item must be a VoluService.DataBean or the cast throws; its title and url go
        // to the web view screen as the "_title" and "_url" entries.
        VoluService.DataBean voluServiceDataBean = (VoluService.DataBean) object;
        Map<String,Object> map = new HashMap<>();
        map.put("_title",voluServiceDataBean.getActiTitle());
        map.put("_url",voluServiceDataBean.getUrl());
        openActivity(WebViewActivity_.class,map);
    }

    @Override
    protected void onDestroy() {
        // The id must match the @Background id on loadData; true also interrupts a load that is
        // already running.
        BackgroundExecutor.cancelAll("MoreVoluInfoActivity_loadData", true);
        super.onDestroy();
    }
}
