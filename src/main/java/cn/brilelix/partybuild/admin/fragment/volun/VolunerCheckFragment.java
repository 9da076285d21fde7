/*
 * Reuses the parent volunteer list and hooks its row button to a review dialog, whose choice is
 * posted in the background; the answer is then read on the UI thread, which either shows the
 * server's message or refreshes the resumed volunteer lists. setBaAdapter must register this
 * fragment on the adapter before any row is tapped, and onDestroy cancels a post still running by
 * the same id the background method is tagged with.
 */
package cn.brilelix.partybuild.admin.fragment.volun;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.volun.VolunerAllAdapter;
import cn.brilelix.partybuild.admin.data.SysVoluner;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The volunteer applications waiting for review (the list of VolunerAllFragment from _url): "审核"
 * on a row lets the administrator pass or reject it (mobile/volunteer/approveMobileVol); the
 * volunteer lists of the screen are then reloaded, so a passed volunteer moves to the whole list.
 */
@EFragment(R.layout.fragment_voluner_all)
public class VolunerCheckFragment extends VolunerAllFragment implements VolunerAllAdapter.OperInterface {

    @Override
    protected BaseAdapter setBaAdapter() {
        // The cast relies on the parent building a VolunerAllAdapter; any other adapter type
        // throws ClassCastException here.
        VolunerAllAdapter adapter = (VolunerAllAdapter) super.setBaAdapter();
        // Without this the adapter has no one to call operate on when a row's review button is
        // tapped.
        adapter.setOperInterface(this);
        return adapter;
    }

    @Override
    public void operate(SysVoluner voluner) {
        // Both decision buttons post the same volunteer id and differ only in the status, "Pass"
        // or "Reject"; the cancel button has no listener, so it just closes the dialog and sends
        // nothing.
        new AlertDialog.Builder(getActivity())
                .setTitle("审核志愿者申请")
                .setMessage(voluner.getVolName() + "　服务专长：" + voluner.getVolServiceSpeName())
                .setPositiveButton("通过", (dialog, which) -> approve(voluner.getVolId(), "Pass"))
                .setNegativeButton("不通过", (dialog, which) -> approve(voluner.getVolId(), "Reject"))
                .setNeutralButton("取消", null)
                .show();
    }

    /**
     * Runs off the UI thread because the post blocks; the id must stay equal to the one passed to
     * cancelAll in onDestroy.
     */
    @Background(id = "VolunerCheckFragment_approve")
    void approve(long volId, String approveStatus) {
        Map<String, Object> map = new HashMap<>();
        map.put("volId", volId);
        map.put("approveStatus", approveStatus);
        // Sends volId and approveStatus as form fields, using the Retrofit of the hosting
        // activity, which must be a BaseActivity.
        String result = NetHelper.postByFieldMap("https://www.partyportal.example/mobile/volunteer/approveMobileVol",
                ((BaseActivity) getActivity()).getRetrofit(), map);
        // An "interrupted" result is dropped with no toast and no parsing.
        if ("interrupted".equals(result)) {
            return;
        }
        // A null or empty answer counts as a server-data error.
        if (TextUtils.isEmpty(result)) {
            showToastInUI(getActivity(), R.string.serverdata_error);
            return;
        }
        parseApprove(result);
    }

    @UiThread
    void parseApprove(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Any status other than 0 counts as success, and optInt gives 0 when status is missing
            // or not a number, so such answers take the else branch. E.g. {"status":1} refreshes
            // the lists, while {"status":0,"desc":"x"} shows the toast "x".
            if (!"0".equals("" + json.optInt("status"))) {
                showToastInUI(getActivity(), "审核成功");
                // this list and the whole list of the same screen
                for (Fragment fragment : getFragmentManager().getFragments()) {
                    // The instanceof check also matches this fragment, since it extends
                    // VolunerAllFragment; lists that are not resumed are skipped.
                    if (fragment instanceof VolunerAllFragment && fragment.isResumed()) {
                        ((VolunerAllFragment) fragment).onRefresh();
                    }
                }
            } else {
                showToastInUI(getActivity(), json.optString("desc"));
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and shown as the same server-data error as an empty answer.
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI(getActivity(), R.string.serverdata_error);
        }
    }

    @Override
    public void onDestroy() {
        // Interrupts a review post still in flight, so it does not run on after the fragment is
        // gone.
        BackgroundExecutor.cancelAll("VolunerCheckFragment_approve", true);
        super.onDestroy();
    }
}
