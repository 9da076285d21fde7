/*
 * Shows the volunteer-service home screen as three grouped sections and routes taps on items to
 * the matching screens. loadData runs in the background, fetches the index payload through
 * NetHelper, and hands the text to parseMessages on the main thread, or calls loadError on an
 * empty reply. parseMessages refills three item lists from the topNums, volAction and
 * VolActivityList arrays and wraps them into containers typed 1, 2 and 3. It then calls
 * refreshView so the adapter built in setBaAdapter redraws. onDestroy cancels a pending load by
 * the same id used in the @Background annotation.
 */
package cn.brilelix.partybuild.admin.fragment.volun;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.voluntaryservice.ApplyVoluActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.ReleaseMicroAspirationActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.love.LoveListActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.activity.volun.SysMicroActionActivity_;
import cn.brilelix.partybuild.admin.activity.volun.VolunerActivity_;
import cn.brilelix.partybuild.admin.activity.wish.SysAllMicroWishActivity_;
import cn.brilelix.partybuild.admin.activity.wish.SysMicroWishActivity_;
import cn.brilelix.partybuild.admin.adapter.volun.SysVoluServiceContainerAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.VoluService;
import cn.brilelix.partybuild.data.voluntaryservice.VoluServiceContainer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.toolbar_xrecycleview)
public class SysVoluServFragment extends BaseRecycleFragment{

    public static final String TAG = SysVoluServFragment.class.getCanonicalName();

    @ViewById
    LinearLayout toolbar;
    @ViewById
    TextView title;
    @FragmentArg
    boolean isHide;

    /**
     * Backing list for the adapter; each successful reply rebuilds it with exactly three
     * containers.
     */
    List<VoluServiceContainer> mVoluntaryServiceContainers = new MSaveList<>();

    List<VoluService> volActivityList = new MSaveList<>();//活动列表
    List<VoluService> volActionList = new MSaveList<>();
    List<VoluService> topNumsList = new MSaveList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        title.setText("服务");
        // Because isHide comes from the fragment arguments, a caller can embed this list without
        // its own toolbar.
        toolbar.setVisibility(isHide ? View.GONE : View.VISIBLE);
        xrecycleview.setBackgroundResource(R.color.colorEaeaea);
        // The index request carries no page parameters, so the list is marked as having nothing
        // more to load.
        setNoMoreFooter();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter receives this container list itself, so parseMessages must refill the same
        // list rather than replace it.
        return new SysVoluServiceContainerAdapter(getActivity(), mVoluntaryServiceContainers, this);
    }

    @Override
    @Background(id = "SysVoluServFragment_loadData")
    protected void loadData() {
        // Without a Retrofit instance on the hosting activity, the load is abandoned and no error
        // is shown.
        if (((BaseActivity) getActivity()).getRetrofit() == null)
            return;
        String noField = NetHelper.getNoField("https://www.partybuild.example/mobile/volIndex/getVolIndex", ((BaseActivity) getActivity()).getRetrofit());
        // An "interrupted" result ends the load without touching the UI.
        if ("interrupted".equals(noField))
            return;
        // An empty reply counts as a network failure and shows the error state; any other text
        // goes to parseMessages.
        if (TextUtils.isEmpty(noField)) {
            loadError();
        } else {
            parseMessages(noField);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject object = new JSONObject(servData);
            // optInt yields 0 when status is missing or not numeric, so such replies take the
            // failure branch and show desc as a toast.
            String status = "" + object.optInt("status");
            // Any status other than 0 is treated as success; for example, status 1 parses the data
            // block.
            if(!"0".equals(status)){
                String data = object.optString("data");
                if (data != null) {
                    // data arrives as a JSON string; if it is absent, optString gives an empty
                    // string, this constructor throws, and the catch below only logs it.
                    JSONObject jsonObject = new JSONObject(data);

                    // Each list is cleared before refilling so a reload does not append duplicates
                    // of the previous reply.
                    topNumsList.clear();
                    topNumsList.addAll(parseVoluntaryService(jsonObject.optString("topNums")
                            .trim()));
                    volActionList.clear();
                    volActionList.addAll(parseVoluntaryService(jsonObject.optString("volAction")
                            .trim()));
                    volActivityList.clear();
                    volActivityList.addAll(parseVoluntaryService(jsonObject.optString("VolActivityList")
                            .trim()));
                    // Rebuilt in a fixed order (topNums as type 1, volAction as type 2,
                    // VolActivityList as type 3), so the adapter gets three entries even when some
                    // lists are empty.
                    mVoluntaryServiceContainers.clear();
                    mVoluntaryServiceContainers.add(new VoluServiceContainer(topNumsList, 1));
                    mVoluntaryServiceContainers.add(new VoluServiceContainer(volActionList, 2));
                    mVoluntaryServiceContainers.add(new VoluServiceContainer(volActivityList, 3));
                }
            } else{
                showToastInUI(getActivity(), object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Runs on every path, including parse failures and failure statuses, so the list view
        // shows whatever state the lists now hold.
        refreshView();
    }

    //解析志愿服务
    private List<VoluService> parseVoluntaryService(String jsonArray) {
        // Returns a new non-null list on every path: empty for blank input, and still empty if
        // Gson yields null.
        List<VoluService> servTemp = new ArrayList<>();
        if (TextUtils.isEmpty(jsonArray))
            return servTemp;
        Gson gson = new Gson();
        List<VoluService> parsed = gson.fromJson(jsonArray,
                new TypeToken<List<VoluService>>(){}.getType());
        if (parsed != null)
            servTemp.addAll(parsed);
        return servTemp;
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        VoluService voluService = (VoluService) object;
        // Routes on the displayed title text, so these strings must exactly match the titles in
        // the reply; a title not listed here opens nothing.
        switch (voluService.getTitle()) {
            case "申请成为志愿者":
                openActivity(ApplyVoluActivity_.class, getActivity());
                break;
            case "注册志愿者":
                break;
            case "待审核志愿者":
                openActivity(VolunerActivity_.class, getActivity());
                break;
            case "发布心愿":
                openActivity(ReleaseMicroAspirationActivity_.class, getActivity());
                break;
            case "待审核微心愿":
                openActivity(SysMicroWishActivity_.class, getActivity());
                break;
            case "发起志愿活动":
                openActivity(SysMicroActionActivity_.class, getActivity());
                break;
            case "收到的微心愿":
                openActivity(SysAllMicroWishActivity_.class, getActivity());
                break;
            case "爱心榜":
                openActivity(LoveListActivity_.class, getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels by the same id as the @Background annotation and interrupts a running load
        // before the fragment is torn down.
        BackgroundExecutor.cancelAll("SysVoluServFragment_loadData", true);
        super.onDestroy();
    }
}
