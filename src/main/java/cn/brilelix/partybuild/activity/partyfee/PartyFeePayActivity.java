/*
 * Shows a party member's unpaid fee range and amount, lets the user move the end month, and starts
 * a payment through the channel picked by the checkboxes. setViews resolves the member id and
 * starts loadData, whose reply goes to parseMessages and setView to build calendarStart,
 * calendarEnd and money. Picking a new end month calls searchData, and parseSearchMessages
 * refreshes money. payButton checks its guards, and createOrderInfoDH requests an order whose
 * appPayRequest goYLPay hands to a pay plugin, with results arriving in onResult. Background tasks
 * carry ids so that onDestroy can cancel them.
 */
package cn.brilelix.partybuild.activity.partyfee;

import android.Manifest;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.brilelix.alipay.AlipayPartyFee;
import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.partyfee.PartyFeePay;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.DateUtil;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.PermissionUtil;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.util.ToastUtils;
import cn.brilelix.partybuild.view.MonthPickerDialog;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.chinaums.pppay.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 党费缴纳
 */
@EActivity(R.layout.activity_partyfee_pay)
public class PartyFeePayActivity extends ToolBarBaseActivity implements UnifyPayListener {
    /**
     * Bound by AndroidAnnotations to the views whose ids match the field names; the fields are
     * only usable from setViews onward.
     */
    @ViewById
    TextView txtTimeStart, txtTimeEnd, editMonth, txtName, txtUnit, txtDetail, txtMoney;
    @ViewById
    View layoutSelectTime, payButton;
    @ViewById
    CheckBox checkboxCard, checkboxAlipay, checkboxWx;
    /**
     * Supplies the stored user in setViews; that user's ids are checked again by paymentStatus
     * before any payment.
     */
    UserServer mUserServer = new UserServer();
    /**
     * 起始日期
     */
    Calendar calendarStart;
    /**
     * 结束日期
     */
    Calendar calendarEnd;
    /**
     * The unpaid record parsed from loadData's reply. It is null until parsed, and parseMessages,
     * parsePayMessages and parsePayResult each reset it to null first. setView acts only when it
     * is non-null.
     */
    PartyFeePay partyFeePay;
    User user;
    /**
     * The party member id, sent as memberId or memId. The member list passes the member to pay
     * for; without it, the user's own.
     */
    @Extra
    long id;
    /**
     * Amount due as the server's text. "0" marks it unknown: it is reset before each searchData,
     * and paymentStatus refuses to pay while it is "0".
     */
    private String money = "0";
    /**
     * Request code passed to verifyPermission both on load and when paying.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;
    /**
     * Checked on load and again in payButton, which stops without ordering while any of these is
     * missing.
     */
    private String[] permiss = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @AfterViews
    void setViews() {
        setBarTitle("党费缴纳", Gravity.CENTER);
        user = mUserServer.queryUserFromRealm();
        // Zero means no member id extra was passed, so the page falls back to the signed-in user's
        // own party member id.
        if (id == 0) {
            id = user.getPartyMemberId();
        }
        // Requesting permissions does not wait for an answer; loading goes on, and payButton asks
        // again if they are still missing.
        if (!PermissionUtil.hasPermission(PartyFeePayActivity.this, permiss)) {
            PermissionUtil.verifyPermission(PartyFeePayActivity.this, permiss, PERMISSIONS_REQUEST_CODE);
        }
        showProgressDialog(R.string.please_wait, R.string.loding);
        loadData();
        setClick();
        // Registers for the unified plugin's results in onResult; payWX and payAliPay register
        // again before each request.
        UnifyPayPlugin.getInstance(this).setListener(this);
    }


