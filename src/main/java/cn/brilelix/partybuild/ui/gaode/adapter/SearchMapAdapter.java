/*
 * Lists map search results. Each element is a MarkOrgan, and its name and address fill the two
 * TextViews of the adapter_search_map row. Values that StringUtil.isNotEmpty rejects are written
 * as an empty string.
 */
package cn.brilelix.partybuild.ui.gaode.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.gaode.data.MarkOrgan;
import cn.brilelix.partybuild.util.StringUtil;

import java.util.List;

/**
 * 搜索地址的adapter
 */
public class SearchMapAdapter extends BaseAdapter {

    public SearchMapAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(inflateViewLayout(viewGroup, R.layout.adapter_search_map));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        MarkOrgan item = (MarkOrgan) mList.get(i);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Writing "" for a rejected name or address means a recycled row never keeps the text of
        // the result it showed before.
        viewHolder.name.setText(StringUtil.isNotEmpty(item.getName()) ?item.getName() : "");
        viewHolder.address.setText(StringUtil.isNotEmpty(item.getAddress()) ?item.getAddress() : "");
    }

    /**
     * Holds the name and address views, looked up once per inflated row.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView address;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            address =  itemView.findViewById(R.id.address);
        }
    }


}
