/*
 * Shows the title passed as strTitle above an edit field, with a "保存" toolbar action. Tapping it
 * returns the typed text under the "value" extra with the caller's resultCode, then closes the
 * screen.
 */
package cn.brilelix.partybuild.ui.promise.activity;

import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_promise_write_duty)
public class PromiseWriteDutyActivity extends ToolBarBaseActivity{

    @Extra
    String strTitle;
    @ViewById
    TextView title;
    @ViewById
    EditText value;
    @Extra
    int resultCode;

    @AfterViews
    void setViews() {
        setBarTitle("承诺践诺", Gravity.CENTER);
        title.setText(strTitle);
        setRightText("保存");
    }

    @Click
    public void rightText(){
        Intent intent = new Intent();
        intent.putExtra("value",value.getText().toString());
        // If the caller passes no resultCode extra, the field stays 0, which is the value of
        // Activity.RESULT_CANCELED.
        setResult(resultCode,intent);
        finish();
    }
}
