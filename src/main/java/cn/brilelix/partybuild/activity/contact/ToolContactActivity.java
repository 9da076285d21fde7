package cn.brilelix.partybuild.activity.contact;

import android.content.Intent;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.data.contact.ToolContact;
import cn.brilelix.partybuild.fragment.contact.ToolContactFragment;
import cn.brilelix.partybuild.fragment.contact.ToolContactFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 通讯簿: hosts the contact list. Opened from the home menu it shows the book, and a tap opens a
 * contact's details; with choiseType 1 (one) or any other non-zero value (several) it is a picker
 * whose "确定" returns the picked contacts as the Serializable extra "selList".
 */
@EActivity(R.layout.activity_container)
public class ToolContactActivity extends ToolBarBaseActivity implements ToolContactFragment.SleJoinerListener {
    @Extra
    String _title;
    @Extra
    int choiseType;

    private ToolContactFragment fragment;

    @AfterViews
    void setUpViews() {
        if (_title == null) _title = "通讯簿";
        setBarTitle(_title, Gravity.CENTER);
        fragment = ToolContactFragment_.builder()._title(_title).isShowTitle(false).build();
        // Both must be set before the fragment builds its adapter.
        fragment.setSingleChoise(choiseType);
        fragment.setSleJoinerListener(this);
        showFragment(R.id.container, fragment, ToolContactFragment.TAG);
        if (choiseType != 0) setRightText("确定");
    }

    @Click
    void rightText() {
        fragment.confirm();
    }

    @Override
    public void OnSleJoinerListener(List<ToolContact> selList) {
        setResult(RESULT_OK, new Intent().putExtra("selList", new ArrayList<>(selList)));
    }
}
