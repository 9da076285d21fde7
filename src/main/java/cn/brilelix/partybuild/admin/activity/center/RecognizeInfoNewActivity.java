/*
 * Shows and edits the logged-in user's organisation record. onResume reads the organ id from the
 * stored user and starts a background GET, and parseMessages spreads the reply over the rows on
 * the main thread. Text rows open RecognizeInfoNewFragment, which reports saved changes back
 * through onInfoChangeListener. Date rows and the relation row instead send a single-field POST
 * from subData, and handleData applies its reply. The relation choices come from a dictionary
 * request that fills dependRelationTypes, and the same list later maps a saved value back to its
 * label.
 */
package cn.brilelix.partybuild.admin.activity.center;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.admin.fragment.center.RecognizeInfoNewFragment;
import cn.brilelix.partybuild.admin.fragment.center.RecognizeInfoNewFragment_;
import cn.brilelix.partybuild.data.DictBean;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.DateUtil;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文 件 名: RecognizeInfoNewActivity
 */
@EActivity(R.layout.activity_new_recognize_info)
@OptionsMenu(R.menu.user_menu)
public class RecognizeInfoNewActivity extends ToolBarBaseActivity implements RecognizeInfoNewFragment.InfoChangeListener {

    /**
     * The edit page currently on screen: editField sets it, save reads it and onBackPressed clears
     * it, so null means no edit page is open.
     */
    RecognizeInfoNewFragment mRecognizeInfoNewFragment;

    @ViewById(R.id.head_pic)
    SimpleDraweeView headPic;
    @ViewById(R.id.organ_name)
    TextView organName;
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
    TextView approveCreateDate;
    @ViewById
    TextView leaderElectDate;
    @ViewById
    TextView changeCycle;
    @ViewById
    TextView address;
    @ViewById
    TextView phone;
    @ViewById
    TextView workFunds;
    @ViewById
    TextView workFieldSize;
    @ViewById
    TextView dependRelation;
    @ViewById
    TextView state;


    /**
     * Callback from updateTime's picker that carries the chosen day; editDate supplies the one
     * that submits it.
     */
    interface UpdateTimeRes {
        void resetValue(Date date);
    }

    @OptionsMenuItem(R.id.save)
    MenuItem saveMenu;

    /**
     * Refreshed from the stored user on every onResume, before loadData reads it on the background
     * thread.
     */
    private long organId;

    /**
     * Shared by parseDictMessages, which replaces its contents, the options picker, which indexes
     * it by the selected row, and handleData, which finds the label for a saved value; its order
     * must not change between showing the picker and the selection.
     */
    List<DictBean> dependRelationTypes = new ArrayList<>();


    UserServer mUserServer = new UserServer();
    ViewPopupWindow mPop;

    @AfterViews
    void setViews() {
        setBarTitle("组织信息管理", Gravity.CENTER);
        rightText.setText("采集说明");

        showView(rightText, View.VISIBLE);

        // The result is used without a null check, so a stored user must exist before this screen
        // opens.
        User user = mUserServer.queryUserFromRealm();
        organName.setText(user.getShortName());
        if (!TextUtils.isEmpty(user.getImgUrl())) {
            headPic.setImageURI(Uri.parse(user.getImgUrl()));
        }

        // The editable rows: the text fields open their edit page, the two dates a date picker,
        // the relation the dictionary's choices; the last row shows the village overview.
        for (View field : new View[]{address, changeCycle, phone, workFieldSize, workFunds}) {
            field.setOnClickListener(this::editField);
        }
        approveCreateDate.setOnClickListener(this::editDate);
        leaderElectDate.setOnClickListener(this::editDate);
        dependRelation.setOnClickListener(v -> loadDictData());
        findViewById(R.id.villageInfo).setOnClickListener(v -> openActivity(RecognizeInfoActivity_.class));
    }

