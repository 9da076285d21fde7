/*
 * Hosts the suggestion list screen. Before the base onCreate it applies the immersive status-bar
 * mode. Once views are bound, it titles the bar from the _title extra and places a
 * SuggestionFragment_ into the container, passing isHide set to true.
 */
package cn.brilelix.partybuild.ui.suggestion.activity;

import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.Nullable;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.ui.suggestion.fragment.SuggestionFragment;
import cn.brilelix.partybuild.ui.suggestion.fragment.SuggestionFragment_;
import cn.brilelix.partybuild.util.FitStateUI;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_container)
public class SuggestionActivity extends ToolBarBaseActivity{
    @Extra
    String _title;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        FitStateUI.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void setViews() {
        setBarTitle(_title, Gravity.CENTER);
        SuggestionFragment fragment = new SuggestionFragment_();
        Bundle bundle = new Bundle();
        // Arguments are attached before showFragment so the isHide flag is already in place when
        // the fragment is added.
        bundle.putBoolean("isHide", true);
        fragment.setArguments(bundle);
        showFragment(R.id.container, fragment, SuggestionFragment.TAG);
    }
}
