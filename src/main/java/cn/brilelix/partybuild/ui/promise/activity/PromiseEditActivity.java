/*
 * Lets a party member create or edit their public promise, with a header for member name, duty and
 * theme, a list of promise items, and a footer row that adds an item. When an id is supplied,
 * loadData fetches the detail in the background and parseMessages fills `model` on the UI thread;
 * setData then copies it into the header and `itemModelList`. Duty, theme and items come back from
 * child screens through onActivityResult and are routed by request code. The 完成 button gathers
 * header text and logged-in user fields, serializes the items with Gson and posts them. Each
 * background job has an id that onDestroy cancels.
 */
package cn.brilelix.partybuild.ui.promise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.commoninterface.NoFooterView;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.promise.adapter.PromiseEditAdapter;
import cn.brilelix.partybuild.ui.promise.data.PromiseDetailModel;
import cn.brilelix.partybuild.ui.promise.data.PromiseItemModel;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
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

@EActivity(R.layout.activity_promise_edit)
public class PromiseEditActivity extends ToolBarBaseActivity implements BaseAdapter.DelActionListener {
    /**
     * Promise being edited. When it is above zero, setViews calls loadData, addFromSever sends it
     * as "id", and the add screen receives it as "promiseId".
     */
    @Extra
    long id;
    /**
     * Sent to the detail request as "type" only when it is not empty.
     */
    @Extra
    String type;
    @ViewById
    XRecyclerView xrecycleview;
    /**
     * Header views. The text in jobResponsibilities and promiseTheme is what postDataClick
     * submits, so these views hold the form state.
     */
    private TextView curUser,jobResponsibilities,promiseTheme;
    private LinearLayout topView,footView;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * adapter.notifyDataSetChanged().
     */
    private List<PromiseItemModel> itemModelList = new ArrayList<>();
    PromiseEditAdapter adapter;
    User user;
    UserServer mUserServer = new UserServer();
    /**
     * Request codes that onActivityResult uses to tell which child screen returned. itemCodeAdd is
     * also passed to the add screen as its "requestCode" extra.
     */
    private int reponsCode = 101;
    private int themCode = 102;
    private int itemCodeEdit = 103;
    private int itemCodeAdd = 104;
    /**
     * Holds the parsed detail. Its item list is cleared and refilled on every parseMessages call.
     */
    PromiseDetailModel model = new PromiseDetailModel();

    //承诺书提交内容
    private long memId;//党员id
    /**
     * These submission fields are filled by postDataClick on the UI thread and read by
     * addFromSever on a background thread, so postDataClick must set them first.
     */
    private String memDuty;//岗位职责
    private String memName;//党员姓名
    private long orgId;//所属党组织id
    private String orgName;//所属党组织名
    private String promiseTitle;//承诺践诺主题
    private String promiseItems;//承诺事项集合json:[{事项}{}]

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The logged-in user is read from the Realm-backed store. It may be null, and setViews,
        // postDataClick and onActivityResult each check for that.
        user = mUserServer.queryUserFromRealm();
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void setViews() {
        setBarTitle("承诺践诺", Gravity.CENTER);
        setRightText("完成");

        // The content is loaded at most once from setViews, so pull-to-refresh is turned off.
        xrecycleview.setPullRefreshEnabled(false);
        xrecycleview.setBackgroundColor(ContextCompat.getColor(this,R.color.colorEeeef3));
        // Inflated without a parent. The header is attached as an XRecyclerView header view, not
        // as an adapter row.
        topView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_promise_edit_top, null);
        curUser = topView.findViewById(R.id.curUser);
        jobResponsibilities = topView.findViewById(R.id.jobResponsibilities);
        promiseTheme = topView.findViewById(R.id.promiseTheme);

