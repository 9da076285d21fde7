/*
 * Shows a paged list of organisation-life records from the server, filtered by organisation,
 * keyword, record type and month. setUpViews takes the current user's ids from the local store and
 * fills the ordered type map. The type popup, month picker, organisation selector and search
 * controls each change the shared filter fields and call reload, which raises restarts. loadData
 * builds the query from those fields on a background thread and hands the reply, with the restart
 * count it began under, to parseMessages on the UI thread; that method drops replies that are out
 * of date, updates paging and fills the list. A row click opens a web page built from the url in
 * the latest reply, and the add popup opens a new-meeting form for a chosen type.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeConditionAdapter;
import cn.brilelix.partybuild.admin.activity.warning.OrganizationSelectActivity_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.organlife.OrganLife;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.MyDividerItemDecoration;
import cn.brilelix.partybuild.view.ViewPopupWindow;
import cn.brilelix.partybuild.view.YearPickerDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AndroidAnnotations generates a subclass with a trailing underscore that binds this layout, the
 * menu, the views and the extras; screens must start that subclass, as this class does for the
 * other screens it opens.
 */
@EActivity(R.layout.activity_sys_organ_life_list)
@OptionsMenu(R.menu.organ_life_menu)
public class SysOrganLifeListActivity extends XrecycleviewActivity {
    @ViewById
    View blank;// 背景

    @ViewById(R.id.filter_edit)
    EditText mClearEditText;
    @ViewById(R.id.time)
    TextView tvTime;
    @ViewById(R.id.top_title)
    TextView tvTopTitle;
    @ViewById(R.id.type)
    TextView tvType;
    /**
     * Used as the bar title and passed on unchanged to the meeting screen from the options menu.
     */
    @Extra
    String _title;

    /**
     * userId, organId and parentLinkIds stay at their defaults when no user is stored; the
     * organisation selector later replaces organId and parentLinkIds.
     */
    long userId;
    long organId;
    String parentLinkIds;
    /**
     * Holds either a zero-padded year-month from the picker or the placeholder label set on
     * cancel, which loadData treats as no time filter.
     */
    String time;
    /**
     * Code looked up in types; it is null for the first key, so choosing that key clears the type
     * filter.
     */
    String type;
    String category;
    String topTitle;// 顶部栏
    String topUrl;
    /**
     * Sub-kind code set only by the ThreeLesson dialog and reset to empty by every other type
     * choice.
     */
    String module = "";
    private String keyword;

    OrganLifeAdapter mOrganLifeAdapter;
    /**
     * Shared with the adapter, which is built on this same list, so parseMessages changes it in
     * place rather than replacing it.
     */
    List<OrganLife> mOrganLifes = new MSaveList<>();

    UserServer mUserServer = new UserServer();
    /**
     * Holds whichever popup was opened last, from either type or add, so onDestroy can dismiss it.
     */
    ViewPopupWindow mPop;

    /**
     * Insertion order is kept, so both popups list the keys in the order they are put below.
     */
    Map<String, String> types = new LinkedHashMap<>();
    private Calendar calendar;
    private int REQ = 5005;
    /**
     * Sent as queryRecent; a pull refresh sets it back to true, and parseMessages turns it off
     * once paging reaches the last pages.
     */
    private boolean isRecentData = true;

