/*
 * Serves a fixed list of pre-built views to a ViewPager. instantiateItem adds the view at the
 * position to the container and returns that same view as the page key, so isViewFromObject
 * compares by identity. destroyItem removes that view by position. The list is kept as passed, not
 * copied.
 */
package cn.brilelix.partybuild.adapter.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * 描述:分页适配器（实现）
 */
public class PagerAdapterImpl extends PagerAdapter {

    private ArrayList<View> viewList;

    public PagerAdapterImpl(ArrayList<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public ArrayList<View> getViewList() {
        return viewList;
    }
}
