/*
 * Base for tab screens: once its views are bound, a TabPageAdapter on the child fragment manager
 * feeds the ViewPager, and the TabLayout is linked to that pager so tabs and pages follow each
 * other. Subclasses fill mTabPageAdapter, then may select a tab with setSelectTabIndex or spread
 * the tabs evenly with setUpIndicatorWidth.
 */
package cn.brilelix.partybuild.fragment.base;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.adapter.base.TabPageAdapter;
import cn.brilelix.partybuild.util.DensityUtil;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class BaseTabFragment extends BaseFragment {

    @ViewById
    protected TabLayout tabLayout;
    @ViewById
    protected ViewPager viewPager;

    protected TabPageAdapter mTabPageAdapter;

    @AfterViews
    protected void setUpViews() {
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the host activity.
        mTabPageAdapter = new TabPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(mTabPageAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    protected void setSelectTabIndex(int index) {
        // Skips an index at or beyond the adapter's page count and a tab bar with no tabs; with 3
        // pages, index 3 does nothing.
        if (index < mTabPageAdapter.getCount() && tabLayout.getTabCount() > 0) tabLayout.getTabAt(index).select();
    }

    //自适应tabLayout长度不改变的情况
    protected void setUpIndicatorWidth(float padding) {
        Class<?> tabLayout = this.tabLayout.getClass();
        Field tabStrip = null;
        try {
            // Reads the TabLayout's field "mTabStrip" by reflection; if no such field exists,
            // tabStrip stays null and the method returns without changes.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        LinearLayout layout = null;
        try {
            if (tabStrip != null) {
                layout = (LinearLayout) tabStrip.get(this.tabLayout);
            }
            if (layout == null) {
                return;
            }
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 gives each tab an equal share of the strip; the tab's own
                // padding is cleared first so only the margins set here remain.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // The argument is in dp and is converted to pixels for both margins; with 8,
                    // each tab gets 8dp on its start and end sides, on API 17 and newer only.
                    params.setMarginStart(DensityUtil.dip2px(getActivity(), padding));
                    params.setMarginEnd(DensityUtil.dip2px(getActivity(), padding));
                }
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the adapter reference when the fragment is destroyed.
        mTabPageAdapter = null;
        super.onDestroy();
    }
}
