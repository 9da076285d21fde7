/*
 * Shows a tabbed ranking screen whose tabs come from the server. setUpViews styles the tab bar and
 * starts loadData, which fetches the tab list off the main thread. parseMenus then refills the
 * shared types list on the UI thread, and refreshView rebuilds the pager tabs from it.
 * setTabFragment maps each entry's classify value to one fragment class and passes it the entry's
 * url. The request is cancelled by its id when the activity is destroyed.
 */
package cn.brilelix.partybuild.activity.voluntaryservice.love;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.data.voluntaryservice.VolLoveType;
import cn.brilelix.partybuild.fragment.voluntaryervice.LoveVolActiNumsFragment_;
import cn.brilelix.partybuild.fragment.voluntaryervice.LoveVolTimeFragment_;
import cn.brilelix.partybuild.fragment.voluntaryervice.LoveWishClaimFragment_;
import cn.brilelix.partybuild.fragment.voluntaryervice.LoveWishFinishFragment_;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_tab_layout)
public class LoveListActivity extends BaseTabActivity {

    /**
     * Bound by id in LoveListActivity_; setUpViews makes it visible, so the layout must contain
     * it.
     */
    @ViewById
    View segmentation;
    /**
     * Tab definitions shared between parseMenus, which replaces their contents, and
     * setTabFragment, which reads them; both run on the UI thread.
     */
    List<VolLoveType> types=new MSaveList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();

        setBarTitle("爱心榜", Gravity.CENTER);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        segmentation.setVisibility(View.VISIBLE);
        //自定义tab标题颜色
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.color999), ContextCompat.getColor(this, R.color.colorRed));

        // loadData only queues the request, so the setTabFragment call below sees whatever types
        // holds at this moment, not the server result.
        loadData();
        setTabFragment();
    }

    @Background(id="LoveListActivity_loadData")
    void loadData(){
        String url = "https://www.partybuild.example/mobile/volunteer/getVolLoveList";
        String result= NetHelper.getNoField(url,getRetrofit());
        // NetHelper returns this when the request was cut off; the method then stops without
        // showing an error.
        if("interrupted".equals(result)) {
            return;
        }
        if (TextUtils.isEmpty(result)){
            loadError();
        }else {
            // Both calls are posted to the UI thread in this order, so types is refilled before
            // refreshView rebuilds the tabs.
            parseMenus(result);
            refreshView();
        }
    }

    @UiThread
    void parseMenus(String result){
        List<VolLoveType> $types=new ArrayList<>();
        try {
            JSONObject object=new JSONObject(result);
            // The int status is turned into text and compared with "0". Status 1 gives "1" and
            // takes the success branch, while 0, or a missing status that optInt reads as 0, shows
            // desc instead.
            if(!"0".equals(object.optInt("status")+"")){
                String data=object.optString("data");
                List<VolLoveType> parsed=new Gson().fromJson(data, new TypeToken<List<VolLoveType>>(){}.getType());
                if(parsed!=null){
                    $types.addAll(parsed);
                }
            }else{
                String desc=object.optString("desc");
                showToastInUI(desc);
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>"+e.getMessage());
        }
        // Runs after a failure or a parse error too, leaving types empty in that case.
        types.clear();
        types.addAll($types);
    }

    private void setTabFragment() {
        if(mTabPageAdapter==null){
            return;
        }
        // With an empty types list the old tabs are kept and only notifyDataSetChanged runs.
        if(types.size() > 0){
            mTabPageAdapter.clear();
        }
        // An entry whose classify matches none of the four cases leaves fragment null and gets no
        // tab; entries VolTime and Other, for example, give one tab.
        for (VolLoveType f:types){
            Fragment fragment=null;
            String classify=f.getClassify();
            switch (classify){
                case "VolTime":
                    fragment=new LoveVolTimeFragment_();
                    break;
                case "VolActiNums":
                    fragment=new LoveVolActiNumsFragment_();
                    break;
                case "WishClaim":
                    fragment=new LoveWishClaimFragment_();
                    break;
                case "WishFinish":
                    fragment=new LoveWishFinishFragment_();
                    break;
            }
            Bundle bundle=new Bundle();
            bundle.putString("_url",f.getUrl());
            if(fragment!=null){
                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment,f.getTitle());
            }
        }
        mTabPageAdapter.notifyDataSetChanged();
    }

    @UiThread
    protected void refreshView(){
        setTabFragment();
    }

    @Override
    protected void refreshData() {
        loadData();
        setTabFragment();
    }

    @Override
    protected void onDestroy() {
        // The id must equal the one in the @Background annotation on loadData; true lets a running
        // request be interrupted.
        BackgroundExecutor.cancelAll("LoveListActivity_loadData", true);
        super.onDestroy();
    }
}
