/*
 * Hosts a two-tab screen in which each tab shows an AnniversaryFragment_. A "status" argument
 * tells each fragment which list to show, and a menu item opens MyAnniversaryActivity_. After the
 * views are bound, setupViews sets the centred bar title from the _title extra and builds the
 * fragments. Only then does it attach the pager adapter, whose titles label the TabLayout.
 */
package cn.brilelix.partybuild.ui.anniversary.activity;

import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.ui.anniversary.fragment.AnniversaryFragment_;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

/**
 * 周年庆
 */
@EActivity(R.layout.layout_anniversary)
@OptionsMenu(R.menu.anniversary_menu)
public class AnniversaryActivity extends ToolBarBaseActivity {
    @ViewById(R.id.layout_anniversary_tab)
    TabLayout tabLayout;

    @ViewById(R.id.layout_anniversary_viewpager)
    ViewPager viewPager;

    @Extra
    String _title;

    /**
     * These are the tab labels, and their order fixes each fragment's status: 0 for the first tab,
     * 1 for the second.
     */
    private String[] titles = {"未祝福","已祝福"};

    /**
     * setFragments fills this list and the pager adapter reads it, so it must be complete before
     * initTab sets the adapter; getCount reports its size.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @AfterViews
    void setupViews() {
        setBarTitle(_title, Gravity.CENTER);
        setFragments();
        initTab();
    }

    private void setFragments() {
        for (int i = 0; i < titles.length; i++) {
            Bundle bundle = new Bundle();
            AnniversaryFragment_ anniversaryFragment = new AnniversaryFragment_();
            // The status equals the loop index, so each fragment stays paired with the title at
            // the same position in titles.
            bundle.putInt("status", i);
            anniversaryFragment.setArguments(bundle);
            fragments.add(anniversaryFragment);
        }

    }

    @OptionsItem(R.id.menu_anniversary_my)
    void toMy() {
        openActivity(MyAnniversaryActivity_.class);
    }

    public void initTab() {

        // The adapter is built from the support fragment manager and serves the fragments list by
        // position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // setupWithViewPager creates one tab per adapter page and labels it with getPageTitle, so
        // the tab text comes from titles.
        tabLayout.setupWithViewPager(viewPager);
    }

}