    /**
     * Checks that the user has positive ids, that the start month is not after the end month, and
     * that money is set. On success it also parses money into payMoney, so it must run before
     * payMoney is read.
     */
    public boolean paymentStatus() {//缴费状态
        if (user != null && user.getPartyMemberId() > 0 && user.getUserId() > 0) {
            // The year decides first: when the start year is earlier, any months pass, e.g. a
            // start in November and an end in February of the next year.
            if (calendarStart.get(Calendar.YEAR) < calendarEnd.get(Calendar.YEAR)) {
                // This is only a text check. An unPayTotal of "0.00" passes it and becomes
                // payMoney 0.0, which payButton then rejects.
                if (StringUtil.isNotNull(money) && !money.equals("0")) {
                    payMoney = Double.valueOf(money);
                    return true;
                } else {
                    ToastUtils.showShort(PartyFeePayActivity.this, "缴费金额异常");
                }
            } else if (calendarStart.get(Calendar.YEAR) == calendarEnd.get(Calendar.YEAR)) {
                // Within one year the start month may equal the end month, so a range of a single
                // month is payable.
                if (calendarStart.get(Calendar.MONTH) <= calendarEnd.get(Calendar.MONTH)) {
                    if (StringUtil.isNotNull(money) && !money.equals("0")) {
                        payMoney = Double.valueOf(money);
                        return true;
                    } else {
                        ToastUtils.showShort(PartyFeePayActivity.this, "缴费金额异常");
                    }
                }
            } else {
                ToastUtils.showShort(PartyFeePayActivity.this, "缴费日期异常");
            }
        } else {
            ToastUtils.showShort(PartyFeePayActivity.this, "用户信息f异常");
        }
        return false;
    }

