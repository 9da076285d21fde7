/*
 * Volunteer service home screen. It fetches one index reply and splits it into three sections,
 * "topNums", "volAction" and "VolActivityList". Each section is wrapped in a VoluServiceContainer
 * tagged 1, 2 or 3 and shown through the container adapter. loadData runs in the background and
 * hands the reply to parseMessages on the main thread, which also triggers the redraw. Tapping an
 * item opens a screen chosen by the item's title.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

import android.text.TextUtils;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.activity.voluntaryservice.action.MicroActionActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.love.LoveListActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.wish.MicroWishActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.VoluServiceContainerAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.VoluService;
import cn.brilelix.partybuild.data.voluntaryservice.VoluServiceContainer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_xrecycleview)
public class VoluServiceActivity extends XrecycleviewActivity {
    /**
     * Read from the "_title" extra and shown as the bar title in setUpViews.
     */
    @Extra
    String _title;

    /**
     * Passed by reference to the container adapter, so parseMessages clears and refills it in
     * place.
     */
    List<VoluServiceContainer> mVoluntaryServiceContainers = new MSaveList<>();

    /**
     * One list per section of the reply. Each is refilled before the containers that wrap it are
     * rebuilt.
     */
    List<VoluService> volActivityList = new MSaveList<>(), volActionList = new MSaveList<>(), topNumsList = new MSaveList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle(_title, Gravity.CENTER);
        xrecycleview.setBackgroundResource(R.color.colorEaeaea);
        setNoMoreFooter();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new VoluServiceContainerAdapter(this, mVoluntaryServiceContainers);
    }

    @Background(id = "VoluServiceActivity_loadData")
    @Override
    protected void loadData() {
        String servData = NetHelper.getNoField("https://www.server.example/mobile/volIndex/getVolIndex", getRetrofit());
        // An "interrupted" reply returns quietly, while an empty reply shows the error view.
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }

        // refreshView is left to parseMessages, which calls it after both success and failure.
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {

        try {
            JSONObject json = new JSONObject(servData);
            int status = json.optInt("status");

            // Status 0, which optInt also gives for a missing key, shows desc and leaves the old
            // containers in place. Any other status rebuilds all three sections.
            if (!"0".equals("" + status)) {
                String data = json.optString("data");
                if (data != null) {
                    JSONObject jsonObject = new JSONObject(data);
                    topNumsList.clear();
                    // optString gives "" for a missing key, which yields an empty section. The key
                    // "VolActivityList" begins with a capital V.
                    topNumsList.addAll(parseVoluntaryService(jsonObject.optString("topNums").trim()));
                    volActionList.clear();
                    volActionList.addAll(parseVoluntaryService(jsonObject.optString("volAction").trim()));
                    volActivityList.clear();
                    volActivityList.addAll(parseVoluntaryService(jsonObject.optString("VolActivityList").trim()));

                    // The containers are rebuilt in a fixed order: top numbers, actions, then
                    // activities, tagged 1, 2 and 3.
                    mVoluntaryServiceContainers.clear();
                    mVoluntaryServiceContainers.add(new VoluServiceContainer(topNumsList, 1));
                    mVoluntaryServiceContainers.add(new VoluServiceContainer(volActionList, 2));
                    mVoluntaryServiceContainers.add(new VoluServiceContainer(volActivityList, 3));
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        refreshView();
    }

    private List<VoluService> parseVoluntaryService(String s) {
        List<VoluService> res = new ArrayList<>();
        // Blank input gives an empty list, and an array of one object gives one item. The JSON
        // literal null makes Gson return null, which also leaves the list empty.
        if (TextUtils.isEmpty(s)) {
            return res;
        }
        Gson gson = new Gson();
        List<VoluService> parsed = gson.fromJson(s, new TypeToken<List<VoluService>>() {
        }.getType());
        if (parsed != null) {
            res.addAll(parsed);
        }
        return res;
    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        super.onAdapterItemClickListen(data);
        // Any non-VoluService item throws ClassCastException here, and a null title makes the
        // string switch throw NullPointerException.
        VoluService voluService = (VoluService) data;
        switch (voluService.getTitle()) {
            case "发布心愿":
                openActivity(ReleaseMicroAspirationActivity_.class);
                break;
            case "收到的微心愿":
                openActivity(MicroWishActivity_.class);
                break;
            case "申请成为志愿者":
                openActivity(ApplyVoluActivity_.class);
                break;
            // This title matches but opens nothing. Titles not listed are ignored too.
            case "注册志愿者":
                break;
            case "发起志愿活动":
                openActivity(MicroActionActivity_.class);
                break;
            case "爱心榜":
                openActivity(LoveListActivity_.class);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Passing true also interrupts a load that is already running.
        BackgroundExecutor.cancelAll("VoluServiceActivity_loadData", true);
        super.onDestroy();
    }
}
