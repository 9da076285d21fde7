/*
 * Fetches the user's blessing summary off the main thread, parses it on the UI thread and turns it
 * into the two badge counts. loadData hands the raw text to parseMessages. The counts list is
 * owned here but rendered by MyAnniversaryOptionsAdapter, so it is only changed in place, and the
 * parsed MyAnniversary is passed to the same adapter for the rows to use. A load still running is
 * cancelled when the screen is destroyed.
 */
package cn.brilelix.partybuild.ui.anniversary.activity;

import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.anniversary.adapter.MyAnniversaryOptionsAdapter;
import cn.brilelix.partybuild.ui.anniversary.data.MyAnniversary;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的祝福: two rows, the blessings received (badge: how many are unread) and the ones sent (badge:
 * how many), each opening its list. Loaded again on every return, so read ones drop off the badge.
 */
@EActivity(R.layout.activity_xrecycleview)
public class MyAnniversaryActivity extends XrecycleviewActivity {
    /** The badge counts, one per row: unread received, sent. */
    private List<Integer> counts = new ArrayList<>();
    private MyAnniversaryOptionsAdapter optionsAdapter;
    /** The blessings loaded last, which the rows pass on. */
    private MyAnniversary item;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("我的祝福", Gravity.CENTER);
        // There is only one page of two rows, so loading more is turned off.
        xrecycleview.setLoadingMoreEnabled(false);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        optionsAdapter = new MyAnniversaryOptionsAdapter(this, counts);
        // item is still null here; the rows get the real data after the first load.
        optionsAdapter.setItem(item);
        return optionsAdapter;
    }

    @Override
    @Background(id = "MyAnniversaryActivity_loadData")
    protected void loadData() {
        String servData = NetHelper.getNoField(Constants.RDJN_MYHOME_URL, getRetrofit());
        // When checkListException reports a problem with the reply, nothing is parsed and the old
        // counts stay.
        if (checkListException(servData)) return;
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        // Cleared first, so a parse error or a failed status leaves no stale blessings behind.
        item = null;
        try {
            JSONObject object = new JSONObject(servData);
            // A status other than 0 carries the data; a status of 0 shows the server's desc as a
            // toast instead.
            if (!"0".equals("" + object.optInt("status"))) {
                item = new Gson().fromJson(object.optString("data"), MyAnniversary.class);
            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // With no parsed item the list stays empty and no badge rows are filled.
        counts.clear();
        if (item != null) {
            counts.add(item.getNoReadCount());
            // A missing send list counts as 0 sent.
            counts.add(item.getSendList() == null ? 0 : item.getSendList().size());
        }
        mBaseAdapter.notifyDataSetChanged();
        optionsAdapter.setItem(item);
        refreshView();
    }

    @Override
    protected void onDestroy() {
        // Cancels the background fetch by the id on loadData, interrupting it if it is running.
        BackgroundExecutor.cancelAll("MyAnniversaryActivity_loadData", true);
        super.onDestroy();
    }
}
