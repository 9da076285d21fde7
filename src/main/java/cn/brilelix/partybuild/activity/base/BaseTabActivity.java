/*
 * Sets up a tab strip bound to a ViewPager with an empty TabPageAdapter. Subclasses override
 * setUpViews, call it first so the adapter exists, and then add their pages.
 */
package cn.brilelix.partybuild.activity.base;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.adapter.base.TabPageAdapter;

import com.google.android.material.tabs.TabLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Screen of tabs over a ViewPager; subclasses add their pages to mTabPageAdapter.
 */
@EActivity
public abstract class BaseTabActivity extends ToolBarBaseActivity {
    @ViewById
    protected TabLayout tabLayout;
    @ViewById
    protected ViewPager viewPager;
    @ViewById
    protected View segmentation;

    protected TabPageAdapter mTabPageAdapter;

    @AfterViews
    protected void setUpViews() {
        mTabPageAdapter = new TabPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mTabPageAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    protected void setSelectTabIndex(int index) {
        // An index outside either the adapter's pages or the strip's tabs is ignored instead of
        // failing.
        if (index >= 0 && index < mTabPageAdapter.getCount() && tabLayout.getTabCount() > index) {
            tabLayout.getTabAt(index).select();
        }
    }
}
