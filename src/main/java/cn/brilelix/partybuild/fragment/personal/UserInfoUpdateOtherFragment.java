/*
 * Edits one profile text field, chosen by the `_resId` fragment argument, and submits it to a
 * server. `setViews` maps that id to a label, a hint and the request key `postKey`, then fills the
 * input with the old value. `save` validates the input, shows a progress dialog and starts
 * `subData` on a background thread. `subData` posts `{postKey: text}` and passes the reply to
 * `handleData` on the UI thread. `handleData` notifies the listener and navigates back, or shows
 * the server's message; `onDestroy` cancels any pending request.
 */
package cn.brilelix.partybuild.fragment.personal;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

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

@EFragment(R.layout.fragment_userinfo_phone)
public class UserInfoUpdateOtherFragment extends BaseFragment {

    public static final String TAG = "cn.brilelix.partybuild.fragment.personal.UserInfoUpdateOtherFragment";

    @ViewById
    TextView label;
    @FragmentArg
    String _value;
    @FragmentArg
    int _resId;//用来标识当前的控件

    @ViewById
    EditText value;

    /**
     * The name of the field sent in the update request; only `setViews` assigns it.
     */
    String postKey;

    private InfoChangeListener mInfoChangeListener;

    public interface InfoChangeListener {
        /**
         * Called with the untrimmed edited text, the `_resId` that picked the field, and whether
         * the profile counts as complete.
         */
        void onInfoChangeListener(String value, int type, boolean isComplete);
    }

    public void setInfoChangeListener(InfoChangeListener listener) {
        mInfoChangeListener = listener;
    }

    @AfterViews
    void setViews() {
        // An id matching no case leaves the label, the hint and `postKey` unset.
        switch (_resId) {
            case R.id.placeOfOrigin://籍贯
                label.setText("籍贯");
                value.setHint("请输入籍贯");
                postKey = "placeOfOrigin";
                break;
            case R.id.postalAddress://通讯地址
                label.setText("通讯地址");
                value.setHint("请输入通讯地址");
                postKey = "postalAddress";
                break;
            case R.id.residence://现居住地
                label.setText("现居住地");
                value.setHint("请输入现居住地");
                postKey = "residence";
                break;
            case R.id.workPost://工作职位
                label.setText("工作职位");
                value.setHint("请输入工作职位");
                postKey = "workPost";
                break;
            case R.id.workUnit://工作岗位
                label.setText("工作岗位");
                value.setHint("请输入工作岗位");
                postKey = "workUnit";
                break;
        }

        value.setText(_value == null ? "" : _value);
    }

    public void save() {
        // Whitespace-only input counts as empty, so "   " is rejected here.
        if (!StringUtil.isNotEmpty(value.getText().toString().trim())) {
            showToastInUI(getActivity(), R.string.input_not_null);
            return;
        }

        // The trimmed text is compared with the original argument, so an old value "A" and an
        // input " A " are treated as unchanged; a null `_value` never matches.
        if (value.getText().toString().trim().equals(_value)) {
            showToastInUI(getActivity(), R.string.info_same_as_old);
            return;
        }

        showProgressDialog(getActivity(), R.string.please_wait, R.string.submiting);
        subData();
    }

    /**
     * The id must match the one passed to `cancelAll` in `onDestroy`, or this task would not be
     * cancelled.
     */
    @Background(id = "UserInfoInfoFragment_subData")
    void subData() {
        Map<String, Object> params = new HashMap<>();
        params.put(postKey, value.getText().toString().trim());
        String servData = NetHelper.postByFieldMap("https://partybuild.example/mobile/uc/updateUser", ((BaseActivity) getActivity()).getRetrofit(), params);

        // A reply equal to "interrupted" ends the task without dismissing the dialog or showing a
        // message.
        if ("interrupted".equals(servData))
            return;

        if (TextUtils.isEmpty(servData)) {
            dismissProgressDialog(getActivity());
            showToastInUI(getActivity(), R.string.server_error);
            return;
        }

        handleData(servData);
    }

    @UiThread
    void handleData(String servData) {
        dismissProgressDialog(getActivity());
        // The dialog is dismissed before this check so it is cleared even when the fragment is
        // already destroyed.
        if (isDestroy)
            return;

        try {
            JSONObject json = new JSONObject(servData);
            // `optInt` yields 0 for a missing status, so only a nonzero status takes the success
            // path; for example, status 1 notifies and goes back, while status 0 or no status
            // shows "desc".
            if (!"0".equals("" + json.optInt("status"))) {
                JSONObject userObj = json.optJSONObject("data");

                if (mInfoChangeListener != null) {
                    // isComplete is true when isFinished is 0 or missing, since optInt falls back
                    // to 0, and so when data is missing.
                    mInfoChangeListener.onInfoChangeListener(value.getText().toString(), _resId, userObj == null || userObj.optInt("isFinished") == 0);
                }

                showToastInUI(getActivity(), R.string.modify_success);
                getActivity().onBackPressed();

            } else {
                showToastInUI(getActivity(), json.optString("desc"));
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, and the user sees no message.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true allows an already running request to be interrupted.
        BackgroundExecutor.cancelAll("UserInfoInfoFragment_subData", true);
    }
}
