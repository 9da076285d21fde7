/*
 * Shows organ-life statistics for the organs under parentLinkIds as one list headed by a fixed
 * row. loadData fetches the list on a background thread and, unless checkListException rejects the
 * response, passes it to parseMessages on the UI thread. parseMessages replaces the adapter's
 * whole list on each call, so there are no pages to append. setUpViews calls setNoMoreFooter
 * before the base setup.
 */
package cn.brilelix.partybuild.admin.fragment.organlife;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.organlife.OrganStaticsAdapter;
import cn.brilelix.partybuild.admin.data.organlife.OrganStatics;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_organ_statics)
public class OrganStaticsFragment extends BaseRecycleFragment {

    /**
     * Sent as the only query parameter; filled from the fragment arguments.
     */
    @FragmentArg
    String parentLinkIds;

    private OrganStaticsAdapter mOrganStaticsAdapter;

    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced.
     */
    private List<OrganStatics> mOrganStaticss = new ArrayList<>();

    @Override
    protected void setUpViews() {
        setNoMoreFooter();
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        mOrganStaticsAdapter = new OrganStaticsAdapter(getActivity(), mOrganStaticss);
        return mOrganStaticsAdapter;
    }

    @Background(id = "OrganStaticsFragment_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> args = new HashMap<>();

        args.put("parentLinkIds", parentLinkIds);

        String json = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/statis/getOrganLifeStaticList", ((BaseActivity) getActivity()).getRetrofit(), args);

        if (checkListException(json))
            return;

        parseMessages(json);
    }

    @UiThread
    void parseMessages(String json) {
        List<OrganStatics> organStaticss = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(json);
            // Status 0 shows the server's desc as a toast; it and a parse error both leave only
            // the header row.
            if(!"0".equals("" + obj.optInt("status"))){
                String list = obj.optString("data");
                if (StringUtil.isNotNull(list)) {
                    Gson gson = new Gson();
                    organStaticss.addAll(gson.fromJson(list, new TypeToken<List<OrganStatics>>() {}.getType()));
                }
            }else{
                showToastInUI(getActivity(),obj.optString("desc"));
            }
        }catch (JSONException e){
            Loger.e("json parse error-->>" + e.getMessage());
        }

        mOrganStaticss.clear();
        // The header is added on every parse, even when no rows came back.
        mOrganStaticss.add(new OrganStatics("会议","数量"));
        mOrganStaticss.addAll(organStaticss);

        refreshView();
    }

    @Override
    public void onDestroy() {
        // Cancels and interrupts any pending load before teardown.
        BackgroundExecutor.cancelAll("OrganStaticsFragment_loadData", true);
        super.onDestroy();
    }
}
