/*
 * Shows one party member's details: once views are bound it opens a progress dialog, fetches the
 * record by the Id extra on a background task, then fills the text and image views on the UI
 * thread from the JSON reply. The call button reads back the shown name and phone, checks the
 * CALL_PHONE permission and, once it is granted, asks for confirmation before dialing. The
 * background task is tagged with an id that onDestroy uses to cancel it.
 */
package cn.brilelix.partybuild.admin.activity.find;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.ToastUtils;

import com.facebook.drawee.view.SimpleDraweeView;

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

@EActivity(R.layout.activity_party_member_detail)
public class PartyMemberDetailActivity extends ToolBarBaseActivity {

    @ViewById(R.id.sdv_head)
    SimpleDraweeView mSdv_head;
    @ViewById(R.id.tv_name)
    TextView mTv_name;
    @ViewById(R.id.tv_sex)
    TextView mTv_sex;
    @ViewById(R.id.tv_nationality)
    TextView mTv_nationality;
    @ViewById(R.id.tv_branch)
    TextView mTv_branch;
    @ViewById(R.id.tv_education)
    TextView mTv_education;
    @ViewById(R.id.tv_job)
    TextView mTv_job;
    @ViewById(R.id.tv_mobile)
    TextView mTv_mobile;
    @ViewById(R.id.tv_phone)
    TextView mTv_phone;
    @ViewById(R.id.tv_birthplace)
    TextView mTv_birthplace;
    @ViewById(R.id.tv_mail)
    TextView mTv_mail;
    @ViewById(R.id.tv_address)
    TextView mTv_address;
    @ViewById(R.id.tv_unit)
    TextView mTv_unit;
    @ViewById(R.id.tv_post)
    TextView mTv_post;
    @ViewById(R.id.tv_call)
    TextView mTv_call;

    /**
     * Member id received as an intent extra and sent as the "id" request field; it stays 0 when
     * the extra is absent.
     */
    @Extra
    long Id;

    /**
     * Runs once the views are bound; the progress dialog opened here is closed by loadData on an
     * empty reply or by parseMessages.
     */
    @AfterViews
    void setUpView() {
        setBarTitle("详情", Gravity.CENTER);
        showProgressDialog(R.string.please_wait, R.string.loding);
        loadData();


        // The listener reads the views rather than the JSON, so before the reply arrives it sees
        // whatever text the layout already holds.
        mTv_call.setOnClickListener(v->{
            String name = mTv_name.getText().toString().trim();
            String phone = mTv_phone.getText().toString().trim();
            if (phone.isEmpty()){
                ToastUtils.showShort(this, "无联系电话");
                return;
            }
            // When the permission is missing this call only starts the system request and returns
            // false, so no dialog appears; the user has to tap again after granting.
            if (checkReadPermission(Manifest.permission.CALL_PHONE, 10111)) {
                //用户已经同意该权限
                new AlertDialog.Builder(this)
                        .setTitle("是否呼叫 " + name)
                        .setMessage("联系电话 " + phone)
                        .setPositiveButton("确定", (dialog, which) -> {
                            // ACTION_CALL dials straight away, which is why CALL_PHONE is checked
                            // first; a phone of "12345" becomes the URI tel:12345.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + phone);
                            intent.setData(data);
                            startActivity(intent);
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Runs off the UI thread under a task id that must match the one onDestroy cancels.
     */
    @Background(id = "VolunerInfoActivity_loadData")
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", Id);
        // Blocking request; an empty or null result is treated as a load failure.
        String result = NetHelper.getByFieldMap("https://partybuild.example/mobile/partyMember/getMemberFindInfo", getRetrofit(), map);
        // A result of "interrupted" ends the method without touching the dialog or the views.
        if ("interrupted".equals(result)) return;
        if (TextUtils.isEmpty(result)) {
            dismissProgressDialog();
            loadError();
        } else {
            parseMessages(result);
        }
    }

    /**
     * Runs on the UI thread. A status of 0 shows the server's desc as a toast and stops; otherwise
     * each field of "data" is written only when it is neither empty nor the text "null", so
     * missing fields keep the layout's text.
     */
    @UiThread
    void parseMessages(String servData) {
        dismissProgressDialog();
        try {
            JSONObject object = new JSONObject(servData);
            // optInt yields 0 when status is missing or not numeric, so such replies also take the
            // toast path, with an empty desc if none is sent.
            Object status = "" + object.optInt("status");
            if ("0".equals(status)) {
                showToastInUI(object.optString("desc"));
                return;
            }
            object = object.optJSONObject("data");
            if (object == null) return;
            if (!checkIsNull(object.optString("photoUri"))){
                mSdv_head.setImageURI(Uri.parse("https://partybuild.example/" +object.optString("photoUri")));
            }
            if (!checkIsNull(object.optString("name"))) {
                mTv_name.setText(object.optString("name"));
            }
            if (!checkIsNull(object.optString("sex"))) {
                // "0" shows male; any other non-empty value, such as "1" or "2", shows female.
                if (object.optString("sex").equals("0")) {
                    mTv_sex.setText("男");
                } else {
                    mTv_sex.setText("女");
                }
            }
            if (!checkIsNull(object.optString("nationText"))) {
                mTv_nationality.setText(object.optString("nationText"));
            }
            if (!checkIsNull(object.optString("organName"))) {
                mTv_branch.setText(object.optString("organName"));
            }
            if (!checkIsNull(object.optString("educationText"))) {
                mTv_education.setText(object.optString("educationText"));
            }
            if (!checkIsNull(object.optString("occupationText"))) {
                mTv_job.setText(object.optString("occupationText"));
            }
            if (!checkIsNull(object.optString("floatingMemberText"))) {
                mTv_mobile.setText(object.optString("floatingMemberText"));
            }
            if (!checkIsNull(object.optString("phone"))) {
                mTv_phone.setText(object.optString("phone"));
            }
            if (!checkIsNull(object.optString("placeOfOrigin"))) {
                mTv_birthplace.setText(object.optString("placeOfOrigin"));
            }
            if (!checkIsNull(object.optString("postalAddress"))) {
                mTv_mail.setText(object.optString("postalAddress"));
            }
            if (!checkIsNull(object.optString("residence"))) {
                mTv_address.setText(object.optString("residence"));
            }
            if (!checkIsNull(object.optString("workUnit"))) {
                mTv_unit.setText(object.optString("workUnit"));
            }
            if (!checkIsNull(object.optString("workPost"))) {
                mTv_post.setText(object.optString("workPost"));
            }

        } catch (JSONException e) {
            // Parse failures are only logged; the dialog is already closed and the views keep
            // their earlier text.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * JSONObject.optString turns a JSON null into the text "null", so both that and an empty
     * string count as absent.
     */
    private boolean checkIsNull(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    @Override
    protected void onDestroy() {
        // Cancels the background load, interrupting it if it is running, before the activity is
        // torn down.
        BackgroundExecutor.cancelAll("VolunerInfoActivity_loadData", true);
        super.onDestroy();
    }
    
    

    /*拨号权限----------------------------------------------------------*/
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean permissiong = false;
        int result = ContextCompat.checkSelfPermission(this, permission);
        if (result != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            //用户已经同意该权限
            permissiong = true;
        }
        return permissiong;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 10111:
                // Only a denial is acted on, with a toast; a grant does not resume the call, so
                // the user taps again.
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请添加拨号权限后再试", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
