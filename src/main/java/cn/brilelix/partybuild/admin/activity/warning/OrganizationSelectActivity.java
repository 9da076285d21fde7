/*
 * Lets the user drill down an organization tree and pick one node. Two containers feed one
 * adapter. The first holds the path from the user's own organization to the current node. The
 * second holds that node's children: loadData fetches them by curId on a background thread, and
 * parseMessages swaps them in on the UI thread. Clicking a child appends it to the path, clicking
 * a path entry cuts the path back to it, and either click makes that node current. The confirm
 * button returns the current node's parentLinkIds, name and id as the result.
 */
package cn.brilelix.partybuild.admin.activity.warning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.Nullable;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.warning.OrganSelectHomeAdapter;
import cn.brilelix.partybuild.admin.data.OrganizationModel;
import cn.brilelix.partybuild.admin.data.warning.OrganContainer;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.chinaums.pppay.util.LogUtil;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project:partybuild
 * UseFor:  选组织
 */
@EActivity(R.layout.activity_xrecycleview)
public class OrganizationSelectActivity extends XrecycleviewActivity {
    OrganSelectHomeAdapter adapter;

    /**
     * After initData it holds exactly two containers: index 0 is the path (show type 1) and index
     * 1 is the children (show type 2). The adapter is built on this same list object, so in-place
     * changes appear after a refresh.
     */
    List<OrganContainer> containerList = new ArrayList<>();
    /**
     * Given to container 0 as its path list; initData puts the user's organization first.
     */
    List<OrganizationModel> datasPar = new ArrayList<>();
    /**
     * Given to container 1 as its child list; parseMessages clears and refills it in place.
     */
    List<OrganizationModel> datasChild = new ArrayList<>();

    UserServer mUserServer = new UserServer();

    /**
     * Id of the node whose children loadData requests; it starts as the user's organization and
     * changes on every item click.
     */
    private  long curId;
    private String curName;

    /**
     * The node the confirm result describes; it is replaced on every item click.
     */
    OrganizationModel selectedOrgan;//选中的组织

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds both containers after the parent onCreate has returned.
        initData();
    }

    public void initData(){
        containerList.clear();
        OrganContainer container = new OrganContainer();
        container.setShowType(1);
        User user = mUserServer.queryUserFromRealm();
        selectedOrgan = new OrganizationModel();
        selectedOrgan.setId(user.getOrganId());
        selectedOrgan.setParentLinkIds(user.getParentLinkIds());
        // Marked as a path entry, so clicking it trims the path instead of appending it again.
        selectedOrgan.setPar(true);
        selectedOrgan.setName(user.getOrganName());
        selectedOrgan.setShortName(user.getShortName());
        curId = selectedOrgan.getId();
        curName = selectedOrgan.getName();
        datasPar.add(selectedOrgan);
        container.setHasSelected(datasPar);
        containerList.add(container);
        OrganContainer container1 = new OrganContainer();
        container1.setShowType(2);
        container1.setHasSelected(datasChild);
        containerList.add(container1);
    }

    @AfterViews
    void setView(){
        setBarTitle("选组织", Gravity.CENTER);
        setRightText("确定");
    }

    @Click
    void rightText(){
        Intent intent = new Intent();
        Loger.d("getParentLinkIds: "+selectedOrgan.getParentLinkIds());
        // The key orgnizationID carries the parentLinkIds string, not the id; the numeric id goes
        // under id and the name under orgnizationName.
        intent.putExtra("orgnizationID", selectedOrgan.getParentLinkIds());
        intent.putExtra("orgnizationName", curName);
        intent.putExtra("id",selectedOrgan.getId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        adapter = new OrganSelectHomeAdapter(this, containerList);
        return adapter;
    }

    @Background(id = "PolicyRulesFragment_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        // Asks for the child nodes of curId; the raw response text goes to parseMessages, which
        // runs on the UI thread.
        params.put("id", curId);
        String data = NetHelper.getByFieldMap("https://server.example/mobile/partyOrgan/asynGetTreeNodes", getRetrofit(), params);
        LogUtil.e(data);
        parseMessages(data);
    }

    @UiThread
    void parseMessages(String servData){
        // The literal interrupted only refreshes, so the current children stay and no error is
        // shown.
        if ("interrupted".equals(servData)) {
            refreshView();
            return;
        }
        // A null or empty response keeps the old children, refreshes, and shows the load-error
        // state.
        if (TextUtils.isEmpty(servData)){
            refreshView();
            loadError();
            return;
        }
        List<OrganizationModel> data=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(servData);
            // optInt gives 0 for a missing status, so such a response takes the toast branch. Any
            // non-zero status, such as 1 with data [{...}], has its data parsed as a list of
            // OrganizationModel; an empty data string leaves the list empty.
            if (!"0".equals(""+jsonObject.optInt("status"))){
                String dataStr=jsonObject.optString("data");
                if (StringUtil.isNotNull(dataStr)){
                    data.addAll(new Gson().fromJson(dataStr, new TypeToken<List<OrganizationModel>>(){}.getType()));
                }
            }else{
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            // On malformed JSON the error is only logged and data stays empty, so the children
            // below are cleared.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Every branch that reaches here replaces the child list, including the toast and
        // parse-error branches where data is empty.
        datasChild.clear();
        datasChild.addAll(data);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object position) {
        // The argument is the clicked OrganizationModel, not an index; it becomes the current node
        // for both the next load and the result.
        selectedOrgan = (OrganizationModel) position;
        curId = selectedOrgan.getId();
        curName = selectedOrgan.getName();
        // A node without isPar is a child: it is flagged and appended, so a later click on it
        // trims the path instead.
        if (!selectedOrgan.isPar()) {
            selectedOrgan.setPar(true);
            containerList.get(0).getHasSelected().add(selectedOrgan);
        }else{
            // Drop the path entries after the clicked organization
            List<OrganizationModel> selectedList = new ArrayList<>();
            selectedList.addAll(containerList.get(0).getHasSelected());
            // Walks from the end and drops entries whose id differs until it meets the clicked
            // one. For path A, B, C and a click on B, C is removed and B stops the loop, leaving
            // A, B. If no id matches, every entry is removed.
            for (int i = (selectedList.size() - 1); i >= 0; i--) {
                if (selectedList.get(i).getId() != selectedOrgan.getId()){
                    selectedList.remove(selectedList.get(i));
                }else{
                    break;
                }
            }
            // The path list is emptied and refilled rather than replaced, so container 0 keeps its
            // own list object.
            containerList.get(0).getHasSelected().clear();
            containerList.get(0).getHasSelected().addAll(selectedList);
        }
        // curId was updated above, so a reload that calls loadData fetches the clicked node's
        // children.
        reload();
        super.onAdapterItemClickListen(position);
    }
}
