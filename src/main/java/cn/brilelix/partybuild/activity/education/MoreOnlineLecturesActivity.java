/*
 * Paged list of online lectures: loadData fetches a page in the background, parseMessages turns
 * the reply into list items on the main thread, and refreshView redraws the list. mPageManager
 * holds the page index, size and count that both steps share, and a tap on an item opens that
 * lecture's detail page in a web view.
 */
package cn.brilelix.partybuild.activity.education;

import android.text.TextUtils;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.education.OnlineLecturesAdapter;
import cn.brilelix.partybuild.data.education.OnlineLectures;
import cn.brilelix.partybuild.data.server.UserServer;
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

/**
 * Description:More微型党课
 */

@EActivity(R.layout.activity_xrecycleview)
public class MoreOnlineLecturesActivity extends XrecycleviewActivity {
    /**
     * Backing list handed to the adapter in setBaAdapter; parseMessages changes it in place, so
     * the adapter sees updates without being replaced.
     */
    List<OnlineLectures> mOnlineLectures = new MSaveList<>();
    @Extra String title;
    @Extra String url;
    UserServer mUserServer = new UserServer();
    long userId;
    long partyMemberId;
    @Override
    protected void setUpViews() {
        // Both ids come from the locally stored user and are read before the base setup runs.
        userId = mUserServer.queryUserFromRealm().getUserId();
        partyMemberId = mUserServer.queryUserFromRealm().getPartyMemberId();
        setBarTitle(title,Gravity.CENTER);
        super.setUpViews();
    }
    @Override
    protected BaseAdapter setBaAdapter() {
        return new OnlineLecturesAdapter(this, mOnlineLectures,2);
    }
    @Override
    @Background(id = "MoreOnlineLecturesActivity_loadData")
    protected void loadData() {
        String data = NetHelper.getNoFieldPages(url, getRetrofit(),
                mPageManager.getPageSize(), mPageManager.getPageIndex());
        // This reply ends the load with no error view and no list change.
        if ("interrupted".equals(data)) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            loadError();
        } else {
            parseMessages(data);
        }
    }
    @UiThread
    void parseMessages(String servData){
        List<OnlineLectures> onlines =new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 for a missing or non-number status, so such replies also take the
            // toast path and add no items.
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (null != dataJson) {
                    mPageManager.setPageCount((dataJson.optInt("pageCount")));
                    // optString returns the nested array as JSON text, which Gson reads as a list;
                    // a missing key gives an empty string, for which Gson returns null, hence the
                    // null check.
                    String dataString= dataJson.optString("data");
                    List<OnlineLectures>on=new Gson().fromJson(dataString, new TypeToken<List<OnlineLectures>>() {}.getType());
                    if (on != null) {
                        onlines.addAll(on);
                    }
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            // A parse failure is only logged; the code below still runs, so on page 0 the list
            // ends up empty.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 replaces the list, while a later page, e.g. index 2, appends its items after the
        // earlier ones.
        if (mPageManager.getPageIndex() == 0) {
            mOnlineLectures.clear();
        }
        mOnlineLectures.addAll(onlines);
        refreshView();
    }
    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        OnlineLectures onlineLectures = (OnlineLectures) o;
        Map<String, Object> map=new HashMap<>();
        map.put("_title", onlineLectures.getTitle());
        // The detail URL carries both the lecture id and its class id as query parameters.
        map.put("_url","https://partybuild.example/mobile/onlineClass/onlineClassDetail?id="+onlineLectures.getId()+"&classId="+onlineLectures.getClassId());
        openActivity(WebViewActivity_.class,map);
    }
    @Override
    protected void onDestroy() {
        // Cancels any queued or running loadData task by the id in its @Background annotation,
        // with interruption allowed.
        BackgroundExecutor.cancelAll("MoreOnlineLecturesActivity_loadData", true);
        super.onDestroy();
    }
}
