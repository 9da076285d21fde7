/*
 * Edits one promise item and returns it to the screen that opened it, without saving anything
 * itself. The fields start from the extras. loadDict fetches the promise dictionary in the
 * background, and parseDict fills two pairs of parallel lists: display texts and the codes sent
 * back. Picking from a dialog sets both the code and the text of a field, and the date picker
 * stores finishDate as yyyy-MM-dd. rightText requires a name and puts every field, changed or not,
 * into the result Intent.
 */
package cn.brilelix.partybuild.ui.promise.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.DateUtil;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds (id 0) or edits one promise item: name, category and classify picked from the promise
 * dictionary, time limit, and measures. The item goes back to the editor in the result Intent,
 * under the names it was given; saving happens with the whole promise.
 */
@EActivity(R.layout.activity_promise_add_matter)
public class PromiseAddMatterActivity extends ToolBarBaseActivity {
    /**
     * Returned as the result code, so the opener can tell which request this result answers.
     */
    @Extra
    int requestCode;
    /**
     * Returned unchanged together with promiseId, so the opener can match the result to the item
     * it sent.
     */
    @Extra
    long id;
    @Extra
    long promiseId;
    /**
     * Row of the item in the editor's list, given back so the editor changes only that row.
     */
    @Extra
    int position = -1;
    @Extra
    String promiseItem;
    /**
     * Dictionary code of the chosen category; promiseCategoryStr holds its display text, and the
     * category picker sets both together.
     */
    @Extra
    String promiseCategory;
    /**
     * Dictionary code of the chosen classify; promiseClassifyStr holds its display text, and the
     * classify picker sets both together.
     */
    @Extra
    String promiseClassify;
    @Extra
    String promiseCategoryStr;
    @Extra
    String promiseClassifyStr;
    /**
     * Time limit as yyyy-MM-dd; it seeds the date picker and is rewritten by it.
     */
    @Extra
    String finishDate;
    @Extra
    String performWay;
    /**
     * When empty, the result carries "partyMem" instead.
     */
    @Extra
    String promiseType;

    /**
     * matterName holds the item name, and matterWay holds the measures returned as performWay.
     */
    @ViewById
    EditText matterName, matterWay;
    @ViewById
    TextView matterCategory, matterClassify, matterDate;

    //字典：分类、类别（名称与代码一一对应）
    private List<String> categoryTexts = new ArrayList<>(), categoryValues = new ArrayList<>();
    /**
     * Entries at the same index in the two lists belong together: classifyTexts fills the dialog,
     * and classifyValues gives the code for the chosen index.
     */
    private List<String> classifyTexts = new ArrayList<>(), classifyValues = new ArrayList<>();

    @AfterViews
    void setViews() {
        setBarTitle("承诺事项", Gravity.CENTER);
        setRightText("确定");
        // Only non-empty extras are shown, so a new item keeps the layout's own text in each
        // field.
        if (StringUtil.isNotEmpty(promiseItem)) {
            matterName.setText(promiseItem);
        }
        if (StringUtil.isNotEmpty(promiseCategoryStr)) {
            matterCategory.setText(promiseCategoryStr);
        }
        if (StringUtil.isNotEmpty(promiseClassifyStr)) {
            matterClassify.setText(promiseClassifyStr);
        }
        if (StringUtil.isNotEmpty(finishDate)) {
            matterDate.setText(finishDate);
        }
        if (StringUtil.isNotEmpty(performWay)) {
            matterWay.setText(performWay);
        }
        // The dictionary is fetched on every open; until it arrives, both pickers show an empty
        // list.
        loadDict();
    }

    @Background(id = "PromiseAddMatterActivity_loadDict")
    void loadDict() {
        String result = NetHelper.getNoField(Constants.promiseDict, getRetrofit());
        // A reply of exactly "interrupted" is dropped silently; an empty or null reply goes to
        // loadError.
        if ("interrupted".equals(result)) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        parseDict(result);
    }

    @UiThread
    void parseDict(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // On status 0 or a missing status, the desc is shown and the lists keep what they held
            // before.
            if ("0".equals("" + jsonObject.optInt("status"))) {
                showToastInUI(jsonObject.optString("desc"));
                return;
            }
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                // A missing array leaves its lists empty, because readDict clears them before
                // reading.
                readDict(data.optJSONArray("category"), categoryTexts, categoryValues);
                readDict(data.optJSONArray("classify"), classifyTexts, classifyValues);
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Refills texts and values in step from objects holding text and value. Entries that are not
     * objects are skipped in both lists, so the indexes stay aligned. A missing text or value is
     * stored as an empty string.
     */
    private void readDict(JSONArray array, List<String> texts, List<String> values) {
        texts.clear();
        values.clear();
        if (array == null) return;
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                texts.add(o.optString("text"));
                values.add(o.optString("value"));
            }
        }
    }

    @Click
    void matterCategory() {
        new AlertDialog.Builder(this).setTitle("分类")
                .setItems(categoryTexts.toArray(new String[0]), (dialog, which) -> {
                    promiseCategory = categoryValues.get(which);
                    promiseCategoryStr = categoryTexts.get(which);
                    matterCategory.setText(promiseCategoryStr);
                }).show();
    }

    @Click
    void matterClassify() {
        new AlertDialog.Builder(this).setTitle("类别")
                .setItems(classifyTexts.toArray(new String[0]), (dialog, which) -> {
                    promiseClassify = classifyValues.get(which);
                    promiseClassifyStr = classifyTexts.get(which);
                    matterClassify.setText(promiseClassifyStr);
                }).show();
    }

    @Click
    void matterDate() {
        // Starts from the time limit already set, else from today.
        Calendar calendar = Calendar.getInstance();
        // When strToDate gives null, the calendar stays on today's date.
        Date date = DateUtil.strToDate("yyyy-MM-dd", finishDate);
        if (date != null) {
            calendar.setTime(date);
        }
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar chosen = Calendar.getInstance();
            // The picker's month is zero-based, as Calendar.set expects, so it is passed on
            // without adjustment.
            chosen.set(year, month, dayOfMonth);
            finishDate = DateUtil.dateToStr("yyyy-MM-dd", chosen.getTime());
            matterDate.setText(finishDate);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    //确定：事项交回编辑页
    @Click
    void rightText() {
        // The name is checked as typed, without trimming; only a name that StringUtil.isNotEmpty
        // rejects stops the return.
        promiseItem = matterName.getText().toString();
        if (!StringUtil.isNotEmpty(promiseItem)) {
            showToastInUI("请填写事项名称！");
            return;
        }
        performWay = matterWay.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("promiseId", promiseId);
        intent.putExtra("position", position);
        intent.putExtra("promiseItem", promiseItem);
        intent.putExtra("promiseCategory", promiseCategory);
        intent.putExtra("promiseClassify", promiseClassify);
        intent.putExtra("promiseCategoryStr", promiseCategoryStr);
        intent.putExtra("promiseClassifyStr", promiseClassifyStr);
        intent.putExtra("finishDate", finishDate);
        intent.putExtra("performWay", performWay);
        // Defaults to "partyMem" when no type was given, so the result always has one.
        intent.putExtra("promiseType", StringUtil.isNotEmpty(promiseType) ? promiseType : "partyMem");
        // The editor tells results apart by request code, and gives the same code as an extra.
        setResult(requestCode, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending or running dictionary load by its task id before the activity is
        // destroyed.
        BackgroundExecutor.cancelAll("PromiseAddMatterActivity_loadDict", true);
        super.onDestroy();
    }
}
