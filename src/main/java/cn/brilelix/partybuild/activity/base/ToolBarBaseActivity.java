/*
 * Base for activities with a toolbar. Once AndroidAnnotations has bound toolbar, barTitle and
 * rightText, setToolbar installs the toolbar as the support action bar with an up button. The
 * helpers then set titles, change view visibility, swap fragments into a container and show or
 * hide the right-hand text. The view fields are null until injection, so helpers that use them
 * must run after views are bound.
 */
package cn.brilelix.partybuild.activity.base;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cn.brilelix.partybuild.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class ToolBarBaseActivity extends BaseThemeActivity {
    @ViewById
    protected Toolbar toolbar;
    @ViewById
    protected TextView barTitle;
    @ViewById
    protected TextView rightText;

    /**
     * Runs after view injection, when toolbar is set; setHomeButton relies on the action bar that
     * this call installs.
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
     * Only Gravity.CENTER has an effect: non-empty text goes into the barTitle view, and the
     * action bar's own title becomes a single space. Empty text keeps barTitle's current text.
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

    @UiThread
    public void showView(View v, int visibility) {
        if (v != null) v.setVisibility(visibility);
    }

    /**
     * Returns the id from FragmentTransaction.commit, which is negative here because nothing is
     * added to the back stack. showFragmentCanBackStack records the swap, so back or popBackStack
     * undoes it.
     */
    public int showFragment(int contentViewId, Fragment fragment, String tag) {
        return getSupportFragmentManager().beginTransaction().replace(contentViewId, fragment, tag).commit();
    }

    public int showFragmentCanBackStack(int contentViewId, Fragment fragment, String tag) {
        return getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(contentViewId, fragment, tag).commit();
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * StringUtil.isNotNull decides the case: accepted text is shown, and anything else hides the
     * view with GONE so it takes up no space.
     */
    protected void setRightText(String text) {
        if (StringUtil.isNotNull(text)) {
            rightText.setText(text);
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }

    }
}
