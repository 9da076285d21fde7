/*
 * Renders each HomeMenuGroup as a titled card whose menus are split into pages of four, with dot
 * indicators under the pager. Each page is a four-column grid backed by its own MyHomeMenuAdapter,
 * and all of them share the click callback passed in here. A full bind sizes the pager and
 * rebuilds every page through setViewPager. A bind whose payloads are RefreshInfo objects calls
 * refreshViewPager instead, which turns flat menu indices into a page and an in-page position.
 * That page's grid then gets a partial update, so badges change without rebuilding the pages.
 */
package cn.brilelix.partybuild.fragment.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.home.PagerAdapterImpl;
import cn.brilelix.partybuild.fragment.home.data.HomeMenu;
import cn.brilelix.partybuild.fragment.home.data.HomeMenuGroup;
import cn.brilelix.partybuild.fragment.home.data.RefreshInfo;
import cn.brilelix.partybuild.util.DensityUtil;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyHomeMenuGroupAdapter  extends BaseAdapter {
private MyHomeAdapter.OnMenuClick mOnMenuClick;
    public MyHomeMenuGroupAdapter(Context ctx, List<HomeMenuGroup> list, MyHomeAdapter.OnMenuClick onMenuClick) {
        super(ctx, list);
        mOnMenuClick = onMenuClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateViewLayout(parent, R.layout.adapter_home4);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The background drawable is set again on each bind because the holder may be recycled.
        holder.itemView.setBackground(ContextCompat.getDrawable(cxt, R.drawable.shape_solid_white_border_gray));
        HomeMenuGroup homeMenuGroup = (HomeMenuGroup) mList.get(position);
        ((ViewHolder)holder).title.setText(StringUtil.isNotEmpty(homeMenuGroup.getGroupName()) ? homeMenuGroup.getGroupName() : "");
        if(homeMenuGroup == null) return;
        List<HomeMenu> menus = homeMenuGroup.getList();
        // A group with no menus keeps its title but returns before the pager and dots are set up.
        if(menus == null || menus.isEmpty()) return;
        // The cast requires the pager's parent to be a LinearLayout. The height becomes the
        // intrinsic height of ic_all plus dip2px of 45 (90/2 in integer arithmetic), which leaves
        // room for the name under the icon.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ViewHolder) holder).viewPager.getLayoutParams();
        Drawable ic_all = ContextCompat.getDrawable(cxt, R.drawable.ic_all);
        int icHeight = ic_all.getIntrinsicHeight();
        layoutParams.height = icHeight + DensityUtil.dip2px(cxt,90/2);
        final ViewHolder viewHolder = (ViewHolder) holder;
        setViewPager(viewHolder.viewPager, viewHolder.viewPoints, menus);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // No payload means a full rebind, which rebuilds all pages.
        if (payloads != null && payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for(Object obj : payloads){
                // Each payload must be a RefreshInfo; any other object fails this cast.
                RefreshInfo info = (RefreshInfo) obj;
                Loger.d(info);
                // 刷新model
                HomeMenuGroup homeMenuGroup = (HomeMenuGroup) mList.get(position);
                ((ViewHolder)holder).title.setText(homeMenuGroup.getGroupName());
                if(homeMenuGroup == null) return;
                List<HomeMenu> items = homeMenuGroup.getList();
                if(items == null || items.isEmpty()) return;
                refreshViewPager(((ViewHolder) holder).viewPager,info);
            }
        }
    }

    /**
     * For each flat index in getSecondPos, the page is i/4 and the slot is i - i/4*4, the same as
     * i%4. For example, index 6 maps to page 1, slot 2. The RefreshInfo is forwarded as the
     * payload, so MyHomeMenuAdapter takes its badge-only path. The pager's adapter must be the
     * PagerAdapterImpl built by setViewPager, and every index must lie inside the group's menu
     * list.
     */
    private void refreshViewPager(ViewPager viewPager, RefreshInfo info) {
      ArrayList<View> views= ((PagerAdapterImpl)viewPager.getAdapter()).getViewList();
       for(Integer i :info.getSecondPos()){
           View v=views.get(i/4);
           RecyclerView mRecyclerView=  (RecyclerView) v.findViewById(R.id.recycleview);
           MyHomeMenuAdapter adapter = (MyHomeMenuAdapter) mRecyclerView.getAdapter();
           adapter.notifyItemChanged(i-i/4*4,info);
       }
    }

    /**
     * Builds the pages and indicator dots again from scratch for the given menus. Old pager views,
     * old dots and old page listeners are all cleared, so a recycled holder shows nothing from its
     * previous group.
     */
    private void setViewPager(ViewPager viewPager, LinearLayout mLayout, List<HomeMenu> items) {
        viewPager.removeAllViews();
        // ViewPager相关
        int dataSize =0;
        // The page count is the menu count divided by four and rounded up: 9 menus give 3 pages
        // and 8 give 2.
        if(items.size()%4!=0){
            dataSize=items.size()/4+1;
        }else{
            dataSize=items.size()/4;
        }
        ArrayList<View> viewList = new ArrayList<>();
        for (int i = 0; i < dataSize; i++) {
            View view = LayoutInflater.from(cxt).inflate(R.layout.recycleview, null);
            RecyclerView mRecyclerView = view.findViewById(R.id.recycleview);
                    mRecyclerView.setPadding(0, 0, 0, 0);
            GridLayoutManager layoutManager = new GridLayoutManager(cxt, 4);
            mRecyclerView.setLayoutManager(layoutManager);
            // Each page gets its own list holding a slice of up to four menus. The inner loop
            // stops early on the last page, so 9 menus leave one item on page 2.
            MSaveList list1 = new MSaveList();
            for (int j = 0; j < 4; j++) {
                int index = i * 4 + j;
                if (index >= items.size()) {
                    break;
                }
                list1.add(items.get(index));
            }
            mRecyclerView.setAdapter(new MyHomeMenuAdapter(cxt, list1,mOnMenuClick));
            viewList.add(view);
        }

        PagerAdapterImpl testImgPagerAdapter = new PagerAdapterImpl(viewList);
        viewPager.setAdapter(testImgPagerAdapter);

        // 小圆点相关
        final View[] vs = new View[dataSize];
        // Dots are added only when there is more than one page. With a single page the indicator
        // stays empty and vs holds no views.
        mLayout.removeAllViews();
        if (dataSize > 1) {
            for (int i = 0; i < dataSize; i++) {
                // 动态创建指示小圆点
                TextView pointView = new TextView(cxt);
                // The dot is 9 by 9 in raw pixels, while the right margin is converted from 5 dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(9, 9);
                pointView.setLayoutParams(layoutParams);

                layoutParams.rightMargin = DensityUtil.dip2px(cxt, 5);
                vs[i] = pointView;
                // The first dot starts red because a freshly set adapter shows page 0.
                if (i == 0) {
                    vs[i].setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorRed));
                } else {
                    vs[i].setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorE0));
                }
                mLayout.addView(pointView);
            }
        }
        // Removes any listener left over from an earlier bind of this holder. Without this, the
        // old dots would keep being recoloured and listeners would build up.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Paints the selected page's dot red and every other dot with colorE0.
                for (int i = 0; i < vs.length; i++) {
                    vs[arg0].setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorRed));
                    if (arg0 != i) {
                        vs[i].setBackgroundColor(ContextCompat.getColor(cxt, R.color.colorE0));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    /**
     * Caches the title, pager and dot container of adapter_home4.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ViewPager viewPager;
        LinearLayout viewPoints;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            viewPager = itemView.findViewById(R.id.viewPager);
            viewPoints = itemView.findViewById(R.id.viewPoints);
        }
    }
}
