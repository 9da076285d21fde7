/*
 * Lists education task reminders on a paged recycler screen and opens each one in a web view when
 * tapped. loadData runs in the background under a fixed task id, asks NetHelper for the current
 * page using the page manager's size and index, and hands the reply to parseMessages on the UI
 * thread. parseMessages updates the page count, replaces the list on page 0 or appends to it on
 * later pages, and calls refreshView. onDestroy cancels background work under the same id.
 */
package cn.brilelix.partybuild.activity.education;

import android.text.TextUtils;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.education.EducationInfoAdapter;
import cn.brilelix.partybuild.data.education.EducationInfo;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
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

@EActivity(R.layout.activity_xrecycleview)
public class EducationInfoActivity extends XrecycleviewActivity {
    List<EducationInfo> mEducationInfo = new MSaveList<>();
    UserServer mUserServer = new UserServer();
    long userId;
    long partyMemberId;

    @Override
    protected void setUpViews() {
        // Both ids are read before super.setUpViews so they are set when the base setup runs; each
        // call queries the stored user again.
        userId = mUserServer.queryUserFromRealm().getUserId();
        partyMemberId = mUserServer.queryUserFromRealm().getPartyMemberId();
        setBarTitle("任务提醒", Gravity.CENTER);
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new EducationInfoAdapter(EducationInfoActivity.this,mEducationInfo);
    }

    @Override
    @Background(id = "EducationInfoActivity_loadData")
    protected void loadData() {
        String data = NetHelper.getNoFieldPages("https://partybuild.example/mobile/educationInfo/getPage",getRetrofit(),mPageManager.getPageSize(),mPageManager.getPageIndex());
        // A reply of "interrupted" ends quietly with no error view, while a null or empty reply
        // calls loadError.
        if("interrupted".equals(data)){
            return;
        }else if (TextUtils.isEmpty(data)){
            loadError();
            return;
        }else{
            parseMessages(data);
        }
    }

    @UiThread
    void parseMessages(String data) {
        List<EducationInfo> myAbsentLeave = new ArrayList<>();
        try{
            JSONObject jsonObj = new JSONObject(data);
            // Status is compared as text; a missing status reads as 0 through optInt and takes the
            // toast branch, and any nonzero status is handled as success.
            String result = jsonObj.optInt("status")+"";
            if(!"0".equals(result)){
                JSONObject jsonInfo = jsonObj.optJSONObject("data");
                if (jsonInfo != null) {
                    mPageManager.setPageCount(jsonInfo.optInt("pageCount"));
                    String dataJ = jsonInfo.optString("data");
                    // The list arrives as a JSON string inside data; Gson returns null for empty
                    // input, which the null check below absorbs.
                    List<EducationInfo> parsed = new Gson().fromJson(dataJ, new TypeToken<List<EducationInfo>>() {
                    }.getType());
                    if (parsed != null) myAbsentLeave.addAll(parsed);
                }
            }else{
                showToastInUI(jsonObj.optString("desc"));
            }
        }catch (JSONException e){
            Loger.e("json parse error-->>"+e.getMessage());
        }
        // On page 0 the old list is cleared first, so a refresh replaces it, and later pages
        // append. A JSON error or a toast on page 0 leaves the list empty.
        if (mPageManager.getPageIndex() == 0){
            mEducationInfo.clear();
        }
        mEducationInfo.addAll(myAbsentLeave);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        super.onAdapterItemClickListen(data);
        // The cast relies on the adapter passing EducationInfo items to this callback.
        EducationInfo educationInfo = (EducationInfo)data;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", educationInfo.getTitle());
        map.put("_url", educationInfo.getDetailUrl());
        openActivity(WebViewActivity_.class, map);
    }

    @Override
    protected void onDestroy() {
        // Uses the same id as the @Background annotation on loadData; true also interrupts a load
        // that is already running.
        BackgroundExecutor.cancelAll("EducationInfoActivity_loadData",true);
        super.onDestroy();
    }
}
