/*
 * Shows a ranking of members' learning points. A background request fetches the list, and on the
 * main thread it is split into mTopThree for the first three ranks and mLearningIntegrals for the
 * rest. Both lists are handed to LearningIntegralAdapter by reference. Each parse clears and
 * refills both lists in place and then calls refreshView. onDestroy cancels the request by the id
 * set on loadData.
 */
package cn.brilelix.partybuild.fragment.education;

import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.education.LearningIntegralAdapter;
import cn.brilelix.partybuild.data.education.LearningIntegral;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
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

@EFragment(R.layout.xrecycleview)
public class LearningIntegralFragment extends BaseRecycleFragment {

    @FragmentArg
    String _url;

    /**
     * Both lists are shared with the adapter, so they are cleared and refilled, never reassigned.
     */
    private List<LearningIntegral> mTopThree = new ArrayList<>();
    private List<LearningIntegral> mLearningIntegrals = new ArrayList<>();

    @AfterViews
    void setViews() {
        setNoMoreFooter();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new LearningIntegralAdapter(getActivity(), mLearningIntegrals, mTopThree);
    }

    @Override
    @Background(id = "LearningIntegralFragment_loadData")
    protected void loadData() {
        String messages = NetHelper.getNoField("https://www.partybuild.example/mobile/onlineClass/getMemberPointSort", ((BaseActivity) getActivity()).getRetrofit());
        // A reply of "interrupted" ends the load with no error view. An empty reply shows the
        // error view.
        if ("interrupted".equals(messages)) return;

        if (TextUtils.isEmpty(messages)) {
            loadError();
        } else {
            parseMessages(messages);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<LearningIntegral> learningTaskss = new ArrayList<>();
        try {
            JSONObject servDataJson = new JSONObject(servData);
            // optInt gives 0 when status is absent, so only 0 or no status shows the desc toast;
            // any other value is parsed.
            if (!"0".equals(servDataJson.optInt("status") + "")) {
                String data = servDataJson.optString("data");
                if (data != null) {
                    Type listType = new TypeToken<List<LearningIntegral>>() {
                    }.getType();
                    List<LearningIntegral> parsed = new Gson().fromJson(data, listType);
                    // Gson can return null, for example for an empty data string, which leaves the
                    // list empty.
                    if (parsed != null)
                        learningTaskss.addAll(parsed);
                }
            } else {
                showToastInUI(getActivity(), servDataJson.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Both lists are rebuilt on every call, so a status 0 reply or a JSON failure leaves them
        // empty.
        mLearningIntegrals.clear();
        if (!learningTaskss.isEmpty())
            mLearningIntegrals.add(new LearningIntegral(-2038));
        mTopThree.clear();
        // Trace for A,B,C,D,E: i=0 gives [A], i=1 inserts B at the front for [B,A], and i=2
        // appends C for [B,A,C]. D and E follow the -2038 entry in mLearningIntegrals. With one
        // entry A, mTopThree becomes [-2038 entry, A]; with two entries it becomes [B,A].
        for (int i = 0; i < learningTaskss.size(); i++) {
            if (i < 3) {
                if (i == 1) {
                    mTopThree.add(0, learningTaskss.get(i));
                } else {
                    if (learningTaskss.size() == 1)
                        mTopThree.add(new LearningIntegral(-2038));
                    mTopThree.add(learningTaskss.get(i));
                }
            } else {
                mLearningIntegrals.add(learningTaskss.get(i));
            }
        }

        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object bean) {
        super.onAdapterItemClickListen(bean);
        Loger.d(bean);
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy, with interruption allowed. The id matches the one on
        // loadData.
        BackgroundExecutor.cancelAll("LearningIntegralFragment_loadData",true);    //取消后台进程
        super.onDestroy();
    }
}
