/*
 * Lets the user write a blessing for one party member, chosen by the id extra, and attach at most
 * one gift picked from a four-column grid. setupViews caps the text at maxCount characters and
 * shows a progress dialog. loadData then fetches the member's details and gift list on a
 * background thread, and parseMessages fills the header views and the shared list on the main
 * thread. Tapping a gift toggles it as the single selection. commit sends the text, the member id
 * and the chosen gift, and the screen closes when the server reports success.
 */
package cn.brilelix.partybuild.ui.anniversary.activity;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.anniversary.adapter.BlessGiftAdapter;
import cn.brilelix.partybuild.ui.anniversary.data.BlessUserInfo;
import cn.brilelix.partybuild.ui.anniversary.data.GiftItem;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.ToastUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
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

@EActivity(R.layout.layout_anniversary_bless)
public class BlessingActivity extends XrecycleviewActivity {

    @ViewById(R.id.bless_header_edit)
    EditText bless_header_edit;

    @ViewById(R.id.bless_header_count)
    TextView count;

    @ViewById(R.id.layout_bless_image)
    SimpleDraweeView head_image;

    @ViewById(R.id.layout_bless_name)
    TextView name;

    @ViewById(R.id.layout_bless_organ)
    TextView organ;

    @ViewById(R.id.layout_bless_date)
    TextView date;

    /**
     * This is the member id passed in by the caller; it is sent as "id" when loading and as
     * "partyMemberId" when sending.
     */
    @Extra
    long id;

    /**
     * The adapter holds this same list instance, so updateInfo fills it in place and refreshView
     * shows the change.
     */
    private List<GiftItem> list = new ArrayList<>();

    private int maxCount = 150;

    /**
     * Holds the single chosen gift, or null when none is chosen; in that case commit sends no
     * giftId.
     */
    private GiftItem checkedGift = null;

    private BlessUserInfo info;

    @AfterViews
    void setupViews() {
        setBarTitle("祝福", Gravity.CENTER);

        bless_header_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // limit to max
                if (bless_header_edit.getText().toString().length() <= maxCount) {
                    BlessingActivity.this.count.setText(bless_header_edit.getText().toString().length() + "/" + maxCount);
                } else {
                    // When the text exceeds the cap, it is cut to its first maxCount characters,
                    // and setText fires this watcher again, which then updates the counter. For
                    // example, pasting 160 characters keeps 150 and shows "150/150".
                    bless_header_edit.setText(bless_header_edit.getText().toString().substring(0, maxCount));
                }
            }
        });
        // Sets the counter before any edit, for example "0/150" for an empty field.
        count.setText(bless_header_edit.getText().toString().length() + "/" + maxCount);

        // The grid shows four gifts per row. The gifts come from a single request, so
        // pull-to-refresh and load-more are turned off.
        xrecycleview.setLayoutManager(new GridLayoutManager(this, 4));
        xrecycleview.setPullRefreshEnabled(false);
        xrecycleview.setLoadingMoreEnabled(false);

        // parseMessages dismisses this dialog, or loadData on an empty answer.
        showProgressDialog(R.string.please_wait, R.string.loding);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new BlessGiftAdapter(this, list);
    }

    @Background
    @Override
    protected void loadData() {
        // The id extra is sent as the only query field.
        String url = "https://partybuild.example/mobile/blessing/getPartyMemberInfo";
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String servData = NetHelper.getByFieldMap(url, getRetrofit(), params);
        // An interrupted request returns without touching the dialog. An empty answer closes the
        // dialog and shows the load error instead of parsing.
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)) {
            dismissProgressDialog();
            loadError();
            return;
        }
        parseMessages(servData);
        // parseMessages is called first, so the gift list is filled before the refresh is
        // requested.
        refreshView();
    }

    @UiThread
    void parseMessages(String servData) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            int status = jsonObject.optInt("status");
            // A status of 0 counts as failure and shows the server's desc. optInt also yields 0
            // when status is missing, and any other value counts as success.
            if ("0".equals(status + "")) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                String data = jsonObject.optString("data").trim();
                // An empty data field leaves info and the views as they were.
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    info = gson.fromJson(data, BlessUserInfo.class);
                    updateInfo();
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    void updateInfo() {
        // A null or empty gift list keeps the current items rather than clearing them.
        if (info.getGiftList() != null&&info.getGiftList().size()>0) {
            list.clear();
            list.addAll(info.getGiftList());
        }
        name.setText(info.getPartyMemberName());
        if (!TextUtils.isEmpty(info.getPartyMemberUrl())) {
            // The photo path is relative, so the server base is prefixed before the image is
            // loaded.
            head_image.setImageURI(Uri.parse("https://partybuild.example/" + info.getPartyMemberUrl()));
        }
        organ.setText(info.getOrganName());
        // The date is shown with the "入党" suffix appended.
        date.setText(info.getPartyBirthday() + "入党");
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        super.onAdapterItemClickListen(o);
        // Every item is unchecked first, so at most one is ever checked. Tapping a new gift checks
        // it: its flag was just cleared, so negating it sets it. Tapping the chosen gift again
        // clears the selection.
        int position = list.indexOf(o);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCheecked(false);
        }
        if (o != checkedGift) {
            list.get(position).setCheecked(!list.get(position).isCheecked());
            checkedGift = (GiftItem) o;
        } else {
            checkedGift = null;
        }
        refreshView();
    }

    @Click(R.id.layout_anniversary_commit)
    @Background
    void commit() {
        String url = "https://partybuild.example/mobile/blessing/sendBlessingMessage";
        Map<String, Object> params = new HashMap<>();
        // The field is read once into a local, so a tap on the main thread cannot change it
        // between the null check and getId.
        GiftItem checkedGift = this.checkedGift;
        if (checkedGift != null)
            params.put("giftId", checkedGift.getId());
        params.put("partyMemberId", id);
        // The blessing text is sent as typed, already capped at maxCount by the watcher.
        params.put("blessText",  bless_header_edit.getText().toString());
        String servData = NetHelper.getByFieldMap(url, getRetrofit(), params);
        if ("interrupted".equals(servData)) return;
        // On an empty answer, the load error is shown and parsing is skipped.
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseCommitMessages(servData);
    }

    @UiThread
    void parseCommitMessages(String servData) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            int status = jsonObject.optInt("status");
            // A status of 0 shows the server's desc and keeps the screen open; any other value
            // shows a success toast and closes the screen.
            if ("0".equals(status + "")) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                ToastUtils.showShort(this, "祝福成功");
                finish();
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

}
