/*
 * Lists places for picking a location, where each element is a LocationData. When a row has a
 * wrapped item, it shows that item's title, with its area name and snippet as the address. When
 * there is no wrapped item, it shows the entry's own title and hides the address. The entry titled
 * 不显示位置 is drawn in blue and all others in dark grey. A check image appears for entries whose
 * isSel() is true, so a change in selection shows only after the row is bound again.
 */
package cn.brilelix.partybuild.ui.gaode.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.gaode.data.LocationData;

import java.util.List;

/**
 * 位置列表的adapter
 */
public class LocationAdapter extends BaseAdapter{

    public LocationAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(inflateViewLayout(viewGroup,R.layout.adapter_location));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        LocationData item = (LocationData) mList.get(i);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The address is getAdName() followed directly by getSnippet() with no separator, so "West
        // District" and "12 Main Rd" give "West District12 Main Rd".
        if(item.getItem() != null) {
            viewHolder.name.setText(item.getItem().getTitle());
            viewHolder.address.setText(item.getItem().getAdName() + item.getItem().getSnippet());
            viewHolder.address.setVisibility(View.VISIBLE);
        }else {
            viewHolder.name.setText(item.getTitle());
            viewHolder.address.setVisibility(View.GONE);
        }
        // The colour test reads the entry's own title, not the wrapped item's title. Calling
        // equals on the literal keeps a null title from throwing.
        viewHolder.name.setTextColor(ContextCompat.getColor(cxt, "不显示位置".equals(item.getTitle()) ? R.color.colorBlue :R.color.color333));
        // Both branches are needed, because a recycled row may still show the check from another
        // position.
        if(item.isSel()) {
            viewHolder.showSelect.setVisibility(View.VISIBLE);
        }else {
            viewHolder.showSelect.setVisibility(View.GONE);
        }
    }
    public  class ViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        TextView address;
        ImageView showSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
            showSelect = itemView.findViewById(R.id.show_select);
        }
    }
}
