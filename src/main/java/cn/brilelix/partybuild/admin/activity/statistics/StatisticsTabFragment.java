/*
 * Tab container for the statistics screen. After the base class sets up its views, it adds a
 * member statistics page and an organization statistics page to mTabPageAdapter and refreshes the
 * adapter. search routes an organization name and id to the page the ViewPager currently shows,
 * matching positions to the order the pages were added.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.fragment.base.BaseTabFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_statistics_tab)
public class StatisticsTabFragment extends BaseTabFragment {
    @FragmentArg
    String _title;
    /**
     * Tag under which StatisticsTabActivity shows this fragment.
     */
    public static final String TAG = "StatisticsTabFragment";
    public String curSelectName = "";

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setTabFragment();


    }

    private void setTabFragment() {
        // Annotated subclasses are added so their view binding runs; the adding order fixes
        // positions 0 and 1, which search relies on.
        StatisticsMemFragment_ statisticsMemFragment = new StatisticsMemFragment_();
        mTabPageAdapter.addFragment(statisticsMemFragment, "党员统计");
        StatisticsOrganFragment_ statisticsOrganFragment = new StatisticsOrganFragment_();
        mTabPageAdapter.addFragment(statisticsOrganFragment, "党组织统计");
        mTabPageAdapter.notifyDataSetChanged();
    }

    public void search(String name, String id) {
        // Any position other than 0 or 1 leaves the search unhandled.
        switch (viewPager.getCurrentItem()) {
            case 0:
                StatisticsMemFragment statisticsMemFragment = (StatisticsMemFragment) mTabPageAdapter.getmFragments().get(viewPager.getCurrentItem());
                statisticsMemFragment.search(name, id);
                break;
            case 1:
                // Index 1 holds the StatisticsOrganFragment_ added second, which the cast accepts
                // because it extends StatisticsOrganFragment.
                StatisticsOrganFragment statisticsOrganFragment = (StatisticsOrganFragment) mTabPageAdapter.getmFragments().get(viewPager.getCurrentItem());
                statisticsOrganFragment.search(name, id);
                break;
            default:
                break;
        }
    }
}