    /**
     * Does nothing until setView has built the calendars. The picker starts at the current end
     * month.
     */
    @Click
    public void layoutSelectTime() {
        if (calendarEnd == null) {
            return;
        }
        // Only the picked year and month are used; the day argument is ignored, so calendarEnd
        // keeps the first of the month.
        MonthPickerDialog dpd = new MonthPickerDialog(this, 3, (datePicker, year1, monthOfYear, dayOfMonth) -> {
            // A pick before the start month is refused and leaves calendarEnd, the labels and
            // money unchanged.
            if (year1 < calendarStart.get(Calendar.YEAR)) {
                showToastInUI("结束日期必须大于开始日期！");
                return;
            } else if (year1 == calendarStart.get(Calendar.YEAR) && monthOfYear < calendarStart.get(Calendar.MONTH)) {
                showToastInUI("结束日期必须大于开始日期！");
                return;
            }
            calendarEnd.set(Calendar.YEAR, year1);
            calendarEnd.set(Calendar.MONTH, monthOfYear);
            // editMonth shows the inclusive month count, getMonth plus one, and is rewritten only
            // when it differs from the new range.
            if (DateUtil.getMonth(calendarStart, calendarEnd) + 1 != Integer.valueOf(editMonth.getText().toString())) {
                editMonth.setText(String.valueOf(DateUtil.getMonth(calendarStart, calendarEnd) + 1));
            }
            txtTimeEnd.setText(DateUtil.clanderTodatetime(calendarEnd, "yyyy-MM"));
            showProgressDialog(R.string.please_wait, R.string.loding);
            Loger.e("qyn打开进度条");
            // Clearing money first means that a failed or amount-less search leaves "0", and
            // paymentStatus then blocks paying.
            money = "0";
            // Fetches the amount due for the new range; money stays "0" unless the reply gives it.
            searchData();
        }, calendarEnd.get(Calendar.YEAR), calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DAY_OF_MONTH));
        // Future dates cannot be picked here; payButton checks the end month against now a second
        // time.
        dpd.getDatePicker().setMaxDate(new Date().getTime());
        dpd.show();
    }


    /**
     * Posts the member id for the unpaid record. checkException decides whether the reply is an
     * error, and only other replies go on to parseMessages on the UI thread.
     */
    @Background(id = "PartyFeePayActivity_loadData")
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        Loger.d("qyn" + id);
        map.put("memberId", id);
        String str = NetHelper.postByFieldMap("https://www.partybuild.example/mobile/partyFee/getUnPayRecord", getRetrofit(), map);
        if (checkException(str)) {
            //error
            return;
        }
        parseMessages(str);
    }

    /**
     * Sends the chosen range as yyyy-MM strings for both ends, plus the member id, and asks for
     * the amount due.
     */
    @Background(id = "PartyFeePayActivity_searchData")
    void searchData() {
        Map<String, Object> map = new HashMap<>();
        map.put("startDate", DateUtil.clanderTodatetime(calendarStart, "yyyy-MM"));
        map.put("endDate", DateUtil.clanderTodatetime(calendarEnd, "yyyy-MM"));
        map.put("memberId", id);
        String str = NetHelper.postByFieldMap("https://www.partybuild.example/mobile/partyFee/getShouldPayMoney", getRetrofit(), map);
        if (checkException(str)) {
            //error
            return;
        }
        parseSearchMessages(str);
    }

    /**
     * A non-zero status counts as success. A missing status reads as 0 through optInt, so it is
     * handled as failure and its desc is shown.
     */
    @UiThread
    void parseSearchMessages(String data) {
        try {
            JSONObject result = new JSONObject(data);
            if (!"0".equals("" + result.optInt("status"))) {
                dismissProgressDialog();
                Loger.e("qyn关闭进度条");
                // A missing data object throws and is caught below, leaving money "0" and the shown
                // amount unchanged.
                JSONObject jsonObject = result.getJSONObject("data");
                // money and the shown amount change only when unPayTotal is present; otherwise
                // money stays "0".
                if (jsonObject.has("unPayTotal")) {
                    money = jsonObject.getString("unPayTotal");
                    txtMoney.setText("¥" + money);
                }
            } else {
                showToastInUI(result.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Clears the record first, so an error reply or a parse failure leaves it null and the setView
     * call at the end does nothing.
     */
    @UiThread
    void parseMessages(String data) {
        partyFeePay = null;
        try {
            JSONObject result = new JSONObject(data);
            if (!"0".equals("" + result.optInt("status"))) {
                dismissProgressDialog();
                String str = result.optString("data");
                if (str != null) {
                    Gson gson = new Gson();
                    partyFeePay = gson.fromJson(str, new TypeToken<PartyFeePay>() {
                    }.getType());
                }
            } else {
                showToastInUI(result.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        setView();
    }

    /**
     * Runs on the UI thread through parseMessages. It turns the record's date strings into
     * calendars and fills every label and money from the record.
     */
    public void setView() {
        Loger.d(Thread.currentThread().getName());
        if (partyFeePay != null) {
            // Both calendars start from the current instant moved to the first day of the month,
            // and only year and month are overwritten, so time of day stays that of this moment.
            calendarEnd = Calendar.getInstance();
            calendarStart = Calendar.getInstance();
            calendarEnd.set(Calendar.DAY_OF_MONTH, 1);
            calendarStart.set(Calendar.DAY_OF_MONTH, 1);
            String dateStart = partyFeePay.getStartDate();
            // Only the first two "-" parts are read, as year and 1-based month; a part of "07"
            // becomes Calendar month 6 after the minus one.
            String[] times = dateStart.split("-");
            int year = Integer.valueOf(times[0]);
            int month = Integer.valueOf(times[1]);
            calendarStart.set(Calendar.YEAR, year);
            calendarStart.set(Calendar.MONTH, month - 1);
            String dateEnd = partyFeePay.getEndDate();
            times = dateEnd.split("-");
            year = Integer.valueOf(times[0]);
            month = Integer.valueOf(times[1]);
            calendarEnd.set(Calendar.YEAR, year);
            calendarEnd.set(Calendar.MONTH, month - 1);
            txtTimeEnd.setText(DateUtil.clanderTodatetime(calendarEnd, "yyyy-MM"));
            Loger.d("qyn" + DateUtil.clanderTodatetime(calendarEnd, "yyyy-MM"));
            setTimeStart(DateUtil.clanderTodatetime(calendarStart, "yyyy-MM"));
            // The month count shown comes from the same getMonth plus one that the picker uses, so
            // the two stay consistent.
            editMonth.setText(String.valueOf(DateUtil.getMonth(calendarStart, calendarEnd) + 1));
            if (partyFeePay.getMemName() != null) {
                txtName.setText(partyFeePay.getMemName().toString());
            }
            if (partyFeePay.getOrgName() != null) {
                txtUnit.setText(partyFeePay.getOrgName().toString());
            }

            // money takes its first value from the record here; a later end-month pick replaces it
            // through parseSearchMessages.
            money = String.valueOf(partyFeePay.getPayMoney());
            txtMoney.setText("¥" + partyFeePay.getPayMoney());
        }
    }


    /**
     * The guards run in order: data loaded, end month not in the future, permissions, the
     * base-class hasOperOnceTime check, paymentStatus, then a positive amount.
     */
    @Click
    public void payButton() {
        // dates are only known once the unpaid record has loaded
        if (calendarStart == null || calendarEnd == null) {
            return;
        }
        // Rejects an end month after the current one. An end in the current month passes because
        // its day is the first and its time was taken at load time, which is earlier than now.
        if (!calendarEnd.before(Calendar.getInstance())) {
            showToastInUI("最大只能选到当前月");
            return;
        }

        if (!PermissionUtil.hasPermission(PartyFeePayActivity.this, permiss)) {
            PermissionUtil.verifyPermission(PartyFeePayActivity.this, permiss, PERMISSIONS_REQUEST_CODE);
            return;
        }

        // Returns with no order whenever the base-class hasOperOnceTime check reports true.
        if (hasOperOnceTime()) {
            return;
        }
        // paymentStatus sets payMoney, which the next check and the order request read.
        if (!paymentStatus()) {
            return;
        }
        if (payMoney <= 0) {
            ToastUtils.showShort(PartyFeePayActivity.this, "缴费金额异常");
            return;
        }

        // The checkbox choice maps to the server's payWay code. No choice, or more than one, falls
        // to the cash case, which is refused before any order is made.
        String payWay = "";
        if (getPayWay() == PAY_TYPE.JNFS_WX.ordinal()) {
            payWay = "97";
        } else if (getPayWay() == PAY_TYPE.JNFS_ZFB.ordinal()) {
            payWay = "98";
        } else if (getPayWay() == PAY_TYPE.JNFS_YSF.ordinal()) {
            payWay = "94";
        } else {
            payWay = "JNFS_XJZF";
            Toast.makeText(getApplicationContext(), "暂不支持现金支付", Toast.LENGTH_SHORT).show();
            return;
        }
        createOrderInfoDH(payWay);
    }

    /**
     * Posts the range, payWay, amount as a double, qrType "app" and the member id. The reply goes
     * to parsePayMessages. It shares its task id with createOrderInfo, so one cancelAll covers
     * both.
     */
    @Background(id = "PartyFeePayActivity_createOrderInfo")
    void createOrderInfoDH(String payWay) {
        Map<String, Object> map = new HashMap<>();
        map.put("startDate", DateUtil.clanderTodatetime(calendarStart, "yyyy-MM"));
        map.put("endDate", DateUtil.clanderTodatetime(calendarEnd, "yyyy-MM"));
        map.put("payWay", payWay);
        map.put("amount", payMoney);  // 一定是double
        map.put("qrType", "app");// 支付类型
        map.put("memberId", id);
        String str = NetHelper.postByFieldMap("https://www.partybuild.example/mobile/partyFee/createOrderInfoDh", getRetrofit(), map);
        if (checkException(str)) {
            //error
            return;
        }
        parsePayMessages(str);
    }

    /**
     * Sends the same range, payWay and amount as createOrderInfoDH, but to another endpoint and
     * without qrType or memberId.
     */
    @Background(id = "PartyFeePayActivity_createOrderInfo")
    void createOrderInfo(String payWay) {
        Map<String, Object> map = new HashMap<>();
        map.put("startDate", DateUtil.clanderTodatetime(calendarStart, "yyyy-MM"));
        map.put("endDate", DateUtil.clanderTodatetime(calendarEnd, "yyyy-MM"));
        map.put("payWay", payWay);
        map.put("amount", payMoney);
        String str = NetHelper.postByFieldMap("https://www.partybuild.example/mobile/partyFee/createOrderInfo", getRetrofit(), map);
        if (checkException(str)) {
            //error
            return;
        }
        parsePayMessages(str);
    }

    /**
     * Asks for the order by its own order number with a GET. parsePayResult closes the page on
     * success.
     */
    @Background(id = "PartyFeePayActivity_getPayResult")
    void getPayResult(String selfOrderNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("selfOrderNum", selfOrderNum);
        String str = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/partyFee/getOrderInfo", getRetrofit(), map);
        if (checkException(str)) {
            //error
            return;
        }
        parsePayResult(str);
    }


    /**
     * On a non-zero status it shows success and finishes the activity; otherwise it shows the
     * server's desc.
     */
    @UiThread
    void parsePayResult(String data) {
        partyFeePay = null;
        try {
            JSONObject result = new JSONObject(data);
            if (!"0".equals("" + result.optInt("status"))) {
                dismissProgressDialog();
                ToastUtils.showShort(PartyFeePayActivity.this, "获取订单信息成功！");
                finish();
            } else {
                showToastInUI(result.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }


    /**
     * A payment starts only when status is non-zero and data.errCode is "00". Then
     * data.appPayRequest is passed on unchanged as the plugin payload.
     */
    @UiThread
    void parsePayMessages(String data) {
        partyFeePay = null;
        try {
            LogUtil.e(data);
            JSONObject result = new JSONObject(data);
            if (!"0".equals("" + result.optInt("status"))) {
                dismissProgressDialog();
                JSONObject jsonObject = result.getJSONObject("data");
                if ("00".equals(jsonObject.getString("errCode"))) {
                    goYLPay(jsonObject.getString("appPayRequest"));
                }
                // Any missing data, errCode or appPayRequest throws a JSONException, which is
                // caught and logged.
                LogUtil.e(jsonObject.getString("appPayRequest"));
            } else {
                showToastInUI(result.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Reads the checkboxes again when the order reply arrives, so the channel follows the
     * selection at that moment. Anything but the two listed choices goes to payCloudQuickPay.
     */
    @UiThread
    public void goYLPay(String yinlian) {
        if (getPayWay() == PAY_TYPE.JNFS_WX.ordinal()) {
            payWX(yinlian);
        } else if (getPayWay() == PAY_TYPE.JNFS_ZFB.ordinal()) {
            payAliPay(yinlian);
        } else {
            payCloudQuickPay(yinlian);
        }
    }

    private void payWX(String data) {
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "01"; //"01" 微信支付
        msg.payData = data;
        UnifyPayPlugin.getInstance(this).setListener(this).sendPayRequest(msg);
    }

    private void payAliPay(String payData) {
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "02";
        msg.payData = payData;
        UnifyPayPlugin.getInstance(this).setListener(this).sendPayRequest(msg);
    }

    /**
     * Reads the tn field from the appPayRequest JSON and hands it to UPPayAssistEx.startPay with
     * mode "00". A parse failure is only printed.
     */
    private void payCloudQuickPay(String data) {
        String tn = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            tn = jsonObject.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UPPayAssistEx.startPay(this, null, null, tn, "00");
    }

    /**
     * Receives results from the unified plugin for requests sent by payWX and payAliPay. Only code
     * "0000" is reported as success. Either way it just shows a toast and queries nothing.
     */
    @Override
    public void onResult(String code, String msg) {
        Loger.e("qyn", msg);
        if (code.equals("0000")) {
            Loger.e("qyn", "支付成功了");
            com.example.gaodemap.util.ToastUtil.show(this, "支付成功！");
        } else {
            Loger.e("qyn", "支付失败了");
            com.example.gaodemap.util.ToastUtil.show(this, "支付失败了！");
        }
    }

    /**
     * Runs AlipayPartyFee with the order data. Only result status "9000" goes on: the out_trade_no
     * inside alipay_trade_app_pay_response is then sent to getPayResult while a progress dialog
     * shows.
     */
    @UiThread
    public void goAliPay(String data) {
        new AlipayPartyFee(this).pay(data, result -> {
            if (result == null) {
                return;
            }
            if (StringUtil.isEquals(result.getResultStatus(), "9000")) {
                try {
                    JSONObject resultObject = new JSONObject(result.getResult());
                    if (resultObject.has("alipay_trade_app_pay_response")) {
                        JSONObject alipay_trade_app_pay_response = resultObject.getJSONObject("alipay_trade_app_pay_response");
                        if (alipay_trade_app_pay_response.has("out_trade_no")) {
                            showProgressDialog(R.string.please_wait, R.string.getPayResult);
                            // Double quotes are stripped from the trade number before it is used
                            // as selfOrderNum.
                            getPayResult(alipay_trade_app_pay_response.getString("out_trade_no").replaceAll("\"", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the detail page for the same range and member, sent as memId. It needs loaded
     * calendars and a non-zero id.
     */
    @Click
    public void txtDetail() {
        if (calendarStart == null || calendarEnd == null || id == 0) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("startDate", DateUtil.clanderTodatetime(calendarStart, "yyyy-MM"));
        map.put("endDate", DateUtil.clanderTodatetime(calendarEnd, "yyyy-MM"));
        map.put("memId", id);
        openActivity(PartyFeePayDetailActivity_.class, map);
    }

    /**
     * Keeps the checkboxes mutually exclusive: checking one clears the other two. Unchecking
     * clears nothing, so all three can end up unchecked.
     */
    public void setClick() {//支付方式设置
        checkboxCard.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checkboxAlipay.setChecked(false);
                checkboxWx.setChecked(false);
            }
        });
        checkboxAlipay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checkboxCard.setChecked(false);
                checkboxWx.setChecked(false);
            }
        });
        checkboxWx.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checkboxAlipay.setChecked(false);
                checkboxCard.setChecked(false);
            }
        });
    }

    /**
     * Only the ordinals are used, both in getPayWay's result and in every comparison against it.
     */
    protected enum PAY_TYPE {
        JNFS_YSF, JNFS_ZFB, JNFS_WX, JNFS_XJZF
    }

    /**
     * Returns a channel only when exactly one box is checked. Otherwise it returns the cash
     * ordinal and prompts the user to pick a payment method.
     */
    public int getPayWay() {
        int payWay = 0;
        if (checkboxCard.isChecked() == true && checkboxAlipay.isChecked() == false && checkboxWx.isChecked() == false) {
            payWay = PAY_TYPE.JNFS_YSF.ordinal();
        } else if (checkboxAlipay.isChecked() == true && checkboxCard.isChecked() == false && checkboxWx.isChecked() == false) {
            payWay = PAY_TYPE.JNFS_ZFB.ordinal();
        } else if (checkboxWx.isChecked() == true && checkboxAlipay.isChecked() == false && checkboxCard.isChecked() == false) {
            payWay = PAY_TYPE.JNFS_WX.ordinal();
        } else {
            payWay = PAY_TYPE.JNFS_XJZF.ordinal();
            ToastUtils.showShort(PartyFeePayActivity.this, "请选择支付方式！");
        }
        return payWay;
    }

    /**
     * Appends a separator after the start month so the start and end labels read as a range.
     */
    public void setTimeStart(String txt) {
        txtTimeStart.setText(txt + "   至");
    }

    /**
     * Set only by paymentStatus and sent as the order amount; it stays 0 until the first
     * successful check.
     */
    private double payMoney = 0;

    /**
     * Cancels every task of the four ids with interrupt set to true, so queued and running
     * requests stop with the page.
     */
    @Override
    public void onDestroy() {
        BackgroundExecutor.cancelAll("PartyFeePayActivity_createOrderInfo", true);
        BackgroundExecutor.cancelAll("PartyFeePayActivity_loadData", true);
        BackgroundExecutor.cancelAll("PartyFeePayActivity_searchData", true);
        BackgroundExecutor.cancelAll("PartyFeePayActivity_getPayResult", true);
        super.onDestroy();
    }
}
