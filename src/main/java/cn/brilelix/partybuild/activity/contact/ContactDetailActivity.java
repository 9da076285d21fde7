/*
 * Shows one contact passed in as intent extras: name, organisation and phone fill their text
 * views, and the call button opens the dialer with the number filled in but not dialled.
 */
package cn.brilelix.partybuild.activity.contact;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * One contact of the contact book: name, organisation and phone, with a button that opens the
 * dialer on the number.
 */
@EActivity(R.layout.activity_contact_detail)
public class ContactDetailActivity extends ToolBarBaseActivity {
    @Extra
    String phone;
    @Extra
    String name;
    @Extra
    String organ;
    @Extra
    long id;

    @ViewById(R.id.name)
    TextView nameView;
    @ViewById(R.id.organ)
    TextView organView;
    @ViewById(R.id.phone)
    TextView phoneView;
    @ViewById
    View call;

    @AfterViews
    void setUpViews() {
        setBarTitle("联系人详情", Gravity.CENTER);
        nameView.setText(name);
        organView.setText(organ);
        // A null or empty phone shows a placeholder text and hides the call button, so call() is
        // reached only when there is a number.
        boolean hasPhone = !TextUtils.isEmpty(phone);
        phoneView.setText(hasPhone ? phone : "无联系电话");
        call.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
    }

    @Click
    void call() {
        // ACTION_DIAL only fills in the number and the user still presses call, so no call
        // permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
