/*
 * Shows one help object's base information as text and opens its record list or the add-record
 * screen. Once the views are bound, loadData fetches the base info on a background thread using
 * partyHelpId. parseMessages then formats it on the main thread into one line per field. Both
 * buttons pass the same id and name on to the screen they open.
 */
package cn.brilelix.partybuild.ui.help.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.help.activity.AddHelpActivity_;
import cn.brilelix.partybuild.ui.help.activity.HelpRecordsActivity_;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One help object (a tab of HelpActivity): its base information, its help records, and adding a
 * record.
 */
@EFragment(R.layout.fragment_help_object)
public class HelpObjectFragment extends BaseFragment {
    /**
     * Id of the help object, sent as the request parameter and passed on to both child screens
     * together with helpObjectName.
     */
    @FragmentArg
    long partyHelpId;
    @FragmentArg
    String helpObjectName;

    @ViewById
    TextView info;

    @AfterViews
    void setUpViews() {
        loadData();
    }

    /**
     * The string id names this task in the background executor, so it can be looked up or
     * cancelled by that name.
     */
    @Background(id = "HelpObjectFragment_loadData")
    void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("partyHelpId", partyHelpId);
        String servData = NetHelper.getByFieldMap(Constants.getHelpBaseInfo, ((BaseActivity) getActivity()).getRetrofit(), params);
        // A reply of exactly "interrupted" ends the load quietly, with no error shown; an empty or
        // null reply goes to loadError instead.
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    /** {name, address, familySize, reason, helpers}: one line each. */
    @UiThread
    void parseMessages(String servData) {
        // The reply can arrive after the fragment is destroyed or before its view exists, so
        // nothing is touched in either case.
        if (isDestroy || info == null) return;
        try {
            JSONObject object = new JSONObject(servData);
            // The status is read as a number and compared as text. Status 0 is treated as a
            // failure and its desc is shown; a missing status also reads as 0.
            if ("0".equals("" + object.optInt("status"))) {
                showToastInUI(getActivity(), object.optString("desc"));
                return;
            }
            JSONObject data = object.optJSONObject("data");
            if (data == null) return;
            // Missing keys give empty strings and a familySize of 0, so a reply holding only a
            // name still shows every label, with "家庭人口：0人".
            info.setText("户主：" + data.optString("name") + "\n家庭人口：" + data.optInt("familySize") + "人"
                    + "\n住址：" + data.optString("address") + "\n致贫原因：" + data.optString("reason")
                    + "\n帮扶人：" + data.optString("helpers"));
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Click
    void records() {
        openActivity(HelpRecordsActivity_.class, getActivity(), extras());
    }

    @Click
    void add() {
        openActivity(AddHelpActivity_.class, getActivity(), extras());
    }

    /**
     * Both child screens read the same two extras, helpObjectName and partyHelpId.
     */
    private Map<String, Object> extras() {
        Map<String, Object> map = new HashMap<>();
        map.put("helpObjectName", helpObjectName);
        map.put("partyHelpId", partyHelpId);
        return map;
    }
}
