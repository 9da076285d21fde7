/*
 * Shows the people a user visits as tabs and, for the selected person, base information and a
 * paged list of visit records. loadData runs in two phases keyed by partyVisitId. While it is 0,
 * loadData fetches the people and builds the tabs. Selecting a tab sets the id, starts
 * loadBaseInfo and reloads, so loadData then fetches record pages for that person. Records are
 * added or edited in an AlertDialog form, edits starting from the record fetched again by id.
 * Deletes need a confirm dialog, and a successful save or delete closes the form and reloads.
 * Answers that arrive late for a previously selected person are checked against partyVisitId and
 * dropped.
 */
package cn.brilelix.partybuild.ui.visitcontact.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.visitcontact.adapter.VisitRecordAdapter;
import cn.brilelix.partybuild.ui.visitcontact.data.VisitObject;
import cn.brilelix.partybuild.ui.visitcontact.data.VisitRecord;
import cn.brilelix.partybuild.util.Loger;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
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

/**
 * 走访联系: the people the user visits as tabs; for the chosen one its base information and its
 * visit records page by page. "新增" adds a visit, a tap on a record edits it, its delete mark
 * removes it after confirming.
 */
@EActivity(R.layout.activity_visit_contact)
public class VisitContactActivity extends XrecycleviewActivity implements TabLayout.OnTabSelectedListener,
        BaseAdapter.DelActionListener {
    /**
     * Replaces the default bar title when it is not empty.
     */
    @Extra
    String _title;

    @ViewById
    TabLayout objectTabs;
    @ViewById
    TextView baseInfo;

    /**
     * Kept in step with the tabs: the tab at position i stands for visitObjects at index i.
     */
    private final List<VisitObject> visitObjects = new ArrayList<>();
    /**
     * Handed to VisitRecordAdapter, so pages are cleared or appended in place.
     */
    private final List<VisitRecord> visitRecords = new ArrayList<>();
    /** The visit form shown last: closed once its record is saved. */
    private AlertDialog editor;
    /** The chosen person; 0 until the people are loaded. */
    private volatile long partyVisitId;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle(TextUtils.isEmpty(_title) ? "走访联系" : _title, Gravity.CENTER);
        setRightText("新增");
        // Registered before any tab exists, so the automatic selection of the first tab that
        // parseObjects adds reaches onTabSelected.
        objectTabs.addOnTabSelectedListener(this);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new VisitRecordAdapter(this, visitRecords, this);
    }

    /** The people first; once one is chosen, its records. */
    @Override
    @Background(id = "VisitContactActivity_loadData")
    protected void loadData() {
        // While no person is chosen, the people are fetched instead of records. If that answer is
        // empty, partyVisitId stays 0 and a later load asks for the people again.
        if (partyVisitId == 0) {
            String servData = NetHelper.getNoField(Constants.getPatryVisitObjects, getRetrofit());
            if (checkListException(servData)) return;
            parseObjects(servData);
            return;
        }
        // Read once into a local, so the page requested and the id handed to parseMessages match
        // even if a tab is chosen in the meantime.
        long id = partyVisitId;
        Map<String, Object> params = new HashMap<>();
        // Paging comes from mPageManager; parseMessages reads the page index again to decide
        // whether to replace the list or append to it.
        params.put("pageIndex", mPageManager.getPageIndex());
        params.put("pageSize", mPageManager.getPageSize());
        params.put("partyVisitId", id);
        String servData = NetHelper.getByFieldMap(Constants.getVisitRecordPage, getRetrofit(), params);
        if (checkListException(servData)) return;
        parseMessages(servData, id);
    }

    @UiThread
    void parseObjects(String servData) {
        List<VisitObject> objects = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(servData);
            // optInt gives 0 for status 0 and for a missing status; any other value, say 1, counts
            // as success.
            if (!"0".equals("" + object.optInt("status"))) {
                List<VisitObject> parsed = new Gson().fromJson(object.optString("data"),
                        new TypeToken<List<VisitObject>>() {
                        }.getType());
                if (parsed != null) objects.addAll(parsed);
            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        visitObjects.clear();
        visitObjects.addAll(objects);
        // The old tabs go before the new ones are added, keeping tab positions aligned with
        // visitObjects.
        objectTabs.removeAllTabs();
        // The first tab added is selected, which loads its person.
        for (VisitObject visitObject : visitObjects) objectTabs.addTab(objectTabs.newTab().setText(visitObject.getName()));
        // With no people, no tab is selected and no record load follows, so the view is refreshed
        // here directly.
        if (visitObjects.isEmpty()) refreshView();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Runs on the UI thread; partyVisitId is volatile because loadData and save read it on
        // background threads.
        partyVisitId = visitObjects.get(tab.getPosition()).getId();
        // Cleared first so that the previous person's information does not stay on screen while
        // the new one loads.
        baseInfo.setText("");
        loadBaseInfo(partyVisitId);
        // partyVisitId is now non-zero, so loadData takes the records branch for this person.
        reload();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Background(id = "VisitContactActivity_loadBaseInfo")
    void loadBaseInfo(long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("partyVisitId", id);
        String servData = NetHelper.getByFieldMap(Constants.getVisitBaseInfo, getRetrofit(), params);
        // Failures and cancellations are dropped silently, and the base information just stays
        // empty.
        if (TextUtils.isEmpty(servData) || "interrupted".equals(servData)) return;
        parseBaseInfo(servData);
    }

    /** {name, phone, address, reason, visitors}: one line each. */
    @UiThread
    void parseBaseInfo(String servData) {
        try {
            JSONObject data = new JSONObject(servData).optJSONObject("data");
            // Drops answers for a person no longer selected; an answer without an id reads as 0
            // and so only matches while partyVisitId is 0.
            if (data == null || data.optLong("id") != partyVisitId) return;
            // optString gives an empty string for a missing field, so its label shows with nothing
            // after it.
            baseInfo.setText("联系电话：" + data.optString("phone") + "\n住址：" + data.optString("address")
                    + "\n情况：" + data.optString("reason") + "\n走访人：" + data.optString("visitors"));
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /** The page of the person chosen when it was asked for; dropped if another has been chosen since. */
    @UiThread
    void parseMessages(String servData, long id) {
        // For example, a page requested for person 5 that arrives after the user picked person 7
        // is discarded here.
        if (id != partyVisitId) return;
        List<VisitRecord> page = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(servData);
            if (!"0".equals("" + object.optInt("status"))) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    // The page count sits in the outer data object, and the records sit in its
                    // inner "data" field.
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    List<VisitRecord> parsed = new Gson().fromJson(data.optString("data"),
                            new TypeToken<List<VisitRecord>>() {
                            }.getType());
                    if (parsed != null) page.addAll(parsed);
                }
            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 replaces the list and any later page is appended, so reloading from the
        // first page drops the old records.
        if (mPageManager.getPageIndex() == 0) visitRecords.clear();
        visitRecords.addAll(page);
        // Notified even when the page is empty or refused, so a cleared first page shows as empty.
        mBaseAdapter.notifyDataSetChanged();
        refreshView();
    }

    @Click
    void rightText() {
        // With no tab selected yet, there is no person to attach a new visit to.
        if (partyVisitId == 0) {
            showToastInUI("暂无走访对象");
            return;
        }
        showEditor(null);
    }

    /** A tap on a record edits it, with the record as the server has it. */
    @Override
    public void onAdapterItemClickListen(Object item) {
        // Opens the editor only after the full record comes back, not from the row's own data.
        loadRecord(((VisitRecord) item).getId());
    }

    @Background(id = "VisitContactActivity_loadRecord")
    void loadRecord(long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String servData = NetHelper.getByFieldMap(Constants.getVisitRecordById, getRetrofit(), params);
        if (checkException(servData)) return;
        parseRecord(servData);
    }

    @UiThread
    void parseRecord(String servData) {
        try {
            JSONObject object = new JSONObject(servData);
            if ("0".equals("" + object.optInt("status"))) {
                showToastInUI(object.optString("desc"));
                return;
            }
            // The parsed record's id goes to save, so saving this form updates the record instead
            // of adding a new one.
            showEditor(new Gson().fromJson(object.optString("data"), VisitRecord.class));
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /** The form of a visit: a new one for null. */
    private void showEditor(final VisitRecord record) {
        // Inflated without a parent, since the dialog places the view itself.
        View form = getLayoutInflater().inflate(R.layout.dialog_visit_record, null);
        final EditText date = form.findViewById(R.id.visitDate);
        final EditText content = form.findViewById(R.id.visitContent);
        if (record != null) {
            date.setText(record.getVisitDate());
            content.setText(record.getVisitContent());
        }
        // The form stays open while a field is refused (here or by the server), with what was typed.
        editor = new AlertDialog.Builder(this).setTitle(record == null ? "新增走访记录" : "编辑走访记录")
                .setView(form).setPositiveButton("保存", null).setNegativeButton("取消", null).show();
        // getButton returns the button only after show() has run, so the listener is set here.
        // Replacing the button's own listener bypasses the dialog's automatic dismiss.
        editor.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty.
                String d = date.getText().toString().trim();
                String c = content.getText().toString().trim();
                if (TextUtils.isEmpty(d)) {
                    showToastInUI("请填写走访日期！");
                } else if (TextUtils.isEmpty(c)) {
                    showToastInUI("请填写走访内容！");
                } else {
                    // 0 stands for a new record, for which save sends no id.
                    save(record == null ? 0 : record.getId(), d, c);
                }
            }
        });
    }

    @Background(id = "VisitContactActivity_save")
    void save(long id, String date, String content) {
        Map<String, Object> params = new HashMap<>();
        // The id is sent only for an existing record; without it the same call adds one.
        if (id > 0) params.put("id", id);
        // partyVisitId is read when the request is built, here on the background thread.
        params.put("partyVisitId", partyVisitId);
        params.put("visitDate", date);
        params.put("visitContent", content);
        String servData = NetHelper.postByFieldMap(Constants.updateVisitRecord, getRetrofit(), params);
        if (checkException(servData)) return;
        parseRes(servData, "保存成功！");
    }

    @Override
    public void onDelActionListener(final int position) {
        // The record is taken at tap time, so the id deleted is the one the user confirmed even if
        // the list changes while the dialog is open.
        final VisitRecord record = visitRecords.get(position);
        new AlertDialog.Builder(this).setMessage("确定删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delFromSever(record.getId());
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Background(id = "VisitContactActivity_delFromSever")
    void delFromSever(long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String servData = NetHelper.getByFieldMap(Constants.delVisitRecord, getRetrofit(), params);
        if (checkException(servData)) return;
        parseRes(servData, "删除成功！");
    }

    /** A save or delete answer: on success the toast and the list again from its first page. */
    @UiThread
    void parseRes(String servData, String success) {
        try {
            JSONObject object = new JSONObject(servData);
            if (!"0".equals("" + object.optInt("status"))) {
                showToastInUI(success);
                // Also runs after a delete, where it dismisses the last form again; dismissing a
                // dialog that is not showing does nothing.
                if (editor != null) editor.dismiss();
                reload();
            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            // An unreadable answer shows a general failure and leaves the form open.
            showToastInUI("操作失败！");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels this screen's loads as it goes away, interrupting any that are running.
        BackgroundExecutor.cancelAll("VisitContactActivity_loadData", true);
        BackgroundExecutor.cancelAll("VisitContactActivity_loadBaseInfo", true);
        BackgroundExecutor.cancelAll("VisitContactActivity_loadRecord", true);
        super.onDestroy();
    }
}
