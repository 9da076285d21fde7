/*
 * Edits either the phone number or the residence, depending on the `_resId` argument. `setViews`
 * prefills both fields and shows the panel that matches `_resId`, hiding the other. `save()`
 * validates whichever panel is visible, shows a progress dialog and starts `subData()`.
 * `subData()` posts both fields in a background thread. `handleData()` on the UI thread closes the
 * dialog, reads `status`, and on success tells the listener the new text along with `_resId`, then
 * leaves the screen.
 */
package cn.brilelix.partybuild.fragment.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.CheckValidity;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心——个人资料Fragment
 */
@EFragment(R.layout.fragment_userinfo_update)
public class UserInfoUpdateFragment extends BaseFragment {

    public static final String TAG = UserInfoUpdateFragment.class.getName();

    @ViewById
    EditText phone;


    @ViewById
    EditText residence;

    @FragmentArg
    String _phone;

    @FragmentArg
    String _residence;

    /**
     * Compared against `R.id.telephone` and `R.id.present_address`. An int argument that is
     * missing stays 0, so neither panel visibility is changed and the layout defaults apply.
     */
    @FragmentArg
    int _resId;


    @ViewById
    View phoneLy;

    @ViewById
    View residenceLy;

    public interface PhoneChangeListener {
        /**
         * The `resId` lets one callback tell a phone change from a residence change.
         */
        void onPhoneChangeListener(String phone, int resId);
    }

    private PhoneChangeListener mPhoneChangeListener;

    public void setPhoneChangeListener(PhoneChangeListener mPhoneChangeListener) {
        this.mPhoneChangeListener = mPhoneChangeListener;
    }

    @AfterViews
    void setViews() {
        // Both fields are prefilled whichever panel is shown, so the hidden field still carries
        // its original value when the request is built.
        if (_phone != null) {
            phone.setText(_phone);
        }
        if(_residence !=null) {
            residence.setText(_residence);
        }

        // Example: `_resId == R.id.telephone` shows `phoneLy` and hides `residenceLy`.
        // `R.id.present_address` does the reverse.
        if (_resId==R.id.telephone) {
            showView(phoneLy,View.VISIBLE);
            showView(residenceLy,View.GONE);

        } else if (_resId == R.id.present_address) {

            showView(residenceLy,View.VISIBLE);
            showView(phoneLy,View.GONE);

        }
    }

    public void save() {
        // Validation follows the visible panel, not `_resId`. If both panels are visible the phone
        // rules apply; if neither is, `save` submits with no checks.
        if (phoneLy.getVisibility() ==View.VISIBLE) {
            if (phone.getText().toString().trim().equals(_phone)) {
                showToastInUI(getActivity(), R.string.phone_same_as_old);
                return;
            }

            if (!CheckValidity.isMobile(phone.getText().toString().trim())) {
                showToastInUI(getActivity(), R.string.phone_format_wrong);
                return;
            }
        }else if (residenceLy.getVisibility() == View.VISIBLE) {
            // The residence is only checked for change, with no format rule, so an empty residence
            // passes when the original was non-empty.
            if (residence.getText().toString().trim().equals(_residence)) {
               showToastInUI(getActivity(), R.string.residence_same_as_old);
                return;
            }
        }
        showProgressDialog(getActivity(), R.string.please_wait, R.string.submiting);
        subData();
    }

    /**
     * This id is the one `onDestroy` passes to `cancelAll`.
     */
    @Background(id = "UserInfoPhoneFragment_subData")
    void subData() {
        Map<String, Object> infoParams = new HashMap<>();
        // Both fields are always sent. Example: when editing the phone, `residence` holds the
        // prefilled `_residence`, so the server gets the old residence back unchanged.
        infoParams.put("phone", phone.getText().toString().trim());
        infoParams.put("residence", residence.getText().toString().trim());
        String result = NetHelper.postByFieldMap("https://www.partybuild.example/mobile/uc/updateUser", ((BaseActivity) getActivity()).getRetrofit(), infoParams);
        if ("interrupted".equals(result)) {
            return;
        }
        // An empty body is reported from this background thread, and `handleData` is skipped.
        if (TextUtils.isEmpty(result)) {
            dismissProgressDialog(getActivity());
            showToastInUI(getActivity(), R.string.server_error);
            return;
        }
        handleData(result);
    }

    @UiThread
    void handleData(String servData) {
        dismissProgressDialog(getActivity());
        if (isDestroy) {
            return;
        }
        try {
            JSONObject o = new JSONObject(servData);
            // `optInt` yields 0 for a missing or non-numeric `status`, so the server's `desc` is
            // shown and the screen stays open.
            if ("0".equals("" + (o.optInt("status")))) {
                showToastInUI(getActivity(), o.optString("desc"));
            } else {
                if (mPhoneChangeListener != null) {
                    // The listener gets the trimmed text that was sent, and nothing at all if _resId
                    // matches neither id.
                    if (_resId==R.id.telephone) {
                        mPhoneChangeListener.onPhoneChangeListener(phone.getText().toString().trim(),_resId);
                    } else if(_resId==R.id.present_address) {
                        mPhoneChangeListener.onPhoneChangeListener(residence.getText().toString().trim(),_resId);
                    }

                }

                showToastInUI(getActivity(), R.string.modify_success);
                // Leaves this screen only on success; the error branches keep the user on the
                // form.
                getActivity().onBackPressed();
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI(getActivity(), R.string.server_error);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued or running uploads under the id used by `subData`, interrupting a running
        // one.
        BackgroundExecutor.cancelAll("UserInfoPhoneFragment_subData", true);
    }
}
