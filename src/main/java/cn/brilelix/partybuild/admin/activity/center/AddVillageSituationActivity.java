/*
 * Edits a party organisation's village overview (four text sections plus pictures) and submits it
 * to the server. Intent extras prefill the fields once views are bound. The save menu item
 * validates the fields and copies the trimmed text back into the extra fields, then calls
 * subDataToServe in the base class. The addOtherData hook puts those fields and the record id into
 * the request map and posts them synchronously. parseHelpRecord then reports the result on the UI
 * thread and closes the screen on success.
 */
package cn.brilelix.partybuild.admin.activity.center;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.ui.base.activity.BasePicConfigerBuilder;
import cn.brilelix.partybuild.ui.base.activity.BasePicVideoActivity;
import cn.brilelix.partybuild.util.Loger;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_add_village_situation)
@OptionsMenu(value = R.menu.save_menu)
public class AddVillageSituationActivity extends BasePicVideoActivity {

    @ViewById
    EditText infomation;
    @ViewById
    EditText culture;
    @ViewById
    EditText history;
    @ViewById
    EditText income;
    @Extra
    String _infomation;
    @Extra
    String _income;
    @Extra
    String _culture;
    @Extra
    String _history;
    @Extra
    long _id;

    @AfterViews
    @Override
    protected void setViews() {
        super.setViews();

        // Pictures are marked as required through the base class's picture config before anything
        // else is shown.
        BasePicConfigerBuilder picConfigerBuilder = new BasePicConfigerBuilder();
        picConfigerBuilder.setMustHasPicture(true);
        setBasePicConfigerBuilder(picConfigerBuilder);

        setBarTitle("村情概貌", Gravity.CENTER);

        // Extras that were not supplied stay null, so they are replaced by empty strings and the
        // fields never display "null".
        infomation.setText(_infomation == null ? "" : _infomation);
        income.setText(_income == null ? "" : _income);
        culture.setText(_culture == null ? "" : _culture);
        history.setText(_history == null ? "" : _history);

        // Pictures passed under "picItem" replace the current picture list. Without that extra,
        // the list is left as the base class set it.
        if(getIntent().getParcelableArrayListExtra("picItem") != null){
            resetPicItems(getIntent().<PicItem>getParcelableArrayListExtra("picItem"));
        }
    }

    @Override
    public String[] getReceiveType() {
        return new String[]{"PartyOrgan"};
    }

    @OptionsItem(R.id.save)
    boolean save(){

        // The checks run in the order information, income, history, culture. Text is trimmed
        // first, so a whitespace-only field counts as empty. The first empty field shows its
        // prompt and stops the save.
        if (TextUtils.isEmpty(infomation.getText().toString().trim())){
            showToastInUI("请填写村情！");
            return false;
        }
        if (TextUtils.isEmpty(income.getText().toString().trim())){
            showToastInUI("请填写村集体收入情况！");
            return false;
        }
        if (TextUtils.isEmpty(history.getText().toString().trim())){
            showToastInUI("请填写历史沿革！");
            return false;
        }
        if (TextUtils.isEmpty(culture.getText().toString().trim())){
            showToastInUI("请填写文化特色！");
            return false;
        }

        // The trimmed values go into the extra fields because addOtherData reads those fields, not
        // the EditTexts, when it builds the request.
        _infomation = infomation.getText().toString().trim();
        _income = income.getText().toString().trim();
        _culture = culture.getText().toString().trim();
        _history = history.getText().toString().trim();

        subDataToServe();
        // Returns false on every path, including after the submission has started.
        return false;
    }

    @Override
    protected void addOtherData(Map<String, Object> map) {
        // The id comes from the _id extra. If the caller did not supply it, it keeps the long
        // default of 0.
        map.put("id", _id);
        map.put("summary", _infomation);
        map.put("incomeSituation", _income);
        map.put("cultureFeature", _culture);
        map.put("historyEvolution", _history);
        Loger.d(map);

        // The post returns the response body as a string. Null or empty is treated as a load
        // error; anything else is parsed.
        String datas = NetHelper.postByFieldMap("https://www.party.example/mobile/partyOrgan/updatePartyOrgan", getRetrofit(), map);
        if (TextUtils.isEmpty(datas)) {
            loadError();
        } else {
            parseHelpRecord(datas);
        }
    }

    /**
     * Runs on the UI thread because it dismisses the dialog, shows toasts and may finish the
     * activity, while the response arrives from the posting thread.
     */
    @UiThread
    void parseHelpRecord(String servData) {
        dismissProgressDialog();
        try {
            JSONObject object = new JSONObject(servData);
            // The status is read with optInt, so a missing or non-numeric status reads as 0 and
            // shows the server's desc text. Any non-zero value, for example 1, counts as success
            // and closes the screen.
            String status = object.optInt("status") + "";
            if (!"0".equals(status)) {
                showToastInUI("提交成功！");
                finish();
            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and reported through loadError instead of being thrown.
            Loger.e("json parse error-->>" + e.getMessage());
            loadError();
        }
    }
}
