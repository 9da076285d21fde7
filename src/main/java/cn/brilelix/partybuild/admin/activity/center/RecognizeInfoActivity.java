/*
 * Shows the logged-in user's party organization details with a grid of its pictures, and opens an
 * edit screen or a picture preview from them. Each onResume reads the organ id from the stored
 * user and starts loadData off the main thread. loadData fetches the organ record and hands the
 * raw response to parseMessages, which fills the text views, rebuilds miniPicItem through
 * parseFiles and hides the add button. The same picture list backs the grid adapter and is passed
 * to the edit and preview screens, and onDestroy cancels a pending fetch by the task id that
 * loadData uses.
 */
package cn.brilelix.partybuild.admin.activity.center;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.ServerPicFile;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.activity.SelectPreviewActivity_;
import cn.brilelix.partybuild.picture.adapter.PhotoMiniAdapter;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_recognize_info)
public class RecognizeInfoActivity extends ToolBarBaseActivity implements BaseAdapter.AdapterItemClickListen {
    @ViewById(R.id.head_pic)
    SimpleDraweeView headPic;
    @ViewById(R.id.organ_name)
    TextView organName;
    @ViewById(R.id.content_root)
    LinearLayout contentRoot;
    @ViewById(R.id.superior_branch_ly)
    LinearLayout superiorBranchLy;
    @ViewById(R.id.superior_branch)
    TextView superiorBranch;
    @ViewById(R.id.full_name)
    TextView fullName;
    @ViewById(R.id.abbreviation)
    TextView abbreviation;
    @ViewById(R.id.category)
    TextView category;
    @ViewById(R.id.type)
    TextView type;
    @ViewById
    RecyclerView recy;
    @ViewById(R.id.infomation)
    TextView infomation;
    @ViewById(R.id.income)
    TextView income;
    @ViewById(R.id.history)
    TextView history;
    @ViewById(R.id.culture)
    TextView culture;
    @ViewById(R.id.addInfo)
    Button addInfo;

    /**
     * Read for the header in setViews and for the organ id on every resume, and closed in
     * onDestroy.
     */
    UserServer mUserServer = new UserServer();
    private long organId;
    /**
     * Id of the fetched info record. It stays 0 until parseMessages finds a data object, and
     * addInfo and editInfo both send it as "_id".
     */
    private long organInfoId;
    private PhotoMiniAdapter mPhotoMiniAdapter;
    /**
     * One list instance backs the adapter for the screen's whole life. parseFiles clears and
     * refills it in place, so the adapter built in setPhotoRecy keeps seeing the current pictures.
     */
    private ArrayList<PicItem> miniPicItem = new ArrayList<>();

    @AfterViews
    void setViews() {
        setBarTitle("组织信息管理", Gravity.CENTER);
        User user = mUserServer.queryUserFromRealm();
        organName.setText(user.getShortName());
        if (!TextUtils.isEmpty(user.getImgUrl())) {
            headPic.setImageURI(Uri.parse(user.getImgUrl()));
        }
        setPhotoRecy();
    }

    private void setPhotoRecy() {
        // Four columns per row. The padding values are in pixels.
        recy.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoMiniAdapter = new PhotoMiniAdapter(this, miniPicItem);
        recy.setAdapter(mPhotoMiniAdapter);
        recy.setPadding(3, 3, 3, 3);
        mPhotoMiniAdapter.setAdapterItemClickListen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown on every resume, so coming back from the edit screen reloads the record and
        // refreshes the views.
        showProgressDialog(R.string.please_wait, R.string.loding);
        organId = mUserServer.queryUserFromRealm().getOrganId();
        loadData();
    }

