/*
 * Shows one member's party-fee payment records for a selected year. setUpViews reads the member id
 * from the stored user, sets the calendar to today and installs a scroll listener that drives a
 * summary bar. loadData runs in the background and posts the year and member id. parseMessages
 * runs on the UI thread and builds month models, which resetShowData flattens into header rows and
 * order rows for the adapter. Picking a year, either by tapping a month header or the summary bar,
 * changes the shared calendar and reloads.
 */
package cn.brilelix.partybuild.activity.partyfee;

import android.app.DatePickerDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.partyfee.PartyFeeBillAdapter;
import cn.brilelix.partybuild.data.partyfee.PartyFeeBillModel;
import cn.brilelix.partybuild.data.partyfee.PartyFeeBillView;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.DateUtil;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.YearPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_partyfee_bill)
public class PartyFeeBillActivity extends XrecycleviewActivity {

    /**
     * Declared as an extra, but setUpViews replaces it with the stored user's party member id.
     */
    @Extra
    long memberId;

    @ViewById
    LinearLayout layoutTop;
    @ViewById
    TextView out;
    @ViewById
    TextView pay;
    @ViewById
    TextView time;

    private PartyFeeBillAdapter mPartyFeeBillAdapter;
    /**
     * Three stages of the same data: parsed months, the copy that is displayed, and the flattened
     * rows. The adapter holds viewList itself, so viewList must be changed in place and never
     * reassigned.
     */
    List<PartyFeeBillModel> mPartyFeeBillModels = new ArrayList<>();
    List<PartyFeeBillModel> mShowPartyFeeBillModels = new ArrayList<>();
    List<PartyFeeBillView> viewList = new ArrayList<>();

    UserServer mUserServer = new UserServer();

    /**
     * Holds the selected year; it is null until setUpViews runs, and loadData then leaves out the
     * year parameter.
     */
    Calendar calendar;

    @Override
    protected BaseAdapter setBaAdapter() {
        mPartyFeeBillAdapter = new PartyFeeBillAdapter(this, viewList);
        return mPartyFeeBillAdapter;
    }

    @Override
    @Background(id = "PartyFeeBillActivity_loadData")
    protected void loadData() {
        Map<String, Object> parames = new HashMap<>();
        // The year is sent as a decimal string, for example "2023".
        if (calendar != null) {
            parames.put("year", calendar.get(Calendar.YEAR) + "");
        }
        parames.put("memberId", memberId);
        String data = NetHelper.postByFieldMap("https://www.host.example/mobile/partyFee/getOrderInfoList", getRetrofit(), parames);
        // When checkListException returns true, the load stops here and neither parseMessages nor
        // refreshView runs.
        if (checkListException(data)) return;
        parseMessages(data);
        refreshView();
    }

