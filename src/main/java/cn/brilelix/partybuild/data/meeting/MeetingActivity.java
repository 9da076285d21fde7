/*
 * Shows meeting notices as a paged list and opens a web view for the tapped notice. Whether the
 * stored user is a system user picks the manager or member page endpoint, decides whether the add
 * entry is shown, and is passed to the adapter. loadData runs on a background thread and hands the
 * response to parseMessages on the UI thread, which records the page count and detail base URL,
 * replaces or extends meetingList and refreshes the list. The @Background, @UiThread and @Click
 * annotations take effect through MeetingActivity_, which is the class that gets launched.
 */
package cn.brilelix.partybuild.data.meeting;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_meeting)
public class MeetingActivity extends XrecycleviewActivity {

    @ViewById(R.id.ll_add)
    LinearLayout mLl_add;
    /**
     * Set in setUpViews; it chooses the endpoint in loadData and is given to the adapter in
     * setBaAdapter.
     */
    private boolean isSys;
    UserServer mUserServer = new UserServer();
    /**
     * The adapter receives this same list instance, so parseMessages changes it in place instead
     * of assigning a new list.
     */
    List<MeetingInfo> meetingList = new MSaveList<>();
    private MeetingAdapter mAdapter;
    /**
     * Base address taken from the response's data.url; stays null until a page parses
     * successfully, and item clicks append "?id=" to it.
     */
    String topUrl;
    /**
     * Cleared once the current page index passes pageCount minus 2; for example with pageCount 5
     * it is cleared at index 4, since 4 > 3.
     */
    private boolean isRecentData = true;


    @Override
    protected void setUpViews() {
        setBarTitle("会议通知", Gravity.CENTER);
        isSys = mUserServer.queryUserFromRealm().isSys();
        // Only system users see the entry that leads to AddNoticeActivity_.
        if (mUserServer.queryUserFromRealm().isSys()) {
            mLl_add.setVisibility(View.VISIBLE);
        } else {
            mLl_add.setVisibility(View.GONE);
        }

    }

    @Override
    protected BaseAdapter setBaAdapter() {
        mAdapter = new MeetingAdapter(this, meetingList, isSys);
        return mAdapter;
    }

    @Override
    @Background(id = "MeetingActivity_loadData")
    protected void loadData() {
        // Both endpoints take the page size and index from mPageManager, so paging state lives
        // there.
        String meetingListData = "";
        if (isSys) {
            meetingListData = NetHelper.getNoFieldPages("https://www.party-notice.example/mobile/notice/getMgrPage", getRetrofit(), mPageManager.getPageSize(), mPageManager.getPageIndex());
        } else {
            meetingListData = NetHelper.getNoFieldPages("https://www.party-notice.example/mobile/notice/getMemPage", getRetrofit(), mPageManager.getPageSize(), mPageManager.getPageIndex());
        }
        // The "interrupted" result is treated as cancelled: no error is shown and the list is left
        // untouched.
        if ("interrupted".equals(meetingListData)) return;
        // An empty or null response shows the load error and skips parsing.
        if (TextUtils.isEmpty(meetingListData)) {
            loadError();
            return;
        }
        parseMessages(meetingListData);
    }

    @UiThread
    void parseMessages(String servData) {
        List<MeetingInfo> msgs = new ArrayList();
        JSONObject jsonobj = null;

        try {
            jsonobj = new JSONObject(servData);
            // optInt returns 0 for a missing status, so a response without a status field is also
            // shown as a toast of desc and adds no items.
            if ("0".equals(jsonobj.optInt("status") + "")) {
                showToastInUI(jsonobj.optString("desc"));
            } else {
                jsonobj = jsonobj.getJSONObject("data");
                topUrl = jsonobj.optString("url");
                jsonobj = jsonobj.getJSONObject("page");
                mPageManager.setPageCount(jsonobj.optInt("pageCount"));
                if (isRecentData && mPageManager.getPageIndex() > (mPageManager.getPageCount() - 2)) {
                    isRecentData = false;

                }
                String lost = jsonobj.optString("data");
                // page.data is read as a string and parsed by Gson into MeetingInfo objects; a
                // null result, as Gson returns for an empty string, adds nothing.
                List<MeetingInfo> parsed = new Gson().fromJson(lost, new TypeToken<List<MeetingInfo>>() {
                }.getType());
                if (parsed != null) {
                    msgs.addAll(parsed);
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 means a first load or refresh, so the list is cleared before appending;
        // this also empties it when page 0 fails to parse.
        if (mPageManager.getPageIndex() == 0)
            meetingList.clear();
        meetingList.addAll(msgs);
        refreshView();
    }
    @Override
    protected void refreshView() {
        super.refreshView();

    }

    @Override
    public void onAdapterItemClickListen(Object obj) {
        super.onAdapterItemClickListen(obj);
        MeetingInfo info = (MeetingInfo) obj;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", info.getTheme());
        // With topUrl "u" and an item id of 12 the detail address becomes "u?id=12".
        map.put("_url", topUrl + "?id=" + info.getId());
        map.put("typeName", info.getTypeName());
        map.put("typeCode", "");
        // A null join status is passed as an empty string, so the extra is always a String.
        if (info.getJoinStatus() == null) {
            map.put("_notice", "");
        } else {
            map.put("_notice", info.getJoinStatus());
        }
        // The receiver id is turned into a String before it goes into the extras map.
        map.put("_id", info.getReceiverId() + "");
        openActivity(MeetingWebViewActivity_.class, map);
    }

    @Click(R.id.ll_add)
    void addNotice() {
        openActivity(AddNoticeActivity_.class);
    }
}
