/*
 * Shows the amount breakdown of a member's party fees over a date range in a recycler list.
 * startDate, endDate and memId arrive as Intent extras. setUpViews sets the title and shows a
 * progress dialog before handing on to the base list screen. loadData fetches the amounts in the
 * background, and parseMessages rebuilds the shared list before refreshView redraws it. The list
 * object is owned here and handed to the adapter, so clearing and refilling it is what changes the
 * display.
 */
package cn.brilelix.partybuild.activity.partyfee;

import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.partyfee.PartyFeePayDetailAdapter;
import cn.brilelix.partybuild.data.partyfee.ShouldPayMoneySearch;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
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

@EActivity(R.layout.activity_partyfee_detail)
public class PartyFeePayDetailActivity extends XrecycleviewActivity {

    @Extra
    String startDate; // 开始时间
    @Extra
    String endDate; // 结束时间
    @Extra
    long memId;
    /**
     * The same instance the adapter receives: the first entry holds the unpaid total when the
     * server sends one, and detail rows follow.
     */
    List<ShouldPayMoneySearch> list = new ArrayList<>();
    long userId;//用户Id
    long partyMemberId;//党员id
    UserServer mUserServer = new UserServer();

    @Override
    protected void setUpViews() {
        // Both ids come from the locally stored user, which is queried once for each call.
        userId = mUserServer.queryUserFromRealm().getUserId();
        partyMemberId = mUserServer.queryUserFromRealm().getPartyMemberId();
        setBarTitle("金额明细", Gravity.CENTER);
        showProgressDialog(R.string.please_wait, R.string.loding);
        super.setUpViews();
    }


    @Override
    protected BaseAdapter setBaAdapter() {
        return new PartyFeePayDetailAdapter(PartyFeePayDetailActivity.this, list);
    }

    @Background(id = "PartyFeePayDetailActivity_loadData")
    @Override
    protected void loadData() {
        // Query parameters for the request; memId is sent as 0 when the extra was absent.
        Map<String, Object> map = new HashMap<>();
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("memId", memId);
        String uri = "https://www.party-portal.example/mobile/partyFee/getShouldPayMoney";
        String servData = NetHelper.getByFieldMap(uri, getRetrofit(), map);
        // When checkListException reports a problem, parsing is skipped and the list keeps its
        // previous contents.
        if (checkListException(servData)) {
            return;
        }
        parseMessages(servData);
    }


    /**
     * 金额明细解析：未缴总额放在首位，其后为明细
     */
    @UiThread
    void parseMessages(String servData) {
        dismissProgressDialog();
        list.clear();
        try {
            JSONObject json = new JSONObject(servData);
            // Any status other than 0 takes the data path, while status 0, or no status at all
            // (optInt gives 0), toasts the server's desc. Example: status 1 fills the list; status
            // 0 with desc x shows x and leaves the list empty.
            if (!("0".equals("" + json.optInt("status")))) {
                JSONObject data = json.optJSONObject("data");
                if (data != null && data.has("unPayTotal")) {
                    ShouldPayMoneySearch searchMoney = new ShouldPayMoneySearch();
                    // Adds an entry that carries only the total, placed ahead of the detail rows.
                    searchMoney.setTotal(data.getString("unPayTotal"));
                    list.add(searchMoney);
                }
                if (data != null) {
                    String detailInfo = data.optString("detailInfo");
                    // detailInfo is parsed as a JSON array of entries; optString gives an empty
                    // string when the key is absent, and a null Gson result is skipped below.
                    List<ShouldPayMoneySearch> list1 = new Gson().fromJson(detailInfo, new TypeToken<List<ShouldPayMoneySearch>>() {
                    }.getType());
                    if (list1 != null) {
                        list.addAll(list1);
                    }
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Runs even after a JSONException, so the list shows whatever was added before the
        // failure; it is empty if the response itself could not be parsed.
        refreshView();
    }


    @Override
    protected void onDestroy() {
        // Cancels the load task by its id, interrupting it if it is running, so the fetch stops
        // along with the screen.
        BackgroundExecutor.cancelAll("PartyFeePayDetailActivity_loadData", true);//按任务id取消
        super.onDestroy();
    }
}