    public void setTopView(){
        // With no rows, the bar stays visible with zero totals and the selected year, so the user
        // can still tap it to choose another year. With rows present it is hidden, and the scroll
        // listener takes over.
        if(viewList!=null && viewList.size()!=0){
            layoutTop.setVisibility(View.GONE);
        }else {
            layoutTop.setVisibility(View.VISIBLE);
            out.setText("总支出："+"¥0.00");
            time.setText(calendar.get(Calendar.YEAR)+"年");
            pay.setText("代缴："+"¥0.00");
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels queued loads under the id used by loadData; true also interrupts one that is
        // running, so it cannot reach views after destroy.
        BackgroundExecutor.cancelAll("PartyFeeBillActivity_loadData", true);
        super.onDestroy();
    }

    @UiThread
    void parseMessages(String servData) {
        // Parsed data is cleared first. If a JSONException occurs partway through, execution skips
        // the copy into mShowPartyFeeBillModels, so the screen keeps its previous rows.
        mPartyFeeBillModels.clear();
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(servData);
            // A missing status reads as 0, which takes the toast branch; any nonzero status is
            // parsed as data.
            String status = "" + json.optInt("status");
            if (!"0".equals(status)) {
                JSONArray array = json.optJSONArray("data");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    PartyFeeBillModel mPartyFeeBillModel = new PartyFeeBillModel();
                    // Each field is read only if present, but a present value that is not numeric
                    // makes getDouble throw and ends the whole parse.
                    if (obj.has("amountTotal"))
                        mPartyFeeBillModel.setAmountTotal(obj.getDouble("amountTotal"));
                    if (obj.has("orderDate"))
                        mPartyFeeBillModel.setOrderDate(obj.getString("orderDate"));
                    if (obj.has("payOtherTotal"))
                        mPartyFeeBillModel.setPayOtherTotal(obj.getDouble("payOtherTotal"));
                    if (obj.has("orderInfoList")) {
                        JSONArray arrayList = obj.getJSONArray("orderInfoList");
                        for (int j = 0; j < arrayList.length(); j++) {
                            JSONObject orderInfo = arrayList.getJSONObject(j);
                            PartyFeeBillModel.OrderInfoListBean orderInfoListBean = new PartyFeeBillModel.OrderInfoListBean();
                            if (orderInfo.has("id"))
                                orderInfoListBean.setId(orderInfo.getLong("id"));
                            if (orderInfo.has("amountTotal"))
                                orderInfoListBean.setAmountTotal(orderInfo.getInt("amountTotal"));
                            if (orderInfo.has("payOtherTotal"))
                                orderInfoListBean.setPayOtherTotal(orderInfo.getDouble(
                                        "payOtherTotal"));
                            if (orderInfo.has("amount"))
                                orderInfoListBean.setAmount(orderInfo.getDouble("amount"));
                            if (orderInfo.has("payTime"))
                                orderInfoListBean.setPayTime(orderInfo.getString("payTime"));
                            if (orderInfo.has("payType"))
                                orderInfoListBean.setPayType(orderInfo.getString("payType"));
                            if (orderInfo.has("recName"))
                                orderInfoListBean.setRecName(orderInfo.getString("recName"));
                            if (orderInfo.has("recPartyMemberId"))
                                orderInfoListBean.setRecPartyMemberId(orderInfo.getLong(
                                        "recPartyMemberId"));
                            if (orderInfo.has("recPhotoUri"))
                                orderInfoListBean.setRecPhotoUri(orderInfo.getString(
                                        "recPhotoUri"));
                            if (orderInfo.has("orderStatus"))
                                orderInfoListBean.setOrderStatus(orderInfo.getString(
                                        "orderStatus"));
                            // Appends to the month model's own order list; that order is the order
                            // of the rows on screen.
                            mPartyFeeBillModel.getOrderInfoList().add(orderInfoListBean);
                        }

                    }
                    mPartyFeeBillModels.add(mPartyFeeBillModel);
                }
                // The shown list is replaced by the full parse result before it is flattened.
                mShowPartyFeeBillModels.clear();
                mShowPartyFeeBillModels.addAll(mPartyFeeBillModels);
                resetShowData();
            } else {
                showToastInUI(json.optString("desc"));
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    private void resetShowData() {
        // Builds one type-0 header per month followed by one type-1 row per order. For example,
        // months with 2 orders and 0 orders give 4 rows: header, order, order, header.
        viewList.clear();
        if (mShowPartyFeeBillModels != null && mShowPartyFeeBillModels.size() > 0) {
            for (int i = 0; i < mShowPartyFeeBillModels.size(); i++) {
                PartyFeeBillModel mPartyFeeBillModel = mShowPartyFeeBillModels.get(i);
                PartyFeeBillView mPartyFeeBillView = new PartyFeeBillView();
                mPartyFeeBillView.setType(0);
                mPartyFeeBillView.setAmountTotalMonth(mPartyFeeBillModel.getAmountTotal());
                mPartyFeeBillView.setOrderDateMonth(mPartyFeeBillModel.getOrderDate());
                mPartyFeeBillView.setPayOtherTotalMonth(mPartyFeeBillModel.getPayOtherTotal());
                viewList.add(mPartyFeeBillView);
                if (mPartyFeeBillModel.getOrderInfoList() != null && mPartyFeeBillModel.getOrderInfoList().size() > 0) {
                    for (int j = 0; j < mPartyFeeBillModel.getOrderInfoList().size(); j++) {
                        PartyFeeBillView mInfoView = new PartyFeeBillView();
                        mInfoView.setType(1);
                        mInfoView.setPayOtherTotal(String.valueOf(mPartyFeeBillModel.getOrderInfoList().get(j).getPayOtherTotal()));
                        mInfoView.setAmountTotal(mPartyFeeBillModel.getOrderInfoList().get(j).getAmountTotal());
                        mInfoView.setAmount(mPartyFeeBillModel.getOrderInfoList().get(j).getAmount());
                        mInfoView.setId(mPartyFeeBillModel.getOrderInfoList().get(j).getId());
                        mInfoView.setPayTime(mPartyFeeBillModel.getOrderInfoList().get(j).getPayTime());
                        mInfoView.setOrderStatus(mPartyFeeBillModel.getOrderInfoList().get(j).getOrderStatus());
                        mInfoView.setRecName(mPartyFeeBillModel.getOrderInfoList().get(j).getRecName());
                        mInfoView.setRecPartyMemberId(mPartyFeeBillModel.getOrderInfoList().get(j).getRecPartyMemberId());
                        mInfoView.setRecPhotoUri(mPartyFeeBillModel.getOrderInfoList().get(j).getRecPhotoUri());
                        mInfoView.setPayType(mPartyFeeBillModel.getOrderInfoList().get(j).getPayType());
                        // Order rows also carry their month's totals, so the scroll listener can
                        // fill the bar from whichever row is at the top.
                        mInfoView.setAmountTotalMonth(mPartyFeeBillModel.getAmountTotal());
                        mInfoView.setOrderDateMonth(mPartyFeeBillModel.getOrderDate());
                        mInfoView.setPayOtherTotalMonth(mPartyFeeBillModel.getPayOtherTotal());
                        viewList.add(mInfoView);
                    }
                }
            }
        }
        // The adapter is notified before setTopView, so the bar state matches the rows just
        // published.
        mPartyFeeBillAdapter.notifyDataSetChanged();
        setTopView();

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // Replaces the extra with the stored user's id.
        memberId=mUserServer.queryUserFromRealm().getPartyMemberId();
        setBarTitle("缴纳记录", Gravity.CENTER);
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        if (StringUtil.isNotNull(year)) {
            time.setText(year+"年");
        }
        // Hidden here, but setTopView at the end of this method shows it with zero totals because
        // viewList is still empty before the first load.
        layoutTop.setVisibility(View.GONE);

        xrecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager drives the bar; any other layout manager leaves it
                // unchanged.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int lastItem = linearManager.findLastVisibleItemPosition();  //获取最后一个可见view的位置
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    // Positions 0 and 1 hide the bar. From 2 on, the bar shows the totals of the
                    // row at firstItemPosition, which counts the list's refresh header at 0.
                    if (firstItemPosition > 1) {
                        layoutTop.setVisibility(View.VISIBLE);
                        out.setText("总支出："+"¥"+viewList.get(firstItemPosition - 1).getAmountTotalMonth());
                        time.setText(viewList.get(firstItemPosition - 1).getOrderDateMonth());
                        pay.setText("代缴："+"¥"+viewList.get(firstItemPosition - 1).getPayOtherTotalMonth());
                    } else {
                        layoutTop.setVisibility(View.GONE);
                    }
                    System.out.println(lastItem + "   " + firstItemPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        setTopView();
        // Closed again by dismissProgressDialog at the start of parseMessages.
        showProgressDialog(R.string.please_wait, R.string.loding);
    }

    @Override
    public void onAdapterItemClickListen(Object model) {
        super.onAdapterItemClickListen(model);
        PartyFeeBillView mModel = (PartyFeeBillView) model;
        // The calendar's year is set from the tapped row's month date before the type check, so
        // the picker opens at that row's year. Order rows change the year too, but they open no
        // picker.
        calendar.set(Calendar.YEAR, DateUtil.getYearInt(mModel.getOrderDateMonth()));
        if (mModel != null && mModel.getType() == 0) {
            // On a pick, the chosen year becomes the calendar year and loadData reloads under the
            // id that onDestroy cancels.
            YearPickerDialog dialog = new YearPickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    Loger.d("qyn" + month);
                    calendar.set(Calendar.YEAR, year);
                    time.setText(calendar.get(Calendar.YEAR)+"年");
                    showProgressDialog(R.string.please_wait, R.string.loding);
                    loadData();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // The upper limit is now, so years after the current one cannot be chosen.
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            dialog.show();
        }

    }

    @Click
    void layoutTop() {
        YearPickerDialog dialog = new YearPickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Loger.d("qyn" + month);
                calendar.set(Calendar.YEAR, year);
                time.setText(calendar.get(Calendar.YEAR)+"年");
                showProgressDialog(R.string.please_wait, R.string.loding);
                loadData();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

}
