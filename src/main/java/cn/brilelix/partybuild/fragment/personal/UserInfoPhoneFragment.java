/*
 * Edits the user's phone number. The field is prefilled from the `_phone` argument. `save()`
 * rejects an unchanged or badly formatted number, shows a progress dialog, then starts
 * `subData()`. `subData()` posts the new phone together with the `_occupation` and `_photoUri`
 * arguments from a background thread. `handleData()` runs on the UI thread: it closes the dialog,
 * reads the JSON `status`, and on success tells the `PhoneChangeListener` and leaves the screen.
 * `onDestroy` cancels the pending upload by its task id.
 */
package cn.brilelix.partybuild.fragment.personal;

import android.text.TextUtils;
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
@EFragment(R.layout.fragment_userinfo_phone)
public class UserInfoPhoneFragment extends BaseFragment {

    public static final String TAG = UserInfoPhoneFragment.class.getName();

    @ViewById
    EditText value;

    /**
     * These three arguments are read from the fragment's arguments bundle in `onCreate`.
     * `_occupation` and `_photoUri` are never edited here; they are sent back unchanged with the
     * new phone.
     */
    @FragmentArg
    String _phone;

    @FragmentArg
    String _occupation;

    @FragmentArg
    String _photoUri;

    public interface PhoneChangeListener {
        void onPhoneChangeListener(String phone);
    }

    private PhoneChangeListener mPhoneChangeListener;

    /**
     * Must be set before a save succeeds, or the new number is not reported back to the host.
     */
    public void setPhoneChangeListener(PhoneChangeListener mPhoneChangeListener) {
        this.mPhoneChangeListener = mPhoneChangeListener;
    }

    @AfterViews
    void setViews() {
        // A null argument leaves the field with whatever text the layout gives it.
        if (_phone != null) {
            value.setText(_phone);
        }
    }

    public void save() {
        // Compares the trimmed text with the original. When `_phone` is null, `equals` is false,
        // so this check never blocks.
        if (value.getText().toString().trim().equals(_phone)) {
            showToastInUI(getActivity(), R.string.phone_same_as_old);
            return;
        }

        if (!CheckValidity.isMobile(value.getText().toString().trim())) {
            showToastInUI(getActivity(), R.string.phone_format_wrong);
            return;
        }
        // The dialog opened here is closed in `handleData`, or left open if the request comes back
        // as "interrupted".
        showProgressDialog(getActivity(), R.string.please_wait, R.string.submiting);
        subData();
    }

    @Background(id = "UserInfoPhoneFragment_subData")
    void subData() {
        Map<String, Object> infoParams = new HashMap<>();
        // The update endpoint receives the whole set, so occupation and photoUri are resubmitted
        // each time the phone changes.
        infoParams.put("occupation", _occupation);
        infoParams.put("photoUri", _photoUri);
        infoParams.put("phone", value.getText().toString().trim());
        String result = NetHelper.postByFieldMap("https://www.partybuild.example/mobile/uc/updateUser", ((BaseActivity) getActivity()).getRetrofit(), infoParams);
        // A result of "interrupted" ends the task here, without reaching `handleData`.
        if ("interrupted".equals(result)) {
            return;
        }
        // handleData dismisses the dialog and reports the error for an empty body.
        handleData(result);
    }

    @UiThread
    void handleData(String servData) {
        dismissProgressDialog(getActivity());
        // The dialog is dismissed before this check, so it closes even when the fragment is
        // already destroyed.
        if (isDestroy) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            showToastInUI(getActivity(), R.string.server_error);
            return;
        }
        try {
            JSONObject o = new JSONObject(servData);
            // `optInt` returns 0 when `status` is missing or not a number, so `{}` lands here and
            // shows an empty `desc`. `{"status":1}` goes to the success branch.
            if ("0".equals("" + (o.optInt("status")))) {
                showToastInUI(getActivity(), o.optString("desc"));
            } else {
                if (mPhoneChangeListener != null) {
                    // Passes the trimmed field text, matching the value the request sent.
                    mPhoneChangeListener.onPhoneChangeListener(value.getText().toString().trim());
                }
                showToastInUI(getActivity(), R.string.modify_success);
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
        // Uses the same id as the `@Background` annotation. The `true` flag lets a running upload
        // be interrupted as well as queued ones dropped.
        BackgroundExecutor.cancelAll("UserInfoPhoneFragment_subData", true);
    }
}
