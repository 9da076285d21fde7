package cn.brilelix.partybuild.admin.activity.volun;

import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.admin.fragment.volun.SysVoluServFragment;
import cn.brilelix.partybuild.admin.fragment.volun.SysVoluServFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The administrators' volunteer service, opened by the home menu with its name as "_title": the
 * service fragment without its own title bar.
 */
@EActivity(R.layout.activity_container)
public class SysVolunServActivity extends ToolBarBaseActivity {

    /**
     * Shown as the toolbar title.
     */
    @Extra
    String _title;

    @AfterViews
    void setViews() {
        setBarTitle(_title, Gravity.CENTER);
        showFragment(R.id.container, SysVoluServFragment_.builder().isHide(true).build(), SysVoluServFragment.TAG);
    }
}
