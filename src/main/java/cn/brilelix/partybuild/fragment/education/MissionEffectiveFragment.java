/*
 * Shows task completion: it fetches a total and a finished count in the background, writes them
 * into two text views and sets the rate view to finished divided by total. setViews runs once the
 * views are bound, resets the rate to 0 and starts loadData. parseMessages runs on the UI thread
 * and stops when the views are already gone. onDestroy cancels the load job by its id.
 */
package cn.brilelix.partybuild.fragment.education;

import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.WishAchievementRateView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务成效
 */
@EFragment(R.layout.fragment_mission_effective)
public class MissionEffectiveFragment extends BaseFragment {

    @ViewById(R.id.rate)
    WishAchievementRateView mWishAchievementRateView;
    /**
     * Receives the "totalCount" value from the reply.
     */
    @ViewById(R.id.rest_count)
    TextView restCount;
    @ViewById(R.id.finish_count)
    TextView finishCount;

    @FragmentArg
    String _url;

    @AfterViews
    void setViews() {
        // Starts at 0, so the view shows an empty rate until the reply arrives.
        mWishAchievementRateView.setRate(0F);
        mWishAchievementRateView.setTextLabel("任务完成率");

        loadData();
    }

    @Background(id = "MissionEffectiveFragment_loadData")
    void loadData() {
        String servData = NetHelper.getNoField("https://portal.example/mobile/onlineClass/getOnlineClassCount", ((BaseActivity) getActivity()).getRetrofit());
        if ("interrupted".equals(servData)) {
            return;
        }
        // An empty reply calls loadData again, which queues another request under the same id;
        // only an "interrupted" result or a non-empty reply ends this.
        if (TextUtils.isEmpty(servData)) {
            loadData();
            return;
        }
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        // restCount is null after onDestroyView, so a reply arriving late is ignored.
        if (restCount == null) return;
        try {
            JSONObject jsonObject = new JSONObject(servData);
            int status = jsonObject.optInt("status");
            // optInt gives 0 for a missing "status", so that case also shows "desc".
            if ("0".equals(status + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                JSONObject data = jsonObject.optJSONObject("data");
                // Without "data" the views keep their last values.
                if (data == null) return;
                int totalCount = data.optInt("totalCount");
                int finishiCount = data.optInt("finishiCount");
                restCount.setText(totalCount + "");
                finishCount.setText(finishiCount + "");

                // Guards the division: a total of 0 gives a rate of 0, while 3 finished of 12
                // gives 3 / 12 = 0.25.
                if (totalCount == 0) {
                    mWishAchievementRateView.setRate(0F);
                } else {
                    mWishAchievementRateView.setRate(finishiCount * 1F / totalCount);
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending load with interruption before the fragment goes away.
        BackgroundExecutor.cancelAll("MissionEffectiveFragment_loadData", true);
        super.onDestroy();
    }
}
