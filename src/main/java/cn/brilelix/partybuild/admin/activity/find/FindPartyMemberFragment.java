/*
 * Searches party members by name and pages the results into a recycler list. A click on the search
 * text stores the trimmed name and reloads. loadData, running on a background thread, sends the
 * name, page index and page size, and passes the JSON reply to parseOrgansMessages on the main
 * thread. That method fills pmList, which backs the adapter from setBaAdapter: it replaces the
 * list on page zero and appends on later pages. Tapping a row opens that member's detail screen.
 */
package cn.brilelix.partybuild.admin.activity.find;

import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.ToastUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_find_party_member)
public class FindPartyMemberFragment extends BaseRecycleFragment {

    @ViewById(R.id.et_search)
    EditText mEt_search;
    @ViewById(R.id.tv_search)
    TextView mTv_search;

    List<PartyMember.Data.DataBean> pmList = new ArrayList<>();
    /**
     * Starts empty, so loads made before any search send an empty name; only a non-empty search
     * replaces it.
     */
    private String sName = "";


    @Override
    protected void setUpViews() {
        super.setUpViews();

        // 获取焦点
        mEt_search.setFocusable(true);
        mEt_search.setFocusableInTouchMode(true);
        // 请求获得焦点
        mEt_search.requestFocus();
        //调用系统输入法
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        //点击搜索  根据姓名查询接口
        mTv_search.setOnClickListener(v -> {
            String name = mEt_search.getText().toString().trim();
            // Blank input, after trimming, only shows a toast; the previous name and the current
            // list stay as they are.
            if (name.isEmpty()) {
                ToastUtils.showShort(getContext(), "请输入党员姓名");
            } else {
                sName = name;
                // A search starts again from the first page, as the other lists' searches do.
                reload();
            }
        });

    }


    @Override
    protected BaseAdapter setBaAdapter() {
        FindPatryMemberAdapter adapter = new FindPatryMemberAdapter(getActivity(), pmList);
        adapter.setShowTime(true);
        return adapter;
    }


    @Override
    @Background(id = "FindPartyMemberFragment_loadData")
    protected void loadData() {


        Map<String, Object> fieldMap = new HashMap<>();
        fieldMap.put("name", sName);
        // The page asked for, as onLoadMore counts it; without it every page was the first again.
        fieldMap.put("pageIndex", mPageManager.getPageIndex());
        fieldMap.put("pageSize", mPageManager.getPageSize());
        String newsJson = NetHelper.getByFieldMap("https://partybuild.example/mobile/partyMember/getMemberFindData", ((BaseActivity) getActivity()).getRetrofit(), fieldMap);
        // A cancelled task returns without touching the UI; an empty reply goes to loadError
        // instead.
        if ("interrupted".equals(newsJson)) { //任务已被取消
            return;
        } else if (TextUtils.isEmpty(newsJson)) {
            loadError();
            return;
        } else {

            parseOrgansMessages(newsJson);

        }
    }


    @UiThread
    void parseOrgansMessages(String servData) {

        if ("interrupted".equals(servData)) { //任务已被取消
            refreshView();
            return;
        }

        //判断解析结果
        if (TextUtils.isEmpty(servData)) {
            refreshView();
            loadError();
        } else {

            List<PartyMember.Data.DataBean> list = new ArrayList<>();

            try {
                JSONObject object = new JSONObject(servData);

                String status = "" + object.optInt("status");

                // A status of 0 only shows the server's desc text, so the list stays empty and the
                // page-zero branch below still clears pmList.
                if ("0".equals(status)) {
                    showToastInUI(getActivity(), object.optString("desc"));
                } else {

                    //返回的总页数
                    int count = object.optInt("pageCount");
                    // pageCount is read from the top level of the reply, while the rows come from
                    // data.data through Gson.
                    mPageManager.setPageCount(count);

                    Gson gson = new Gson();
                    PartyMember.Data parsed = gson.fromJson(servData, PartyMember.class).getData();
                    if (parsed != null && parsed.getData() != null) {
                        list.addAll(parsed.getData());
                    }
                }
            } catch (JSONException e) {
                Loger.e("json parse error-->>" + e.getMessage());
            }


            //返回的当前页
            if (mPageManager.getPageIndex() == 0) {
                pmList.clear();
            }
            pmList.addAll(list);
            refreshView();
        }

    }


    @Override
    public void onAdapterItemClickListen(Object obj) {
        super.onAdapterItemClickListen(obj);

        PartyMember.Data.DataBean bean = (PartyMember.Data.DataBean) obj;
        // The clicked row is cast to DataBean, and its id is sent as a Long under the extra key
        // "Id".
        openActivity(PartyMemberDetailActivity_.class, getActivity(), "Id", Long.valueOf(bean.getId()));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once the adapter exists and the page becomes visible, loading on resume is allowed and
        // the base onResume is called directly; while the page is hidden, loading on resume is
        // cancelled.
        if (mBaseAdapter != null && isVisibleToUser) {
            setCancelLoadDataOnResume(false);
            super.onResume();
        } else {
            setCancelLoadDataOnResume(!isVisibleToUser);
        }
    }


}
