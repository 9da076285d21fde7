/*
 * Shows one promise's detail screen: a header with the member's data, an expandable list of the
 * promise items, and a footer with the audit state. A background load sends id and type to the
 * getDetail endpoint. The answer is parsed on the main thread into the shared model field. setData
 * then fills the header and adapter. setCheckState and setBottonBackground use verifyStatus, and
 * whether the logged-in user owns the promise, to choose which actions and audit details appear.
 * The load runs again on every resume and is cancelled by its task id in onDestroy.
 */
package cn.brilelix.partybuild.ui.promise.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.promise.adapter.PromiseExpandListAdapter;
import cn.brilelix.partybuild.ui.promise.data.PromiseDetailModel;
import cn.brilelix.partybuild.ui.promise.data.PromiseItemModel;
import cn.brilelix.partybuild.ui.promise.data.PromiseVerModel;
import cn.brilelix.partybuild.util.DateUtil;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
 * PromiseDetailBranchActivity_ extends this class: it injects the views and extras and runs
 * loadData and parseMessages on their threads, and its IntentBuilder_ is what starts the screen.
 */
@EActivity(R.layout.activity_promise_branch_detail)
public class PromiseDetailBranchActivity extends ToolBarBaseActivity {

    @ViewById
    ExpandableListView expandListView;
    /**
     * Reused across loads: parseMessages writes into this same object, so a field missing from a
     * later answer keeps its value from the earlier one.
     */
    PromiseDetailModel model = new PromiseDetailModel();

    /**
     * Sent to the server only when not empty; setData fills the header only for partyMem, so any
     * other value leaves the header text unset.
     */
    @Extra
    String type;
    /**
     * Primitive, so it is 0 when the launching intent carries no id extra.
     */
    @Extra
    long id;
    PromiseExpandListAdapter adapter;

    private LinearLayout topView;
    private LinearLayout footView;
    private TextView title;
    private TextView name;
    private TextView sex;
    private TextView time;
    private TextView joinDate;
    private TextView jobResponsibilities;
    private TextView partment;

    private ImageView imgRightCheck;
    private LinearLayout layoutCheckDetail;
    private LinearLayout layoutCompleteDetail;
    private TextView titleComplete;
    private TextView execute;

