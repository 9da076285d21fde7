/*
 * Screen for publishing a new forum post: it reads a JSON list of plates from the launching
 * intent, fills the type spinner with them and keeps the chosen plate id. Submit checks the
 * trimmed subject and body, stores them in fields, then calls the inherited subDataToServe.
 * addOtherData adds title, plateId and content to the request map and posts it. parseHelpRecord
 * then shows the server's reply as a toast and closes the screen on success.
 */
package cn.brilelix.partybuild.activity.forum;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Spinner;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.forum.ForumPlatesAdpter;
import cn.brilelix.partybuild.data.forum.ForumPlates;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.base.activity.BasePicVideoActivity;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布新帖
 */
@EActivity(R.layout.activity_add_forum)
public class AddForumActivity extends BasePicVideoActivity {

    /**
     * JSON array of plates. It is injected from the intent extra of the same name before onCreate
     * runs, and setForumPlates closes the screen when StringUtil.isNotNull rejects it.
     */
    @Extra
    String forumPlatesJson;

    @ViewById
    Spinner type;//下拉选择

    @ViewById(R.id.text)
    EditText text;//正文
    @ViewById
    EditText subjerct;//帖子主题

    /**
     * Set by submit just before subDataToServe and read back by addOtherData, so they hold the
     * last validated input.
     */
    private String title, content;
    /**
     * Stays 0 until the spinner delivers a selection event with a non-null plate.
     */
    private long plateId;

    /**
     * The same list instance is handed to the spinner adapter, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<ForumPlates> mForumPlates = new MSaveList<>();

    @AfterViews
    @Override
    protected void setViews() {
        setBarTitle("发布新帖", Gravity.CENTER);
        setForumPlates();
        super.setViews();
    }

    private void setForumPlates() {
        Loger.d(forumPlatesJson);
        if (!StringUtil.isNotNull(forumPlatesJson)) {
            showToastInUI("获取数据错误");
            finish();
            return;
        }
        Gson gson = new Gson();
        // An anonymous TypeToken keeps the List<ForumPlates> element type, so Gson builds
        // ForumPlates objects rather than generic maps.
        Type listType = new TypeToken<List<ForumPlates>>() {
        }.getType();
        List<ForumPlates> forumPlates = gson.fromJson(forumPlatesJson, listType);
        mForumPlates.clear();
        mForumPlates.addAll(forumPlates);

        ForumPlatesAdpter _ForumPlatesAdpter = new ForumPlatesAdpter(this, mForumPlates);
        type.setAdapter(_ForumPlatesAdpter);
    }

    @ItemSelect
    void type(boolean selected, ForumPlates forumPlates) {
        // nothing selected: keep the previous plate
        if (forumPlates == null) {
            return;
        }
        plateId = forumPlates.getPlateId();
    }

    @Click
    void submit() {
        // The subject is checked before the body, so when both are blank only the subject prompt
        // shows; input made only of whitespace counts as blank.
        if (TextUtils.isEmpty(subjerct.getText().toString().trim())) {
            showToastInUI("请填写帖子主题！");
            return;
        }
        if (TextUtils.isEmpty(text.getText().toString().trim())) {
            showToastInUI("请填写帖子正文！");
            return;
        }
        title = subjerct.getText().toString().trim();
        content = text.getText().toString().trim();
        subDataToServe();
    }

    @Override
    public String[] getReceiveType() {
        return new String[]{"Bbs"};
    }

    @Override
    protected void addOtherData(Map<String, Object> entity) {
        entity.put("title", title);
        entity.put("plateId", plateId);
        entity.put("content", content);
        Loger.d(entity);
        String servData = NetHelper.postByFieldMap("https://www.partybuild.example/mobile/bbs/savePost", getRetrofit(), entity);
        // The string "interrupted" ends the call quietly with no error shown, while an empty
        // result goes to loadError instead.
        if ("interrupted".equals(servData)) { //判断请求被中断
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseHelpRecord(servData);
    }

    @UiThread
    void parseHelpRecord(String servData) {
        // The dialog is closed before parsing, so it is also closed when a JSONException occurs,
        // which is only logged.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 when status is missing or not a number, so such replies also take the
            // error branch. For example, {"status":1} shows the success toast and finishes, while
            // {"status":0,"desc":"x"} shows x and stays open.
            if ("0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(jsonObject.optString("desc"));
            } else {
                showToastInUI("提交成功！");
                finish();
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

}
