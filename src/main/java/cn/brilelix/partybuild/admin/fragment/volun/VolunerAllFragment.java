/*
 * Lists volunteers page by page from a caller-supplied URL, optionally filtered by the name typed
 * into the search box, and opens a detail screen on tap. loadData builds the paging and filter
 * parameters in the background, fetches through NetHelper, and passes the reply to parseMenus.
 * parseMenus records the page count and merges the parsed SysVoluner entries into the adapter's
 * list before refreshView. Pressing search reloads through onRefresh, and onDestroy cancels any
 * load still tagged with the background id.
 */
package cn.brilelix.partybuild.admin.fragment.volun;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.activity.volun.VolunerInfoActivity_;
import cn.brilelix.partybuild.admin.adapter.volun.VolunerAllAdapter;
import cn.brilelix.partybuild.admin.data.SysVoluner;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_voluner_all)
public class VolunerAllFragment  extends BaseRecycleFragment {

    @FragmentArg
    String _url;
    @ViewById
    EditText name;

    /**
     * Shared with VolunerAllAdapter, so it is changed in place rather than replaced.
     */
    private List<SysVoluner> mSysVoluners = new ArrayList<>();

    @AfterViews
    void setViews(){
        // setPadding takes pixels, so the bottom gap is 8 px regardless of screen density.
        xrecycleview.setPadding(0,0,0,8);
        getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new VolunerAllAdapter(getActivity(), mSysVoluners);
    }

    @Override
    @Background(id = "VolunerAllFragment_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        // Paging values come from mPageManager, so the same request serves the first load and
        // later pages.
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        if(!TextUtils.isEmpty(name.getText().toString()))
            map.put("volName",Base64.encodeToString(name.getText().toString().getBytes(),Base64.DEFAULT));
        String noField = NetHelper.getByFieldMap(_url, ((BaseActivity) getActivity()).getRetrofit(), map);
        if ("interrupted".equals(noField))
            return;
        // An empty reply shows the error state, whereas "interrupted" above returns without any UI
        // change.
        if (TextUtils.isEmpty(noField)) {
            loadError();
        } else {
            parseMenus(noField);
            refreshView();
        }
    }

    @UiThread
    void parseMenus(String oNews) {
        List<SysVoluner> temp = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(oNews);
            String status = "" + object.optInt("status");
            if(!"0".equals(status)) {
                // getJSONObject throws when data is missing, so such a reply is only logged and
                // temp stays empty.
                JSONObject data = object.getJSONObject("data");
                // Records in mPageManager the total page count reported in the reply.
                mPageManager.setPageCount(data.optInt("pageCount"));
                String news = data.optString("data");
                Gson gson = new Gson();
                List<SysVoluner> parsed = gson.fromJson(news,
                        new TypeToken<List<SysVoluner>>() {
                        }.getType());
                if (parsed != null)
                    temp.addAll(parsed);
            }else{
                showToastInUI(getActivity(), object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // the first page replaces the list instead of appending
        if(mPageManager.getPageIndex() == 0)
            mSysVoluners.clear();
        mSysVoluners.addAll(temp);
    }

    @Click
    void search(View view){
        // Delegates to the base onRefresh; because loadData reads the name text itself, the latest
        // input applies whenever the load runs.
        onRefresh();
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        SysVoluner voluner = (SysVoluner)object;
        // Passes the tapped volunteer's id under the volId extra to the info screen.
        openActivity(VolunerInfoActivity_.class,getActivity(),"volId",voluner.getVolId());
    }

    @Override
    public void onDestroy() {
        // Uses the same id as the @Background annotation on loadData and interrupts a request that
        // is still running.
        BackgroundExecutor.cancelAll("VolunerAllFragment_loadData", true);
        super.onDestroy();
    }
}
