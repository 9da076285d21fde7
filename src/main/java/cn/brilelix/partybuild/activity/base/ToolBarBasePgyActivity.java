/*
 * Gives activities built on the Pgyer update base the same toolbar, title, visibility and fragment
 * helpers as ToolBarBaseActivity, so one activity can have both a toolbar and update checks. Only
 * toolbar and barTitle are bound; there is no right-hand text view. showView has no @UiThread and
 * runs on the calling thread.
 */
package cn.brilelix.partybuild.activity.base;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class ToolBarBasePgyActivity extends BasePgyUpdateActivity {
    @ViewById
    protected Toolbar toolbar;
    @ViewById
    protected TextView barTitle;

    /**
     * Runs after AndroidAnnotations injects the views; setHomeButton depends on the action bar
     * that this call sets.
     */
    @AfterViews
    protected void setToolbar() {
        setSupportActionBar(toolbar);
        setHomeButton(true);
    }

    protected void setHomeButton(boolean isHome) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(isHome);
        actionBar.setDisplayHomeAsUpEnabled(isHome);
        actionBar.setHomeButtonEnabled(isHome);
    }

    public void setBarTitle(String title) {
        if (title != null) setTitle(title);
    }

    /**
     * Only Gravity.CENTER does anything: non-empty text goes into barTitle, and the standard title
     * is set to a single space.
     */
    protected void setBarTitle(String text, int gravity) {
        if (gravity == Gravity.CENTER) {
            if (!TextUtils.isEmpty(text)) {
                barTitle.setText(text);
            }
            setBarTitle();
        }
    }

    protected void setBarTitle() {
        setBarTitle(" ");
    }

    protected void showView(View v, int visibility) {
        if (v != null) v.setVisibility(visibility);
    }

    public int showFragment(int contentViewId, Fragment fragment, String tag) {
        return getSupportFragmentManager().beginTransaction().replace(contentViewId, fragment, tag).commit();
    }

    /**
     * Adds the swap to the back stack, so popBackStack or the back key brings back the previous
     * fragment.
     */
    public int showFragmentCanBackStack(int contentViewId, Fragment fragment, String tag) {
        return getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(contentViewId, fragment, tag).commit();
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStackImmediate();
    }
}
