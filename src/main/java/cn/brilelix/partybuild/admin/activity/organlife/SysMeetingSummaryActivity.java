/*
 * Edits and submits a meeting's minutes together with attached pictures or videos. setViews
 * prefills the text from meetingContent and turns the comma-separated filePath and ids extras into
 * PicItem entries. submit checks the text and calls subDataToServe. addOtherData adds type,
 * meetingId and meetingContent to the field map, posts it, and passes a non-empty reply to
 * parseVisitRecord, which closes the screen on success or shows the server's message.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.ui.base.activity.BasePicVideoActivity;
import cn.brilelix.partybuild.util.Loger;

import java.util.ArrayList;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 会议纪要
 */

@EActivity(R.layout.activity_meeting_summary)
public class SysMeetingSummaryActivity extends BasePicVideoActivity implements BaseAdapter.AdapterItemClickListen {
    @ViewById
    EditText content;
    @Extra
    String ids;
    @Extra
    String typeName;
    @Extra
    String typeCode;
    @Extra
    String meetingId;
    @Extra
    String meetingContent;
    @Extra
    String filePath;

    @Override
    @AfterViews
    protected void setViews() {
        setBarTitle("会议纪要", Gravity.CENTER);
        super.setViews();
        // The extra prefills the editor. submit later overwrites meetingContent with the edited,
        // trimmed text.
        content.setText(meetingContent);
        if (!TextUtils.isEmpty(filePath)) {
            String[]  filePaths = filePath.split(",");
            // ids is split in step with filePath, so entry i is the id for path i. A missing or
            // empty entry leaves fileId unset. A non-numeric entry
            // throws NumberFormatException.
            String[]  attids = TextUtils.isEmpty(ids) ? new String[0] : ids.split(",");
            ArrayList<PicItem> picItems = new ArrayList<>();
            PicItem item;
            for(int i=0;i<filePaths.length;i++) {
                item = new PicItem();
                // The name is taken before any prefix is added. It is the text after the last '/',
                // or the whole entry when there is no slash, because lastIndexOf gives -1 and the
                // substring then starts at 0.
                item.setName(filePaths[i].substring(filePaths[i].lastIndexOf("/") + 1));
                // Relative entries get the portal base URL, while entries starting with http,
                // including https, are kept as they are. For example, upload/a.jpg gets the name
                // a.jpg and a path of the base URL followed by upload/a.jpg.
                if (!(filePaths[i].startsWith("http"))) {
                    filePaths[i] = "https://www.organ-portal.example/" + filePaths[i];
                }
                item.setPath(filePaths[i]);
                if(i < attids.length && !TextUtils.isEmpty(attids[i])){
                    item.setFileId(Integer.valueOf(attids[i]));
                }
                picItems.add(item);
            }
            // The built list is handed to resetPicItems only when filePath is non-empty. With no
            // paths the list keeps whatever the base setViews left.
            resetPicItems(picItems);
        }
    }

    @Click
    void submit() {
        // Whitespace-only text counts as empty, so nothing is sent. Otherwise the trimmed text
        // replaces meetingContent before the upload starts.
        boolean contentEmpty = TextUtils.isEmpty(content.getText().toString().trim());
        if (contentEmpty) {
            showToastInUI("请填写会议内容！");
            return;
        }
        meetingContent = content.getText().toString().trim();
        subDataToServe();
    }

    @Override
    protected void addOtherData(Map<String, Object> user) {
        // The server key type carries typeCode. typeName is not sent.
        user.put("type", typeCode);
        user.put("meetingId", meetingId);
        user.put("meetingContent", meetingContent);
        String str = NetHelper.postByFieldMap("https://www.organ-portal.example/mobile/organLife/saveMeetingContent", getRetrofit(), user);
        // An interrupted request returns with no message and no dialog change. An empty reply is
        // reported through loadError.
        if ("interrupted".equals(str)) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            loadError();
        } else {
            parseVisitRecord(str);
        }
    }

    @Override
    public String[] getReceiveType() {
        return new String[] { "OrganLifeReviewPartyMember","OrganLifeSummaryVideo", };
    }

    @UiThread
    void parseVisitRecord(String servData) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(servData);
            // optInt yields 0 for a missing or non-numeric status, so that case is shown as a
            // failure with desc. Any other number, such as 1, counts as success, shows a toast and
            // finishes the screen.
            String status = "" + json.optInt("status");
            if (!"0".equals(status)) {
                showToastInUI("提交成功！");
                finish();
            } else {
                String sData = json.optString("desc");
                showToastInUI(sData);
            }
        } catch (JSONException e) {
            // Bad JSON is logged and reported as a load error. The screen stays open with the dialog already dismissed.
            Loger.e("json parse error-->>" + e.getMessage());
            loadError();
        }

    }


}