    @Background(id = "RecognizeInfoActivity_loadData")
    void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("organId", organId);
        String servData = NetHelper.getByFieldMap("https://org-portal.example/mobile/partyOrgan/getOrgan", getRetrofit(), params);
        // An "interrupted" result returns at once and leaves the dialog and the views as they are.
        if ("interrupted".equals(servData)) return;
        // An empty response closes the dialog and shows the load error instead of parsing.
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
            JSONObject js = new JSONObject(servData);
            // optInt yields 0 for a missing or non-numeric status, so those cases also show the
            // "desc" toast. Any other status value is treated as success.
            if ("0".equals(js.optInt("status") + "")) {
                showToastInUI(js.optString("desc"));
            } else {
                JSONObject data = js.optJSONObject("data");
                // With no data object, the views keep their earlier content and the add button
                // stays visible.
                if (null == data) return;
                organInfoId = data.optLong("id");
                // A missing parent name greys the row instead of setting its text.
                if (!checkIsNull(data.optString("parentName")))
                    superiorBranch.setText(data.optString("parentName"));
                else {
                    superiorBranchLy.setBackgroundColor(ContextCompat.getColor(RecognizeInfoActivity.this, R.color.colorF5));
                }
                // Each field is only set when present, so on a reload a view keeps its earlier
                // text when the server omits that field.
                if (!checkIsNull(data.optString("name")))
                    fullName.setText(data.optString("name"));
                if (!checkIsNull(data.optString("shortName")))
                    abbreviation.setText(data.optString("shortName"));
                if (!checkIsNull(data.optString("category")))
                    category.setText(data.optString("category"));
                if (!checkIsNull(data.optString("type")))
                    type.setText(data.optString("type"));
                // The village overview and its pictures, which editInfo hands to the edit screen.
                if (!checkIsNull(data.optString("summary")))
                    infomation.setText(data.optString("summary"));
                if (!checkIsNull(data.optString("incomeSituation")))
                    income.setText(data.optString("incomeSituation"));
                if (!checkIsNull(data.optString("historyEvolution")))
                    history.setText(data.optString("historyEvolution"));
                if (!checkIsNull(data.optString("cultureFeature")))
                    culture.setText(data.optString("cultureFeature"));
                parseFiles(data);
                // Hidden after any response that carries data, which leaves editInfo as the way
                // into the edit screen.
                addInfo.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    private void parseFiles(JSONObject data) {
        // Turns the "files" JSON array string into PicItems for the grid.
        String str = data.optString("files");
        // When there are no files, the list is not cleared and the grid keeps its previous
        // pictures.
        if (!StringUtil.isNotNull(str)) return;
        miniPicItem.clear();
        Gson gson = new Gson();
        List<ServerPicFile> files = gson.fromJson(str, new TypeToken<List<ServerPicFile>>() {
        }.getType());
        for (ServerPicFile file : files) {
            String name = file.getFileName();
            long fileId = file.getFileId();
            String url = file.getUri();
            // Relative paths get the host prepended. Values already starting with "http:" or
            // "https:" and null values are kept as they are.
            if (url != null && !url.startsWith("http:") && !url.startsWith("https:")) {
                url = "https://org-portal.example/" + url;
            }
            PicItem picFile = new PicItem(name, url);
            picFile.setFileId(fileId);
            miniPicItem.add(picFile);
        }
        // One full refresh after the whole list has been rebuilt.
        mPhotoMiniAdapter.notifyDataSetChanged();
    }

    private boolean checkIsNull(String s) {
        // Treats the literal text "null", as optString can return for a JSON null, the same as an
        // empty string.
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    @Click
    void addInfo() {
        // Sends only the record id, unlike editInfo.
        Map<String, Object> params = new HashMap<>();
        params.put("_id", organInfoId);
        openActivity(AddVillageSituationActivity_.class, params);
    }

    @Click
    void editInfo() {
        // Sends the trimmed text the views show right now, plus the live picture list. If no load
        // has succeeded yet, the views still hold whatever text the layout gave them.
        Map<String, Object> params = new HashMap<>();
        params.put("_id", organInfoId);
        params.put("_infomation", infomation.getText().toString().trim());
        params.put("_income", income.getText().toString().trim());
        params.put("_culture", culture.getText().toString().trim());
        params.put("_history", history.getText().toString().trim());
        params.put("picItem", miniPicItem);
        openActivity(AddVillageSituationActivity_.class, params);
    }

    @Override
    protected void onDestroy() {
        mUserServer.closeRealm();
        // Cancelled with interruption by the id that loadData's task is started under.
        BackgroundExecutor.cancelAll("RecognizeInfoActivity_loadData", true);
        super.onDestroy();
    }

    @Override
    public void onAdapterItemClickListen(Object o) {
        // indexOf matches by equals, so if two items are equal the preview opens at the first of
        // them. The "readable" authority is passed to the preview screen.
        PicItem item = (PicItem) o;
        Map<String, Object> params = new HashMap<>();
        params.put("authority", "readable");
        params.put("miniPicItem", miniPicItem);
        params.put("index", miniPicItem.indexOf(item));
        openActivity(SelectPreviewActivity_.class, params);
    }
}
