/*
 * Lets a user fill in and submit a new organisation-life meeting record that must include
 * pictures. setViews shows today's date and the meeting type passed in. For two type codes it also
 * shows a second-level type list, which loadDictData fetches in the background and parseDictData
 * fills on the UI thread. Click handlers open a date picker, a joiner-selection fragment and the
 * type list. submit checks the required fields, copies every input into fields and hands off to
 * subDataToServe; the addOtherData override adds those fields to the request map and posts the
 * save request, and parseVisitRecord closes the screen on success.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.organlife.MeetType2Adapter;
import cn.brilelix.partybuild.admin.data.MeetingJoiner;
import cn.brilelix.partybuild.admin.data.MetType;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment_;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.base.activity.BasePicConfigerBuilder;
import cn.brilelix.partybuild.ui.base.activity.BasePicVideoActivity;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.YearPickerDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_new_meeting)
public class NewMeetingActivity extends BasePicVideoActivity implements BaseAdapter.AdapterItemClickListen
{
    /**
     * Code of the meeting type chosen by the caller. It is sent as the module on save, passed as
     * the type argument to the joiner fragment and the dictionary query, and decides through
     * hasDict whether a second-level type is needed.
     */
    @Extra
    String typeCode;
    @Extra
    long organId;
    @Extra
    String typeName;
    @ViewById
    TextView meetType;
    @ViewById
    EditText meetTheme;
    @ViewById
    TextView meetType2;
    @ViewById
    LinearLayout meetType2Root;
    @ViewById
    TextView addTime;
    @ViewById
    EditText address;
    @ViewById
    EditText emcee;
    @ViewById
    EditText lecturers;
    @ViewById
    TextView joiner;
    @ViewById
    FrameLayout container;
    @ViewById
    TextView peoples;
    @ViewById(R.id.real_persons)
    EditText realPersons;
    @ViewById(R.id.miss_reason)
    EditText missReason;
    @ViewById
    EditText meetContent;
    @ViewById
    RecyclerView meetType2Recy;

    private MeetType2Adapter meetType2Adapter;
    /**
     * Second-level types from the server. The adapter built in initMeetType2Recy holds this same
     * list, so parseDictData refills it in place rather than replacing it.
     */
    private List<MetType> mMetTypes = new ArrayList<>();
    /**
     * Joiners picked in the selection fragment. Each fragment callback replaces the whole list, it
     * is handed back to the fragment as the current selection, and submit serialises it into
     * receivers.
     */
    private List<MeetingJoiner> mJoiners = new ArrayList<>();
    /**
     * Date last picked in the date dialog, used as the dialog's starting year, month and day; it
     * begins at the current time, so the first dialog opens on today.
     */
    private Calendar calendar;


    /**
     * Snapshot of the form that submit writes and addOtherData reads; submit writes these only
     * after every required-field check has passed.
     */
    private String meetingType;
    private String type;
    private String theme;
    private String place;
    private String totalPerson;
    private String time;
    private String host;
    private String lecturer;
    private String meetingContent;
    private String realPerson;
    private String receivers;
    private String missReasons;
    @Override
    @AfterViews
    protected void setViews()
    {
        setBarTitle("新增会议", Gravity.CENTER);
        calendar = Calendar.getInstance();
        // Marks a picture as required for this form through the base picture builder.
        setBasePicConfigerBuilder(new BasePicConfigerBuilder()
                .setMustHasPicture(true));
        meetingType = typeCode;
        meetType.setText(typeName);
        initTime();
        // Only the two dictionary-backed type codes get the second-level type row; for any other
        // code no dictionary request is made and meetType2Adapter stays null.
        if (hasDict()) {
            initMeetType2Recy();
            loadDictData();
            meetType2Root.setVisibility(View.VISIBLE);
        }
        super.setViews();
    }

    /**
     * Binds the adapter to mMetTypes itself and routes item clicks to onAdapterItemClickListen in
     * this activity.
     */
    private void initMeetType2Recy()
    {
        meetType2Recy.setLayoutManager(new LinearLayoutManager(this));
        meetType2Adapter = new MeetType2Adapter(this, mMetTypes);
        meetType2Adapter.setAdapterItemClickListen(this);
        meetType2Recy.setAdapter(meetType2Adapter);
    }

    /**
     * True only for typeCode ThreeLesson or CommitteeMeeting; a null or empty code returns false
     * before equals is reached.
     */
    private boolean hasDict()
    {
        if (TextUtils.isEmpty(typeCode)) return false;
        return typeCode.equals("ThreeLesson")||
                typeCode.equals("CommitteeMeeting");
    }

    /**
     * Runs off the main thread under an id that onDestroy cancels. A NetHelper result of
     * interrupted ends the call with nothing shown, an empty reply goes to loadError, and anything
     * else is parsed on the UI thread.
     */
    @Background(id = "NewMeetingActivity_loadDictData")
    void loadDictData()
    {
        String url = "https://partybuild.example/mobile/organLife/getMetingTypeList";
        Map<String, Object> params = new HashMap<>();
        params.put("type", typeCode);
        String servData = NetHelper.postByFieldMap(url, getRetrofit(), params);
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseDictData(servData);
    }

    @UiThread
    void parseDictData(String servData)
    {
        // Results collect in a temporary list, so a parse failure or a status 0 reply still clears
        // mMetTypes and refreshes the adapter instead of leaving old entries.
        List<MetType> mMetTypesTemp = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            String status = "" + jsonObject.optInt("status");
            // Any status other than 0 counts as success, and status 0 shows the server's desc text
            // instead. For example, status 1 with a data array of two items fills the list with
            // those two types.
            if (!"0".equals(status)) {
                String data = jsonObject.optString("data");
                Loger.d(data);
                List<MetType> parsed = new Gson().fromJson(data, new TypeToken<List<MetType>>() {
                }.getType());
                // Gson returns null for empty or JSON-null data, which leaves the list empty.
                if (parsed!=null) {
                    mMetTypesTemp.addAll(parsed);
                }
            } else {
                String hint = jsonObject.optString("desc");
                showToastInUI(hint);
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        mMetTypes.clear();
        mMetTypes.addAll(mMetTypesTemp);
        meetType2Adapter.notifyDataSetChanged();
    }

    /**
     * Shows today's date as yyyy-MM-dd in the date field, the same shape the picker callback
     * writes, so time is sent in one format.
     */
    private void initTime()
    {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String nowTime = df.format(c.getTime());
        addTime.setText(nowTime);
    }

    @Override
    protected void onDestroy()
    {
        // This id must match the one loadDictData runs under, or a pending dictionary request
        // could outlive the activity.
        BackgroundExecutor.cancelAll("NewMeetingActivity_loadDictData", true);
        super.onDestroy();
    }

    /**
     * A MetType click picks the second-level type: it hides the list, shows the item's text and
     * keeps its value in type, which submit requires and addOtherData sends. Any other item falls
     * through to the base handler.
     */
    @Override
    public void onAdapterItemClickListen(Object o)
    {
        if (o instanceof MetType) {
            showView(meetType2Recy, View.GONE);
            MetType type = (MetType) o;
            meetType2.setText(type.getText());
            this.type = type.getValue();
            return;
        }
        super.onAdapterItemClickListen(o);
    }

    /**
     * Opens the type list only once there are types to choose from.
     */
    @Click
    void meetType2Root()
    {
        if (!mMetTypes.isEmpty()) {
            showView(meetType2Recy, View.VISIBLE);
        }
    }

    @Click(R.id.addTime)
    void addTime()
    {
        // The picker opens on the date held in calendar, and the listener below writes the chosen
        // date back into it.
        YearPickerDialog yearPickerDialog = new YearPickerDialog(this,
                3,
                new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                    {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Zero-pads the month and day, and shifts the month up from the picker's
                        // 0-based index. Year Y, month 0, day 7 becomes Y-01-07; month 10, day 25
                        // becomes Y-11-25.
                        addTime.setText(year + "-" + (month + 1 < 10 ? "0" + (month + 1) : (month + 1)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                true, true);
        // Dates after the current moment cannot be picked.
        yearPickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        yearPickerDialog.show();
    }

    /**
     * Shows the container and places the joiner-selection fragment in it on the back stack,
     * passing typeCode as its type argument and the current selection.
     */
    @Click
    void joiner(final View v)
    {
        showView(container, View.VISIBLE);
        final MeetJoinerFragment fragment = new MeetJoinerFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("type", typeCode);
        fragment.setArguments(bundle);
        fragment.setSleJoinerListener(new MeetJoinerFragment.SleJoinerListener()
        {
            @Override
            public void OnSleJoinerListener(List<MeetingJoiner> list)
            {
                // Each callback replaces the whole selection. Names are joined by commas with no
                // trailing comma: A, B and C give A,B,C and a count of 3. An empty list leaves the
                // joiner text empty, which submit then rejects.
                mJoiners.clear();
                mJoiners.addAll(list);
                String joiners = "";
                if (!list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        joiners += list.get(i).getName();
                        if (i != list.size() - 1) joiners += ",";
                    }
                }
                ((TextView) v).setText(joiners);
                peoples.setText("" + list.size());
            }
        });
        fragment.setSelMeetingJoiner(mJoiners);
        showFragmentCanBackStack(R.id.container, fragment, MeetJoinerFragment.TAG);
    }

    /**
     * Stops at the first empty required field with a toast, checking in order the theme, place,
     * host, joiners, and then the second-level type when hasDict applies. Lecturer, attendance,
     * missing reasons and content may be left empty.
     */
    @Click
    void submit()
    {
        if (TextUtils.isEmpty(meetTheme.getText().toString().trim())) {
            showToastInUI("请填写会议名称！");
            return;
        }
        if (TextUtils.isEmpty(address.getText().toString().trim())) {
            showToastInUI("请填写会议地点！");
            return;
        }
        if (TextUtils.isEmpty(emcee.getText().toString().trim())) {
            showToastInUI("请填写主持人！");
            return;
        }
        if (TextUtils.isEmpty(joiner.getText().toString().trim())) {
            showToastInUI("请选择参会者！");
            return;
        }
        if (hasDict() && TextUtils.isEmpty(type)){
            showToastInUI("请选择会议类型！");
            return;
        }

        theme = meetTheme.getText().toString().trim();
        place = address.getText().toString().trim();
        host = emcee.getText().toString().trim();
        lecturer = lecturers.getText().toString().trim();
        Gson gson = new Gson();
        List<Object> tempList = new ArrayList<>();
        // Each joiner is converted with toNewParams, and the whole list goes out as one JSON array
        // string in receivers.
        for (MeetingJoiner joiner:mJoiners){
            tempList.add(joiner.toNewParams());
        }
        receivers = gson.toJson(tempList);
        // totalPerson is the joiner count shown in peoples, not a number the user types.
        totalPerson = peoples.getText().toString().trim();
        time = addTime.getText().toString().trim();
        realPerson = realPersons.getText().toString().trim();
        missReasons = missReason.getText().toString().trim();
        meetingContent = meetContent.getText().toString().trim();
        subDataToServe();
    }

    /**
     * Adds this form's fields to the request map, posts the save request on the calling thread and
     * passes the reply to parseVisitRecord. type is sent only when a second-level type was picked,
     * and missing-person reasons go under the key text.
     */
    @Override
    protected void addOtherData(Map<String, Object> sendParams)
    {
        sendParams.put("module", meetingType);
        sendParams.put("theme", theme);
        if (!TextUtils.isEmpty(type))sendParams.put("type", type);
        sendParams.put("timeStr", time);
        sendParams.put("place", place);
        sendParams.put("host", host);
        sendParams.put("lecturer", lecturer);
        sendParams.put("receivers", receivers);
        sendParams.put("actualPerson", realPerson);
        sendParams.put("totalPerson", totalPerson);
        sendParams.put("text", missReasons);
        sendParams.put("meetingContent", meetingContent);
        Loger.e(sendParams);
        String servData = NetHelper.postByFieldMap("https://partybuild.example/mobile/organLife/saveMeeting", getRetrofit(), sendParams);
        // An interrupted result returns without parsing or showing anything.
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseVisitRecord(servData);
    }


    @Override
    public String[] getReceiveType()
    {
        return new String[] {"OrganLifeMeeting","OrganLifeSummaryVideo"};
    }

    /**
     * Uses the same status rule as parseDictData: any non-zero status shows a success toast and
     * finishes, while 0 shows desc and keeps the form open for another try.
     */
    @UiThread
    void parseVisitRecord(String servData)
    {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            String status = "" + jsonObject.optInt("status");
            if (!"0".equals(status)) {
                showToastInUI("提交成功！");
                finish();
            } else {
                String hint = jsonObject.optString("desc");
                showToastInUI(hint);
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * The base back handling runs first, and then the container is hidden if it was showing, so
     * leaving the joiner fragment with back also clears its host area.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        if (container.getVisibility() == View.VISIBLE) {
            showView(container, View.GONE);
        }
    }
}