    /**
     * The edit page goes over the information; save sends it, back (or a saved change) returns.
     */
    void editField(View field) {
        // The fragment gets the tapped row's id and its current text, so it knows which field it
        // edits and starts from the shown value; onInfoChangeListener later uses the same id to
        // pick the row to update.
        mRecognizeInfoNewFragment = RecognizeInfoNewFragment_.builder()
                ._resId(field.getId())._value(((TextView) field).getText().toString()).build();
        mRecognizeInfoNewFragment.setInfoChangeListener(this);
        // The toolbar switches to edit mode: save is shown, the explanation text hidden and the
        // title changed; onBackPressed undoes all three.
        saveMenu.setVisible(true);
        showView(rightText, View.GONE);
        setBarTitle("修改信息", Gravity.CENTER);
        // Added with a back-stack entry, so super.onBackPressed pops it and the rows show again.
        showFragmentCanBackStack(R.id.container, mRecognizeInfoNewFragment, RecognizeInfoNewFragment.TAG);
    }

    /**
     * The picker opens on the date shown (today when there is none); the chosen day is sent.
     */
    void editDate(View field) {
        Calendar calendar = Calendar.getInstance();
        // The shown text is parsed with the same display pattern that parseMessages and handleData
        // write, e.g. "2019年03月01"; text that does not parse leaves the calendar at the current
        // time.
        Date shown = DateUtil.strToDate("yyyy年MM月dd", ((TextView) field).getText().toString());
        if (shown != null) calendar.setTime(shown);
        updateTime(calendar, date -> {
            // The dialog opens before the background POST; subData's empty-reply path and
            // handleData dismiss it.
            showProgressDialog(R.string.please_wait, R.string.submiting);
            subData(date, field.getId());
        });
    }


    /**
     * Reloads each time the activity comes back to the foreground, so the rows reflect the
     * server's current record.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showProgressDialog(R.string.please_wait, R.string.loding);
        organId = mUserServer.queryUserFromRealm().getOrganId();
        loadData();

    }

    private long organInfoId;

    /**
     * The id must match the cancelAll call in onDestroy, which stops a running load when the
     * screen closes.
     */
    @Background(id = "RecognizeInfoActivity_loadData")
    void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("organId", organId);
        String servData = NetHelper.getByFieldMap("https://partybuild.example/mobile/partyOrgan/getOrgan", getRetrofit(), params);
        // An "interrupted" reply ends the method without touching the dialog or views; an empty
        // reply counts as a failed load.
        if ("interrupted".equals(servData)) {
            return;
        }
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
            JSONObject jsonObject = new JSONObject(servData);
            // The status is read as an int and turned into text; any value other than 0 takes the
            // data branch, and 0 shows the reply's desc as a toast.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                JSONObject dataJson = jsonObject.optJSONObject("data");

                if (dataJson == null) {
                    return;
                }

                // Each row below is set only when checkIsNull passes, so a missing field keeps
                // whatever text the row already showed.
                organInfoId = dataJson.optLong("id");
                //上级支部
                if (!checkIsNull(dataJson.optString("parentName"))) {
                    superiorBranch.setText(dataJson.optString("parentName"));
                } else {
                    // With no parent name the superior-branch row keeps its text and gets the
                    // colorF5 background instead.
                    superiorBranchLy.setBackgroundColor(ContextCompat.getColor(this, R.color.colorF5));
                }

                //全称
                if (!checkIsNull(dataJson.optString("name"))) {
                    fullName.setText(dataJson.optString("name"));
                }

                //简称
                if (!checkIsNull(dataJson.optString("shortName"))) {
                    abbreviation.setText(dataJson.optString("shortName"));
                }

                //类别
                if (!checkIsNull(dataJson.optString("category"))) {
                    category.setText(dataJson.optString("category"));
                }

                //机构类型
                if (!checkIsNull(dataJson.optString("type"))) {
                    type.setText(dataJson.optString("type"));
                }

                //上级批准成立日期
                if (!checkIsNull(dataJson.optString("approveCreateDate"))) {

                    // The server sends yyyyMMdd and the row shows the display pattern: "20190301"
                    // becomes "2019年03月01".
                    String dateStr = DateUtil.dateToStr("yyyy年MM月dd",
                            DateUtil.strToDate("yyyyMMdd", dataJson.optString("approveCreateDate")));
                    approveCreateDate.setText(dateStr);


                }

