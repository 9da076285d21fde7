/*
 * Shows a paged list of tests fetched from the URL passed as a fragment argument, and opens an
 * exam when a row or its button is tapped. loadData runs in the background for the page
 * mPageManager points to and hands the reply to parseMessages on the UI thread, which merges the
 * rows into mTestingCentres, the list the adapter shares, and calls refreshView. Both tap paths go
 * to TestingCentreAdapter.openExam with the host activity. onDestroy cancels the load job by its
 * id.
 */
package cn.brilelix.partybuild.fragment.education;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.education.TestingCentreAdapter;
import cn.brilelix.partybuild.data.education.TestingCentre;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试中心
 */

@EFragment(R.layout.xrecycleview)
public class TestingCentreFragment extends BaseRecycleFragment implements TestingCentreAdapter.HandleClickListener {

    @FragmentArg
    String _url;

    /**
     * Shared with the adapter and changed in place, so refreshView shows the new rows without
     * creating another adapter.
     */
    private List<TestingCentre> mTestingCentres = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorF5));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // This fragment is passed as the button listener, which leads to onHandleClickListener.
        return new TestingCentreAdapter(getActivity(), mTestingCentres, this);
    }

    @Background(id = "TestingCentreFragment_loadData")
    @Override
    protected void loadData() {

        // Passes the page size and index, so each call fetches one page.
        String servData = NetHelper.getNoFieldPages(_url, ((BaseActivity) getActivity()).getRetrofit(), mPageManager.getPageSize(), mPageManager.getPageIndex());
        if ("interrupted".equals(servData)) {
            return;
        }
        // A null or empty reply shows the error state; "interrupted" above ends the job without
        // it.
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        List<TestingCentre> testingCentres = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            int status = jsonObject.optInt("status");
            // A missing or non-numeric "status" reads as 0 through optInt and is shown as a
            // failure with "desc".
            if ("0".equals(status + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // Stores the server's page count in mPageManager for its paging.
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    String jsonData = data.optString("data");

                    Gson gson = new Gson();
                    Type type = new TypeToken<List<TestingCentre>>() {
                    }.getType();
                    // The TypeToken supplies the element type, so Gson builds TestingCentre
                    // objects; empty input gives null, checked below.
                    List<TestingCentre> list = gson.fromJson(jsonData, type);
                    if (list != null) {
                        testingCentres.addAll(list);
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged; the list below is still refreshed, with nothing added.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Index 0 replaces the rows, higher indexes append: 8 rows on page 0 and then 8 on page 1
        // give 16.
        if (mPageManager.getPageIndex() == 0) {
            mTestingCentres.clear();
        }
        mTestingCentres.addAll(testingCentres);

        Loger.d(mTestingCentres);

        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object obj) {
        super.onAdapterItemClickListen(obj);
        // A tap on a row and a tap on its button both open the same exam.
        TestingCentreAdapter.openExam((BaseActivity) getActivity(), (TestingCentre) obj);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending load with interruption, so it does not call back into a destroyed
        // fragment.
        BackgroundExecutor.cancelAll("TestingCentreFragment_loadData", true);
        super.onDestroy();
    }

    @Override
    public void onHandleClickListener(TestingCentre testingCentre) {
        // Casts the host to BaseActivity, which openExam needs.
        TestingCentreAdapter.openExam((BaseActivity) getActivity(), testingCentre);
    }
}