        footView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_promise_edit_bottom,null);
        // Inflating with a null parent drops the root's layout parameters, so full width and wrap
        // height are set explicitly before the footer is attached.
        LinearLayout.LayoutParams footViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(footViewLp);

        xrecycleview.addHeaderView(topView);
        xrecycleview.setFootView(footView,new NoFooterView(false));

        // Default name and theme come from the logged-in user. setData overwrites them with
        // non-empty server values when an existing promise loads.
        if (user!=null&&StringUtil.isNotEmpty(user.getPersonName())){
            curUser.setText(user.getPersonName());
            promiseTheme.setText(user.getPersonName() + "公开承诺践诺书");
        }

        // Passing this as the third argument routes row deletions to onDelActionListener.
        adapter = new PromiseEditAdapter(this, itemModelList,this);
        xrecycleview.setAdapter(adapter);

        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> values = new HashMap<>();
                // The add screen gets the promise id and the request code, and its result is
                // handled in the itemCodeAdd branch of onActivityResult.
                values.put("promiseId", id);
                values.put("requestCode", itemCodeAdd);
                openActivityForResult(PromiseAddMatterActivity_.class,itemCodeAdd,values);
            }
        });

        jobResponsibilities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> values = new HashMap<>();
                // Duty and theme open the same writing screen with different titles. Only the
                // request code decides which TextView receives the returned "value".
                values.put("strTitle", "岗位职责：");
                openActivityForResult(PromiseWriteDutyActivity_.class,reponsCode,values);
            }
        });

        promiseTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> values = new HashMap<>();
                values.put("strTitle", "承诺主题：");
                openActivityForResult(PromiseWriteDutyActivity_.class,themCode,values);
            }
        });

        //完成--数据提交
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDataClick();
            }
        });

        // Only an existing promise is fetched. The progress dialog is dismissed in parseMessages
        // once the reply has been parsed.
        if (id > 0) {
            loadData();
            showProgressDialog(R.string.please_wait,R.string.loding);
        }
    }

    //提交
    public void postDataClick(){
        // Duty must be non-empty, and the user must exist with a nonzero party member id. The
        // theme is not validated and may be submitted empty.
        memDuty = jobResponsibilities.getText().toString();
        if (!StringUtil.isNotEmpty(memDuty)){
            showToastInUI("请填写岗位职责！");
            return;
        }
        if (user==null||user.getPartyMemberId()==0){
            showToastInUI("登录人异常，请重新登录！");
            return;
        }
        // Member and organisation fields always come from the logged-in user, never from the
        // loaded detail.
        memId = user.getPartyMemberId();
        memName = user.getPersonName();
        orgName = user.getOrganName();
        orgId = user.getOrganId();

        promiseTitle = promiseTheme.getText().toString();//承诺主题

        // Gson writes each item with its field names, including zero-valued ids of items not yet
        // saved.
        promiseItems = new Gson().toJson(itemModelList);

        // Strips zero ids so new items go out without them. For example,
        // {"id":0,"promiseId":0,"promiseItem":"a"} becomes {"promiseItem":"a"}. Only occurrences
        // followed by a comma match, so a zero id that is the last key of an object stays.
        promiseItems = promiseItems.replaceAll("\"id\":0,","").replaceAll("\"promiseId\":0,","");//去掉为0的id和promiseId

        if (!StringUtil.isNotEmpty(memDuty)){
            showToastInUI("请填写岗位职责！");
        }
        // Runs on a background thread and reads the fields that were just assigned above.
        addFromSever();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the child screen closes without setting a result. The result code is
        // not checked, so any returned Intent is applied.
        if (data != null && requestCode == reponsCode) {
            final Bundle extras = data.getExtras();
            String strParam = extras.getString("value");
            jobResponsibilities.setText(strParam);
        }else if (data != null && requestCode == themCode) {
            final Bundle extras = data.getExtras();
            String strParam = extras.getString("value");
            promiseTheme.setText(strParam);
        }else if (data != null && requestCode == itemCodeAdd){
            long id = data.getLongExtra("id", 0);
            long promiseId = data.getLongExtra("promiseId", 0);
            String promiseItem = data.getStringExtra("promiseItem");
            String promiseCategory = data.getStringExtra("promiseCategory");
            String promiseClassify = data.getStringExtra("promiseClassify");
            String promiseCategoryStr = data.getStringExtra("promiseCategoryStr");
            String promiseClassifyStr = data.getStringExtra("promiseClassifyStr");
            String finishDate = data.getStringExtra("finishDate");
            String performWay = data.getStringExtra("performWay");
            String promiseType = data.getStringExtra("promiseType");

            // The new row gets no id from the result, which makes onDelActionListener treat it as
            // unsaved and remove it locally.
            PromiseItemModel model = new PromiseItemModel();
            model.setPromiseItem(promiseItem);
            model.setPromiseCategory(promiseCategory);
            model.setPromiseClassify(promiseClassify);
            model.setFinishDate(finishDate);
            model.setPerformWay(performWay);
            model.setPromiseType(promiseType);
            model.setPromiseCategoryStr(promiseCategoryStr);
            model.setPromiseClassifyStr(promiseClassifyStr);
            model.setPromiseId(promiseId);

            // Creator, organisation and updater are stamped only when a user is logged in.
            if (user != null) {
                model.setCreateOrganId(user.getOrganId());
                model.setCreateUserId(user.getUserId());
                model.setUpdateUserId(user.getUserId());
            }

            itemModelList.add(model);
            adapter.notifyDataSetChanged();
        }else if (data != null && requestCode == itemCodeEdit) {
            long mId = data.getLongExtra("id", 0);
            long promiseId = data.getLongExtra("promiseId", 0);
            String promiseItem = data.getStringExtra("promiseItem");
            String promiseCategory = data.getStringExtra("promiseCategory");
            String promiseClassify = data.getStringExtra("promiseClassify");
            String promiseCategoryStr = data.getStringExtra("promiseCategoryStr");
            String promiseClassifyStr = data.getStringExtra("promiseClassifyStr");
            String finishDate = data.getStringExtra("finishDate");
            String performWay = data.getStringExtra("performWay");
            String promiseType = data.getStringExtra("promiseType");

            // Rows are matched by the position the row was opened from: unsaved rows all have id 0.
            int position = data.getIntExtra("position", -1);
            // Scanning for i == position changes nothing when position is -1 or beyond the list,
            // but the adapter is still refreshed below.
            for (int i = 0; i<itemModelList.size();i++){
                if (i == position){
                    itemModelList.get(i).setPromiseItem(promiseItem);
                    itemModelList.get(i).setPromiseCategory(promiseCategory);
                    itemModelList.get(i).setPromiseClassify(promiseClassify);
                    itemModelList.get(i).setFinishDate(finishDate);
                    itemModelList.get(i).setPerformWay(performWay);
                    itemModelList.get(i).setPromiseType(promiseType);
                    itemModelList.get(i).setPromiseCategoryStr(promiseCategoryStr);
                    itemModelList.get(i).setPromiseClassifyStr(promiseClassifyStr);
                    if (user != null) itemModelList.get(i).setUpdateUserId(user.getUserId());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    //保存
    @Background(id = "PromiseEditActivity_addFromSever")
    void addFromSever() {
        Map<String, Object> params = new HashMap<>();
        // The "id" key is sent only when editing, meaning only when id is above zero.
        if (id>0)//编辑
        params.put("id",id);
        params.put("memId",memId);
        params.put("memDuty",memDuty);
        params.put("memName",memName);
        params.put("promiseTitle",promiseTitle);
        // Items are omitted entirely when StringUtil.isNotNull rejects the JSON string.
        if (StringUtil.isNotNull(promiseItems))
            params.put("promiseItems",promiseItems);
        params.put("orgName",orgName);
        params.put("orgId",orgId);
        Loger.d(params);
        String result = NetHelper.postByFieldMap("https://party.example/mobile/promise/saveOrUpdate4Mem",getRetrofit(),params);
        // An "interrupted" result ends the job without any message. An empty result goes to
        // loadError, and parsing happens back on the UI thread.
        if ("interrupted".equals(result)) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseResAdd(result);
    }

    //解析
    @UiThread
    void parseResAdd(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt returns 0 when "status" is missing, so a reply without status counts as a
            // failure and shows "desc". Any other value is a success, which closes the screen.
            int test = jsonObject.optInt("status");
            if ("0".equals("" + test)) {
                showToastInUI(jsonObject.optString("desc"));
            }else {
                showToastInUI("保存成功！");
                finish();
            }
        } catch (JSONException e) {
            showToastInUI("保存失败！");
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    //删除按钮
    @Override
    public void onDelActionListener(int position) {
        // An unsaved item only drops the row locally. A saved one deletes on the server first,
        // and the row is removed only after that succeeds.
        if (itemModelList.get(position).getId() <= 0){
            itemModelList.remove(position);
            adapter.notifyDataSetChanged();
        }else {
            delFromSever(position);
        }

    }

    /**
     * A reference to the row is captured because its index may shift while the request is running.
     */
    void delFromSever(int position) {
        // The row is read on the UI thread; its current position is looked up again when the
        // server replies.
        PromiseItemModel item = itemModelList.get(position);
        delItemFromSever(item.getId(), item);
    }

    @Background(id = "PromiseEditActivity_delFromSever")
    void delItemFromSever(long itemId, PromiseItemModel item) {
        Map<String, Object> params = new HashMap<>();
            // The row is removed later on the UI thread, after the server confirms.
            params.put("id", itemId);
        // The item id is sent as a query field to the delete endpoint. An "interrupted" or empty
        // result is handled as in addFromSever.
        String result = NetHelper.getByFieldMap("https://party.example/mobile/promise/deleteItems", getRetrofit(), params);
        if ("interrupted".equals(result)) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseDelRes(result, item);
    }

    @UiThread
    void parseDelRes(String result, PromiseItemModel item) {
        // indexOf compares rows with equals. It gives -1 when the row has left the list, and the
        // reply is then ignored with no toast.
        int position = itemModelList.indexOf(item);
        if (position >= 0) {
            parseRes(result, position);
        }
    }

    /**
     * REUSE makes the method run directly when it is already on the UI thread, as it is when
     * parseDelRes calls it, so the position found there stays valid.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void parseRes(String result,int position) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int test = jsonObject.optInt("status");
            if ("0".equals("" + test)) {
                showToastInUI(jsonObject.optString("desc"));
            }else {
                showToastInUI("删除成功！");
                // The row is removed only when status is nonzero. A missing status reads as 0 and
                // keeps the row.
                itemModelList.remove(position);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            showToastInUI("删除失败！");
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
    @Override
    public void onDestroy() {
        // Passing true interrupts jobs that are still running, which is what produces the
        // "interrupted" results checked above. The Realm used for the user is closed before the
        // base teardown.
        BackgroundExecutor.cancelAll("PromiseEditActivity_loadData", true);
        BackgroundExecutor.cancelAll("PromiseEditActivity_delFromSever", true);
        BackgroundExecutor.cancelAll("PromiseEditActivity_addFromSever", true);
        mUserServer.closeRealm();
        super.onDestroy();
    }
    
    @Background(id = "PromiseEditActivity_loadData")
    protected void loadData() {
        Map<String, Object> values = new HashMap<>();
        values.put("id", id);
        if (StringUtil.isNotEmpty(type)) {
            values.put("type", type);
        }
        String result = NetHelper.getByFieldMap("https://party.example/mobile/promise/getDetail", getRetrofit(), values);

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
        // Dismissed before parsing, so the dialog closes whether the reply succeeds or not.
        dismissProgressDialog();
        List<PromiseItemModel> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int test = jsonObject.optInt("status");
            // On failure, models stays empty, but the code still falls through to refill the model
            // list and call setData.
            if ("0".equals("" + test)) {
                showToastInUI(jsonObject.optString("desc"));
            }else {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data.has("id"))
                    model.setId(data.getLong("id"));
                if (data.has("memDuty"))
                    model.setMemDuty(data.getString("memDuty"));
                if (data.has("promiseTitle"))
                    model.setPromiseTitle(data.getString("promiseTitle"));
                if (data.has("memSex"))
                    model.setMemSex(data.getInt("memSex"));
                if (data.has("promiseDate"))
                    model.setPromiseDate(data.getString("promiseDate"));
                if (data.has("joinPartyDate"))
                    model.setJoinPartyDate(data.getString("joinPartyDate"));
                if (data.has("orgName"))
                    model.setOrgName(data.getString("orgName"));
                if (data.has("verifyStatus"))
                    model.setVerifyStatus(data.getString("verifyStatus"));
                if (data.has("implStatus"))
                    model.setImplStatus(data.getString("implStatus"));
                if (data.has("implCount"))
                    model.setImplCount(data.getLong("implCount"));
                if (data.has("memName"))
                    model.setMemName(data.getString("memName"));
                if (data.has("itemList")){
                    // optString returns the array's JSON text, which Gson then maps into
                    // PromiseItemModel objects.
                    String itemListStr = data.optString("itemList");
                    if (StringUtil.isNotNull(itemListStr)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<PromiseItemModel>>() {
                        }.getType();
                        models.addAll(gson.fromJson(itemListStr, type));
                    }
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Replaces rather than appends, so repeated loads do not duplicate items.
        model.getPromiseItemList().clear();
        model.getPromiseItemList().addAll(models);

        // model is assigned at declaration and never reassigned in this class, so setData always
        // runs here.
        if (model != null) {
            setData();
        }
    }

    public void setData() {
        if (model == null) return;
        // Server items replace local rows only when at least one exists. An empty list, for
        // example after a failed load, leaves rows added earlier untouched.
        if (model.getPromiseItemList() != null && model.getPromiseItemList().size() > 0) {
            itemModelList.clear();
            itemModelList.addAll(model.getPromiseItemList());
        }
        // Each header field is overwritten only by a non-empty server value. Otherwise the
        // user-based defaults from setViews remain.
        if (StringUtil.isNotEmpty(model.getMemName())) {
            curUser.setText(model.getMemName());
        }
        if (StringUtil.isNotEmpty(model.getMemDuty())) {
            jobResponsibilities.setText(model.getMemDuty());
        }
        if (StringUtil.isNotEmpty(model.getPromiseTitle())) {
            promiseTheme.setText(model.getPromiseTitle());
        }
        // The adapter is refreshed even when the item list was left unchanged.
        adapter.notifyDataSetChanged();
    }
}