                //本届委员会选举日期
                if (!checkIsNull(dataJson.optString("leaderElectDate"))) {

                    String dateStr = DateUtil.dateToStr("yyyy年MM月dd",
                            DateUtil.strToDate("yyyyMMdd", dataJson.optString("leaderElectDate")));
                    leaderElectDate.setText(dateStr);


                }


                //换届周期
                if (!checkIsNull(dataJson.optString("changeCycle"))) {
                    changeCycle.setText(dataJson.optString("changeCycle"));
                }

                //办公地址
                if (!checkIsNull(dataJson.optString("address"))) {
                    address.setText(dataJson.optString("address"));
                }

                //联系电话
                if (!checkIsNull(dataJson.optString("phone"))) {
                    phone.setText(dataJson.optString("phone"));
                }

                //工作经费
                if (!checkIsNull(dataJson.optString("workFunds"))) {
                    workFunds.setText(dataJson.optString("workFunds"));
                }

                //工作场地面积
                if (!checkIsNull(dataJson.optString("workFieldSize"))) {
                    workFieldSize.setText(dataJson.optString("workFieldSize"));
                }

                //隶属关系
                if (!checkIsNull(dataJson.optString("dependRelation"))) {
                    dependRelation.setText(dataJson.optString("dependRelation"));
                }

