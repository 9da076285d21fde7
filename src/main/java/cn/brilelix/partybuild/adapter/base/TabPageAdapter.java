package cn.brilelix.partybuild.adapter.base;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages of a tab screen with their titles. The pages may be cleared and added again; the pager
 * then rebuilds every page.
 */
public class TabPageAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public TabPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    public void clear() {
        mFragments.clear();
        mTitles.clear();
    }

    public List<Fragment> getmFragments() {
        return mFragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /**
     * A page lives as long as its screen (its onDestroy cancels the loads of every page of its
     * class): the pager keeps all pages instead of destroying those off screen. The limit is
     * raised after this update, as the pager can't change it while updating.
     */
    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        ViewPager pager = (ViewPager) container;
        if (pager.getOffscreenPageLimit() < getCount()) {
            pager.post(() -> pager.setOffscreenPageLimit(Math.max(pager.getOffscreenPageLimit(), getCount())));
        }
    }

    /**
     * A fragment the pager destroyed can't be shown again: its page, if still listed, gets a new
     * one of the same class and arguments. A cleared page's saved state is dropped, so the page
     * added at its position starts afresh.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        if (!mFragments.contains(fragment)) {
            Bundle state = (Bundle) saveState();
            state.getParcelableArray("states")[position] = null;
            restoreState(state, fragment.getClass().getClassLoader());
            return;
        }
        Fragment page = new FragmentFactory().instantiate(fragment.getClass().getClassLoader(), fragment.getClass().getName());
        page.setArguments(fragment.getArguments());
        Collections.replaceAll(mFragments, fragment, page);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
