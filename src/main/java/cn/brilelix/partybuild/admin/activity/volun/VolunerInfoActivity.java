/*
 * Shows one volunteer's profile, fetched by volId from the volunteer info endpoint. setUpView runs
 * once views are bound; it opens a progress dialog and starts loadData on a background thread.
 * loadData posts either an error or the response body to parseMessages on the main thread.
 * parseMessages closes the dialog and copies each present field of the response's data object into
 * its TextView. onDestroy cancels a request still in flight.
 */
package cn.brilelix.partybuild.admin.activity.volun;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_voluner_info)
public class VolunerInfoActivity extends ToolBarBaseActivity {
    @Extra
    long volId;
    @ViewById
    TextView name;
    @ViewById
    TextView sex;
    @ViewById(R.id.nation)
    TextView nation;
    @ViewById(R.id.native_place)
    TextView nativePlace;
    @ViewById(R.id.marital_status)
    TextView maritalStatus;
    @ViewById
    TextView telephone;
    @ViewById(R.id.id_number)
    TextView idNumber;
    @ViewById
    TextView birthday;
    @ViewById(R.id.postal_address)
    TextView postalAddress;
    @ViewById(R.id.present_address)
    TextView presentAddress;
    @ViewById
    TextView occupation;
    @ViewById(R.id.working_unit)
    TextView workingUnit;
    @ViewById(R.id.party_branch)
    TextView partyBranch;
    @ViewById(R.id.party_membership_time)
    TextView partyMembershipTime;
    @ViewById(R.id.political_visage)
    TextView politicalVisage;
    @ViewById(R.id.party_member_status)
    TextView partyMemberStatus;
    @ViewById(R.id.become_volunteers)
    TextView becomeVolunteers;
    @ViewById(R.id.service_time)
    TextView serviceTime;
    @ViewById(R.id.service_expertise)
    TextView serviceExpertise;

    @AfterViews
    void setUpView() {
        setBarTitle("志愿者信息", Gravity.CENTER);
        // The dialog is dismissed in parseMessages, or on an empty response before loadError.
        showProgressDialog(R.string.please_wait, R.string.loding);
        loadData();
    }

    @Background(id = "VolunerInfoActivity_loadData")
    void loadData(){
        Map<String, Object> map = new HashMap<>();
        map.put("volId", volId);
        String servData = NetHelper.getByFieldMap("https://www.partyportal.example/mobile/volunteer/getVolunteerInfo", getRetrofit(), map);

        // This result ends the task without touching the dialog or showing an error.
        if ("interrupted".equals(servData)) {
            return;
        }
        // Both calls are posted to the main thread in this order, so the dialog closes before the
        // error state is shown.
        if (TextUtils.isEmpty(servData)) {
            dismissProgressDialog();
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(servData);
            // optInt gives 0 when status is missing or not a number, so such a reply takes the
            // toast branch. Any other code is read as success. getJSONObject then throws if data
            // is absent, which lands in the catch.
            String statusCode = "" + json.optInt("status");
            if (!"0".equals(statusCode)) {
                JSONObject object = json.getJSONObject("data");
                // A field that is empty or the text "null" leaves its view as it was. For example,
                // volName "null" keeps whatever the name view already shows.
                if (!checkIsNull(object.optString("volName"))) name.setText(object.optString("volName"));
                if (!checkIsNull(object.optString("volSex"))) sex.setText(object.optString("volSex"));
                if (!checkIsNull(object.optString("familyName"))) nation.setText(object.optString("familyName"));
                if (!checkIsNull(object.optString("nativePlace"))) nativePlace.setText(object.optString("nativePlace"));
                if (!checkIsNull(object.optString("maritalStatus"))) maritalStatus.setText(object.optString("maritalStatus"));
                if (!checkIsNull(object.optString("phonenum"))) telephone.setText(object.optString("phonenum"));
                if (!checkIsNull(object.optString("idCard"))) idNumber.setText(object.optString("idCard"));
                if (!checkIsNull(object.optString("birthday"))) birthday.setText(object.optString("birthday"));
                if (!checkIsNull(object.optString("postalAddrss"))) postalAddress.setText(object.optString("postalAddrss"));
                if (!checkIsNull(object.optString("residence"))) presentAddress.setText(object.optString("residence"));
                if (!checkIsNull(object.optString("occupation"))) occupation.setText(object.optString("occupation"));
                if (!checkIsNull(object.optString("workUnit"))) workingUnit.setText(object.optString("workUnit"));
                if (!checkIsNull(object.optString("orgName"))) partyBranch.setText(object.optString("orgName"));
                if (!checkIsNull(object.optString("joinPartyDate"))) partyMembershipTime.setText(object.optString("joinPartyDate"));
                if (!checkIsNull(object.optString("politicalStatus"))) politicalVisage.setText(object.optString("politicalStatus"));
                if (!checkIsNull(object.optString("partyMemStatus"))) partyMemberStatus.setText(object.optString("partyMemStatus"));
                // This row is always set: applyToVol 1 shows yes, and any other value or a missing
                // key shows no.
                becomeVolunteers.setText(1 == object.optInt("applyToVol") ? "是" : "否");
                if (!checkIsNull(object.optString("volTime"))) serviceTime.setText(object.optString("volTime"));
                if (!checkIsNull(object.optString("volServiceSpeName"))) serviceExpertise.setText(object.optString("volServiceSpeName"));
            } else {
                // The server's desc is shown as a toast, and the views stay as they were.
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            // Parse failures are logged and reported with loadError. The dialog was already dismissed above.
            Loger.e("json parse error-->>" + e.getMessage());
            loadError();
        }
    }

    private boolean checkIsNull(String content){
        // True for null or empty input and for the literal text "null".
        return TextUtils.isEmpty(content) || "null".equals(content);
    }

    @Override
    protected void onDestroy() {
        // Cancels with interruption allowed before the activity tears down, so a running request
        // thread is interrupted.
        BackgroundExecutor.cancelAll("VolunerInfoActivity_loadData", true);
        super.onDestroy();
    }
}
