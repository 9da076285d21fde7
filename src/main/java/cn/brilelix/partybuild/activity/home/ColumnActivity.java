/*
 * Shows a centered toolbar title and fills the container with one of two column fragments, chosen
 * by the user stored locally. setViews runs after the views are bound, so the toolbar exists
 * before its title is set.
 */
package cn.brilelix.partybuild.activity.home;

import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.admin.fragment.home.SysColumnFragment;
import cn.brilelix.partybuild.admin.fragment.home.SysColumnFragment_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.home.ColumnFragment;
import cn.brilelix.partybuild.fragment.home.ColumnFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_container)
public class ColumnActivity extends ToolBarBaseActivity {

    private User user;
    private UserServer mUserServer;

    @AfterViews
    void setViews() {
        setBarTitle("应用设置", Gravity.CENTER);
        mUserServer = new UserServer();
        user = mUserServer.queryUserFromRealm();
        // A system user gets SysColumnFragment_ and every other user gets ColumnFragment_, each
        // added under its own TAG.
        if (user.isSys()) {
            showFragment(R.id.container, new SysColumnFragment_(), SysColumnFragment.TAG);
        } else {
            showFragment(R.id.container, new ColumnFragment_(), ColumnFragment.TAG);
        }
    }

}
