/*
 * Builds and publishes a meeting notice. On setup it fetches the meeting types in the background
 * and fills the type spinner on the UI thread. It then collects title, place, start and end times
 * from a shared date picker, and participants from a fragment shown in `container`. On release it
 * checks each field, turns the participants into a JSON array and asks for confirmation. It then
 * posts the notice in the background and closes the screen when the reply's status is nonzero.
 */
package cn.brilelix.partybuild.data.meeting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.admin.data.MeetingJoiner;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment_;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.base.activity.BasePicVideoActivity;
import cn.brilelix.partybuild.util.ToastUtils;

import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_add_notice)
public class AddNoticeActivity extends BasePicVideoActivity implements OnDateSetListener {
    @ViewById
    FrameLayout container;
    @ViewById(R.id.et_title)
    EditText mEt_title;
    @ViewById(R.id.sp_type)
    Spinner mSp_type;
    @ViewById(R.id.et_place)
    EditText mEt_place;
    @ViewById(R.id.tv_start)
    TextView mTv_start;
    @ViewById(R.id.tv_end)
    TextView mtv_end;
    @ViewById(R.id.tv_people)
    TextView mTv_people;

    private TimePickerDialog pickerdialog;
    /**
     * Stays null until `initSpinner` runs, which is why `postNotice` checks it for null or empty
     * before indexing.
     */
    private List<MeetingType.Data> dataList;
    private List<MeetingJoiner> mJoiners = new ArrayList<>();
    /**
     * Index into `dataList` for the spinner's current item. It stays 0 if the user never changes
     * the selection.
     */
    private int iPosition = 0;
    /**
     * Records which time field opened the picker, "Start" or "End". `onDateSet` reads it to decide
     * which TextView gets the picked time.
     */
    private String sTime = "";
    /**
     * The pattern gives 19 characters ending in ":ss", which `onDateSet` cuts off.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    @AfterViews
    protected void setViews() {
        setBarTitle("新增通知", Gravity.CENTER);
        getMeetingType();
    }

    @Background(id = "getMeetingType")
    void getMeetingType() {
        Map<String, Object> mFieldMap = new HashMap<>();
        mFieldMap.put("type", "ThreeLesson");
        String json = NetHelper.postByFieldMap("https://partybuild.example/mobile/organLife/getMetingTypeList",
                getRetrofit(), mFieldMap);
        // A reply of "interrupted" ends the task quietly. An empty reply shows the load error, and
        // anything else is handed to `initSpinner`.
        if ("interrupted".equals(json))
            return;
        if (TextUtils.isEmpty(json)) {
            loadError();
            return;
        }
        initSpinner(json);
    }

    @UiThread
    void initSpinner(String json) {
        //解析json返回
        dataList = new Gson().fromJson(json, MeetingType.class).getData();
        // Labels are added in `dataList` order, so the spinner position equals the index into
        // `dataList`.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            list.add(dataList.get(i).getText());
        }


        // The closed spinner and its drop-down rows use different item layouts.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_meeting, list);
        adapter.setDropDownViewResource(R.layout.item_spinner_type);
        mSp_type.setAdapter(adapter);
        mSp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                iPosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    @Override
    protected void addOtherData(Map<String, Object> params) {

    }

    @Override
    public String[] getReceiveType() {
        return new String[0];
    }

    @Click(R.id.tv_start)
    void getStartTime() {
        // The picker starts at the current time with both date and time wheels. Its callback is
        // this activity, so a confirmed choice arrives in `onDateSet`.
        pickerdialog = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setCallBack(this)
                .setTitleStringId("请选择时间")
                .setSelectorMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.colorAccent))
                .setWheelItemTextSize(15).build();
        pickerdialog.show(getSupportFragmentManager(), "abc");
        // Setting the flag after `show` still works, because the callback fires only later, when
        // the user confirms a time.
        sTime = "Start";
    }

    @Click(R.id.tv_end)
    void getEndTime() {
        pickerdialog = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setCallBack(this)
                .setTitleStringId("请选择时间")
                .setSelectorMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.colorAccent))
                .setWheelItemTextSize(15).build();
        pickerdialog.show(getSupportFragmentManager(), "abc");
        sTime = "End";
    }

    @Click(R.id.tv_people)
    void getPeople(final View view) {
        // The container is made visible to host the participant fragment. `onBackPressed` hides it
        // again.
        showView(container, View.VISIBLE);
        MeetJoinerFragment fragment = new MeetJoinerFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("type", "ThreeLesson");
        fragment.setArguments(bundle);
        // Each callback replaces `mJoiners` with the chosen list and shows the names joined by
        // commas, so Ann and Bo become "Ann,Bo". An empty list shows empty text, which
        // `postNotice` then rejects.
        fragment.setSleJoinerListener(list -> {
            mJoiners.clear();
            mJoiners.addAll(list);
            // `view` is the clicked tv_people view, the same id that `mTv_people` is bound to.
            TextView tv = (TextView) view;
            String names = "";
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    names += list.get(i).getName();
                    if (i != list.size() - 1) {
                        names += ",";
                    }
                }
            }
            tv.setText(names);
            mTv_people.setText(names);
        });
        fragment.setSelMeetingJoiner(mJoiners);
        showFragmentCanBackStack(R.id.container, fragment, MeetJoinerFragment.TAG);
    }

    @Click(R.id.tv_release)
    void postNotice() {
        String title = mEt_title.getText().toString().trim();
        // This is the value, not the label, of the selected type. If types never loaded it is
        // empty and the type check below fails.
        String type = dataList == null || dataList.isEmpty() ? "" : dataList.get(iPosition).getValue();
        String place = mEt_place.getText().toString().trim();
        // This local shadows the `sTime` field. It holds the start time as displayed.
        String sTime = mTv_start.getText().toString().trim();
        String eTime = mtv_end.getText().toString().trim();
        String people = mTv_people.getText().toString().trim();

        // The checks run in form order, and the first empty field shows its toast and stops the
        // release.
        if (title.isEmpty()) {
            ToastUtils.showShort(this, "请输入会议标题");
            return;
        }
        if (type.isEmpty()) {
            ToastUtils.showShort(this, "请选择会议类型");
            return;
        }
        if (place.isEmpty()) {
            ToastUtils.showShort(this, "请输入会议地点");
            return;
        }
        if (sTime.isEmpty()) {
            ToastUtils.showShort(this, "请选择会议开始时间");
            return;
        }
        if (eTime.isEmpty()) {
            ToastUtils.showShort(this, "请选择会议结束时间");
            return;
        }
        if (people.isEmpty()) {
            ToastUtils.showShort(this, "请选择参会人员");
            return;
        }
        // Receivers come from `mJoiners` rather than the displayed names. Each joiner's params map
        // becomes one element of a JSON array string sent as "receivers".
        List<Map<String, Object>> list = new ArrayList<>();
        for (MeetingJoiner joiner : mJoiners) {
            list.add(joiner.toNewParams());
        }
        Gson gson = new Gson();
        String row = gson.toJson(list);
        new AlertDialog.Builder(this)
                .setTitle("确认发布")
                .setMessage("新增会议通知")
                .setPositiveButton("确定", (dialog, which) -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("theme", title);
                    params.put("type", type);
                    params.put("startDate", sTime);
                    params.put("endDate", eTime);
                    params.put("place", place);
                    params.put("isPublish", 1);//1是发布
                    params.put("receivers", row);
                    releaseNotice(params);
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    @Background(id = "AddNoticeActivity_releaseNotice")
    void releaseNotice(Map<String, Object> params) {
        String url = "https://partybuild.example/mobile/notice/save";
        String json = NetHelper.postByFieldMap(url,
                getRetrofit(), params);
        // The reply is handled as in `getMeetingType`: "interrupted" ends quietly, and an empty
        // reply shows the load error.
        if ("interrupted".equals(json))
            return;
        if (TextUtils.isEmpty(json)) {
            loadError();
            return;
        }
        returnToLast(json);
    }

    @UiThread
    void returnToLast(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            int i = jo.optInt("status");
            // Any nonzero status shows success and closes the screen. Status 0, or a missing
            // status (which `optInt` reads as 0), leaves the screen open with no message.
            if (!"0".equals(i + "")) {
                ToastUtils.showShort(this, "发布成功");
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the fragment host is hidden if it was visible.
        if (container.getVisibility() == View.VISIBLE) {
            showView(container, View.GONE);
        }
    }

    /**
     * 时间选择回调
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        String s = getDateToString(millseconds);
        // The seconds are dropped, so the displayed text follows "yyyy-MM-dd HH:mm".
        String text = s.substring(0, s.length() - 3);
        // If no picker was opened, `sTime` is empty, matches neither case, and the text is
        // ignored.
        switch (sTime) {
            case "Start":
                mTv_start.setText(text);
                break;
            case "End":
                mtv_end.setText(text);
                break;
        }
    }

    /**
     * Formats with the shared `sdf` in the device's default time zone.
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        return sdf.format(date);
    }

}
