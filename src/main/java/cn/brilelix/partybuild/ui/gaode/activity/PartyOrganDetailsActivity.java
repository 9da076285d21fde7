/*
 * Shows the details of one party organization, which is passed in as a MarkOrgan extra. setViews
 * fills or hides the name, phone and address, opens a progress dialog and starts loadDetailData in
 * the background. loadDetailData queries the server by organ id and type, then hands a non-empty
 * response to parseDetails on the UI thread, which fills the synopsis from HTML and shows the
 * first image. Tapping the phone number dials it, and tapping the address opens
 * TrafficMapActivity_ with the same MarkOrgan.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.data.ServerPicFile;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.gaode.data.MarkOrgan;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_party_organ_details)
public class PartyOrganDetailsActivity extends ToolBarBaseActivity {

    /**
     * Every step in setViews and loadDetailData dereferences this field, so the activity must be
     * started with the markOrgan extra set.
     */
    @Extra
    MarkOrgan markOrgan;

    @ViewById
    TextView name;
    @ViewById
    TextView phone;
    @ViewById
    TextView address;
    @ViewById
    TextView synopsis;
    @ViewById
    SimpleDraweeView imageView;

    /**
     * The container is hidden as a whole when the server sends no content, which removes the
     * synopsis area and not just its text.
     */
    @ViewById(R.id.synopsis_container)
    LinearLayout synopsisContainer;

    @AfterViews
    void setViews() {
        setBarTitle("党组织详情", Gravity.CENTER);
        // TextUtils.isEmpty treats null like an empty string, so a missing name hides the row
        // instead of showing blank text.
        if (TextUtils.isEmpty(markOrgan.getName())) {
            name.setVisibility(View.GONE);
        } else {
            name.setText(markOrgan.getName());
        }
        if (TextUtils.isEmpty(markOrgan.getPhone())) {
            phone.setVisibility(View.GONE);
        } else {
            phone.setText(markOrgan.getPhone());
        }
        if (TextUtils.isEmpty(markOrgan.getAddress())) {
            address.setVisibility(View.GONE);
        } else {
            address.setText(markOrgan.getAddress());
        }
        // Shown before the background load starts, and dismissed once a response (or none)
        // arrives.
        showProgressDialog(R.string.please_wait, R.string.loding);
        loadDetailData();
    }


    @Background(id = "AddHelpActivity_loadDetailData")
    void loadDetailData() {
        Map<String, Object> params = new HashMap<>();
        // organId and type together select the record on the server, and both go out as query
        // fields.
        params.put("organId", markOrgan.getOrganId());
        params.put("type", markOrgan.getType());
        String servData = NetHelper.getByFieldMap("https://partybuild.example/mobile/partyOrganMeta/getInfoByOrganAndType", getRetrofit(), params);
        // This marker value ends the method with no further dialog or error handling.
        if("interrupted".equals(servData)) return;
        // A null or empty response closes the dialog and shows the load error; the subclass
        // overrides post both to the UI thread.
        if (TextUtils.isEmpty(servData)) {
            dismissProgressDialog();
            loadError();
        } else {
            parseDetails(servData);
        }
    }

    @UiThread
    void parseDetails(String servData) {
        // The dialog is dismissed first, so it closes even when parsing returns early or throws.
        dismissProgressDialog();
        try {
            JSONObject result = new JSONObject(servData);
            // optInt yields 0 for a missing or non-numeric status. For example,
            // {"status":1,"data":{...}} gives "1" and is processed, while a response without
            // status gives "0" and updates nothing.
            String status = "" + result.optInt("status");
            if (!"0".equals(status)) {
                JSONObject data = result.optJSONObject("data");
                if (data == null) return;
                String content = data.optString("content");
                if (TextUtils.isEmpty(content)) {
                    synopsisContainer.setVisibility(View.GONE);
                } else {
                    // API 24 and later take the flags overload with compact mode; older devices
                    // fall back to the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        synopsis.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        synopsis.setText(Html.fromHtml(content));
                    }
                }
                // images holds a JSON array of picture records; only the first entry's URI is
                // shown, and an empty list leaves the image view unchanged.
                String images = data.optString("images");
                if (StringUtil.isNotEmpty(images)) {
                    List<ServerPicFile> picFiles = new Gson().fromJson(images,
                            new TypeToken<List<ServerPicFile>>() {
                            }.getType());
                    if (picFiles != null && picFiles.size() > 0) {
                        showPic(picFiles.get(0).getUri(), imageView);
                    }
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Click
    void phone() {
        // The number is taken from the displayed text. The view is GONE when the phone number is
        // empty, so this handler only fires when there is a number to dial.
        Uri uri = Uri.parse("tel:" + phone.getText());
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // Without the CALL_PHONE grant the method returns without starting the call and without
        // asking for the permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    @Click
    void address() {
        // The same MarkOrgan is forwarded under the "markOrgan" key, so the map screen sees the
        // same organ.
        openActivity(TrafficMapActivity_.class, "markOrgan", markOrgan);
    }

}
