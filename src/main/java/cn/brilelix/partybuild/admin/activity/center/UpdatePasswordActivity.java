/*
 * Shows a password-change screen: once its views are bound, setViews sets a centered toolbar title
 * and places a new UserInfoPwdFragment_ in the container view, registered under the fragment's
 * TAG.
 */
package cn.brilelix.partybuild.admin.activity.center;

import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.fragment.personal.UserInfoPwdFragment;
import cn.brilelix.partybuild.fragment.personal.UserInfoPwdFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_container)
public class UpdatePasswordActivity extends ToolBarBaseActivity {

	@AfterViews
	void setViews() {
		setBarTitle("修改密码", Gravity.CENTER);
		showFragment(R.id.container, new UserInfoPwdFragment_(),
                UserInfoPwdFragment.TAG);
	}

}
