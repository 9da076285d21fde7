/*
 * Shows a paged list of organisational-life records for the signed-in user's organisation,
 * filtered by activity type and by month. setUpViews reads the user from UserServer and fills the
 * type table. loadData builds the query from the page manager and the current filters off the main
 * thread, then hands the reply to parseMessages on the UI thread. parseMessages stores the
 * detail-page base URL and the page count and merges the rows into mOrganLifes, which the adapter
 * displays. The type popup and the month picker change the type or time fields and call reload(),
 * and tapping a row opens OrganWebViewActivity_ with the stored URL plus that row's id.
 */
package cn.brilelix.partybuild.activity.organlife;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeConditionAdapter;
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
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_organ_life)
public class OrganLifeActivity extends XrecycleviewActivity {

    @ViewById(R.id.top_title)
    TextView tvTopTitle;
    @ViewById(R.id.type)
    TextView tvType;
    @ViewById(R.id.time)
    TextView tvTime;

    @Extra
    String _title;

    OrganLifeAdapter mOrganLifeAdapter;
    /**
     * The same list instance is handed to the adapter in setBaAdapter, so it is cleared and
     * appended in place and never replaced.
     */
    List<OrganLife> mOrganLifes = new MSaveList<>();
    UserServer mUserServer = new UserServer();

    long userId;
    long partyMemberId;
    String parentLinkIds;
    ViewPopupWindow mPop;

    /**
     * Holds the last picked year and month, so the picker reopens on them.
     */
    private Calendar calendar;
    /**
     * Holds null before any pick, a "yyyy-MM" string from the month picker, or the placeholder
     * "时间" written when the picker is cancelled.
     */
    String time;
    /**
     * Server code of the chosen type; null before any choice or after picking "请选择", which leaves
     * the type parameter out of the query.
     */
    String type;
    long organId;
    String topUrl, topTitle;
    /**
     * Insertion-ordered, so the popup lists the labels in the order setUpViews puts them; keys are
     * the shown labels, values the server codes.
     */
    Map<String, String> types = new LinkedHashMap<>();

    @Override
    protected void setUpViews() {
        // The user's ids are copied into fields before the base setup runs, because every later
        // query reads them.
        User user = mUserServer.queryUserFromRealm();
        calendar = Calendar.getInstance();
        userId = user.getUserId();
        partyMemberId = user.getPartyMemberId();
        parentLinkIds = user.getParentLinkIds();
        organId = user.getOrganId();
        setBarTitle(_title, Gravity.CENTER);
        tvTopTitle.setText(StringUtil.isNotNull(user.getOrganName()) ? user.getOrganName() : (StringUtil.isNotNull(user.getShortName()) ? user.getShortName() : ""));
        // The null value on this first entry means "no type filter".
        types.put("请选择", null);
        types.put("三会一课", "ThreeLesson");
        types.put("组织生活会", "OrganLifeMeeting");
        types.put("民主评议党员", "ReviewPartyMember");
        types.put("主题党日", "PartyDay");
        types.put("民主生活会", "DemocracyLifeMeeting");
        types.put("党工委/党组会议", "CommitteeMeeting");
        types.put("一月一课一片一实践", "YKYPYJ");
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        mOrganLifeAdapter = new OrganLifeAdapter(this, mOrganLifes, true);
        return mOrganLifeAdapter;
    }

