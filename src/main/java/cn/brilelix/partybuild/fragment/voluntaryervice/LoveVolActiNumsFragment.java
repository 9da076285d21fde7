/*
 * Loads the activity-count ranking from _url in one background request and splits it for a list
 * whose first row shows the top three. loadData passes a non-empty reply to parseMessages on the
 * main thread. parseMessages rebuilds mTopThree and mList in place and then calls refreshView.
 * setBaAdapter hands both list objects to the adapter, so they must be refilled rather than
 * replaced.
 */
package cn.brilelix.partybuild.fragment.voluntaryervice;

import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.love.LoveVolActiNumsAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.LoveVolActiNums;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱心榜·活动次数：前三名排成一格（第二、第一、第三），其后从第四名起逐行编号。
 */
@EFragment(R.layout.xrecycleview)
public class LoveVolActiNumsFragment extends BaseRecycleFragment {

    /**
     * The endpoint of this ranking, given as a fragment argument. It is requested without page
     * parameters.
     */
    @FragmentArg
    String _url;

    /**
     * mTopThree holds the first three in podium order. mList holds a leading -1092 item (the row
     * of the top three) followed by the entries from the fourth on.
     */
    private List<LoveVolActiNums> mTopThree = new ArrayList<>();
    private List<LoveVolActiNums> mList = new ArrayList<>();

    @AfterViews
    void setViews() {
        // The ranking is not paged, so the footer is set to its no-more state once, when the views
        // are ready.
        setNoMoreFooter();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new LoveVolActiNumsAdapter(getActivity(), mList, mTopThree);
    }

    @Override
    @Background(id = "LoveVolActiNumsFragment_loadData")
    protected void loadData() {
        String messages = NetHelper.getNoField(_url, ((BaseActivity) getActivity()).getRetrofit());
        // A cancelled request leaves the screen as it is.
        if ("interrupted".equals(messages)) return;

        // A null or empty reply counts as a failed load.
        if (TextUtils.isEmpty(messages)) {
            loadError();
        } else {
            parseMessages(messages);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<LoveVolActiNums> ranking = new ArrayList<>();
        try {
            JSONObject servDataJson = new JSONObject(servData);
            // A status of 0 shows the server's desc as a toast and leaves ranking empty, which
            // then clears both lists below.
            if (!"0".equals(servDataJson.optInt("status") + "")) {
                List<LoveVolActiNums> parsed = new Gson().fromJson(servDataJson.optString("data"), new TypeToken<List<LoveVolActiNums>>() {
                }.getType());
                if (parsed != null)
                    ranking.addAll(parsed);
            } else {
                showToastInUI(getActivity(), servDataJson.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            // Unreadable JSON keeps the previous lists. The view is refreshed and the error state
            // is shown.
            refreshView();
            loadError();
            return;
        }
        mList.clear();
        // An empty ranking adds no -1092 item, so mList stays empty.
        if (!ranking.isEmpty())
            mList.add(new LoveVolActiNums(-1092));
        mTopThree.clear();
        // With entries A, B, C, D and E: i=0 gives [A], i=1 gives [B, A], i=2 gives [B, A, C], and
        // D and E follow the -1092 item in mList. Two entries give [B, A]; one entry gives [-1092
        // item, A].
        for (int i = 0; i < ranking.size(); i++) {
            if (i < 3) {
                // The second goes to the front: first in the middle, third on the right.
                if (i == 1) {
                    mTopThree.add(0, ranking.get(i));
                } else {
                    // A single entry gets an empty cell before it, so it stands in the middle.
                    if (ranking.size() == 1)
                        mTopThree.add(new LoveVolActiNums(-1092));
                    mTopThree.add(ranking.get(i));
                }
            } else {
                mList.add(ranking.get(i));
            }
        }
        // Redraws only after both lists are complete, on the main thread where this method runs.
        refreshView();
    }

    @Override
    public void onDestroy() {
        // Cancels and interrupts a load still running under loadData's @Background id, so its
        // reply does not reach a destroyed fragment.
        BackgroundExecutor.cancelAll("LoveVolActiNumsFragment_loadData", true);
        super.onDestroy();
    }
}
