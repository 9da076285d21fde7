/*
 * Fetches AnniversaryItem rows for the status passed in as a fragment argument and shows them in
 * the recycler view from BaseRecycleFragment. loadData runs off the main thread and sends the
 * request. It passes a usable response to parseMessages, which runs on the UI thread.
 * parseMessages replaces the contents of the list shared with the adapter and calls refreshView.
 */
package cn.brilelix.partybuild.ui.anniversary.fragment;

import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.anniversary.adapter.AnniversaryAdapter;
import cn.brilelix.partybuild.ui.anniversary.data.AnniversaryItem;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.SpaceItemDecoration;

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
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.xrecycleview)
public class AnniversaryFragment extends BaseRecycleFragment {
    @FragmentArg
    int status;
    /**
     * The adapter receives this same list object, so it is refilled in place with clear and addAll
     * rather than reassigned.
     */
    private List<AnniversaryItem> list = new ArrayList<>();
    @Override
    protected void setUpViews() {
        super.setUpViews();
        xrecycleview.addItemDecoration(new SpaceItemDecoration(1));
    }


    @Override
    protected BaseAdapter setBaAdapter() {
        return new AnniversaryAdapter(getActivity(),list);
    }

    @Background
    @Override
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        String result = NetHelper.getByFieldMap("https://partybuild.example/mobile/blessing/getBlessingList",((BaseActivity)getActivity()).getRetrofit(),params);
        // A result of "interrupted" ends the load with no error view; a null or empty result goes
        // to loadError.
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
        List<AnniversaryItem> newList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(result);
            // This local shadows the status field and holds the response's status code; 0,
            // including a missing key read as 0, takes the branch that toasts desc.
            String status = obj.optInt("status") + "";
            if (!"0".equals(status)) {
                String data = obj.optString("data").trim();
                if (data != null) {
                    List<AnniversaryItem> items = new Gson().fromJson(data, new TypeToken<List<AnniversaryItem>>() {
                    }.getType());
                    // Gson can return null, for example for empty data, so this check keeps null
                    // out of addAll.
                    if (items != null) {
                        newList.addAll(items);
                    }
                }
            } else {
                String desc = obj.optString("desc");
                showToastInUI(getActivity(), desc);
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Runs even after a parse error or a 0 status, so in those cases the list is emptied
        // before refreshView.
        list.clear();
        list.addAll(newList);
        refreshView();
    }
}
