/*
 * Shows the user's own suggestions as a paged list that can be filtered by reply state and by a
 * subject keyword. Tapping an item opens its page in a web view, and items can be deleted after
 * confirmation. loadData sends the page, filter and keyword on a background task, and
 * parseMessages turns the JSON reply into Suggestion objects on the UI thread. The first page
 * replaces the list and later pages append to it. A delete goes through onDelActionListener,
 * delFromSever and parseRes, which reloads on success, and onDestroy cancels both tasks and closes
 * the realm.
 */
package cn.brilelix.partybuild.ui.suggestion.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeConditionAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.suggestion.adapter.MySuggetsionAdapter;
import cn.brilelix.partybuild.ui.suggestion.data.Suggestion;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.MyDividerItemDecoration;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc：我的意见
 */

@EActivity(R.layout.activity_my_suggestion)
public class MySuggestionActivity extends XrecycleviewActivity implements BaseAdapter.DelActionListener {
    /**
     * This list is passed to MySuggetsionAdapter in setBaAdapter. It is only ever cleared and
     * appended here, never reassigned.
     */
    private List<Suggestion> mSuggestions = new ArrayList<>();
    @ViewById View blank;
    @ViewById(R.id.filter_edit) EditText filterEdit;
    ViewPopupWindow mPop;
    /**
     * Maps each popup label to the isReply value sent to the server. The empty value for the all
     * label means no filter.
     */
    Map<String, String> types = new HashMap<>();
    /**
     * The current isReply filter. When it is empty, no isReply parameter is sent.
     */
    String type = "";
    private String keyword = "";
    UserServer mUserServer = new UserServer();
    User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The user is read from the realm before super.onCreate. mUserServer's realm is closed in
        // onDestroy.
        user = mUserServer.queryUserFromRealm();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(this, R.color.colorEeeef3));
        types.put("全部", "");
        types.put("已回复", "1");
        types.put("未回复", "0");
        setBarTitle("已发布的意见", Gravity.CENTER);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new MySuggetsionAdapter(this, mSuggestions, this);
    }

    @Background(id = "MySuggestionActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap();
        map.put("pageSize", mPageManager.getPageSize());
        map.put("pageIndex", mPageManager.getPageIndex());
        // An empty type or keyword is left out of the request, so the server gets no filter rather
        // than an empty one.
        if (StringUtil.isNotEmpty(type)) {
            map.put("isReply", type);
        }
        if (StringUtil.isNotEmpty(keyword)) {
            map.put("theme", keyword);
        }
        String response = NetHelper.getByFieldMap("https://www.server.example/mobile/suggest/getMySuggestListPage", getRetrofit(), map);
        // An "interrupted" response is dropped without any UI change, while an empty one goes to
        // loadError.
        if ("interrupted".equals(response)) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            loadError();
            return;
        }
        parseMessages(response);
    }

    @UiThread
    void parseMessages(String servData) {
        List<Suggestion> ms = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 for a missing or non-numeric status, so only a nonzero status is
            // success. With status 0 the desc message is shown and no items are parsed.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                JSONObject object = jsonObject.optJSONObject("data");
                if (object != null) {
                    // pageCount is stored before the items. The inner data is read as a string and
                    // turned into a list by Gson, and a null result adds nothing.
                    mPageManager.setPageCount(object.optInt("pageCount"));
                    String data = object.optString("data");
                    List<Suggestion> parsed = new Gson().fromJson(data, new TypeToken<List<Suggestion>>() {
                    }.getType());
                    if (parsed != null) {
                        ms.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // This runs even when parsing failed. At page index 0 the old rows are cleared, so a
        // failed first-page load leaves the list empty, while a failed later page keeps the rows
        // already shown.
        if (mPageManager.getPageIndex() == 0) {
            mSuggestions.clear();
        }
        mSuggestions.addAll(ms);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object obj) {
        super.onAdapterItemClickListen(obj);
        Suggestion m = (Suggestion) obj;
        Map<String, Object> webMap = new HashMap<>();
        webMap.put("_title", m.getSuggestContent());
        webMap.put("_url", m.getUrl());
        // Opens the web page with the suggestion text as the title, passed under the _title and
        // _url keys.
        openActivity(WebViewActivity_.class, webMap);
    }

    @Override
    public void onDestroy() {
        // These ids must match the @Background ids on loadData and delFromSever, or those requests
        // keep running after the screen closes.
        BackgroundExecutor.cancelAll("MySuggestionActivity_loadData", true);
        BackgroundExecutor.cancelAll("MySuggestionActivity_delFromSever", true);
        mUserServer.closeRealm();
        super.onDestroy();
    }

    @Click
    public void search() {
        reload();
    }

    @Click
    public void back() {
        this.finish();
    }

    @Click
    public void layoutSelect(final View view) {
        // A new popup is built on each tap. The blank view is shown while the popup is open and
        // hidden again by the dismiss listener.
        View v = getLayoutInflater().inflate(R.layout.popup_action, null);
        mPop = new ViewPopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.showAsDropDown(view, 0, 0);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showView(blank, View.GONE);
            }
        });
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, RecyclerView.VERTICAL)
                .setSpace(1)
                .setDividerColor(ContextCompat.getColor(this, R.color.colorEee)));
        // The labels come from a HashMap keySet, so they appear in the map's iteration order, not
        // the order they were put in.
        List<String> list = new ArrayList<>(types.keySet());
        OrganLifeConditionAdapter adapter = new OrganLifeConditionAdapter(this, list);
        recyclerView.setAdapter(adapter);
        adapter.setAdapterItemClickListen(new BaseAdapter.AdapterItemClickListen() {

            @Override
            public void onAdapterItemClickListen(Object obj) {
                // Choosing a label sets the filter, shows the label on the tapped view, closes the
                // popup and reloads using the current search text.
                type = types.get((String) obj);
                ((TextView) view).setText((String) obj);
                mPop.dismiss();
                keyword = filterEdit.getText().toString();
                reload();
            }
        });

        adapter.notifyDataSetChanged();
        showView(blank, View.VISIBLE);
    }

    @Override
    public void onDelActionListener(final int position) {
        // The id is read when the dialog opens, so the confirmed delete targets the row that was
        // tapped even if the list changes meanwhile.
        final long id = mSuggestions.get(position).getId();
        new AlertDialog.Builder(MySuggestionActivity.this)
                .setMessage("确定删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delFromSever(id);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Background(id = "MySuggestionActivity_delFromSever")
    void delFromSever(long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // Only the id is sent. An "interrupted" reply is ignored, and an empty one is reported
        // through loadError.
        String response = NetHelper.getByFieldMap("https://www.server.example/mobile/suggest/deleteSuggestInfo", getRetrofit(), params);
        if ("interrupted".equals(response)) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            loadError();
            return;
        }

        parseRes(response);
    }

    @UiThread
    void parseRes(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A nonzero status counts as success and reloads the list. A JSON parse error shows
            // the failure toast.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI("删除成功！");
                reload();
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            showToastInUI("删除失败！");
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    protected void reload() {
        // The keyword is taken from the trimmed search box before the base reload. Every reload,
        // including after a delete or a filter change, therefore searches with the current text.
        keyword = filterEdit.getText().toString().trim();
        super.reload();
    }
}
