/*
 * Shows one party organisation's detail sections as a list of groups. loadData fetches them in the
 * background for partyOrganId. parseMessages turns each JSON group into an OrganDetailGroup, and
 * its type tells DetailAdapter how to render it. The section title chooses the parse: a string
 * array, a member-info object, a people list, or raw text for any other title. After each parse
 * the selection state is rebuilt so that only the first group starts selected, then the list is
 * refreshed.
 */
package cn.brilelix.partybuild.admin.fragment.organlife;

import android.util.SparseBooleanArray;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.organlife.DetailAdapter;
import cn.brilelix.partybuild.admin.data.organlife.OrganDetailGroup;
import cn.brilelix.partybuild.admin.data.organlife.OrganMemberInfo;
import cn.brilelix.partybuild.admin.data.organlife.OrganPerson;
import cn.brilelix.partybuild.admin.data.organlife.PropertyData;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.xrecycleview)
public class DetailsFragment extends BaseRecycleFragment {

    /**
     * Filled from the fragment arguments; it stays 0 when the key is absent, and 0 is then sent to
     * the server unchanged.
     */
    @FragmentArg
    long partyOrganId;

    /**
     * The same instance the adapter holds, so it is cleared and refilled in place.
     */
    private List<OrganDetailGroup> mOrganDetailGroups = new ArrayList<>();
    /**
     * Kept so the selection array can be replaced after each parse.
     */
    private DetailAdapter mDetailAdapter;

    @Override
    protected void setUpViews() {
        // Sets the no-more footer before the base class finishes its own list setup.
        setNoMoreFooter();
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        mDetailAdapter = new DetailAdapter(getActivity(), mOrganDetailGroups);
        return mDetailAdapter;
    }

    /**
     * The job id must match the id cancelled in onDestroy.
     */
    @Background(id = "DetailsFragment_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        // The only request field, stored as a boxed long.
        map.put("partyOrganId", partyOrganId);

        String response = NetHelper.getByFieldMap("https://partybuild.example/mobile/statis/getCardOrganInfo", ((BaseActivity) getActivity()).getRetrofit(), map);
        // When checkListException returns true, the response is not parsed at all.
        if (checkListException(response)) {
            return;
        }

        parseMessages(response);
    }

    @UiThread
    void parseMessages(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // status 0 marks a failed request
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                // Expected to be a JSON array of groups; each has a title and an object whose
                // shape depends on that title.
                String data = jsonObject.optString("data");
                if (StringUtil.isNotNull(data)) {
                    JSONArray jsonData = new JSONArray(data);
                    // Cleared only after the array parses, so a malformed data string keeps the
                    // old groups. A failure inside the loop keeps the groups read before it.
                    mOrganDetailGroups.clear();
                    for (int i = 0; i < jsonData.length(); i++) {
                        JSONObject group = jsonData.getJSONObject(i);
                        String title = group.optString("title");
                        OrganDetailGroup organDetailGroup = new OrganDetailGroup(title);
                        if ("组织属性".equals(title)) {
                            PropertyData propertyData = new PropertyData();
                            JSONArray object = group.getJSONArray("object");
                            List<String> datas = new ArrayList<>();
                            // Every array element is kept as a string, in server order.
                            for (int j = 0; j < object.length(); j++) {
                                datas.add(object.getString(j));
                                propertyData.setOrganPropertys(datas);
                            }
                            organDetailGroup.setType("property");
                            organDetailGroup.setPropertyData(propertyData);
                        } else if ("党员情况".equals(title)) {
                            String object = group.optString("object");
                            if (object != null) {
                                // The member section is a single object parsed into
                                // OrganMemberInfo.
                                organDetailGroup.setMemberInfo(new Gson().fromJson(object, new TypeToken<OrganMemberInfo>() {
                                }.getType()));
                            }
                            organDetailGroup.setType("member");
                        } else if ("居委会成员".equals(title) || "班子成员".equals(title)) {
                            List<OrganPerson> list = new ArrayList<>();
                            String object = group.optString("object");
                            if (object != null) {
                                List<OrganPerson> people = new Gson().fromJson(object, new TypeToken<List<OrganPerson>>() {
                                }.getType());
                                if (people != null) {
                                    list.addAll(people);
                                }
                            }
                            organDetailGroup.setType("list");
                            organDetailGroup.setOrganPeoples(list);
                        } else {
                            // Any other title keeps its object as raw text under the "comman"
                            // type.
                            String object = group.optString("object");
                            organDetailGroup.setType("comman");
                            organDetailGroup.setInfo(object);
                        }
                        mOrganDetailGroups.add(organDetailGroup);
                    }
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Runs after a failure status or a parse error too, so the selection array always matches
        // the current group count.
        ininOldSelState();

        refreshView();
    }

    @Override
    public void onDestroy() {
        // Cancels by the loadData id before the parent's onDestroy runs.
        BackgroundExecutor.cancelAll("DetailsFragment_loadData", true);
        super.onDestroy();
    }

    /**
     * Builds a fresh map with one entry per group, true only at index 0. Three groups give
     * {0:true, 1:false, 2:false}; no groups give an empty map.
     */
    private void ininOldSelState() {
        SparseBooleanArray isSelect = new SparseBooleanArray();
        for (int i = 0; i < mOrganDetailGroups.size(); i++) {
            isSelect.put(i, i == 0);
        }
        mDetailAdapter.setIsSelected(isSelect);
    }
}
