/*
 * Shows the details of one party-fee order chosen by the id extra. setViews sets the title, shows
 * a progress dialog and starts loadData, which fetches the order on a background thread.
 * parseMessages then fills the eight text views on the UI thread. onDestroy cancels the load by
 * the same id it was declared with.
 */
package cn.brilelix.partybuild.activity.partyfee;

import android.view.Gravity;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单详情：一笔党费订单的缴费党员、月份、金额、支付方式、订单号、时间与状态
 */
@EActivity(R.layout.activity_partyfee_bill_detail)
public class PartyFeeBillDetailActivity extends ToolBarBaseActivity {
    /**
     * 订单id
     */
    @Extra
    long id;

    @ViewById
    TextView txtName, txtUnit, txtMonth, txtMoney, txtPayWay, txtOrderNum, txtTime, txtState;

    @AfterViews
    void setViews() {
        setBarTitle("账单详情", Gravity.CENTER);
        showProgressDialog(R.string.please_wait, R.string.loding);
        loadData();
    }

    @Background(id = "PartyFeeBillDetailActivity_loadData")
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String servData = NetHelper.getByFieldMap(Constants.getOrderDetail, getRetrofit(), map);
        // When checkException reports the reply as unusable, nothing is parsed.
        if (checkException(servData)) {
            return;
        }
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject json = new JSONObject(servData);
            // Any status but 0 is success; 0 or a missing status shows desc. getJSONObject throws
            // when data is missing, which is caught and logged, leaving the views empty.
            if (!"0".equals("" + json.optInt("status"))) {
                JSONObject order = json.getJSONObject("data");
                txtName.setText(order.optString("recName"));
                txtUnit.setText(order.optString("orgName"));
                txtMonth.setText(order.optString("startDate") + " 至 " + order.optString("endDate"));
                // Two decimals with a yuan sign; for example, amount 12.5 shows ¥12.50.
                txtMoney.setText(String.format(Locale.CHINA, "¥%.2f", order.optDouble("amount")));
                txtPayWay.setText(getPayWayName(order.optString("payType")));
                txtOrderNum.setText(order.optString("selfOrderNum"));
                txtTime.setText(order.optString("payTime"));
                // The same wording as the bill list: any state but PaySuccess is shown as failed.
                txtState.setText("PaySuccess".equals(order.optString("orderStatus")) ? "支付成功" : "支付失败");
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Maps the three known payment codes to display names; any other code, including an empty one,
     * is shown as received.
     */
    private String getPayWayName(String payType) {
        switch (payType) {
            case "JNFS_WX":
                return "微信支付";
            case "JNFS_ZFB":
                return "支付宝";
            case "JNFS_YSF":
                return "银联云闪付";
            default:
                return payType;
        }
    }

    @Override
    protected void onDestroy() {
        // The id must match the one on loadData; passing true also interrupts a load that is
        // already running.
        BackgroundExecutor.cancelAll("PartyFeeBillDetailActivity_loadData", true);
        super.onDestroy();
    }
}