                // isFinished of 0 shows 已完成 and any other value shows 未完成; handleData and
                // onInfoChangeListener write the same row.
                state.setText(dataJson.optInt("isFinished") == 0 ? "已完成" : "未完成");


            } else {
                showToastInUI(jsonObject.optString("desc"));
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }


    /**
     * True for an empty string and for the text "null", which org.json's optString returns when a
     * field holds JSON null.
     */
    private boolean checkIsNull(String str) {

        if (TextUtils.isEmpty(str) || "null".equals(str)) {

            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onDestroy() {
        mUserServer.closeRealm();
        if (mPop != null) {
            mPop.dismiss();
        }
        BackgroundExecutor.cancelAll("RecognizeInfoNewActivity_subData", true);
        BackgroundExecutor.cancelAll("RecognizeInfoActivity_loadData", true);
        super.onDestroy();
    }


    /**
     * In the subclass saveMenu is assigned just before this runs, so the save item starts hidden
     * each time the menu is built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (saveMenu != null)
            saveMenu.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Save is forwarded to the open edit page; with none open, nothing happens.
     */
    @OptionsItem(R.id.save)
    void save() {
        if (mRecognizeInfoNewFragment != null) {
            mRecognizeInfoNewFragment.save();
        }
    }

    @Override
    public void onBackPressed() {

        // The toolbar returns to list mode only when the edit page is showing; dropping the
        // reference stops save from reaching it, and super pops the page.
        if (mRecognizeInfoNewFragment != null && mRecognizeInfoNewFragment.isVisible()) {
            saveMenu.setVisible(false);
            showView(rightText, View.VISIBLE);
            setBarTitle("组织信息管理", Gravity.CENTER);
            mRecognizeInfoNewFragment = null;
        }
        super.onBackPressed();
    }


    /**
     * Called by the edit page after a saved change: str is the new text, id is the row's view id
     * handed over in editField, and isFinish is the new completion flag; for ids not listed only
     * the state row changes.
     */
    @Override
    public void onInfoChangeListener(String str, int id, boolean isFinish) {

        state.setText(isFinish ? "已完成" : "未完成");

        switch (id) {

            case R.id.address:
                address.setText(str);
                break;

            case R.id.approveCreateDate:
                approveCreateDate.setText(str);
                break;

            case R.id.changeCycle:
                changeCycle.setText(str);
                break;

            case R.id.leaderElectDate:
                leaderElectDate.setText(str);
                break;

            case R.id.phone:
                phone.setText(str);
                break;

            case R.id.workFieldSize:
                workFieldSize.setText(str);
                break;

            case R.id.workFunds:
                workFunds.setText(str);
                break;


        }

    }


    /**
     * Builds a picker with only year, month and day columns, opened on the given calendar's date;
     * the chosen Date goes to the callback.
     */
    private void updateTime(Calendar calendar, final UpdateTimeRes updateTimeRes) {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                updateTimeRes.resetValue(date);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .build();
        pvTime.setDate(calendar);
        pvTime.show();
    }


    /**
     * Sends one field per call: value is a Date for the two date rows, formatted yyyyMMdd (1 March
     * 2019 becomes "20190301"), and a dictionary value string for the relation row.
     */
    @Background(id = "RecognizeInfoNewActivity_subData")
    void subData(final Object value, final int resId) {

        Map<String, Object> params = new HashMap<>();

        if (resId == R.id.approveCreateDate) {
            params.put("approveCreateDate", DateUtil.dateToStr("yyyyMMdd", (Date) value));

        } else if (resId == R.id.leaderElectDate) {
            params.put("leaderElectDate", DateUtil.dateToStr("yyyyMMdd", (Date) value));

        } else if (resId == R.id.dependRelation) {
            params.put("dependRelation", value);

        }

        // The POST body carries only the changed key.
        String servData = NetHelper.postByFieldMap("https://partybuild.example/mobile/uc/updateOrgan", getRetrofit(), params);

        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            // An empty reply closes the dialog with a server-error toast and leaves the row
            // unchanged.
            dismissProgressDialog();
            showToastInUI(R.string.server_error);
            return;
        }

        // value and resId are passed on so handleData can write the same value into the row once
        // the server accepts it.
        handleData(servData, value, resId);

    }

    @UiThread
    void handleData(String servData, Object value, int resId) {
        dismissProgressDialog();
        // This check comes after the dialog is dismissed, so a reply arriving after the screen
        // closed touches no views.
        if (isDestroy) return;
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(R.string.modify_success);

                // The row is updated from the submitted value, not from the reply.
                if (resId == R.id.approveCreateDate) {
                    approveCreateDate.setText(DateUtil.dateToStr("yyyy年MM月dd", (Date) value));

                } else if (resId == R.id.leaderElectDate) {
                    leaderElectDate.setText(DateUtil.dateToStr("yyyy年MM月dd", (Date) value));

                } else if (resId == R.id.dependRelation) {
                    // The label comes from the first dictionary entry whose value equals the sent
                    // one; with no match the row keeps its old text.
                    for (DictBean bean : dependRelationTypes) {

                        if (bean.getValue().equals(value)) {
                            dependRelation.setText(bean.getText());
                            break;
                        }

                    }

                }


                // getJSONObject throws when data is missing, and the catch below logs it; by then
                // the row is already updated, but the state row is not.
                JSONObject jInfo = jsonObject.getJSONObject("data");

                state.setText(jInfo.optInt("isFinished") == 0 ? "已完成" : "未完成");


            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }


    /**
     * options1 is the chosen row's index into dependRelationTypes, and that entry's value is what
     * gets submitted.
     */
    private void showOptionsPickerView() {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String s = dependRelationTypes.get(options1).getValue();
                subData(s, R.id.dependRelation);
            }
        }).build();
        pvOptions.setPicker(dependRelationTypes);
        pvOptions.show();
    }


    /**
     * Fetches the relation dictionary each time the relation row is tapped; an empty reply goes to
     * loadError and no picker opens.
     */
    @Background(id = "UserInfoActivity_loadDictData")
    void loadDictData() {

        String servData = NetHelper.getNoField("https://partybuild.example/mobile/datadict/list/DZZSDGX", getRetrofit());

        if ("interrupted".equals(servData)) {
            return;
        }

        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }

        parseDictMessages(servData);

    }

    @UiThread
    void parseDictMessages(String servData) {
        // Results collect in a fresh list and the shared list is replaced only at the end; after a
        // failed status or a JSON error it ends up empty, and the picker is still shown over it.
        List<DictBean> dictBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String codeDataJson = jsonObject.optString("data");
                if (codeDataJson != null) {
                    Gson gson = new Gson();
                    List<DictBean> parsed = gson.fromJson(codeDataJson, new TypeToken<List<DictBean>>() {
                    }.getType());
                    if (parsed != null) {
                        dictBeans.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        dependRelationTypes.clear();
        dependRelationTypes.addAll(dictBeans);
        showOptionsPickerView();
    }
}
