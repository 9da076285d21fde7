/*
 * Hosts a forum list screen: setViews runs once the views are bound, titles the bar with the
 * _title extra, and shows a new ForumFragment_ in the container under ForumFragment.TAG with the
 * isHide argument set to true.
 */
package cn.brilelix.partybuild.activity.forum;

import android.os.Bundle;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.fragment.forum.ForumFragment;
import cn.brilelix.partybuild.fragment.forum.ForumFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_container)
public class ForumActivity extends ToolBarBaseActivity {

    @Extra
    String _title;

    @AfterViews
    void setViews() {
        // A missing _title extra leaves the field null, and it is passed to setBarTitle as it is.
        setBarTitle(_title, Gravity.CENTER);
        ForumFragment fragment = new ForumFragment_();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHide", true);
        fragment.setArguments(bundle);
        showFragment(R.id.container, fragment, ForumFragment.TAG);
    }

}
