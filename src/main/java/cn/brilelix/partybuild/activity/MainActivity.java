package cn.brilelix.partybuild.activity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.fragment.MainFragment;
import cn.brilelix.partybuild.fragment.MainFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Hosts the main screen (MainFragment) after login. The tab pages bring their own title bars, so
 * this screen's toolbar stays hidden.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends ToolBarBaseActivity {

    @AfterViews
    void setViews() {
        if (getSupportFragmentManager().findFragmentByTag(MainFragment.TAG) == null) {
            showFragment(R.id.container, new MainFragment_(), MainFragment.TAG);
        }
    }
}
