/*
 * Shows bus route options in a RecyclerView. Each list element is cast to a BusPath, and AMapUtil
 * turns it into a title and a description for the two TextViews of the adapter_bus_result row. The
 * list and the inflation helper come from BaseAdapter, so callers must fill the list only with
 * BusPath objects, or binding throws a ClassCastException.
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

import com.amap.api.services.route.BusPath;
import com.example.gaodemap.util.AMapUtil;

import java.util.List;

/**
 * 查看公交的adapter
 */
public class BusRouteAdapter extends BaseAdapter{

    /**
     * The raw List goes to BaseAdapter as is, and binding assumes every element is a BusPath.
     */
    public BusRouteAdapter(Context cxt, List list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(inflateViewLayout(viewGroup,R.layout.adapter_bus_result));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The base-class binding runs first, and the route text is set after it.
        super.onBindViewHolder(holder, i);
        BusPath item = (BusPath) mList.get(i);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(AMapUtil.getBusPathTitle(item));
        viewHolder.des.setText(AMapUtil.getBusPathDes(item));
    }
    /**
     * Looks up the two TextViews once per inflated row, so binding does no view searches.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView des;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.bus_path_title);
            des = itemView.findViewById(R.id.bus_path_des);
        }
    }
}
