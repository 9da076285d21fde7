/*
 * Binds a list of StatisticsType entries into item_chart_note, one legend row each. The swatch is
 * a TextView whose background comes from the entry's colour resource id, and the name goes into a
 * second TextView. No click handling is added here.
 */
package cn.brilelix.partybuild.admin.adapter.statistics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.StatisticsType;

import java.util.List;

/**
 * Legend of a statistics chart: per type a colour swatch and its name. The colour is a resource
 * id.
 */
public class StatisticsTypesAdapter extends BaseAdapter<StatisticsType> {

    public StatisticsTypesAdapter(Context cxt, List<StatisticsType> list) {
        super(cxt, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.item_chart_note));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatisticsType type = mList.get(position);
        ViewHolder vh = (ViewHolder) holder;
        // setBackgroundResource expects a resource id, so color must name a colour or drawable
        // resource and not hold an ARGB value.
        vh.color.setBackgroundResource(type.getColor());
        vh.name.setText(type.getName());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView color;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            color = itemView.findViewById(R.id.tv_color);
            name = itemView.findViewById(R.id.tv_note);
        }
    }
}
