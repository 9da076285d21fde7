/*
 * Lists the members the user can pay party fees for, each with a pay button. setUpViews titles the
 * bar, and setBaAdapter builds the adapter over list. loadData fetches the members on a background
 * thread, and parseMessages refills list on the UI thread and calls refreshView. The right text in
 * the bar opens the payment records.
 */
package cn.brilelix.partybuild.activity.partyfee;

import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.partyfee.PartyFeePaymentAdapter;
import cn.brilelix.partybuild.data.partyfee.PartyMemberModel;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 党费缴纳：可为其缴纳党费的党员（本人及由本人代缴的党员），每人一个缴费按钮进入其缴费页；右上角进入缴纳记录。
 */
@EActivity(R.layout.activity_xrecycleview)
public class PartyFeePaymentActivity extends XrecycleviewActivity {
    /**
     * 菜单名称，用作标题
     */
    @Extra
    String _title;

    /**
     * Owned by the activity and handed to the adapter, so changes made in parseMessages show once
     * refreshView runs.
     */
    List<PartyMemberModel> list = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // Falls back to the fixed title when StringUtil.isNotNull rejects _title.
        setBarTitle(StringUtil.isNotNull(_title) ? _title : "党费缴纳", Gravity.CENTER);
        setRightText("缴纳记录");
    }

    /**
     * Bound by its method name to the rightText view.
     */
    @Click
    public void rightText() {
        openActivity(PartyFeeBillActivity_.class);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new PartyFeePaymentAdapter(this, list);
    }

    /**
     * This id must match the one cancelled in onDestroy.
     */
    @Override
    @Background(id = "PartyFeePaymentActivity_loadData")
    protected void loadData() {
        String servData = NetHelper.getNoField(Constants.getPartyFeeIndex, getRetrofit());
        // When checkListException reports a bad reply, parsing is skipped.
        if (checkListException(servData)) {
            return;
        }
        parseMessages(servData);
    }

    /**
     * The list is cleared first, so an error reply shows the empty list with the "no data" text.
     */
    @UiThread
    void parseMessages(String servData) {
        list.clear();
        try {
            JSONObject json = new JSONObject(servData);
            // Any status but 0 is success.
            if (!"0".equals("" + json.optInt("status"))) {
                List<PartyMemberModel> members = new Gson().fromJson(json.optString("data"), new TypeToken<List<PartyMemberModel>>() {
                }.getType());
                // A null result, as when data is missing, leaves the list empty.
                if (members != null) {
                    list.addAll(members);
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Runs on every path, including a parse error, so the view always reflects the cleared or
        // refilled list.
        refreshView();
    }

    @Override
    protected void onDestroy() {
        // The id must match the one on loadData.
        BackgroundExecutor.cancelAll("PartyFeePaymentActivity_loadData", true);
        super.onDestroy();
    }
}
