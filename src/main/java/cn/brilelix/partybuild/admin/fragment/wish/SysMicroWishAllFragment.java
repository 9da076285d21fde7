/*
 * Shows a paged, scrollable list of micro wishes, filtered by a status picked from a popup and by
 * a title typed into a text field. loadData builds a query from the page manager, the current
 * state and the name text on a background thread, and fetches it from _url. The server text then
 * goes to parseMessages, which fills mMicroWishs on the main thread, and refreshView redraws the
 * list. Picking a status or tapping search calls onRefresh to reload. Tapping an item opens a web
 * page with that wish's title and uri. onDestroy cancels any pending load by its task id.
 */
package cn.brilelix.partybuild.admin.fragment.wish;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeConditionAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.wish.MicroWishAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.MicroWish;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.MyDividerItemDecoration;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 微心愿所有列表
 */
@EFragment(R.layout.fragment_sys_micro_wish_all)
public class SysMicroWishAllFragment extends BaseRecycleFragment {


    /**
     * Passed to MicroWishAdapter in setBaAdapter; parseMessages clears it and appends to it in
     * place rather than replacing it.
     */
    private List<MicroWish> mMicroWishs = new ArrayList<>();
    /**
     * Also forms the background task id TAG + "_loadData", which onDestroy uses to cancel the
     * load.
     */
    public static final String TAG = "SysMicroWishAllFragment";

    @ViewById
    EditText name;
    @ViewById
    TextView type;
    @ViewById
    View blank;

    @FragmentArg
    String _url;
    @FragmentArg
    String flag;

    /**
     * Sent as wishStatus; it stays null until initState or a popup choice sets it.
     */
    private String state;
    /**
     * Maps each popup label to its status value; LinkedHashMap keeps insertion order, so the popup
     * lists the labels in the order they are put here.
     */
    private Map<String, String> types;
    ViewPopupWindow mPop;


    @Override
    protected void setUpViews() {
        super.setUpViews();
        // initState needs the type view bound, so it runs from setUpViews and not earlier.
        initState();
        getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
    }

    private void initState() {
        types = new LinkedHashMap<>();
        types.put("全    部", "");
        types.put("已完成", "Finish");
        types.put("已认领", "Claim");
        types.put("未认领", "UnClaim");
        // For example, flag "wishFin" sets state to "Finish" and shows the label that maps to
        // "Finish", so the first load asks only for finished wishes.
        if ("wishFin".equals(flag)) {
            state = "Finish";
            type.setText("已完成");
        }
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new MicroWishAdapter(getActivity(), mMicroWishs);
    }

    @Override
    @Background(id = TAG + "_loadData")
    protected void loadData() {
        // With page index 0, page size 10, state "Claim" and an empty title, the query is
        // pageIndex=0, pageSize=10, wishStatus=Claim, wishTitle="".
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        map.put("wishStatus", state);
        map.put("wishTitle", name.getText().toString());
        String data = NetHelper.getByFieldMap(_url, ((BaseActivity) getActivity()).getRetrofit(), map);
        // A result equal to "interrupted" ends the load without an error and without touching the
        // list.
        if ("interrupted".equals(data)) return;
        if (TextUtils.isEmpty(data)) {
            // A null or empty response is treated as a failed load.
            loadError();
        } else {
            // Both calls are posted to the main thread in this order, so the list is filled before
            // refreshView redraws it.
            parseMessages(data);
            refreshView();
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<MicroWish> mNews = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(servData);
            // A missing status reads as 0 and counts as a failure, so the server's desc is shown
            // in a toast; any non-zero status is taken as success.
            String status = obj.optInt("status") + "";
            if (!"0".equals(status)) {
                JSONObject dataObject = obj.optJSONObject("data");
                if (dataObject != null) {
                    // The total page count for paging comes from data.pageCount; it becomes 0 when
                    // that key is absent.
                    mPageManager.setPageCount(dataObject.optInt("pageCount"));
                    String data = dataObject.optString("data");
                    // The inner data value is read as a string and parsed by Gson into a list; the
                    // TypeToken keeps the MicroWish element type. A null result adds nothing.
                    List<MicroWish> parsed = new Gson().fromJson(data, new TypeToken<List<MicroWish>>() {
                    }.getType());
                    if (parsed != null) {
                        mNews.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(getActivity(), obj.optString("desc"));
            }

        } catch (JSONException | JsonSyntaxException e) {
            // On a parse error the error is only logged, and mNews stays empty, so page 0 still
            // ends up with an empty list.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 replaces the list and later pages append to it: 10 items on page 0 and then 10 on
        // page 1 give 20 rows.
        if (mPageManager.getPageIndex() == 0) {
            mMicroWishs.clear();
        }
        mMicroWishs.addAll(mNews);
    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        super.onAdapterItemClickListen(data);
        // Items delivered by MicroWishAdapter are MicroWish objects; the title and uri become the
        // _title and _url extras for the web view.
        MicroWish wish = (MicroWish) data;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", wish.getWishTitle());
        map.put("_url", wish.getUri());
        openActivity(WebViewActivity_.class, getActivity(), map);
    }

    @Click(R.id.type)
    void type(View v){
        // The tapped view is the type label, kept so the chosen label can be written back into it.
        final TextView tvType = (TextView) v;
        View contentView = getActivity().getLayoutInflater()
                .inflate(R.layout.popup_action, null);
        // A new popup is made on every tap, and mPop always refers to the latest one.
        mPop = new ViewPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.showAsDropDown(v, 0,0);
        // Closing the popup in any way hides the blank overlay shown at the end of this method.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showView(blank,View.GONE);
            }
        });
        // This local variable shadows the state field, which is why the listener below writes
        // through SysMicroWishAllFragment.this.state.
        RecyclerView state = (RecyclerView) contentView.findViewById(R.id.recycleview);
        state.setLayoutManager(new LinearLayoutManager(getActivity()));
        state.addItemDecoration(new MyDividerItemDecoration(getActivity(), 1)
                .setSpace(1).setDividerColor(ContextCompat.getColor(getActivity(), R.color.colorEee)));
        List<String> strings=new ArrayList<>(types.keySet());
        OrganLifeConditionAdapter stateAdapter = new OrganLifeConditionAdapter(getActivity(),strings, "type");
        state.setAdapter(stateAdapter);
        stateAdapter.setAdapterItemClickListen(new BaseAdapter.AdapterItemClickListen() {
            @Override
            public void onAdapterItemClickListen(Object o) {
                // Choosing the label that maps to "Claim" sets state to "Claim", shows that label,
                // closes the popup and reloads from the first page through onRefresh.
                SysMicroWishAllFragment.this.state = types.get(o);
                tvType.setText((String)o);
                mPop.dismiss();
                SysMicroWishAllFragment.this.onRefresh();
            }
        });
        stateAdapter.notifyDataSetChanged();
        showView(blank,View.VISIBLE);
    }

    @Click
    void search(View v){
        // Reloads using whatever title is currently typed in name and the current state.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        // The id matches the one the background task is given, and true also interrupts a load
        // that is already running.
        BackgroundExecutor.cancelAll(TAG + "_loadData", true);
        super.onDestroy();
    }
}
