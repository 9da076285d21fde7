/*
 * Lays out a volunteer-service home page as a list of blocks, each holding its own nested
 * RecyclerView. The block's type picks both the view type and how the inner list is built: type 3
 * gets a vertical SectionAdapter, and any other type gets a grid with an ItemAdapter. The click
 * listener set on this outer adapter is handed to each ItemAdapter at bind time. Section rows and
 * their activities open screens themselves through cxt.openActivity.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.MoreVoluInfoActivity_;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.VoluService;
import cn.brilelix.partybuild.data.voluntaryservice.VoluServiceContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 志愿服务首页：每个区块一行，区块里是一张内嵌列表。type 1 数字统计与 type 2 功能菜单排成格子，
 * 点击把该项 VoluService 交给本适配器的点击监听；type 3 是志愿活动栏目，"更多"打开
 * MoreVoluInfoActivity，栏目下的活动打开活动页面。
 */
public class VoluServiceContainerAdapter extends BaseAdapter {

    public VoluServiceContainerAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public int getItemViewType(int position) {
        // The block's own type number is the view type, so rows are recycled only between blocks
        // of the same type; the cast assumes every element of mList is a VoluServiceContainer.
        return ((VoluServiceContainer) mList.get(position)).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_volu_service_recy));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No super call: a tap on the block itself opens nothing, only its items do.
        VoluServiceContainer container = (VoluServiceContainer) mList.get(position);
        ViewHolder vh = (ViewHolder) holder;
        // Type 3 is the only type laid out as activity sections; every other type takes the grid
        // branch, including any type besides 1 and 2.
        if (container.getType() == 3) {
            // A new layout manager and adapter are made on each bind, so a recycled row never
            // keeps the inner list of the block it showed before.
            vh.recycleview.setLayoutManager(new LinearLayoutManager(cxt));
            vh.recycleview.setAdapter(new SectionAdapter(cxt, container.getList()));
        } else {
            // The numbers share one row; the menu has three to a row.
            int span = container.getType() == 1 ? Math.max(1, container.getList().size()) : 3;
            // Worked numbers: a type 1 block with 4 counts gets 4 columns in one row. An empty
            // type 1 list still gets 1 column, because GridLayoutManager rejects a span count
            // below 1. A type 2 menu of 7 entries fills rows of 3, 3 and 1.
            vh.recycleview.setLayoutManager(new GridLayoutManager(cxt, span));
            // Passing the type lets each cell show its count (type 1) or its icon (type 2); any
            // other type shows only the title.
            ItemAdapter adapter = new ItemAdapter(cxt, container.getList(), container.getType());
            // The listener is set on this adapter after it is built, so it is read at bind time.
            adapter.setAdapterItemClickListen(mAdapterItemClickListen);
            vh.recycleview.setAdapter(adapter);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recycleview;

        public ViewHolder(View v) {
            super(v);
            recycleview = v.findViewById(R.id.recycleview);
        }
    }

    /**
     * A number (type 1: the count above its title) or a menu entry (type 2: its title).
     */
    class ItemAdapter extends BaseAdapter {
        private final int type;

        ItemAdapter(Context cxt, List list, int type) {
            super(cxt, list);
            this.type = type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(inflateViewLayout(parent, R.layout.adapter_volu_service_item));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Calls super, which the outer bind leaves out; the entry's tap handling is left to
            // BaseAdapter.
            super.onBindViewHolder(holder, position);
            VoluService service = (VoluService) mList.get(position);
            ItemHolder vh = (ItemHolder) holder;
            vh.title.setText(service.getTitle());
            // Concatenating with "" hands setText text, so the count shows as digits and is not
            // looked up as a string resource id. It is set for every type but seen only for type
            // 1.
            vh.num.setText(service.getNums() + "");
            // Both visibilities are set on every bind, so a recycled cell never keeps another
            // type's count or icon.
            vh.num.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
            vh.icon.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView num;
        View icon;
        TextView title;

        public ItemHolder(View v) {
            super(v);
            num = v.findViewById(R.id.num);
            icon = v.findViewById(R.id.icon);
            title = v.findViewById(R.id.title);
        }
    }

    /**
     * An activity section: its title, a "more" link to the whole list and its latest activities.
     */
    class SectionAdapter extends BaseAdapter {

        SectionAdapter(Context cxt, List list) {
            super(cxt, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SectionHolder(inflateViewLayout(parent, R.layout.adapter_volu_service_section));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final VoluService section = (VoluService) mList.get(position);
            SectionHolder vh = (SectionHolder) holder;
            vh.title.setText(section.getTitle());
            // The captured section makes "more" open the list of the section this row was bound
            // with. MoreVoluInfoActivity_ takes the keys title and url, while the web view below
            // takes _title and _url.
            vh.more.setOnClickListener(v -> {
                Map<String, Object> map = new HashMap<>();
                map.put("title", section.getTitle());
                map.put("url", section.getUrl());
                cxt.openActivity(MoreVoluInfoActivity_.class, map);
            });
            VoluServiceChildAdapter adapter = new VoluServiceChildAdapter(cxt, section.getData());
            // Each bind builds a fresh child adapter and listener; a tapped activity opens in
            // WebViewActivity_ with its own title and link.
            adapter.setAdapterItemClickListen(item -> {
                VoluService.DataBean data = (VoluService.DataBean) item;
                Map<String, Object> map = new HashMap<>();
                map.put("_title", data.getActiTitle());
                map.put("_url", data.getUrl());
                cxt.openActivity(WebViewActivity_.class, map);
            });
            vh.recycleview.setLayoutManager(new LinearLayoutManager(cxt));
            vh.recycleview.setAdapter(adapter);
        }
    }

    class SectionHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView more;
        RecyclerView recycleview;

        public SectionHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            more = v.findViewById(R.id.more);
            recycleview = v.findViewById(R.id.recycleview);
        }
    }
}