    private Button stateCheck;
    private TextView checkTime;
    private TextView checkResult;
    private TextView checkPerson;
    private TextView checkContent;
    /**
     * setCheckState compares its party member id with the promise's memId to decide whether the
     * viewer owns the promise.
     */
    User user;
    UserServer mUserServer = new UserServer();
    private ImageView editButton;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        user = mUserServer.queryUserFromRealm();
        super.onCreate(savedInstanceState);
    }
    @AfterViews
    void setViews() {
        setBarTitle("承诺践诺", Gravity.CENTER);
        // Header and footer are built here once and added to the list; each later load only
        // rewrites their text, visibility and listeners.
        topView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.adapter_promise_detail_top, null);
        title = (TextView) topView.findViewById(R.id.title);
        name = (TextView) topView.findViewById(R.id.name);
        sex = (TextView) topView.findViewById(R.id.sex);
        time = (TextView) topView.findViewById(R.id.time);
        joinDate = (TextView) topView.findViewById(R.id.joinDate);
        jobResponsibilities = (TextView) topView.findViewById(R.id.jobResponsibilities);
        partment = (TextView) topView.findViewById(R.id.partment);
        editButton = topView.findViewById(R.id.editButton);
        footView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.adapter_promise_detail_bottom, null);
        imgRightCheck = (ImageView) footView.findViewById(R.id.imgRightCheck);
        layoutCheckDetail = (LinearLayout) footView.findViewById(R.id.layoutCheckDetail);
        layoutCompleteDetail = (LinearLayout) footView.findViewById(R.id.layoutCompleteDetail);
        titleComplete = (TextView) footView.findViewById(R.id.titleComplete);
        execute = (TextView) footView.findViewById(R.id.execute);
        stateCheck = (Button) footView.findViewById(R.id.stateCheck);
        checkTime = (TextView) footView.findViewById(R.id.checkTime);
        checkResult = (TextView) footView.findViewById(R.id.checkResult);
        checkPerson = (TextView) footView.findViewById(R.id.checkPerson);
        checkContent = (TextView) footView.findViewById(R.id.checkContent);
        expandListView.addHeaderView(topView);
        expandListView.addFooterView(footView);
        // This only queues the background load, so the dialog shown on the next line appears
        // before the result arrives. parseMessages dismisses it, or loadData on an empty answer.
        loadData();
        showProgressDialog(R.string.please_wait, R.string.loding);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so changes made in the edit or execute screens
        // opened from here show after coming back; on first start this is a second load after the
        // one in setViews.
        super.onResume();
        loadData();
    }
    public void setCheckState() {
        // Approved promise: editing is closed, and only the owner gets the two entry points to
        // PromiseExecuteActivity_, the toolbar text and the footer link, which send the same id,
        // title and partyMem type.
        if (model != null && StringUtil.isNotEmpty(model.getVerifyStatus()) && model.getVerifyStatus().equals("success")) {
            editButton.setVisibility(View.GONE);
            editButton.setOnClickListener(null);
            if (model.getMemId()==user.getPartyMemberId()) {
                setRightText("执行");
                rightText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> sendMap = new HashMap<>();
                        sendMap.put("id", model.getId());
                        sendMap.put("promiseTitle", model.getPromiseTitle());
                        sendMap.put("type", "partyMem");
                        openActivity(PromiseExecuteActivity_.class, sendMap);
                    }
                });
                execute.setVisibility(View.VISIBLE);
                execute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> sendMap = new HashMap<>();
                        sendMap.put("id", model.getId());
                        sendMap.put("promiseTitle", model.getPromiseTitle());
                        sendMap.put("type", "partyMem");
                        openActivity(PromiseExecuteActivity_.class, sendMap);
                    }
                });
            } else {
                // Another member's approved promise: both execute entries are hidden and their
                // listeners removed.
                setRightText("");
                rightText.setOnClickListener(null);
                execute.setVisibility(View.GONE);
                execute.setOnClickListener(null);
            }
        } else {
            // Any status other than success, including none: only the owner may edit, passing id
            // and type. Execute is INVISIBLE here and keeps its space, unlike the GONE used above.
            if (model.getMemId()==user.getPartyMemberId()){
                editButton.setVisibility(View.VISIBLE);
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> sendMap = new HashMap<>();
                        sendMap.put("id", model.getId());
                        sendMap.put("type", "partyMem");
                        openActivity(PromiseEditActivity_.class, sendMap);
                    }
                });
            }else{
                editButton.setVisibility(View.GONE);
            }
            setRightText("");
            rightText.setOnClickListener(null);
            execute.setVisibility(View.INVISIBLE);
            execute.setOnClickListener(null);
        }
        // Runs on every state pass, so the audit badge follows the latest verifyStatus.
        setBottonBackground(stateCheck);
    }
    /**
     * Reads the first audit record, or an empty PromiseVerModel when there is none; each detail
     * row is set only when that record holds a non-empty value and otherwise keeps its earlier
     * text. The three status checks are separate, and a status other than notVef, success and
     * failed leaves the button as it was.
     */
    public void setBottonBackground(Button button){
        PromiseVerModel verModel =new PromiseVerModel();
        if (model.getVerModelList() != null && model.getVerModelList().size() > 0) {
            verModel = model.getVerModelList().get(0);
        }
        // Not yet audited: there are no details, so the expand arrow and the detail panel are
        // hidden.
        if (model != null && StringUtil.isNotEmpty(model.getVerifyStatus()) && model.getVerifyStatus().equals("notVef")){
            button.setBackgroundResource(R.drawable.bg_line_button_yellow);
            button.setTextColor(getResources().getColor(R.color.colorFfa200));
            button.setText("未审核");
            imgRightCheck.setVisibility(View.GONE);
            imgRightCheck.setOnClickListener(null);
            layoutCheckDetail.setVisibility(View.GONE);
        }
        if (model != null && StringUtil.isNotEmpty(model.getVerifyStatus()) && model.getVerifyStatus().equals("success")){
            button.setBackgroundResource(R.drawable.bg_line_button_green);
            button.setTextColor(getResources().getColor(R.color.integration_basic_line));
            button.setText("已通过");
            if (verModel != null && StringUtil.isNotEmpty(verModel.getVefDate())) {
                checkTime.setText("审核时间： " + verModel.getVefDate());
            }
            checkResult.setText("审核结果：  " + "已通过");
            if (verModel != null && StringUtil.isNotEmpty(verModel.getVefMemName())) {
                checkPerson.setText("审  核  人： " + verModel.getVefMemName());
            }
            if (verModel != null && StringUtil.isNotEmpty(verModel.getVefContent())) {
                checkContent.setText("审核内容" + verModel.getVefContent());
            }
            imgRightCheck.setVisibility(View.VISIBLE);
            // The arrow toggles the detail panel, whose starting visibility is left as it was.
            imgRightCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (layoutCheckDetail.getVisibility()==View.VISIBLE){
                        layoutCheckDetail.setVisibility(View.GONE);
                    }else {
                        layoutCheckDetail.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Fills the same detail rows as the success case, with the rejected badge.
        if (model != null && StringUtil.isNotEmpty(model.getVerifyStatus()) && model.getVerifyStatus().equals("failed")) {
            button.setBackgroundResource(R.drawable.bg_line_button_red);
            button.setTextColor(getResources().getColor(R.color.color_claim_state_no));
            button.setText("未通过");
            if (verModel != null && StringUtil.isNotEmpty(verModel.getVefDate())) {
                checkTime.setText("审核时间： " + verModel.getVefDate());
            }
            checkResult.setText("审核结果： " + "未通过");
            if (verModel != null && StringUtil.isNotEmpty(verModel.getVefMemName())) {
                checkPerson.setText("审  核  人： " + verModel.getVefMemName());
            }
            if (verModel != null && StringUtil.isNotEmpty(verModel.getVefContent())) {
                checkContent.setText("审核内容： " + verModel.getVefContent());
            }
            imgRightCheck.setVisibility(View.VISIBLE);
            imgRightCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (layoutCheckDetail.getVisibility()==View.VISIBLE){
                        layoutCheckDetail.setVisibility(View.GONE);
                    }else {
                        layoutCheckDetail.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
    /**
     * The subclass runs this on a background thread under this id, which onDestroy cancels. id is
     * always sent, and type only when not empty.
     */
    @Background(id = "PromiseDetailBranchActivity_loadData")
    protected void loadData() {
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("id", id);

        if (StringUtil.isNotEmpty(type)) {
            sendMap.put("type", type);
        }

        String servBack = NetHelper.getByFieldMap("https://www.party-service.example/mobile/promise/getDetail", getRetrofit(), sendMap);

        if ("interrupted".equals(servBack)) { // 若发生中断异常，则直接返回
            return;
        }

        // An empty answer ends the load with the dialog dismissed and the loadError view shown;
        // the model and views keep the previous data.
        if (TextUtils.isEmpty(servBack)) {
            dismissProgressDialog();
            loadError();
            return;
        }

        // The subclass hands this call to the main thread.
        parseMessages(servBack);
    }

    @UiThread
    void parseMessages(String servData) {

        // Dismissed first, so the dialog closes whatever the answer holds, including unparsable
        // text.
        dismissProgressDialog();

        List<PromiseItemModel> itemList = new ArrayList<>();
        List<PromiseVerModel> verList = new ArrayList<>();

        try {
            JSONObject  jsobj = new JSONObject (servData);
            // Any status but 0 counts as success; optInt gives 0 when status is missing, so such
            // an answer also takes the toast path. Example: status 1 reads data, while status 0
            // shows desc.
            if (!("" + 0).equals("" + jsobj.optInt("status"))) {
                JSONObject allObj = jsobj.getJSONObject("data");
                // Each field is copied only when its key is present; absent keys leave the model's
                // value from the last load.
                if (allObj.has("id")) {
                    model.setId(allObj.getLong("id"));
                }
                if (allObj.has("memDuty")) {
                    model.setMemDuty(allObj.getString("memDuty"));
                }
                if (allObj.has("promiseTitle")) {
                    model.setPromiseTitle(allObj.getString("promiseTitle"));
                }
                if (allObj.has("memSex")) {
                    model.setMemSex(allObj.getInt("memSex"));
                }
                if (allObj.has("promiseDate")) {
                    model.setPromiseDate(allObj.getString("promiseDate"));
                }
                if (allObj.has("joinPartyDate")) {
                    model.setJoinPartyDate(allObj.getString("joinPartyDate"));
                }
                if (allObj.has("orgName")) {
                    model.setOrgName(allObj.getString("orgName"));
                }
                if (allObj.has("verifyStatus")) {
                    model.setVerifyStatus(allObj.getString("verifyStatus"));
                }
                if (allObj.has("implStatus")) {
                    model.setImplStatus(allObj.getString("implStatus"));
                }
                if (allObj.has("implCount")) {
                    model.setImplCount(allObj.getLong("implCount"));
                }
                if (allObj.has("memName")) {
                    model.setMemName(allObj.getString("memName"));
                }
                if (allObj.has("memId")) {
                    model.setMemId(allObj.getLong("memId"));
                }
                // Both lists are read as JSON text and parsed by Gson into typed lists.
                if (allObj.has("itemList") && StringUtil.isNotNull(allObj.getString("itemList"))) {
                    String servBackTwo = allObj.optString("itemList");
                    itemList.addAll(new Gson().fromJson(servBackTwo, new TypeToken<List<PromiseItemModel>>() {
                    }.getType()));
                }
                if (allObj.has("vefList") && StringUtil.isNotNull(allObj.getString("vefList"))) {
                    String servBackTwo = allObj.optString("vefList");
                    verList.addAll(new Gson().fromJson(servBackTwo, new TypeToken<List<PromiseVerModel>>() {
                    }.getType()));
                }
            } else {
                String msg = jsobj.optString("desc");
                showToastInUI(msg);
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // The item list is always replaced, so a failed or empty answer clears the items shown.
        model.getPromiseItemList().clear();
        model.getPromiseItemList().addAll(itemList);

        // The audit list is replaced only when the answer has records, and it keeps just the
        // first, the one setBottonBackground reads. Example: three records leave one.
        if (verList.size() > 0) {
            model.getVerModelList().clear();
            model.getVerModelList().addAll(verList.subList(0, 1));
        }

        if (model != null) {
            setData();
        }
    }

    public void setData() {
        if ("partyOrg".equals(type)) {

        } else if ("partyMem".equals(type)) {
            if (StringUtil.isNotEmpty(model.getPromiseTitle())) {
                title.setText(model.getPromiseTitle());
            }
            if (StringUtil.isNotEmpty(model.getMemName())) {
                name.setText("发布人：" + model.getMemName());
            }
            // 0 shows male and any other value shows female.
            if (model.getMemSex() == 0) {
                sex.setText("性别：男");
            } else {
                sex.setText("性别：女");
            }
            if (StringUtil.isNotEmpty(model.getPromiseDate())) {
                // Both dates are reformatted by DateUtil.strToStr with the yyyy-MM-dd pattern
                // before display.
                time.setText(DateUtil.strToStr("yyyy-MM-dd", model.getPromiseDate()));
            }
            if (StringUtil.isNotEmpty(model.getJoinPartyDate())) {
                joinDate.setText("入党日期：" + DateUtil.strToStr("yyyy-MM-dd", model.getJoinPartyDate()));
            }
            if (StringUtil.isNotEmpty(model.getMemDuty())) {
                jobResponsibilities.setText("岗位职责：" + model.getMemDuty());
            }
            if (StringUtil.isNotEmpty(model.getOrgName())) {
                partment.setText("所在党支部：" + model.getOrgName());
            }
        }
        // Example: implCount 3 gives 执行情况（3个）.
        titleComplete.setText("执行情况（" + model.getImplCount() + "个）");
        // A new adapter over the model's item list replaces the previous one on every load.
        adapter = new PromiseExpandListAdapter(model.getPromiseItemList());
        expandListView.setAdapter(adapter);
        // Runs last, once this load's memId and verifyStatus are in the model.
        setCheckState();
    }

    @Override
    protected void onDestroy() {
        // Passing true also interrupts a load that is already running, not only queued ones.
        BackgroundExecutor.cancelAll("PromiseDetailBranchActivity_loadData", true);
        super.onDestroy();
    }
}
