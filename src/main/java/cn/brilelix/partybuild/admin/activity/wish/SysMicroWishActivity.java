/*
 * Shows the micro wishes still waiting for review, page by page, and records an administrator's
 * decision on one. loadData asks for wishStatus Wait in the background, and parseMessages fills
 * mMicroWishs on the UI thread. The adapter calls operate for a row's review button, which opens a
 * dialog whose two answers send Pass or Reject through approve. After a successful answer the list
 * is fetched again from the server.
 */
package cn.brilelix.partybuild.admin.activity.wish;

import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.wish.SysMicroWishCheckAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroWish;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待审核微心愿: the micro wishes waiting for review (wishStatus "Wait"). A row opens the wish's
 * page; "审核" passes it (it is published, unclaimed) or rejects it
 * (mobile/microWish/approveMicroWish), and the list is reloaded.
 */
@EActivity(R.layout.activity_xrecycleview)
public class SysMicroWishActivity extends XrecycleviewActivity implements SysMicroWishCheckAdapter.OperInterface {

    /**
     * The adapter's backing list; it is only cleared and filled in place.
     */
    List<MicroWish> mMicroWishs = new MSaveList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("待审核微心愿", Gravity.CENTER);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // The activity passes itself as the OperInterface, so review taps come back to operate.
        return new SysMicroWishCheckAdapter(this, mMicroWishs, this);
    }

    @Background(id = "SysMicroWishActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        // Only wishes in state Wait are requested, which makes this list the review queue.
        map.put("wishStatus", "Wait");
        String servData = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/microWish/getMicroWishPage", getRetrofit(), map);
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        List<MicroWish> wishes = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(servData);
            // A nonzero status is success; optInt gives 0 when status is missing, which lands in
            // the toast branch.
            if (!"0".equals("" + json.optInt("status"))) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    List<MicroWish> parsed = new Gson().fromJson(data.optString("data"), new TypeToken<List<MicroWish>>() {
                    }.getType());
                    if (parsed != null) {
                        wishes.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            // On unreadable JSON the shown list is left untouched and the error view is shown. A
            // zero status, by contrast, still reaches the page-0 clear below.
            Loger.e("json parse error-->>" + e.getMessage());
            refreshView();
            loadError();
            return;
        }
        // Page 0 replaces the shown wishes and later pages append.
        if (mPageManager.getPageIndex() == 0) {
            mMicroWishs.clear();
        }
        mMicroWishs.addAll(wishes);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        MicroWish wish = (MicroWish) object;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", wish.getWishTitle());
        map.put("_url", wish.getUri());
        openActivity(WebViewActivity_.class, map);
    }

    @Override
    public void operate(MicroWish microWish) {
        // The neutral 取消 button has no listener, so it only closes the dialog. The other two
        // buttons send the same wish id with Pass or Reject.
        new AlertDialog.Builder(this)
                .setTitle("审核微心愿")
                .setMessage(microWish.getWishTitle())
                .setPositiveButton("通过", (dialog, which) -> approve(microWish.getWishId(), "Pass"))
                .setNegativeButton("不通过", (dialog, which) -> approve(microWish.getWishId(), "Reject"))
                .setNeutralButton("取消", null)
                .show();
    }

    @Background(id = "SysMicroWishActivity_approve")
    void approve(long wishId, String approveStatus) {
        Map<String, Object> map = new HashMap<>();
        map.put("wishId", wishId);
        map.put("approveStatus", approveStatus);
        // The decision goes out as a POST, where the page load uses a GET.
        String result = NetHelper.postByFieldMap("https://www.partybuild.example/mobile/microWish/approveMicroWish", getRetrofit(), map);
        if ("interrupted".equals(result)) {
            return;
        }
        // An empty result shows the generic server-data error and leaves the list as it is.
        if (TextUtils.isEmpty(result)) {
            showToastInUI(R.string.serverdata_error);
            return;
        }
        parseApprove(result);
    }

    @UiThread
    void parseApprove(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // On success the list reloads; on a zero status the server's desc is shown and nothing
            // else changes.
            if (!"0".equals("" + json.optInt("status"))) {
                showToastInUI("审核成功");
                reload();
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI(R.string.serverdata_error);
        }
    }

    @Override
    protected void onDestroy() {
        // Loading and approving are both cancelled on teardown, so an approval still being sent is
        // interrupted.
        BackgroundExecutor.cancelAll("SysMicroWishActivity_loadData", true);
        BackgroundExecutor.cancelAll("SysMicroWishActivity_approve", true);
        super.onDestroy();
    }
}