    @Override
    protected void setUpViews() {
        // The store connection opened here is closed in onDestroy.
        User user = mUserServer.queryUserFromRealm();
        calendar = Calendar.getInstance();
        if (user != null) {
            userId = user.getUserId();
            organId = user.getOrganId();
            parentLinkIds = user.getParentLinkIds();
            topTitle = user.getOrganName();
            category = user.getCategory();
        }

        setBarTitle(_title, Gravity.CENTER);
        // A null code makes loadData leave out both type parameters.
        types.put("请选择", null);
        // The key keeps its inner spaces and arrow; the click handler in type compares against
        // this exact string, so both must change together.
        types.put("三会一课      >", "ThreeLesson");
        types.put("组织生活会", "OrganLifeMeeting");
        types.put("民主评议党员", "ReviewPartyMember");
        types.put("主题党日", "PartyDay");
        types.put("民主生活会", "DemocracyLifeMeeting");
        types.put("党工委/党组会议", "CommitteeMeeting");
        types.put("一月一课一片一实践", "YKYPYJ");

        // Typing only stores the keyword; the list reloads only on the keyboard search action or
        // the search button.
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
            }
        });

        // Called after the user fields and the type map are set, so whatever the base class does
        // from here can see them.
        super.setUpViews();
    }

    @EditorAction(R.id.filter_edit)
    void onEditorActionsOnHelloTextView(TextView view, int actionId, KeyEvent event) {
        // Only the search action reloads; every other editor action is ignored.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                reload();
                break;
        }

    }

    @Override
    protected BaseAdapter setBaAdapter() {
        mOrganLifeAdapter = new OrganLifeAdapter(this, mOrganLifes);
        return mOrganLifeAdapter;
    }

    @Override
    public void onRefresh() {
        // Reset before super so that the load it starts asks for recent data again.
        isRecentData = true;
        super.onRefresh();
    }

    @Override
    @Background(id = "SysOrganLifeListActivity_loadData")
    protected void loadData() {
        // Captured before the request, so parseMessages can tell whether a newer reload has
        // started since.
        int restart = restarts;
        Map<String, Object> data = new HashMap<>();
        data.put("pageIndex", mPageManager.getPageIndex());
        data.put("pageSize", mPageManager.getPageSize());
        if (!TextUtils.isEmpty(keyword)) data.put("organName", keyword);
        // The "module" key carries the type code and "type" carries the sub-kind; for example the
        // party member meeting choice sends module ThreeLesson and type SHYKLX_DYDH, and neither
        // is sent when no type is chosen.
        if (!TextUtils.isEmpty(type)) {
            data.put("module", type);
            data.put("type", module);
        }

        // The placeholder label set when the picker is cancelled counts as no time filter.
        if (!TextUtils.isEmpty(time) && !"时间".equals(time)) {
            data.put("time", time);
            data.put("dateFormat", "yyyy-MM");
        }

        data.put("userId", userId);
        data.put("organId", organId);
        data.put("parentLinkIds", parentLinkIds);
        data.put("queryRecent", isRecentData);
        String json = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/organLife/getMobilePage2", getRetrofit(), data);
        // An interrupted request ends without showing an error.
        if ("interrupted".equals(json)) return;
        // An empty reply is reported through loadError, and the list is left as it was.
        if (TextUtils.isEmpty(json)) {
            loadError();
            return;
        }
        parseMessages(json, restart);
    }

    /**
     * Counts the loads that start the list again for a new filter or organisation.
     */
    private int restarts;

    @Override
    protected void reload() {
        // Raised before super so that any load it starts captures the new count.
        restarts++;
        super.reload();
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        // The organisation name is written after the base refresh, so it matches the latest
        // selection.
        tvTopTitle.setText(topTitle);
    }

    /**
     * Posted to the UI thread from the background load, so the list and views are only touched
     * there. The answer of a load that a later restart replaced is not shown.
     */
    @UiThread
    void parseMessages(String json, int restart) {
        // For example, if a second filter change raises restarts to 2 while the first load still
        // carries 1, the first reply is dropped here.
        if (restart != restarts) return;
        List<OrganLife> data = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            // Any status other than zero is read as success; on zero the desc text is shown, and
            // data stays empty, which on page 0 still empties the list below.
            String status = object.optInt("status") + "";
            if (!"0".equals(status)) {
                JSONObject obj = object.getJSONObject("data");
                topUrl = obj.optString("url");
                JSONObject obj2 = obj.getJSONObject("page");
                mPageManager.setPageCount(obj2.optInt("pageCount"));
                // With pageCount 5, page index 4 is greater than 3, so recent mode ends; with
                // pageCount 1, index 0 is already greater than -1, so it ends after the first
                // reply.
                if(isRecentData && mPageManager.getPageIndex()>(mPageManager.getPageCount()-2)){
                    isRecentData = false;
                }
                String messages = obj2.optString("data");
                List<OrganLife> parsed = new Gson().fromJson(messages, new TypeToken<List<OrganLife>>() {
                }.getType());
                // Gson returns null for an empty string, which optString gives when "data" is
                // missing.
                if (parsed != null) data.addAll(parsed);
            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            // On a parse error the list keeps its old rows, and the views are refreshed before the
            // error is shown.
            Loger.e("json parse error-->>" + e.getMessage());
            refreshView();
            loadError();
            return;
        }
        // Page 0 replaces the rows and later pages append to them.
        if (mPageManager.getPageIndex() == 0) mOrganLifes.clear();
        mOrganLifes.addAll(data);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object bean) {
        super.onAdapterItemClickListen(bean);
        OrganLife entity = (OrganLife) bean;
        Map<String, Object> data = new HashMap<>();
        data.put("_title", entity.getTheme());
        // The page address comes from the url in the most recent reply, with the record id added
        // as a query parameter.
        data.put("_url", topUrl + "?id=" + entity.getId());
        data.put("typeName", tvType.getText().toString().trim());
        data.put("typeCode", type);
        openActivity(WebViewActivity_.class, data);
    }

    @Override
    protected void onDestroy() {
        // Cancelling with interruption stops a running load before the store is closed and the
        // activity goes away.
        BackgroundExecutor.cancelAll("SysOrganLifeListActivity_loadData", true);
        mUserServer.closeRealm();
        if (mPop != null) mPop.dismiss();
        super.onDestroy();
    }

    @Click(R.id.type)
    void type(View view) {
        // A new popup is made on each click and replaces mPop; the blank overlay is shown while it
        // is open and hidden when it is dismissed.
        View popupWindowView = getLayoutInflater().inflate(R.layout.popup_action, null);
        mPop = new ViewPopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.showAsDropDown(view, 0, 2);
        mPop.setOnDismissListener(() -> showView(blank, View.GONE));

        RecyclerView recycleview = popupWindowView.findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.addItemDecoration(new MyDividerItemDecoration(this, 1).setSpace(1).setDividerColor(ContextCompat.getColor(this, R.color.colorEee)));
        // The list includes the first key, so the user can clear the type filter from here.
        List<String> datas = new ArrayList<>(types.keySet());
        OrganLifeConditionAdapter organLifeConditionAdapter = new OrganLifeConditionAdapter(this, datas, "type");
        recycleview.setAdapter(organLifeConditionAdapter);
        organLifeConditionAdapter.setAdapterItemClickListen(s -> {
            // This choice opens a second dialog of sub-kinds. Each option sets type to ThreeLesson
            // and its own module code, closes both the dialog and the popup, and reloads; the
            // first option keeps module empty, so every sub-kind is listed.
            if (s.equals("三会一课      >")) {
                final Dialog dialog = new Dialog(SysOrganLifeListActivity.this);
                View view1 = LayoutInflater.from(SysOrganLifeListActivity.this).inflate(R.layout.dialog_shyi, null);
                // The dialog window's attributes are copied, then placed at the top with fixed
                // pixel offsets and a fixed width.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                params.copyFrom(window.getAttributes());
                params.gravity = Gravity.TOP;
                params.x = 80;//x轴偏移量
                params.y = 800;//y轴偏移量
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = 500;
                dialog.show();
                window.setAttributes(params);
                dialog.setContentView(view1);
                TextView tv_all = view1.findViewById(R.id.tv_all);
                TextView tv_dydh = view1.findViewById(R.id.tv_dydh);
                TextView tv_zbwyh = view1.findViewById(R.id.tv_zbwyh);
                TextView tv_dxzhy = view1.findViewById(R.id.tv_dxzhy);
                TextView tv_dk = view1.findViewById(R.id.tv_dk);
                tv_all.setOnClickListener(v -> {
                    type = "ThreeLesson";
                    tvType.setText("三会一课");
                    module = "";
                    dialog.dismiss();
                    mPop.dismiss();
                    mOrganLifeAdapter.setDefaultTypes((String) s);
                    reload();
                });
                tv_dydh.setOnClickListener(v -> {
                    type = "ThreeLesson";
                    tvType.setText("党员大会");
                    module = "SHYKLX_DYDH";
                    dialog.dismiss();
                    mPop.dismiss();
                    mOrganLifeAdapter.setDefaultTypes((String) s);
                    reload();
                });
                tv_zbwyh.setOnClickListener(v -> {
                    type = "ThreeLesson";
                    tvType.setText("支部委员会");
                    module = "SHYKLX_ZBWYH";
                    dialog.dismiss();
                    mPop.dismiss();
                    mOrganLifeAdapter.setDefaultTypes((String) s);
                    reload();
                });
                tv_dxzhy.setOnClickListener(v -> {
                    type = "ThreeLesson";
                    tvType.setText("党小组会议");
                    module = "SHYKLX_DXZHY";
                    dialog.dismiss();
                    mPop.dismiss();
                    mOrganLifeAdapter.setDefaultTypes((String) s);
                    reload();
                });
                tv_dk.setOnClickListener(v -> {
                    type = "ThreeLesson";
                    tvType.setText("党课");
                    module = "SHYKLX_DK";
                    dialog.dismiss();
                    mPop.dismiss();
                    mOrganLifeAdapter.setDefaultTypes((String) s);
                    reload();
                });
            } else {
                // Any other key is mapped to its code, and the sub-kind is cleared so that an
                // earlier ThreeLesson choice does not carry over.
                type = types.get(s);
                tvType.setText((String) s);
                module = "";
                mPop.dismiss();
                mOrganLifeAdapter.setDefaultTypes((String) s);
                reload();
            }
        });
        organLifeConditionAdapter.notifyDataSetChanged();

        showView(blank, View.VISIBLE);
    }

    @Click(R.id.add)
    void add(View view){
        // A full-screen popup lists every type except the first key, and tapping its blank area
        // closes it.
        View popupWindowView = getLayoutInflater().inflate(R.layout.popup_sys_organ_seltype, null);
        mPop = new ViewPopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        RecyclerView recycleview = popupWindowView.findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        List<String> datas = new ArrayList<>();
        for (String key : types.keySet()) {
            if(!"请选择".equals(key)){
                datas.add(key);
            }
        }
        OrganLifeConditionAdapter cAdapter = new OrganLifeConditionAdapter(this, datas, "add");
        recycleview.setAdapter(cAdapter);
        cAdapter.setAdapterItemClickListen(s -> {
            Map<String, Object> data = new HashMap<>();
            data.put("typeName", s);
            data.put("organId", organId);
            // For the ThreeLesson key this passes the plain ThreeLesson code with no sub-kind.
            data.put("typeCode", types.get(s));
            openActivity(NewMeetingActivity_.class, data);
            mPop.dismiss();
        });

        popupWindowView.findViewById(R.id.blank).setOnClickListener(v -> {
            mPop.dismiss();
        });
    }

    @Click(R.id.search)
    void search(){
        // Reloads with the keyword last typed, even if the keyboard search action was never
        // pressed.
        reload();
    }
    @Click(R.id.time)
    void time(View view) {
        // The callback stores the picked year and month in calendar, so the next opening starts
        // there; the month is shown one-based and zero-padded, so month index 2 becomes "03" and
        // index 10 becomes "11".
        final YearPickerDialog timePickerDialog = new YearPickerDialog(this, 3, (view1, year, month, dayOfMonths) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            tvTime.setText(String.format(Locale.CHINA, "%d-%s", year, month + 1 < 10 ? "0" + (month + 1) : (month + 1)));
            time = tvTime.getText().toString().trim();
            reload();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), true);
        // Cancelling resets the label to the placeholder, which loadData ignores, so cancelling
        // clears the time filter and reloads.
        timePickerDialog.setOnCancelListener(dialogInterface -> {
            tvTime.setText("时间");
            time = tvTime.getText().toString().trim();
            reload();
        });

        timePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQ is handled.
        if (requestCode == REQ) {
            if (resultCode == RESULT_OK) {
                parentLinkIds = String.valueOf(data.getStringExtra("orgnizationID"));
                // If the id extra is missing, the current organId is kept.
                organId = data.getLongExtra("id", organId);
                Loger.d("getParentLinkIds: " + parentLinkIds);
                // The title is updated and the list reloaded only when a name comes back.
                if (StringUtil.isNotNull(data.getStringExtra("orgnizationName"))) {
                    topTitle = data.getStringExtra("orgnizationName");
                    tvTopTitle.setText(topTitle);
                    // reload runs loadData in the background, so this call returns at once.
                    reload();
                }
            }

        }
    }

    @Click
    void selector() {
        // The chosen organisation comes back through onActivityResult under REQ.
        openActivityForResult(OrganizationSelectActivity_.class, REQ);
    }

    @OptionsItem(R.id.meeting)
    boolean meeting() {
        // Opens the meeting screen with the same bar title.
        openActivity(SysOrganLifeActivity_.class, "_title", _title);
        return false;
    }
}
