/*
 * Edits one organisation field in a single text box and submits it to the server. The argument
 * _resId chooses the label, hint and request key that setViews applies, and _value fills the box
 * and serves as the old value to compare against. save checks the trimmed text, shows a progress
 * dialog and passes the text to subData, which posts it off the UI thread. handleData then reads
 * the reply on the UI thread, tells the InfoChangeListener and leaves through a back press.
 * onDestroy cancels a pending post using the same task id that subData runs under.
 */
package cn.brilelix.partybuild.admin.fragment.center;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.CheckValidity;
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
public class RecognizeInfoNewFragment extends BaseFragment {

    public static final String TAG = RecognizeInfoNewFragment.class.getName();

    /**
     * A view id; only the eight ids in the switch in setViews set label, hint and postKey, and any
     * other id leaves postKey null.
     */
    @FragmentArg
    int _resId;

    @ViewById
    TextView label;

    /**
     * The single form-field name that subData posts; it is set only by setViews.
     */
    String postKey;

    @FragmentArg
    String _value;

    @ViewById
    EditText value;

    private InfoChangeListener mInfoChangeListener;

    public void setInfoChangeListener(InfoChangeListener mInfoChangeListener) {
        this.mInfoChangeListener = mInfoChangeListener;
    }

    @AfterViews
    void setViews() {
        switch (_resId) {
            case R.id.address:
                label.setText("党组织地址");
                value.setHint("请输入党组织地址!");
                postKey = "address";
                break;
            case R.id.approveCreateDate:
                label.setText("批准创建党组织日期");
                value.setHint("请输入批准创建党组织日期!");
                postKey = "approveCreateDate";
                break;
            case R.id.changeCycle:
                label.setText("换届周期");
                value.setHint("请输入换届周期!");
                postKey = "changeCycle";
                break;
            case R.id.dependRelation:
                label.setText("党组织属地关系");
                value.setHint("请输入党组织属地关系!");
                postKey = "dependRelation";
                break;
            case R.id.leaderElectDate:
                label.setText("领导班子当选日期");
                value.setHint("请输入领导班子当选日期!");
                postKey = "leaderElectDate";
                break;
            case R.id.phone:
                label.setText("联系方式");
                value.setHint("请输入联系方式!");
                postKey = "phone";
                break;
            case R.id.workFieldSize:
                label.setText("活动场地尺寸");
                value.setHint("请输入活动场地尺寸!");
                postKey = "workFieldSize";
                break;
            case R.id.workFunds:
                label.setText("活动经费");
                value.setHint("请输入活动经费!");
                postKey = "workFunds";
                break;
        }

        // A null argument shows as an empty box, so save then compares the typed text with null
        // and the same-as-old check cannot match.
        value.setText(_value == null ? "" : _value);
    }


    /**
     * The checks run in order, and the first one that fails shows its toast and stops: empty text,
     * then the same as _value, then the phone format (checked only for R.id.phone). For example,
     * with _value "123", typing " 123 " trims to "123" and shows info_same_as_old.
     */
    public void save() {
        if (!StringUtil.isNotEmpty(value.getText().toString().trim())) {
            showToastInUI(getActivity(), R.string.input_not_null);
        } else if (value.getText().toString().trim().equals(_value)) {
            showToastInUI(getActivity(), R.string.info_same_as_old);
        } else if (_resId == R.id.phone && !CheckValidity.isPhone(value.getText().toString().trim())) {
            showToastInUI(getActivity(), R.string.phone_format_wrong);
        } else {
            showProgressDialog(getActivity(), R.string.please_wait,
                    R.string.submiting);
            subData(value.getText().toString().trim());
        }
    }


    /**
     * This id must match the id cancelled in onDestroy, or leaving the screen would not stop the
     * post.
     */
    @Background(id = "UserInfoInfoFragment_subData")
    void subData(String sex1) {
        Map<String, Object> map = new HashMap<>();
        map.put(postKey, sex1);
        String result = NetHelper.postByFieldMap("https://www.party-service.example/mobile/uc/updateOrgan",
                ((BaseActivity) getActivity()).getRetrofit(), map);
        // On this literal result, handleData is never called, so nothing on this path dismisses
        // the progress dialog or shows a toast.
        if ("interrupted".equals(result)) {
            return;
        }
        // handleData reports a null or empty response as a server error.
        handleData(result);
    }


    @UiThread
    void handleData(String result) {
        // The dialog is closed before the isDestroy check, so it goes away even when the reply
        // arrives after the fragment is gone.
        dismissProgressDialog(getActivity());
        if (isDestroy) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            showToastInUI(getActivity(), R.string.server_error);
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            // The status is compared as text. Any nonzero status counts as success, while 0 or a
            // missing status shows the server's desc. For example, {"status":1} takes the success
            // branch.
            if (!"0".equals(json.optInt("status") + "")) {
                JSONObject object = json.optJSONObject("data");
                // isFinish is true when data.isFinished is 0, which is also what optInt gives for
                // a missing key, and so when data is missing. The untrimmed text is passed on.
                if (mInfoChangeListener != null)
                    mInfoChangeListener.onInfoChangeListener(
                            value.getText().toString(), _resId, object == null || object.optInt("isFinished") == 0);
                showToastInUI(getActivity(), R.string.modify_success);
                // After a success the screen closes itself, so the listener must read the new
                // value in its callback.
                getActivity().onBackPressed();
            } else {
                showToastInUI(getActivity(), json.optString("desc"));
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and reported the same way as an empty reply.
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI(getActivity(), R.string.server_error);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true lets a post that is already running be interrupted as well as queued ones
        // removed.
        BackgroundExecutor.cancelAll("UserInfoInfoFragment_subData", true);
    }


    /**
     * handleData calls this only on a nonzero status, and only if a listener was set with
     * setInfoChangeListener.
     */
    public interface InfoChangeListener {

        /**
         * 回调给活动
         *
         * @param value     改变后的实时值
         * @param colId     修改条目id
         * @param isFinish  资料是否完善
         */
        void onInfoChangeListener(String value, int colId, boolean isFinish);
    }
}
