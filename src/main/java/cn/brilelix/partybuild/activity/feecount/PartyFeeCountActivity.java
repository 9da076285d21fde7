/*
 * Runs a party-fee calculator screen: once its views are bound it fetches the list of party-member
 * types from the server in the background and preselects the first one, and it lets the user
 * choose another type from a picker. On the calculate button it posts the chosen type code and the
 * entered salary, then shows the monthly amount the server returns. Network calls run on
 * background tasks, and the parse methods run on the UI thread. The fields memberType, salaryStr
 * and memberTypeList carry state between the click handlers and those tasks. onDestroy cancels
 * both tasks by the same ids their annotations declare.
 */
package cn.brilelix.partybuild.activity.feecount;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.feecount.CountResult;
import cn.brilelix.partybuild.data.feecount.PartyMemberType;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.util.ToastUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 党费计算器
 */
@EActivity(R.layout.activity_partyfee_count_layout)
public class PartyFeeCountActivity extends ToolBarBaseActivity {
    @ViewById
    TextView type;
    @ViewById
    EditText salary;
    @ViewById
    TextView payMoney;
    @ViewById
    View layoutResult;
    @ViewById
    Button countButton;
    @ViewById
    Button resetButton;

    /**
     * Source of the logged-in user that setViews reads once from the local store.
     */
    UserServer mUserServer = new UserServer();
    /**
     * Captured on the UI thread in countButton before the background request starts, so the
     * request sends the text as it was at the click.
     */
    String salaryStr;
    CountResult countResult;
    User user;

    /**
     * Type code sent as memTypeCode; it holds "1" until the dictionary load replaces it with the
     * first entry's value, or the user picks another.
     */
    private String memberType = "1";
    /**
     * Changed only in parseMessages on the UI thread; the picker's selected index maps straight
     * into this list.
     */
    List<PartyMemberType> memberTypeList = new ArrayList<>();

    /**
     * Runs once the views are bound, so type and salary are non-null here; the dictionary request
     * it starts finishes later and fills the type label.
     */
    @AfterViews
    void setViews() {
        setBarTitle("党费计算", Gravity.CENTER);
        user = mUserServer.queryUserFromRealm();
        setRightText("计算规则");

        loadDictData();
    }

    @Click
    public void rightText() {
        openActivity(PartyFeeRulesActivity_.class);
    }

    /**
     * Checks both inputs before any network call; an empty salary shows a toast and sends nothing.
     */
    @Click
    public void countButton() {
        salaryStr = salary.getText().toString();
        if (!StringUtil.isNotNull(memberType)) {
            ToastUtils.showShort(PartyFeeCountActivity.this, "请选择党员类型！");
            return;
        }

        if (!StringUtil.isNotNull(salaryStr)) {
            ToastUtils.showShort(PartyFeeCountActivity.this, "请输入职务工资！");
            return;
        }

        // Returns at once, because the request runs on a background task and its result arrives
        // through parseCountResult.
        getCountResult();
    }

    @Click
    public void resetButton() {
        salary.setText("");
        // INVISIBLE hides the result but keeps its space in the layout; the chosen member type is
        // left as it was.
        layoutResult.setVisibility(View.INVISIBLE);

    }

    @Click
    public void type() {

        // If the list is still empty, for example because the first load failed, this starts a new
        // load instead of opening the picker, so the user must tap again once it arrives.
        if (memberTypeList.isEmpty()) {
            showToastInUI("获取数据失败");
            loadDictData();
            return;
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = memberTypeList.get(options1).getText();
                // options1 is the index of the picked row, so the shown text and the code sent
                // later both come from the same entry.
                memberType = memberTypeList.get(options1).getValue();
                type.setText(tx);
            }
        }).build();

        pvOptions.setPicker(memberTypeList);
        pvOptions.show();
    }

    @Background(id = "PartyFeeCountActivity_loadDictData")
    void loadDictData() {
        Map<String, Object> map = new HashMap<>();
        // Posts an empty field map; the server selects the dictionary by the path alone.
        String result = NetHelper.postByFieldMap("https://www.partyapp.example/mobile/datadict/list/DYLX", getRetrofit(), map);

        // This sentinel from NetHelper ends the task without an error message, unlike an empty
        // reply, which shows the load error.
        if ("interrupted".equals(result)) {
            return;
        }

        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }

        parseMessages(result);
    }

    @UiThread
    void parseMessages(String result) {
        List<PartyMemberType> pList = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(result);
            // optInt returns 0 when "status" is missing or not a number, so a reply with no status
            // also takes the error branch and shows its "desc".
            String status = "" + object.optInt("status");
            if ("0".equals(status)) {
                //接口访问异常
                showToastInUI(object.optString("desc"));
            } else {
                //接口访问成功
                String data = object.optString("data");

                if (data != null) {
                    Gson gson = new Gson();
                    List<PartyMemberType> parsed = gson.fromJson(data, new TypeToken<List<PartyMemberType>>() {
                    }.getType());
                    if (parsed != null) {
                        pList.addAll(parsed);
                    }
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // The old list is replaced even when parsing yielded nothing, so a failed reload leaves
        // the list empty and the next tap on type retries.
        memberTypeList.clear();
        memberTypeList.addAll(pList);
        // The first entry becomes the default selection, overwriting any type the user picked
        // before this reload.
        if (memberTypeList.size() > 0) {
            type.setText(memberTypeList.get(0).getText());
            memberType = memberTypeList.get(0).getValue();
        }
    }

    @Override
    protected void onDestroy() {
        // The ids must match the @Background ids exactly, or cancelAll would miss the running
        // task; true lets a running request be interrupted.
        BackgroundExecutor.cancelAll("PartyFeeCountActivity_loadDictData", true);
        BackgroundExecutor.cancelAll("PartyFeeCountActivity_getCountResult", true);
        super.onDestroy();
    }

    @Background(id = "PartyFeeCountActivity_getCountResult")
    void getCountResult() {
        Map<String, Object> map = new HashMap<>();
        // memTypeCode and radix are the field names the budget endpoint reads; radix carries the
        // salary text unparsed.
        map.put("memTypeCode", memberType);
        map.put("radix", salaryStr);
        String result = NetHelper.postByFieldMap("https://www.partyapp.example/mobile/partyFee/budget", getRetrofit(), map);

        if ("interrupted".equals(result)) {
            return;
        }

        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }

        parseCountResult(result);
    }

    @UiThread
    void parseCountResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String status = "" + object.optInt("status");
            if ("0".equals(status)) {
                //接口访问异常
                showToastInUI(object.optString("desc"));
            } else {
                //接口访问成功
                String data = object.optString("data");
                if (data != null && data.length() > 0) {
                    Gson gson = new Gson();
                    CountResult cResult = gson.fromJson(data, new TypeToken<CountResult>() {
                    }.getType());
                    // The result panel changes only when shouldPay is non-empty; otherwise
                    // whatever it showed before stays as it was.
                    if (cResult != null && StringUtil.isNotEmpty(cResult.getShouldPay())) {
                        countResult = cResult;
                        // A shouldPay of "12.5" is shown as "¥12.5元/月".
                        payMoney.setText("¥" + countResult.getShouldPay() + "元/月");
                        layoutResult.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
}
