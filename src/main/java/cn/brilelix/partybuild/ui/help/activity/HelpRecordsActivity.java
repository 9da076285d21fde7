/*
 * Shows one page at a time of help records for the help object given by partyHelpId, with a delete
 * action on each row. loadData runs in the background with page index, size and id, and
 * parseMessages adds the parsed records to a list that the adapter also holds. Tapping a row opens
 * AddHelpActivity_ for that record, and deleting first asks for confirmation, then calls the
 * delete endpoint and reloads when the server reports success. Both background task ids are
 * cancelled in onDestroy.
 */
package cn.brilelix.partybuild.ui.help.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.help.adapter.HelpRecordsAdapter;
import cn.brilelix.partybuild.ui.help.data.HelpRecord;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_xrecycleview)
public class HelpRecordsActivity extends XrecycleviewActivity implements HelpRecordsAdapter.DelClickListener {
    @Extra
    String helpObjectName;
    @Extra
    long partyHelpId;

    /**
     * The adapter is created over this same list, so records are added to it in place and it is
     * never replaced.
     */
    private List<HelpRecord> mHelpRecords = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // Uses the helpObjectName extra in the centred bar title; if the extra is missing, the
        // title shows "null".
        setBarTitle("帮扶对象：" + helpObjectName, Gravity.CENTER);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new HelpRecordsAdapter(this, mHelpRecords, this);
    }

    @Override
    @Background(id = "HelpRecordsActivity_loadData")
    protected void loadData() {
        Map<String, Object> maps = new HashMap<>();
        // The page manager's index and size choose which slice the server returns.
        maps.put("pageIndex", mPageManager.getPageIndex());
        maps.put("pageSize", mPageManager.getPageSize());
        maps.put("partyHelpId", partyHelpId);
        String servData = NetHelper.getByFieldMap("https://partybuild.example/mobile/help/getHelpRecordPage", getRetrofit(), maps);
        // The "interrupted" result ends the load without showing an error.
        if ("interrupted".equals(servData)) {
            return;
        }
        // A null or empty response is treated as a load failure.
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        // Records are merged first and the view refreshed after.
        parseMessages(servData);
        refreshView();
    }

    @UiThread
    void parseMessages(String servData) {
        List<HelpRecord> newData = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any status other than 0 is treated as success; a missing status reads as 0 and shows
            // the server's desc text as a toast.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                if (jsonObject1 != null) {
                    mPageManager.setPageCount(jsonObject1.optInt("pageCount"));
                    // optString also returns an array in string form, which Gson then parses; if
                    // the key is missing, the empty result adds no records.
                    String pageData = jsonObject1.optString("data");
                    List<HelpRecord> pageRecords = new Gson().fromJson(pageData, new TypeToken<List<HelpRecord>>(){}.getType());
                    // A null parse result is skipped, so newData stays empty.
                    if (pageRecords != null) newData.addAll(pageRecords);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Page 0 replaces the list and later pages append to it; on a parse error page 0 still
        // clears, which leaves the list empty.
        if (mPageManager.getPageIndex() == 0) mHelpRecords.clear();
        mHelpRecords.addAll(newData);
    }

    @Override
    public void onAdapterItemClickListen(Object date) {
        super.onAdapterItemClickListen(date);
        // The adapter passes the clicked HelpRecord as the item.
        HelpRecord helpRecord = (HelpRecord)date;
        Map<String, Object> maps = new HashMap<>();
        maps.put("helpRecordId", helpRecord.getId());
        maps.put("helpObjectName", helpObjectName);
        maps.put("partyHelpId", partyHelpId);
        // Passes the record id along with the object name and help id, so the opened screen can
        // load and edit that one record.
        openActivity(AddHelpActivity_.class, maps);
    }

    @Override
    public void onDelClickListener(final HelpRecord helpRecord) {
        new AlertDialog.Builder(this).setMessage("确定删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the confirm button deletes; cancel just closes the dialog.
                        delFromSever(helpRecord.getId());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Background(id = "HelpRecordsActivity_delFromSever")
    void delFromSever(long id) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("id", id);
        String servData = NetHelper.getByFieldMap("https://partybuild.example/mobile/help/delHelpRecord", getRetrofit(), maps);
        // Same outcome handling as loadData: "interrupted" stops quietly, and an empty response
        // shows the load error.
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseRes(servData);
    }

    @UiThread
    void parseRes(String servData) {
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // A non-zero status means the delete succeeded; reloading then fetches the list again
            // without the record.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI("删除成功！");
                reload();
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            // A response that is not valid JSON is reported as a failed delete.
            showToastInUI("删除失败！");
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both background tasks by their ids before teardown, allowing interruption, so
        // they do not run on after the activity is gone.
        BackgroundExecutor.cancelAll("HelpRecordsActivity_loadData", true);
        BackgroundExecutor.cancelAll("HelpRecordsActivity_delFromSever", true);
        super.onDestroy();
    }
}