    /**
     * The id names the task so onDestroy can cancel a load still running.
     */
    @Background(id = "OrganLifeActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        if (!TextUtils.isEmpty(type))
            map.put("type", type);
        // The cancel placeholder "时间" is excluded here, so cancelling the picker drops the month
        // filter; a picked month such as "…-03" sends both time and its dateFormat.
        if (!TextUtils.isEmpty(time) && !"时间".equals(time)) {
            map.put("time", time);
            map.put("dateFormat", "yyyy-MM");
        }
        map.put("userId", userId);
        map.put("organId", organId);
        map.put("parentLinkIds", parentLinkIds);
        String servData = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/organLife/getMobilePage", getRetrofit(), map);
        // An "interrupted" reply ends the task with no error view and no change to the list.
        if ("interrupted".equals(servData))
            return;
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        List<OrganLife> organLifes = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(servData);
            // Any status other than 0 is read as data; status 0 shows the server's desc as a toast
            // and leaves the parsed list empty.
            if(!"0".equals("" + json.optInt("status"))) {
                JSONObject data = json.optJSONObject("data");
                if (data != null)
                    topUrl = data.optString("url");

                JSONObject page = data == null ? null : data.optJSONObject("page");
                if (page != null) {
                    mPageManager.setPageCount(page.optInt("pageCount"));
                    String list = page.optString("data");
                    // page.data is a JSON array in string form decoded by Gson; a null result adds
                    // nothing.
                    List<OrganLife> parsed = new Gson().fromJson(list, new TypeToken<List<OrganLife>>() {
                    }.getType());
                    if (parsed != null)
                        organLifes.addAll(parsed);
                }
            }else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            // A parse failure is only logged; the steps below still run, so page 0 still clears
            // the list.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 replaces the list and later pages append: 10 rows at index 0 give 10, another 10
        // at index 1 give 20.
        if (mPageManager.getPageIndex() == 0)
            mOrganLifes.clear();

        mOrganLifes.addAll(organLifes);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        OrganLife organLife = (OrganLife) object;
        Map map = new HashMap<>();
        map.put("_title", organLife.getTheme());
        // For a row with id 42 this gives topUrl + "?id=42".
        map.put("_url", topUrl + "?id=" + organLife.getId());
        // A missing join status is passed on as an empty string.
        if (organLife.getJoinStatus() == null)
            map.put("_notice", "");
        else
            map.put("_notice", organLife.getJoinStatus());
        map.put("_id", "" + organLife.getReceiverId());
        openActivity(OrganWebViewActivity_.class, map);
    }

    @Override
    protected void onDestroy() {
        // The running load is cancelled, with interruption, before the Realm is closed.
        BackgroundExecutor.cancelAll("OrganLifeActivity_loadData", true);
        mUserServer.closeRealm();
        super.onDestroy();
    }

    @Click(R.id.type)
    void type(View v) {
        View view = getLayoutInflater().inflate(R.layout.popup_action, null);
        // A new popup is built on every click and mPop is reassigned, so the item listener
        // dismisses the latest one.
        mPop = new ViewPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.showAsDropDown(v, 0, 0);
        RecyclerView recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, 1)
                .setSpace(1)
                .setDividerColor(ContextCompat.getColor(this, R.color.colorEee)));
        List<String> typeIds = new ArrayList<>(types.keySet());
        OrganLifeConditionAdapter organLifeConditionAdapter = new OrganLifeConditionAdapter(this, typeIds);
        recyclerView.setAdapter(organLifeConditionAdapter);
        organLifeConditionAdapter.setAdapterItemClickListen(new BaseAdapter.AdapterItemClickListen() {
            @Override
            public void onAdapterItemClickListen(Object id) {
                // Looking up the clicked label yields its server code; "请选择" yields null and
                // clears the filter.
                type = types.get(id);
                tvType.setText((String) id);
                mPop.dismiss();
                mOrganLifeAdapter.setDefaultTypes((String) id);
                reload();
            }
        });
        organLifeConditionAdapter.notifyDataSetChanged();
    }

    @Click(R.id.time)
    void time(View v) {
        YearPickerDialog mDatePicker = new YearPickerDialog(this,
                AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                // monthOfYear is zero-based and padded to two digits: 2 becomes "03", 10 becomes
                // "11".
                tvTime.setText(year + "-" + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)));
                // time is read back from the label so it holds exactly the "yyyy-MM" text shown.
                time = tvTime.getText().toString().trim();
                reload();
            }
        }, calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        mDatePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling resets label and time to the placeholder and reloads with no month
                // filter.
                tvTime.setText("时间");
                time = "时间";
                reload();
            }
        });
        mDatePicker.show();
    }
}
