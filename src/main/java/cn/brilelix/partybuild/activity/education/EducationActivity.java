/*
 * Shows the education home page under this screen's toolbar, titled by the _title extra. The page
 * is built with isShowTitle false so it doesn't add a title bar of its own.
 */
package cn.brilelix.partybuild.activity.education;

import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.fragment.education.EducationFragment;
import cn.brilelix.partybuild.fragment.education.EducationFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 学习中心：在工具栏下显示学习中心首页（EducationFragment_，不带它自己的标题栏）。
 */
@EActivity(R.layout.activity_container)
public class EducationActivity extends ToolBarBaseActivity {
    @Extra
    String _title;

    @AfterViews
    void setViews() {
        setBarTitle(_title, Gravity.CENTER);
        showFragment(R.id.container, EducationFragment_.builder().isShowTitle(false).build(), EducationFragment.TAG);
    }
}
