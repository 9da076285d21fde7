/*
 * Shows the user's micro wishes as a paged list under four tabs. The first three tabs fetch wishes
 * by status; the last fetches wishes linked to the user's party member id. Choosing a tab cancels
 * pending loads, empties the shared list, swaps in the adapter for that tab and reloads. loadData
 * runs in the background and hands the reply to parseMessages on the UI thread, which replaces or
 * appends rows. Tapping an unclaimed wish outside the last tab asks to claim it, which posts an
 * update and reloads on success; other taps open the wish's page in a web view.
 */
package cn.brilelix.partybuild.activity.voluntaryservice.wish;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.wish.MicroWishAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.wish.MyWishAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.data.voluntaryservice.MicroWish;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到的微心愿：按状态分页签（未认领、已认领、已完成），末页是我的心愿（我发布的和我认领的，
 * 可在此完成心愿）。点未认领的心愿可认领，其余打开心愿页面。
 */
@EActivity(R.layout.activity_micro_tab_list)
public class MicroWishActivity extends XrecycleviewActivity {

    /**
     * TITLES and STATES are indexed by tab position, so they must keep the same length and order.
     * STATES holds null at MINE because that tab queries by party member id instead of by status.
     */
    private static final String[] TITLES = {"未认领", "已认领", "已完成", "我的心愿"};
    private static final String[] STATES = {"UnClaim", "Claim", "Finish", null};
    private static final int MINE = 3;

    @ViewById
    TabLayout tabLayout;

    /**
     * Shared by both adapters and cleared on each tab change; parseMessages is the only place that
     * fills it.
     */
    List<MicroWish> mMicroWishs = new MSaveList<>();
    UserServer mUserServer = new UserServer();
    /**
     * Position of the selected tab. It starts at 0, matching the first tab, before any selection
     * event fires.
     */
    int tabIndex;

    /**
     * Copied from the stored user in setUpViews and sent with each claim request.
     */
    private String userType, parentLinkIds;
    private long partyMemberId, userId, organId;

    @Override
    protected void setUpViews() {
        setBarTitle("收到的微心愿", Gravity.CENTER);
        // The user is read once here; the Realm behind mUserServer stays open until onDestroy
        // closes it.
        User user = mUserServer.queryUserFromRealm();
        userType = user.getUserType();
        partyMemberId = user.getPartyMemberId();
        userId = user.getUserId();
        parentLinkIds = user.getParentLinkIds();
        organId = user.getOrganId();
        for (String title : TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Registered after the tabs exist, so adding them does not trigger a load; each later tab
        // change runs the steps below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The other tab's load must not land in this one.
                BackgroundExecutor.cancelAll("MicroWishActivity_loadData", true);
                UiThreadExecutor.cancelAll("MicroWishActivity_parseMessages");
                tabIndex = tab.getPosition();
                mMicroWishs.clear();
                // setAdapter must follow the tabIndex update, since setBaAdapter picks the adapter
                // type from it.
                setAdapter();
                showView(buffer, View.VISIBLE);
                reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Called last, once the tabs, listener and user fields are in place.
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // The last tab uses MyWishAdapter; the three status tabs share MicroWishAdapter over the
        // same list.
        if (tabIndex == MINE) {
            return new MyWishAdapter(this, mMicroWishs);
        }
        return new MicroWishAdapter(this, mMicroWishs);
    }

    @Background(id = "MicroWishActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        if (tabIndex == MINE) {
            map.put("partyMemberId", partyMemberId);
        } else {
            // For a status tab the state comes from STATES, e.g. tabIndex 1 sends wishStatus
            // "Claim".
            map.put("wishStatus", STATES[tabIndex]);
        }
        String servData = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/microWish/getMicroWishPage", getRetrofit(), map);
        // An "interrupted" reply ends the load quietly and leaves the list as it is; an empty
        // reply goes to loadError.
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @UiThread(id = "MicroWishActivity_parseMessages")
    void parseMessages(String servData) {
        List<MicroWish> wishes = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(servData);
            // status is turned into text and compared with "0". Any other value, such as 1, counts
            // as success and reads data.pageCount and the wish array in data.data; exactly 0 shows
            // desc as a toast.
            if (!"0".equals("" + json.optInt("status"))) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    List<MicroWish> parsed = new Gson().fromJson(data.optString("data"), new TypeToken<List<MicroWish>>() {
                    }.getType());
                    if (parsed != null) {
                        wishes.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 replaces the list and later pages append: with a page size of 10, page 0 gives 10
        // rows and page 1 then gives 20. A failed or unparsable reply still reaches here with no
        // wishes, so on page 0 the list is emptied.
        if (mPageManager.getPageIndex() == 0) {
            mMicroWishs.clear();
        }
        mMicroWishs.addAll(wishes);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        final MicroWish wish = (MicroWish) object;
        // Only the status tabs offer claiming; on the last tab even an unclaimed wish opens its
        // page.
        if (tabIndex != MINE && "UnClaim".equals(wish.getWishStatus())) {
            new AlertDialog.Builder(this)
                    .setTitle("认领心愿")
                    .setMessage(wish.getWishTitle())
                    .setPositiveButton("认领", (dialog, which) -> claim(wish.getWishId()))
                    .setNegativeButton("取消", null)
                    .show();
            return;
        }
        // Every other tap opens the wish's uri in a web view titled with the wish title.
        Map<String, Object> map = new HashMap<>();
        map.put("_title", wish.getWishTitle());
        map.put("_url", wish.getUri());
        openActivity(WebViewActivity_.class, map);
    }

    @Background(id = "MicroWishActivity_claim")
    void claim(long wishId) {
        // Sends the wish id with status "Claim" and the identity fields read in setUpViews; an
        // interrupted or empty reply is handled as in loadData.
        Map<String, Object> map = new HashMap<>();
        map.put("wishId", wishId);
        map.put("wishStatus", "Claim");
        map.put("userType", userType);
        map.put("partyMemberId", partyMemberId);
        map.put("userId", userId);
        map.put("parentLinkIds", parentLinkIds);
        map.put("organId", organId);
        String result = NetHelper.postByFieldMap("https://www.partybuild.example/mobile/microWish/updateMicroWish", getRetrofit(), map);
        if ("interrupted".equals(result)) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseClaim(result);
    }

    @UiThread
    void parseClaim(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Same status rule as parseMessages; on success the current tab is reloaded so the
            // list is fetched again.
            if (!"0".equals("" + json.optInt("status"))) {
                showToastInUI("认领成功");
                reload();
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Both background task ids are cancelled before the Realm is closed and the activity is
        // torn down.
        BackgroundExecutor.cancelAll("MicroWishActivity_loadData", true);
        BackgroundExecutor.cancelAll("MicroWishActivity_claim", true);
        mUserServer.closeRealm();
        super.onDestroy();
    }
}
