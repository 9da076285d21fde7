/*
 * Lets the user file a handling report on a task: the task name arrives as an extra, the reporter
 * is prefilled from the stored user and the time from the clock. submit rejects a blank reporter
 * or text, copies the trimmed values into fields and calls subDataToServe from the base class.
 * addOtherData adds those fields and the task id to the request map it is given, posts it and
 * passes the reply to parseHelpRecord, which closes the screen on success.
 */
package cn.brilelix.partybuild.activity.taskrecord;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.base.activity.BasePicVideoActivity;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.ViewDateTimePickDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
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
 * 描述：添加办理情况
 */
@EActivity(R.layout.activity_add_task_record)
public class AddTaskRecordActivity extends BasePicVideoActivity {

    /**
     * Sent as "id" in the save request; stays 0 if the starting intent carries no such extra.
     */
    @Extra
    long id;

    @Extra
    String taskName;

    @ViewById
    EditText person;

    @ViewById
    TextView time;

    @ViewById
    TextView name;

    @ViewById(R.id.text)
    EditText text;

    /**
     * Read once in setViews to get the current user's name.
     */
    UserServer mUserServer = new UserServer();
    /**
     * These three are set by submit, after validation, and read by addOtherData; if addOtherData
     * ran before submit they would go into the map as null.
     */
    private String reportDate;
    private String handleSituation;
    private String applicant;


    @AfterViews
    @Override
    protected void setViews() {
        setBarTitle("办理情况", Gravity.CENTER);
        // Only a non-empty name is copied in; otherwise the field is left for the user to fill.
        String personName = mUserServer.queryUserFromRealm().getPersonName();
        if (StringUtil.isNotNull(personName)) {
            person.setText(personName);
        }
        name.setText(taskName);
        initTime();

        super.setViews();
    }

    private void initTime(){
        Calendar calendar = Calendar.getInstance();
        // Minute precision on a 24-hour clock; submit later sends this text unchanged as
        // reportDate unless the picker replaced it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time.setText(simpleDateFormat.format(calendar.getTime()));
    }

    @Click
    void submit() {
        // Trimming first means a field holding only spaces counts as empty and stops the submit
        // with a toast.
        if(TextUtils.isEmpty(person.getText().toString().trim())){
            showToastInUI("请填写上报人！");
            return ;
        }
        if(TextUtils.isEmpty(text.getText().toString().trim())){
            showToastInUI("请填写处理情况！");
            return ;
        }
        // The values are kept in fields because the request is built later in addOtherData, not in
        // this method.
        reportDate = time.getText().toString().trim();
        handleSituation = text.getText().toString().trim();
        applicant = person.getText().toString().trim();

        subDataToServe();
    }

    @Override
    public String[] getReceiveType() {
        return new String[]{"TaskRecord"};
    }

    /**
     * 选择时间
     */
    @Click(R.id.time)
    void time() {
        // The picker starts from the time now shown, so reopening it keeps the last choice, and it
        // is given the time view itself.
        ViewDateTimePickDialog dateTimeDialog = new ViewDateTimePickDialog(this, true, true, time.getText().toString().trim());
        dateTimeDialog.dateTimePicKDialog(time);
    }

    @Override
    protected void addOtherData(Map<String, Object> map) {
        map.put("id", id);
        map.put("handleSituation", handleSituation);
        map.put("applicant", applicant);
        map.put("reportDate", reportDate);
        // The post returns the reply directly, so this call waits for the network; the UI work
        // that follows goes through loadError and parseHelpRecord, which the subclass hands to the
        // main thread.
        String data = NetHelper.postByFieldMap("https://www.host.example/mobile/taskRecord/save", getRetrofit(), map);
        // A save cancelled at destroy ends quietly.
        if ("interrupted".equals(data)) {
            return;
        }
        // An empty or null reply is treated as a failed request.
        if (TextUtils.isEmpty(data)) {
            loadError();
            return;
        }
        parseHelpRecord(data);
    }

    @UiThread
    void parseHelpRecord(String data) {
        dismissProgressDialog();
        try {
            JSONObject js = new JSONObject(data);
            // optInt gives 0 when status is missing or not a number, so a reply such as
            // {"desc":"x"} counts as a failure and toasts x, while {"status":1} toasts success and
            // closes the screen.
            if("0".equals(js.optInt("status") + "")){
                showToastInUI(js.optString("desc"));
            }else{
                showToastInUI("提交成功！");
                finish();
            }

        } catch (JSONException e) {
            // A reply that is not JSON is logged and reported to the user. The screen stays open.
            Loger.e("json parse error-->>" + e.getMessage());
            showToastInUI("服务器返回异常，请稍后查看提交结果！");
        }

    }

}
